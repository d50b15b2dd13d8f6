/*
 * ListItems subtype for a content row. It redeclares al_imagepath, isChecked, last_modified, size
 * and title, and its overriding accessors read and write these copies. A value set through
 * setTitle is therefore visible to getTitle but not to code that reads the title field through a
 * ListItems reference, which still sees null.
 */
package com.selbetec.playit.videoplayer.Models;

public class ContentItem extends ListItems {

    public String al_imagepath;
    public boolean isChecked;
    public String last_modified;
    public String size;
    public String title;

    @Override
    public String getAl_imagepath() {
        return al_imagepath;
    }

    @Override
    public String getLast_modified() {
        return last_modified;
    }

    @Override
    public String getSize() {
        return size;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setAl_imagepath(String str) {
        al_imagepath = str;
    }

    @Override
    public void setChecked(boolean z) {
        isChecked = z;
    }

    @Override
    public void setLast_modified(String str) {
        last_modified = str;
    }

    @Override
    public void setSize(String str) {
        size = str;
    }

    @Override
    public void setTitle(String str) {
        title = str;
    }
}
