/*
 * Behaves exactly like LinearLayoutManager: both constructors forward their arguments, and the
 * one-argument form gives a vertical, non-reversed list.
 */
package com.selbetec.playit.videoplayer.Widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLinearlayoutManager extends LinearLayoutManager {
    public CustomLinearlayoutManager(Context context) {
        super(context);
    }

    public CustomLinearlayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
