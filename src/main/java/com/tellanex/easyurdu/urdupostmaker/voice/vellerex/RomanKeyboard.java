/*
 * Extends the platform Keyboard so that it remembers the enter key while the XML layout is parsed.
 * setImeOptions later relabels that key with the current editor's action.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

@SuppressWarnings("deprecation")
public class RomanKeyboard extends Keyboard {

    private Key mEnterKey;

    public RomanKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
                                   XmlResourceParser parser) {
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        // Code 10 is the newline character, and if several keys carry it the last one parsed wins.
        if (key.codes[0] == 10) {
            mEnterKey = key;
        }
        return key;
    }

    /** Labels the enter key with the editor's action. */
    void setImeOptions(Resources res, int options) {
        // A layout without a code-10 key leaves nothing to relabel.
        if (mEnterKey == null) {
            return;
        }
        String label;
        // IME_FLAG_NO_ENTER_ACTION is kept in the mask, so when that flag is set no case matches
        // and the label falls back to Enter.
        switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                label = "Go";
                break;
            case EditorInfo.IME_ACTION_NEXT:
                label = "Next";
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                label = "Search";
                break;
            case EditorInfo.IME_ACTION_SEND:
                label = "Send";
                break;
            case EditorInfo.IME_ACTION_DONE:
                label = "Done";
                break;
            default:
                label = "Enter";
        }
        // The icon and its preview are cleared so that the text label is drawn instead of any icon
        // from the layout.
        mEnterKey.icon = null;
        mEnterKey.iconPreview = null;
        mEnterKey.label = label;
    }
}
