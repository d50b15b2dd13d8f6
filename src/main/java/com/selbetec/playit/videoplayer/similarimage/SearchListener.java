/*
 * Callbacks through which a scan task reports progress text and signals completion.
 */
package com.selbetec.playit.videoplayer.similarimage;

public interface SearchListener {
    void updateUi(String... uiMessage);

    void checkSearchFinish();
}
