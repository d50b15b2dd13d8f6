/*
 * Mutable record for one media item: id, type, capture time in milliseconds and as text, bucket
 * id, parent and path. Either constructor can be used, and every field can later be replaced
 * through its setter. The selection flag and the duration string are only set through setChecked
 * and setDuration.
 */
package com.selbetec.playit.videoplayer.Models;

public class CustomMedia
{
    public String duration;
    public String dMediaBucketId;
    public int dMediaId;
    public String dMediaParent;
    public String dMediaPath;
    /**
     * The long and string capture times are stored independently; nothing here keeps them
     * consistent with each other.
     */
    public long dMediaTakenMilli;
    public String dMediaTakenTime;
    public int dMediaType;
    public boolean isChecked;
    
    /**
     * Leaves every field at its default, meaning 0 for ids, type and time, null for strings and
     * false for isChecked, until setters fill them.
     */
    public CustomMedia()
    {
    }
    
    /**
     * Argument order matters: the long time comes before its string form, and the bucket id comes
     * before the parent and the path. Mixing up two string arguments compiles but stores the
     * values in the wrong fields.
     */
    public CustomMedia(int mediaId, int mediaType, long mediaTakenMilli, String mediaTakenTime, String mediaBucketId, String mediaParent, String mediaPath)
    {
        this.dMediaId = mediaId;
        this.dMediaType = mediaType;
        this.dMediaTakenMilli = mediaTakenMilli;
        this.dMediaTakenTime = mediaTakenTime;
        this.dMediaBucketId = mediaBucketId;
        this.dMediaParent = mediaParent;
        this.dMediaPath = mediaPath;
    }
    
    public String getDuration()
    {
        return this.duration;
    }
    
    public String getMediaBucketId()
    {
        return this.dMediaBucketId;
    }
    
    public int getMediaId()
    {
        return this.dMediaId;
    }
    
    public String getMediaParent()
    {
        return this.dMediaParent;
    }
    
    public String getMediaPath()
    {
        return this.dMediaPath;
    }
    
    public long getMediaTakenMilli()
    {
        return this.dMediaTakenMilli;
    }
    
    public String getMediaTakenTime()
    {
        return this.dMediaTakenTime;
    }
    
    public int getMediaType()
    {
        return this.dMediaType;
    }
    
    public boolean isChecked()
    {
        return this.isChecked;
    }
    
    public void setChecked(boolean z)
    {
        this.isChecked = z;
    }
    
    public void setDuration(String str)
    {
        this.duration = str;
    }
    
    public void setMediaBucketId(String str)
    {
        this.dMediaBucketId = str;
    }
    
    public void setMediaId(int i)
    {
        this.dMediaId = i;
    }
    
    public void setMediaParent(String str)
    {
        this.dMediaParent = str;
    }
    
    public void setMediaPath(String str)
    {
        this.dMediaPath = str;
    }
    
    public void setMediaTakenMilli(long j)
    {
        this.dMediaTakenMilli = j;
    }
    
    public void setMediaTakenTime(String str)
    {
        this.dMediaTakenTime = str;
    }
    
    public void setMediaType(int i)
    {
        this.dMediaType = i;
    }
    
    /**
     * Only the id, parent and path are printed; for example id 5, parent Camera and path /a.mp4
     * give superCustomMedia{dMediaId=5, dMediaParent='Camera', dMediaPath='/a.mp4'}.
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("superCustomMedia{dMediaId=");
        sb.append(this.dMediaId);
        sb.append(", dMediaParent='");
        sb.append(this.dMediaParent);
        sb.append('\'');
        sb.append(", dMediaPath='");
        sb.append(this.dMediaPath);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
