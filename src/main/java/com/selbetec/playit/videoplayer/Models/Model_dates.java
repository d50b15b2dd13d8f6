/*
 * Groups one date string with four lists of strings for image paths, titles, sizes and
 * modification times. All five fields start null until their setters run. Each setter keeps the
 * list reference it is given, so later changes to that list show through the getter. Nothing here
 * checks that the four lists have equal lengths.
 */
package com.selbetec.playit.videoplayer.Models;

import java.util.ArrayList;

public class Model_dates
{
    public ArrayList<String> al_imagepath;
    public String date;
    public ArrayList<String> last_modified;
    public ArrayList<String> size;
    public ArrayList<String> title;
    
    public ArrayList<String> getAl_imagepath()
    {
        return this.al_imagepath;
    }
    
    public String getDate()
    {
        return this.date;
    }
    
    public ArrayList<String> getLast_modified()
    {
        return this.last_modified;
    }
    
    public ArrayList<String> getSize()
    {
        return this.size;
    }
    
    public ArrayList<String> getTitle()
    {
        return this.title;
    }
    
    public void setAl_imagepath(ArrayList<String> arrayList)
    {
        this.al_imagepath = arrayList;
    }
    
    public void setDate(String str)
    {
        this.date = str;
    }
    
    public void setLast_modified(ArrayList<String> arrayList)
    {
        this.last_modified = arrayList;
    }
    
    public void setSize(ArrayList<String> arrayList)
    {
        this.size = arrayList;
    }
    
    public void setTitle(ArrayList<String> arrayList)
    {
        this.title = arrayList;
    }
}
