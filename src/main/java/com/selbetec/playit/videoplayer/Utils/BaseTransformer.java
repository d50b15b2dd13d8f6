package com.selbetec.playit.videoplayer.Utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A page transformer whose subclasses give the transform for one page at its offset from centre.
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {
    public abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View view, float position) {
        onTransform(view, position);
    }
}
