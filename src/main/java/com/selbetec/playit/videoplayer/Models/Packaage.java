package com.selbetec.playit.videoplayer.Models;

/**
 * One promoted app from the package list: id, name, store package and icon URL.
 */
public class Packaage {
    public int id;
    public String name;
    public String packege;
    public String icon;

    public Packaage(int id, String name, String packege, String icon) {
        this.id = id;
        this.name = name;
        this.packege = packege;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getPackege() {
        return packege;
    }

    public String getIcon() {
        return icon;
    }
}
