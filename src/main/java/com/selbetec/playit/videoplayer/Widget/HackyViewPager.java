/*
 * A ViewPager with no added behaviour, declaring just the constructor that layout inflation uses.
 */
package com.selbetec.playit.videoplayer.Widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
