package com.selbetec.playit.videoplayer.similarimage;

/**
 * Told when a deletion of marked photos has finished.
 */
public interface DeleteListenr {
    void deletionResponseLister(Object result, boolean isDeleted, String message, Object data);
}
