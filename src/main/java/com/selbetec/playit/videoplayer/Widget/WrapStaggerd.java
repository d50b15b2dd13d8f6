/*
 * A StaggeredGridLayoutManager that only passes its span count and orientation to the superclass.
 */
package com.selbetec.playit.videoplayer.Widget;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class WrapStaggerd extends StaggeredGridLayoutManager {
    public WrapStaggerd(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
