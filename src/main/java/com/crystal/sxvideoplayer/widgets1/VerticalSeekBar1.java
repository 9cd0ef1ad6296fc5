/*
 * Makes the stock horizontal SeekBar work upright. Width and height are swapped in the size and
 * measure passes and the canvas is rotated for drawing, while touches are mapped to progress here
 * instead of by the superclass.
 */
package com.crystal.sxvideoplayer.widgets1;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** A seek bar drawn and dragged upright: the bottom is 0, the top is max. */
public class VerticalSeekBar1 extends SeekBar {

    public VerticalSeekBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // The superclass sees a bar as long as this view is tall.
        super.onSizeChanged(height, width, oldHeight, oldWidth);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The superclass measured the swapped size, so the result is swapped back.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // After the quarter turn the bar would lie above the view. Shifting by the height brings
        // it back, with its start at the bottom.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    /** Lays the thumb out again after setProgress, which does not do it for a rotated bar. */
    public void refresh() {
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Progress is measured from the bottom. With max 100 and height 400, a touch at y
                // 100 gives 100 - 25 = 75. The floor of 1 avoids dividing by zero before layout.
                int progress = getMax() - (int) (getMax() * event.getY() / Math.max(getHeight(), 1));
                // Drags past either end are clamped into 0 to max.
                setProgress(Math.max(0, Math.min(getMax(), progress)));
                refresh();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
