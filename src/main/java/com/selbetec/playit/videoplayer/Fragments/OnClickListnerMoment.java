package com.selbetec.playit.videoplayer.Fragments;

/**
 * Callbacks from a list row, each receiving the adapter position of that row.
 */
public interface OnClickListnerMoment {
    void bottoomsheetdialog(int i);

    void onRowClicked(int i);

    void onRowLongClicked(int i);
}
