/*
 * Pairs a location text and a timestamp text with a media count for one section entry. Location
 * has no setter, so it stays as given to the constructor unless the public field is written
 * directly.
 */
package com.selbetec.playit.videoplayer.Models;

public class PlaceSectionItem {
    public String dLocation;
    public String dTimestamp;
    public int dItemCount; //Number of media in the particular section

    public PlaceSectionItem(String location,String sectionTimestamp, int itemCount) {
        this.dLocation = location;
        this.dTimestamp = sectionTimestamp;
        this.dItemCount = itemCount;
    }

    public int getItemCount() {
        return dItemCount;
    }

    public String getLocation() {
        return dLocation;
    }

    public String getTimestamp() {
        return dTimestamp;
    }

    public void setItemCount(int itemCount) {
        dItemCount = itemCount;
    }

    public void setTimestamp(String timestamp) {
        dTimestamp = timestamp;
    }
}
