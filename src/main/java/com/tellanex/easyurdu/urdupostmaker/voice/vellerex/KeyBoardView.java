/*
 * Narrows getKeyboard to RomanKeyboard, so callers can reach its methods without casting.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/** The keyboard view of every input layout; it only shows RomanKeyboards. */
@SuppressWarnings("deprecation")
public class KeyBoardView extends KeyboardView {

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Throws ClassCastException if a keyboard of any other type was set.
     */
    @Override
    public RomanKeyboard getKeyboard() {
        return (RomanKeyboard) super.getKeyboard();
    }
}
