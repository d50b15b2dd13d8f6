/*
 * Parcelable record of a file path and a flag marking whether that file counts as downloaded.
 * writeToParcel and the Parcel constructor must use the same order, string first and then int.
 */
package com.selbetec.playit.videoplayer.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class WhatsappModel implements Parcelable {
    public String path;
    public boolean isDownload;

    public WhatsappModel(String filePath, boolean isDownloaded) {
        path = filePath;
        isDownload = isDownloaded;
    }

    public String getPath() {
        return path;
    }

    public boolean isDownloaded() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        // Parcel has no boolean method used here, so the flag travels as 1 for true and 0 for
        // false.
        dest.writeInt(isDownload ? 1 : 0);
    }

    public static final Creator<WhatsappModel> CREATOR = new Creator<WhatsappModel>() {

        public WhatsappModel createFromParcel(Parcel source) {
            return new WhatsappModel(source);
        }

        public WhatsappModel[] newArray(int size) {
            return new WhatsappModel[size];
        }

    };


    public WhatsappModel(Parcel source) {
        path = source.readString();
        // Only 1 reads back as true; any other int, including 0, gives false.
        isDownload = source.readInt() == 1;
    }
}
