/*
 * Callbacks for row taps, long presses and bottom-sheet requests, each keyed by row position.
 */
package com.selbetec.playit.videoplayer.Fragments;

public interface OnClickListnerMoment {
    void bottomSheetDialog(int position);

    void onRowClicked(int position);

    void onRowLongClicked(int position);
}
