/*
 * A ViewPager page transformer that scales each page from its center using its offset from the
 * visible slot. Pages beyond one page away are made invisible.
 */
package com.selbetec.playit.videoplayer.Utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomInPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        float scale;
        if (position < 0f) {
            // Position 0 is the centered page. Either side, at ±0.5 the scale is 0.5, and at ±1 it
            // reaches 0.
            scale = position + 1f;
        } else {
            scale = Math.abs(1f - position);
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
        float faed;
        if(position>= -1f && position<=1f) {
            faed = 1f-(scale -1f);
        } else {
            faed = 0f;
        }
        view.setPivotX(view.getWidth()*.5f);
        view.setPivotY(view.getHeight()*.5f);
        view.setAlpha(faed);
    }
}
