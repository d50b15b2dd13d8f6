/*
 * Plain record for one image or album row, with public fields that start at their Java defaults
 * (null strings, id 0, unchecked) until a setter runs. Size, last-modified time and image total
 * are held as strings, so callers must format them before setting and parse them after reading.
 * There is no constructor beyond the default one.
 */
package com.selbetec.playit.videoplayer.Models;

public class AllImageAlbum
{
    public String bucket;
    
    public int id;
    /**
     * Selection flag read by isChecked and written by setChecked; nothing here changes it on its
     * own.
     */
    public boolean isChecked;
    
    public String last_modified;
    public String path;
    public String pathOfBucket;
    public String size;
    public String title;
    
    /**
     * A string rather than a number, so no arithmetic or range check applies to it here.
     */
    public String totalImages;
    
    public String getBucket()
    {
        return this.bucket;
    }
    
    public int getId()
    {
        return this.id;
    }
    
    public String getLast_modified()
    {
        return this.last_modified;
    }
    
    public String getPath()
    {
        return this.path;
    }
    
    public String getPathOfBucket()
    {
        return this.pathOfBucket;
    }
    
    public String getSize()
    {
        return this.size;
    }
    
    public String getTitle()
    {
        return this.title;
    }
    
    public String getTotalImages()
    {
        return this.totalImages;
    }
    
    public boolean isChecked()
    {
        return this.isChecked;
    }
    
    public void setBucket(String str)
    {
        this.bucket = str;
    }
    
    public void setChecked(boolean z)
    {
        this.isChecked = z;
    }
    
    public void setId(int i)
    {
        this.id = i;
    }
    
    public void setLast_modified(String str)
    {
        this.last_modified = str;
    }
    
    public void setPath(String str)
    {
        this.path = str;
    }
    
    public void setPathOfBucket(String str)
    {
        this.pathOfBucket = str;
    }
    
    public void setSize(String str)
    {
        this.size = str;
    }
    
    public void setTitle(String str)
    {
        this.title = str;
    }
    
    public void setTotalImages(String str)
    {
        this.totalImages = str;
    }
}
