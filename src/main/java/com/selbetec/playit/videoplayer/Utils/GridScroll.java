/*
 * Implements both list scroll callbacks as empty methods, so attaching it to an AbsListView
 * changes no scrolling behavior.
 */
package com.selbetec.playit.videoplayer.Utils;

import android.widget.AbsListView;

public class GridScroll implements AbsListView.OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // do nothing
    }
}
