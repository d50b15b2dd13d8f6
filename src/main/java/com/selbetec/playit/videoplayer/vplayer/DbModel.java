package com.selbetec.playit.videoplayer.vplayer;

/**
 * One row of the player's table: a video's id, name, watched position and percentage watched.
 */
public class DbModel {
    private int id;
    private String name;
    private long duration;
    private int percentage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }
}
