/*
 * Plain holder for a grouped album entry: app name, package name, icon, id, city, cover, media
 * count, a list of PlacesImages and a checked flag for selection. getdCity and getdCover read the
 * city and cover fields. The subclass PlacesAlbum overrides the city, cover, count, checked and
 * image accessors with its own fields.
 */
package com.selbetec.playit.videoplayer.Models;

import java.util.ArrayList;

public class PlacesAlbums {
    public String appName;
    public String city;
    public int count;
    public String cover;
    public String icon;
    public int id;
    public ArrayList<PlacesImages> images;
    public boolean isChecked;
    public String packageName;

    public String getAppName() {
        return this.appName;
    }

    public int getCount() {
        return this.count;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getId() {
        return this.id;
    }

    public String getPackageName() {
        return this.packageName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object.
     */
    public ArrayList<PlacesImages> getPlacesImages() {
        return this.images;
    }

    public String getdCity() {
        return this.city;
    }

    public String getdCover() {
        return this.cover;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Keeps the caller's list reference; later changes to that list are visible here.
     */
    public void setPlacesImages(ArrayList<PlacesImages> images) {
        this.images = images;
    }

    public void setdCity(String city) {
        this.city = city;
    }

    public void setdCover(String cover) {
        this.cover = cover;
    }
}
