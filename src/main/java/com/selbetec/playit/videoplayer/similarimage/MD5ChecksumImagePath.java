/*
 * Plain record pairing an image file's path with its MD5 checksum text, its resolution as a string
 * and a long date-and-time value. It only stores what the setters give it, so an unset field reads
 * as null or zero.
 */
package com.selbetec.playit.videoplayer.similarimage;

public class MD5ChecksumImagePath {
    public long dateAndTime;
    public String filePath;
    public String imageResolution;
    public String md5Checksum;

    public long getDateAndTime() {
        return this.dateAndTime;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getImageResolution() {
        return this.imageResolution;
    }

    public String getMd5Checksum() {
        return this.md5Checksum;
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

    public void setMd5Checksum(String md5Checksum) {
        this.md5Checksum = md5Checksum;
    }
}
