/*
 * Calls onScrollDown when an AbsListView's first visible position rises and onScrollUp when it
 * falls, once per change of direction; control remembers the last direction reported, starting as
 * up.
 */
package com.selbetec.playit.videoplayer.Utils;

import android.widget.AbsListView;

public abstract class OnScrollObserver implements AbsListView.OnScrollListener {
    public int last = 0;
    public boolean control = true;

    public abstract void onScrollUp();
    public abstract void onScrollDown();

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem < last && !control) {
            onScrollUp();
            control = true;
        } else if (firstVisibleItem > last && control) {
            onScrollDown();
            control = false;
        }

        last = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
