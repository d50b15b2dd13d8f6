/*
 * Mutable value holder for one media bucket: its id, name, a media path, an item count and an
 * integer media type, all given to the constructor and each changeable through its own setter. No
 * argument is checked, so null strings and negative counts are stored as given.
 */
package com.selbetec.playit.videoplayer.Models;

public class Album {
  public int dCount;
  public String dMediaBucketId;
  public String dMediaBucketName;
  public String dMediaPath;
  public int dMediaType;
  
  public Album(String mediaBucketId, String mediaBucketName, String mediaPath, int count, int mediaType) {
    this.dMediaBucketId = mediaBucketId;
    this.dMediaBucketName = mediaBucketName;
    this.dMediaPath = mediaPath;
    this.dCount = count;
    this.dMediaType = mediaType;
  }
  
  public int getCount() {
    return this.dCount;
  }
  
  public String getMediaBucketId() {
    return this.dMediaBucketId;
  }
  
  public String getMediaBucketName() {
    return this.dMediaBucketName;
  }
  
  public String getMediaPath() {
    return this.dMediaPath;
  }
  
  public int getMediaType() {
    return this.dMediaType;
  }
  
  public void setCount(int count) {
    this.dCount = count;
  }
  
  public void setMediaBucketId(String mediaBucketId) {
    this.dMediaBucketId = mediaBucketId;
  }
  
  public void setMediaBucketName(String mediaBucketName) {
    this.dMediaBucketName = mediaBucketName;
  }
  
  public void setMediaPath(String mediaPath) {
    this.dMediaPath = mediaPath;
  }
  
  public void setMediaType(int mediaType) {
    this.dMediaType = mediaType;
  }
  
  /**
   * Joins the five fields with single spaces; for example new Album("7", "Camera", "/p/a.mp4", 3,
   * 1) prints Album{ 7 Camera /p/a.mp4 3 1 }, and a null string field prints as null.
   */
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("Album{ ");
    stringBuilder.append(this.dMediaBucketId);
    stringBuilder.append(" ");
    stringBuilder.append(this.dMediaBucketName);
    stringBuilder.append(" ");
    stringBuilder.append(this.dMediaPath);
    stringBuilder.append(" ");
    stringBuilder.append(this.dCount);
    stringBuilder.append(" ");
    stringBuilder.append(this.dMediaType);
    stringBuilder.append(" }");
    return stringBuilder.toString();
  }
}
