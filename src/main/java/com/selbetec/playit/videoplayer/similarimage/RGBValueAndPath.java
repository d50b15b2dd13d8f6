/*
 * Plain record tying an image's file path, resolution text and date-and-time value to the list of
 * RgbObj values sampled from its pixels, the form that RgbValue.getRgbValue produces.
 */
package com.selbetec.playit.videoplayer.similarimage;

import java.util.List;

public class RGBValueAndPath {
    public long dateAndTime;
    public String filePath;
    public String imageResolution;
    /**
     * Stored by reference: the setter keeps the caller's list, so later changes to that list show
     * here.
     */
    public List<RgbObj> listOfPixelsRgbValue;

    public long getDateAndTime() {
        return this.dateAndTime;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getImageResolution() {
        return this.imageResolution;
    }

    public List<RgbObj> getListOfPixelsRgbValue() {
        return this.listOfPixelsRgbValue;
    }

    public void setDateAndTime(long dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setImageResolution(String imageResolution) {
        this.imageResolution = imageResolution;
    }

    public void setListOfPixelsRgbValue(List<RgbObj> list) {
        this.listOfPixelsRgbValue = list;
    }
}
