/*
 * Inflates post_clipart into a vertical LinearLayout and links the seek bar to both the size label
 * and the text size. The text acts as a drag handle through dragger, which ClipArtlogo shares.
 * enable and disableAll show or hide the controls and the border together.
 */
package com.vellerex.textonphotos.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.hamcheesedev.outlinedtextview.OutlinedTextView;

/**
 * The user's text on the canvas, with a size bar above it. Dragging the text moves the whole
 * view within its parent and shows the frame and size bar again.
 */
public class Clipart extends LinearLayout {
    public OutlinedTextView userText;
    public TextView seekbarVal;
    public SeekBar sb;
    public LinearLayout layGroup;
    /**
     * Text size in sp, kept equal to the bar's progress whenever the bar moves.
     */
    public int txtsize = 30;
    private View controls;

    public Clipart(Context context) {
        super(context);
        setOrientation(VERTICAL);
        layGroup = this;
        LayoutInflater.from(context).inflate(R.layout.post_clipart, this, true);
        controls = findViewById(R.id.clip_controls);
        userText = findViewById(R.id.clip_text);
        seekbarVal = findViewById(R.id.clip_size_val);
        sb = findViewById(R.id.clip_size);
        // setProgress runs before the listener is attached, so at construction only the bar and
        // the label show 30; the text keeps its layout size until the bar moves.
        sb.setProgress(txtsize);
        seekbarVal.setText(String.valueOf(txtsize));
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress value is used directly as the text size in sp.
                txtsize = progress;
                userText.setTextSize(progress);
                seekbarVal.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        userText.setOnTouchListener(dragger(this, this::enable));
        enable();
    }

    /** Drags target within its parent; a press first runs onPress. */
    static OnTouchListener dragger(final View target, final Runnable onPress) {
        // Keeps the offset between the pointer and the view's top-left corner from the DOWN event
        // to later MOVE events, one array per listener.
        final float[] down = new float[2];
        return new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Storing the grab offset stops the view from jumping so that its corner sits
                    // under the finger.
                    down[0] = event.getRawX() - target.getX();
                    down[1] = event.getRawY() - target.getY();
                    onPress.run();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    View parent = (View) target.getParent();
                    // The position is clamped between 0 and the parent size minus the view size,
                    // e.g. a 200 px view in a 1080 px parent stays between 0 and 880. A view wider
                    // than its parent is pinned at 0.
                    target.setX(Math.max(0, Math.min(event.getRawX() - down[0], parent.getWidth() - target.getWidth())));
                    target.setY(Math.max(0, Math.min(event.getRawY() - down[1], parent.getHeight() - target.getHeight())));
                }
                // Returning true claims the whole gesture; without it the MOVE events would not
                // come here.
                return true;
            }
        };
    }

    private void enable() {
        controls.setVisibility(VISIBLE);
        setBackgroundResource(R.drawable.phot_frame_border);
    }

    /**
     * Hides the controls and the border so that only the text remains visible.
     */
    public void disableAll() {
        controls.setVisibility(GONE);
        setBackground(null);
    }
}
