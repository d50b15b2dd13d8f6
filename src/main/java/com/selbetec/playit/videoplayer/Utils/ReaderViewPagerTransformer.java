package com.selbetec.playit.videoplayer.Utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Depth paging: the page on the left slides normally; the page on the right stays in place,
 * fading out and shrinking to three quarters as it leaves.
 */
public class ReaderViewPagerTransformer implements ViewPager.PageTransformer {
    public enum TransformType {DEPTH}

    private final TransformType type;

    public ReaderViewPagerTransformer(TransformType type) {
        this.type = type;
    }

    @Override
    public void transformPage(View page, float position) {
        if (position <= 0 || position >= 1) {
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            float scale = 0.75f + 0.25f * (1 - position);
            page.setAlpha(1 - position);
            page.setTranslationX(-page.getWidth() * position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
