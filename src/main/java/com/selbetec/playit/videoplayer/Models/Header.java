/*
 * ListItems subtype for a header row that adds date and location strings. It redeclares
 * last_modified, size and title, and its overriding accessors use these copies. Code that reads
 * those fields directly through a ListItems reference sees the parent's null values instead.
 */
package com.selbetec.playit.videoplayer.Models;

public class Header extends ListItems {

    public String date;
    public String last_modified;
    public String location;
    public String size;
    public String title;

    /**
     * Date and location exist only on this subtype, so callers need a Header reference, not a
     * ListItems one, to reach them.
     */
    public String getDate() {
        return date;
    }

    @Override
    public String getLast_modified() {
        return last_modified;
    }

    public String getLocation() {
        return location;
    }

    @Override
    public String getSize() {
        return size;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setDate(String str) {
        date = str;
    }

    @Override
    public void setLast_modified(String str) {
        last_modified = str;
    }

    public void setLocation(String str) {
        location = str;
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
