/*
 * A SurfaceView whose resize sets its layout size directly and asks for a new layout.
 */
package com.crystal.sxvideoplayer.Extra1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

/** The player's surface; resize gives it a size in pixels. */
public class ResizeSurfaceView1 extends SurfaceView {

    public ResizeSurfaceView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resize(int width, int height) {
        // This is null until the view has layout params, as when it is added to a parent, so
        // resize only works on a view that is already placed.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }
}
