// Small working replacement for the OutlinedTextView library: a TextView whose text has an outline.
package jp.hamcheesedev.outlinedtextview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class OutlinedTextView extends TextView {
    private int strokeColor = Color.BLACK;
    private float strokeWidth;
    private boolean drawingStroke;

    public OutlinedTextView(Context context) {
        super(context);
    }

    public OutlinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    /** The outline's width in pixels; 0 draws none. */
    public void setStrokeWidth(float width) {
        strokeWidth = width;
        invalidate();
    }

    @Override
    public void invalidate() {
        // the colour swaps in onDraw must not schedule another draw
        if (!drawingStroke) {
            super.invalidate();
        }
    }

    /** Draws the text once stroked in the outline colour and width, then filled in its own colour. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            ColorStateList textColors = getTextColors();
            Paint paint = getPaint();
            drawingStroke = true;
            setTextColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeJoin(Paint.Join.ROUND);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColors);
            drawingStroke = false;
        }
        super.onDraw(canvas);
    }
}
