package com.selbetec.playit.videoplayer.AudioPlayer.model;

/**
 * One library category of the music player and whether its page is shown.
 */
public class CategoryInfo {
    public enum Category {SONGS, ALBUMS, ARTISTS, GENRES, PLAYLISTS}

    public Category category;
    public boolean visible;

    public CategoryInfo(Category category, boolean visible) {
        this.category = category;
        this.visible = visible;
    }
}
