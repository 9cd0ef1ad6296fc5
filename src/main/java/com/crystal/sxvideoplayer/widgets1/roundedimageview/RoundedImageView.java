/*
 * Rounds the image by giving the view an outline and clipping drawing to it.
 */
package com.crystal.sxvideoplayer.widgets1.roundedimageview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/** An image view whose corners are rounded by an eighth of its shorter side. */
public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // A 200 by 120 view gets a radius of 120 / 8 = 15 pixels. Dividing by a float
                // keeps fractions, so 100 pixels gives 12.5.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Math.min(view.getWidth(), view.getHeight()) / 8f);
            }
        });
        setClipToOutline(true);
    }
}
