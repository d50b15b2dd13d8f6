/*
 * Holds one media item's id, type, file location, capture time and place names (area, city, state,
 * country), and lets it cross Android component boundaries as a Parcelable. Callers can use the
 * public fields directly or go through the getters and setters, which read and write the same
 * fields. writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.selbetec.playit.videoplayer.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaceModel implements Parcelable {
    public String dMediaBucketId;
    public int dMediaId;
    public int dMediaType;
    public String dMediaParent;
    public String dMediaPath;
    public long dMediaTakenMilli;
    public String dMediaTakenTime;
    public String area;
    public String city;
    public String state;
    public String country;

    /**
     * Fills every field in one call. The argument order is id, type, millis, time text, bucket,
     * parent, path, then the place names, which differs from the parcel order below, so match
     * arguments by position with care.
     */
    public PlaceModel(int mediaId, int mediaType,long timestampMilli, String dTime,
                      String bucketId, String parent, String path, String area, String city,String state,String country) {
        dMediaId = mediaId;
        dMediaType =mediaType;
        dMediaTakenMilli = timestampMilli;
        dMediaTakenTime = dTime;
        dMediaBucketId = bucketId;
        dMediaParent = parent;
        dMediaPath = path;
        this.area =area;
        this.city = city;
        this.state = state;
        this.country = country;
    }

    /**
     * Leaves every field at its default, null strings and zero numbers, for callers that fill it
     * through the setters.
     */
    public PlaceModel() {
    }

    public String getArea() {
        return this.area;
    }

    public String getCity() {
        return this.city;
    }

    public String getCountry() {
        return this.country;
    }

    public String getMediaBucketId() {
        return this.dMediaBucketId;
    }

    public int getMediaId() {
        return this.dMediaId;
    }

    public String getMediaParent() {
        return this.dMediaParent;
    }

    public String getMediaPath() {
        return this.dMediaPath;
    }

    public long getMediaTakenMilli() {
        return this.dMediaTakenMilli;
    }

    public String getMediaTakenTime() {
        return this.dMediaTakenTime;
    }

    public int getMediaType() {
        return this.dMediaType;
    }

    public String getState() {
        return this.state;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setMediaBucketId(String bucketId) {
        this.dMediaBucketId = bucketId;
    }

    public void setMediaId(int mediaId) {
        this.dMediaId = mediaId;
    }

    public void setMediaParent(String parent) {
        this.dMediaParent = parent;
    }

    public void setMediaPath(String path) {
        this.dMediaPath = path;
    }

    public void setMediaTakenMilli(long timestampMilli) {
        this.dMediaTakenMilli = timestampMilli;
    }

    public void setMediaTakenTime(String takenTime) {
        this.dMediaTakenTime = takenTime;
    }

    public void setMediaType(int mediaType) {
        this.dMediaType = mediaType;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Reports only id, parent and path; the time, type, bucket and place fields are left out of
     * the text.
     */
    public String toString() {
        return "CustomMedia{" + "dMediaId=" + this.dMediaId + ", dMediaParent=\'" + this
                .dMediaParent + '\'' + ", dMediaPath=\'" + this.dMediaPath + '\'' + '}';
    }

    /**
     * Returns 0 because only strings, ints and longs are written, with no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one. Adding or
     * moving a field here needs the same change there, or every later value is read into the wrong
     * field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dMediaBucketId);
        dest.writeInt(this.dMediaId);
        dest.writeString(this.dMediaParent);
        dest.writeString(this.dMediaPath);
        dest.writeLong(this.dMediaTakenMilli);
        dest.writeString(this.dMediaTakenTime);
        dest.writeInt(this.dMediaType);
        dest.writeString(this.area);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.country);
    }

    /**
     * Android rebuilds PlaceModel objects and arrays from a Parcel through this public static
     * field, as the Parcelable contract requires.
     */
    public static final Creator<PlaceModel> CREATOR = new Creator<PlaceModel>() {

        public PlaceModel createFromParcel(Parcel source) {
            return new PlaceModel(source);
        }

        public PlaceModel[] newArray(int size) {
            return new PlaceModel[size];
        }

    };


    /**
     * Reads in exactly the order writeToParcel wrote: bucket id, id, parent, path, millis, time
     * text, type, area, city, state, country.
     */
    public PlaceModel(Parcel source) {
        this.dMediaBucketId = source.readString();
        this.dMediaId = source.readInt();
        this.dMediaParent = source.readString();
        this.dMediaPath = source.readString();
        this.dMediaTakenMilli = source.readLong();
        this.dMediaTakenTime = source.readString();
        this.dMediaType =source.readInt();
        this.area =source.readString();
        this.city = source.readString();
        this.state = source.readString();
        this.country =source.readString();
    }
}
