// Small working replacement for the emojicon library's popup: an emoji grid and a backspace key.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class EmojiconsPopup extends PopupWindow {

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    public interface OnSoftKeyboardOpenCloseListener {
        void onKeyboardOpen(int keyBoardHeight);

        void onKeyboardClose();
    }

    private final View rootView;
    private final EmojiconGridView grid;
    private OnEmojiconBackspaceClickedListener backspaceListener;
    private OnSoftKeyboardOpenCloseListener keyboardListener;
    private int keyboardHeight;

    public EmojiconsPopup(View rootView, Context context) {
        super(context);
        this.rootView = rootView;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        TextView backspace = new TextView(context);
        backspace.setText("\u232B");
        backspace.setTextSize(28);
        backspace.setTextColor(Color.BLACK);
        backspace.setGravity(Gravity.END);
        backspace.setPadding(24, 8, 24, 8);
        backspace.setOnClickListener(v -> {
            if (backspaceListener != null) {
                backspaceListener.onEmojiconBackspaceClicked(v);
            }
        });
        content.addView(backspace);
        grid = new EmojiconGridView(context);
        content.addView(grid, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * The soft keyboard is the root view: the listener hears it open with its height once it is
     * laid out and shown, and close once it is hidden or leaves its window.
     */
    public void setSizeForSoftKeyboard() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int height = rootView.isShown() ? rootView.getHeight() : 0;
            if (height == keyboardHeight) {
                return;
            }
            keyboardHeight = height;
            if (keyboardListener == null) {
                return;
            }
            if (height > 0) {
                keyboardListener.onKeyboardOpen(height);
            } else {
                keyboardListener.onKeyboardClose();
            }
        });
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                keyboardHeight = 0;
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardClose();
                }
            }
        });
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public void showAtBottom() {
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void setOnEmojiconClickedListener(EmojiconGridView.OnEmojiconClickedListener listener) {
        grid.listener = listener;
    }

    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
        backspaceListener = listener;
    }

    public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener listener) {
        keyboardListener = listener;
    }
}
