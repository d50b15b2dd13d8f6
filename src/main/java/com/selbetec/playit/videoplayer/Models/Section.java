/*
 * Holds one timeline section's timestamp text and the number of media in it, with getters, setters
 * and a text form for logs. The field name dIimestamp is used as spelled by getTimestamp and
 * setTimestamp.
 */
package com.selbetec.playit.videoplayer.Models;

public class Section {

    public String dIimestamp;          //Timestamp for particular section
    public int dItemCount; //Number of media in the particular section

    public Section(String sectionTimestamp, int itemCount) {
        this.dIimestamp = sectionTimestamp;
        this.dItemCount = itemCount;
    }

    public int getItemCount() {
        return dItemCount;
    }

    public String getTimestamp() {
        return dIimestamp;
    }

    public void setItemCount(int itemCount) {
        dItemCount = itemCount;
    }

    public void setTimestamp(String timestamp) {
        dIimestamp = timestamp;
    }

    /**
     * Produces text such as Section{dIimestamp='2020', dItemCount=3}.
     */
    public String toString() {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("Section{");
        localStringBuilder.append("dIimestamp=\'");
        localStringBuilder.append(this.dIimestamp);
        localStringBuilder.append('\'');
        localStringBuilder.append(", ");
        localStringBuilder.append("dItemCount=");
        localStringBuilder.append(this.dItemCount);
        localStringBuilder.append('}');
        return localStringBuilder.toString();
    }
}
