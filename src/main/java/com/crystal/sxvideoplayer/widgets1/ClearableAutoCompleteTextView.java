/*
 * Puts the platform's close icon at the end of the box and turns a finger lift over it into a
 * ClearListener call. Clearing the text is up to the listener.
 */
package com.crystal.sxvideoplayer.widgets1;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

/**
 * An auto-complete box with a clear control at its end: a tap on that control calls the
 * ClearListener.
 */
public class ClearableAutoCompleteTextView extends AutoCompleteTextView {

    public interface ClearListener {
        void onClear();
    }

    private ClearListener clearListener;

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel), null);
    }

    public void setOnClearListener(ClearListener listener) {
        clearListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right-hand drawable. It is null if a caller replaced the compound
        // drawables without one.
        Drawable clear = getCompoundDrawables()[2];
        if (event.getAction() == MotionEvent.ACTION_UP && clear != null && clearListener != null
                && event.getX() >= getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
            clearListener.onClear();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
