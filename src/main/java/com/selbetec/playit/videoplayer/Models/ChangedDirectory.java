package com.selbetec.playit.videoplayer.Models;

/**
 * A folder whose contents changed (delete, move, copy, vault), kept as JSON in the default preferences.
 */
public class ChangedDirectory {
    public String folder;
    public String folderId;
    public boolean existed;

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setExisted(boolean existed) {
        this.existed = existed;
    }
}
