/*
 * Describes one city group in a places view: the city name, a cover value and how many media items
 * fall in that group. Its fields are public and also reachable through plain getters and setters.
 */
package com.selbetec.playit.videoplayer.Models;

public class PlaceSection {
    public String city;
    public String dCover;
    public int dItemCount;         //Number of media in the particular section

    public PlaceSection(String sectionCity, String cover, int itemCount) {
        this.city = sectionCity;
        this.dCover = cover;
        this.dItemCount = itemCount;
    }

    public String getCover() {
        return dCover;
    }

    public int getItemCount() {
        return dItemCount;
    }

    public String getSectionCity() {
        return city;
    }

    public void setCover(String cover) {
        dCover = cover;
    }

    public void setItemCount(int itemCount) {
        dItemCount = itemCount;
    }

    public void setSectionCity(String city) {
        this.city = city;
    }

    /**
     * Builds text such as Section{Timestamp='Paris', dCover='x', itemCount=4}. The value printed
     * after the Timestamp label is the city field.
     */
    public String toString() {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("Section{");
        localStringBuilder.append("Timestamp=\'");
        localStringBuilder.append(this.city);
        localStringBuilder.append('\'');
        localStringBuilder.append(", ");
        localStringBuilder.append("dCover=\'");
        localStringBuilder.append(this.dCover);
        localStringBuilder.append('\'');
        localStringBuilder.append(", ");
        localStringBuilder.append("itemCount=");
        localStringBuilder.append(this.dItemCount);
        localStringBuilder.append('}');
        return localStringBuilder.toString();
    }
}
