/*
 * Sums vertical scroll distance and calls hide once more than 25 is scrolled down while visible,
 * or show once more than 25 is scrolled up while hidden; both are empty hooks for subclasses.
 */
package com.selbetec.playit.videoplayer.Utils;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerScroll extends RecyclerView.OnScrollListener {

    public static final float MINIMUM = 25;
    public boolean isVisible = true;
    public int scrollDist = 0;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);


        // Tested before this dy is added, so the switch fires on the callback after the threshold
        // is crossed.
        if (isVisible && scrollDist > MINIMUM) {

            hide();
            scrollDist = 0;
            isVisible = false;

        } else if (!isVisible && scrollDist < -MINIMUM) {

            show();
            scrollDist = 0;
            isVisible = true;
        }

        if ((isVisible && dy > 0) || (!isVisible && dy < 0)) {
            scrollDist += dy;

        }
    }

    public void hide() {

    }

    public void show() {


    }


}
