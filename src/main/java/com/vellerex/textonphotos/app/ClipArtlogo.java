/*
 * Inflates post_clipartlogo into itself and wires three touch paths. The image uses
 * Clipart.dragger to move the whole sticker and show its controls again, the resize handle changes
 * the image's layout size, and the delete handle detaches the sticker. enable and disableAll
 * toggle the handles and the border together.
 */
package com.vellerex.textonphotos.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A sticker on the canvas. Dragging the image moves it, dragging "Size" resizes the image and
 * "Del" removes the sticker from its parent.
 */
public class ClipArtlogo extends RelativeLayout {
    public ImageView image;
    private View del, resize;
    private float downX, downY;
    private int downW, downH;

    public ClipArtlogo(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.post_clipartlogo, this, true);
        image = findViewById(R.id.clip_image);
        del = findViewById(R.id.clip_del);
        resize = findViewById(R.id.clip_resize);
        // The press callback re-enables the controls, so touching a sticker after disableAll
        // brings back its frame and handles.
        image.setOnTouchListener(Clipart.dragger(this, this::enable));
        resize.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewGroup.LayoutParams lp = image.getLayoutParams();
                // The size and pointer position at the press are the base each move is measured
                // from, so the size follows the finger instead of adding up.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downW = image.getWidth();
                    downH = image.getHeight();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Each side is kept at least 32 px, e.g. a 100 px wide image dragged 80 px to
                    // the left becomes 32 px, not 20.
                    lp.width = Math.max(32, downW + (int) (event.getRawX() - downX));
                    lp.height = Math.max(32, downH + (int) (event.getRawY() - downY));
                    image.setLayoutParams(lp);
                }
                // Returning true claims the gesture, so the MOVE events that follow reach this
                // listener.
                return true;
            }
        });
        // Removes this sticker from the ViewGroup that holds it.
        del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(ClipArtlogo.this);
            }
        });
        // A new sticker starts with its handles and border shown.
        enable();
    }

    private void enable() {
        del.setVisibility(VISIBLE);
        resize.setVisibility(VISIBLE);
        image.setBackgroundResource(R.drawable.phot_frame_border);
    }

    /**
     * Hides the handles and the border, leaving only the image in place.
     */
    public void disableAll() {
        del.setVisibility(GONE);
        resize.setVisibility(GONE);
        image.setBackground(null);
    }
}
