/*
 * Mutable record for one media item that carries two paths, dMediaPath and dMediaNewPath, next to
 * its id, type, capture times, bucket id and parent. It has the same shape as CustomMedia but no
 * selection flag, and its duration field is named Duration with a capital letter. All fields are
 * public and settable, and the constructor fills everything except the duration.
 */
package com.selbetec.playit.videoplayer.Models;

public class CustomMediaPrivate
{
    /**
     * Stays null after either constructor; only setDuration assigns it, and toString does not
     * print it.
     */
    public String Duration;
    public int dMediaId;
    public String dMediaNewPath;
    public String dMediaParent;
    public String dMediaPath;
    /**
     * The millisecond and text capture times are independent fields; setting one does not update
     * the other.
     */
    public long dMediaTakenMilli;
    public String dMediaTakenTime;
    public int dMediaType;
    public String dMediaBucketId;
    
    /**
     * Leaves all fields at Java defaults, meaning 0 for numbers and null for strings, until the
     * setters run.
     */
    public CustomMediaPrivate()
    {
    }
    
    /**
     * The final three string arguments are parent, original path and new path, in that order;
     * swapping the two paths compiles but stores them in the wrong fields.
     */
    public CustomMediaPrivate(int mediaId, int mediaType, long mediaTakenMilli, String mediaTakenTime, String mediaBucketId, String mediaParent, String mediaPath, String mediaNewPath)
    {
        this.dMediaId = mediaId;
        this.dMediaType = mediaType;
        this.dMediaTakenMilli = mediaTakenMilli;
        this.dMediaTakenTime = mediaTakenTime;
        this.dMediaBucketId = mediaBucketId;
        this.dMediaParent = mediaParent;
        this.dMediaPath = mediaPath;
        this.dMediaNewPath = mediaNewPath;
    }
    
    public String getDuration()
    {
        return this.Duration;
    }
    
    public String getMediaBucketId()
    {
        return this.dMediaBucketId;
    }
    
    public int getMediaId()
    {
        return this.dMediaId;
    }
    
    public String getMediaNewPath()
    {
        return this.dMediaNewPath;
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
    
    public void setDuration(String str)
    {
        this.Duration = str;
    }
    
    public void setMediaBucketId(String str)
    {
        this.dMediaBucketId = str;
    }
    
    public void setMediaId(int i)
    {
        this.dMediaId = i;
    }
    
    public void setMediaNewPath(String str)
    {
        this.dMediaNewPath = str;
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
     * Prints every field except the duration, quoting the strings; for example id 3, type 1, time
     * 1000, text t, bucket b, parent p, path x and new path y give CustomMediaPrivate{dMediaId=3,
     * dMediaType=1, dMediaTakenMilli=1000, dMediaTakenTime='t', dMediaBucketId='b',
     * dMediaParent='p', dMediaPath='x', dMediaNewPath='y'}.
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("CustomMediaPrivate{dMediaId=");
        sb.append(this.dMediaId);
        sb.append(", dMediaType=");
        sb.append(this.dMediaType);
        sb.append(", dMediaTakenMilli=");
        sb.append(this.dMediaTakenMilli);
        sb.append(", dMediaTakenTime='");
        sb.append(this.dMediaTakenTime);
        sb.append('\'');
        sb.append(", dMediaBucketId='");
        sb.append(this.dMediaBucketId);
        sb.append('\'');
        sb.append(", dMediaParent='");
        sb.append(this.dMediaParent);
        sb.append('\'');
        sb.append(", dMediaPath='");
        sb.append(this.dMediaPath);
        sb.append('\'');
        sb.append(", dMediaNewPath='");
        sb.append(this.dMediaNewPath);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
