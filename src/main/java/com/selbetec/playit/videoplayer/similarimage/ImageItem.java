/*
 * Plain serializable holder that the exact-duplicate search fills once per photo and places in its
 * group; its public fields can be read and written directly as well as through the accessors.
 */
package com.selbetec.playit.videoplayer.similarimage;

import java.io.Serializable;

/**
 * One photo of a duplicate group: its path, whether it is marked, its group, size, resolution and
 * date. Lists remove items by identity, so equals is not overridden.
 */
public class ImageItem implements Serializable {
    public String image;
    public boolean imageCheckBox;
    /**
     * Index of the photo within its group as the exact search builds it; index 0 is the copy kept,
     * and only higher indexes count toward duplicates and regained space.
     */
    public int position;
    /**
     * The 1-based number of the group, set to the same value as that group's own tag.
     */
    public int imageItemGrpTag;
    public long sizeOfTheFile;
    public String imageResolution;
    public long dateAndTime;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isImageCheckBox() {
        return imageCheckBox;
    }

    public void setImageCheckBox(boolean imageCheckBox) {
        this.imageCheckBox = imageCheckBox;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setImageItemGrpTag(int imageItemGrpTag) {
        this.imageItemGrpTag = imageItemGrpTag;
    }

    public long getSizeOfTheFile() {
        return sizeOfTheFile;
    }

    public void setSizeOfTheFile(long sizeOfTheFile) {
        this.sizeOfTheFile = sizeOfTheFile;
    }

    public String getImageResolution() {
        return imageResolution;
    }

    public void setImageResolution(String imageResolution) {
        this.imageResolution = imageResolution;
    }

    public long getDateAndTime() {
        return dateAndTime;
    }

    public void setDateAndTime(long dateAndTime) {
        this.dateAndTime = dateAndTime;
    }
}
