/*
 * Adds nothing to GridLayoutManager; the constructor passes the context and span count straight
 * through.
 */
package com.selbetec.playit.videoplayer.Widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class CustomGridlayoutManager extends GridLayoutManager {
    public CustomGridlayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
