/*
 * Base row type that gathers the fields used by ad, content and header rows, each with a public
 * getter and setter. String fields start null, numbers start at 0 and the flag starts false.
 * AdItem, ContentItem and Header redeclare some of these fields and override the matching
 * accessors, so a subclass value set through a setter is reached through the getter, not through
 * the field on a ListItems reference.
 */
package com.selbetec.playit.videoplayer.Models;

public class ListItems {

    /**
     * The explicit null, 0 and false initializers match Java's defaults, the same values that
     * dMediaParent, dMediaTakenMilli and dMediaType receive without one.
     */
    public String al_imagepath = null;
    public String appName = null;
    public String dMediaBucketId = null;
    public String dMediaParent;
    public long dMediaTakenMilli;
    public int dMediaType;
    public String icon = null;
    public int id = 0;
    public boolean isChecked = false;
    public String last_modified = null;
    public String packageName = null;
    public String size = null;
    public String title = null;

    public String getAl_imagepath() {
        return al_imagepath;
    }

    public String getAppName() {
        return appName;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public String getMediaBucketId() {
        return dMediaBucketId;
    }

    public String getMediaParent() {
        return dMediaParent;
    }

    public int getMediaType() {
        return dMediaType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSize() {
        return size;
    }

    /**
     * The accessor names differ from the field: getTakenMilli and setTakenMilli read and write
     * dMediaTakenMilli.
     */
    public long getTakenMilli() {
        return dMediaTakenMilli;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAl_imagepath(String str) {
        al_imagepath = str;
    }

    public void setAppName(String str) {
        appName = str;
    }

    public void setChecked(boolean z) {
        isChecked = z;
    }

    public void setIcon(String str) {
        icon = str;
    }

    public void setId(int i) {
        id = i;
    }

    public void setLast_modified(String str) {
        last_modified = str;
    }

    public void setMediaBucketId(String str) {
        dMediaBucketId = str;
    }

    public void setMediaParent(String str) {
        dMediaParent = str;
    }

    public void setMediaType(int i) {
        dMediaType = i;
    }

    public void setPackageName(String str) {
        packageName = str;
    }

    public void setSize(String str) {
        size = str;
    }

    public void setTakenMilli(long j) {
        dMediaTakenMilli = j;
    }

    public void setTitle(String str) {
        title = str;
    }
}
