/*
 * Album entry for one city, holding a count, cover, checked flag and image list. It extends
 * PlacesAlbums but declares its own fields with the same roles, and its getters and setters
 * override the parent's to use them.
 */
package com.selbetec.playit.videoplayer.Models;

import java.util.ArrayList;

public class PlacesAlbum extends PlacesAlbums {
    /**
     * Hides the parent's count field, so code that reads PlacesAlbums.count directly sees a
     * separate value from the one set here.
     */
    public int count;
    public String dCity;
    public String dCover;
    public boolean isChecked;
    public ArrayList<PlacesImages> placesImages;

    public int getCount() {
        return this.count;
    }

    public ArrayList<PlacesImages> getPlacesImages() {
        return this.placesImages;
    }

    public String getdCity() {
        return this.dCity;
    }

    public String getdCover() {
        return this.dCover;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPlacesImages(ArrayList<PlacesImages> placesImages) {
        this.placesImages = placesImages;
    }

    public void setdCity(String city) {
        this.dCity = city;
    }

    public void setdCover(String cover) {
        this.dCover = cover;
    }
}
