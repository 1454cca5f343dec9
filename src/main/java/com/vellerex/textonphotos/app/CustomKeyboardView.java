/*
 * Adds no behaviour to KeyboardView; the two constructors let layout inflation create it with or
 * without a default style.
 */
package com.vellerex.textonphotos.app;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/** The keyboard view of photkeyboard_main, inflated from XML. */
public class CustomKeyboardView extends KeyboardView {
    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
