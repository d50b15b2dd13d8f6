/*
 * Holds one place entry as public, mutable fields with bean-style accessors; nothing is validated
 * or derived, so each value is whatever was last assigned. The selection flag, folder and type
 * have setters but no getters, and takenMilli has a getter but no setter, so code that fills it
 * must assign the public field directly.
 */
package com.selbetec.playit.videoplayer.Models;

/**
 * One geotagged photo or video of the place index; stored as JSON, so it keeps plain fields.
 */
public class PlacesImages {
    public int id;
    public String title;
    public String path;
    /**
     * Selection state; with no getter, readers use the public field.
     */
    public boolean checked;
    public String folder;
    public String folderId;
    public String folderPath;
    /**
     * Date kept as display text; nothing here keeps it in step with takenMilli.
     */
    public String date;
    public String area;
    public String city;
    public String state;
    public String country;
    public String type;
    /**
     * Capture time as a long; it stays 0 until the public field is assigned, since there is no
     * setter.
     */
    public long takenMilli;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTakenMilli() {
        return takenMilli;
    }
}
