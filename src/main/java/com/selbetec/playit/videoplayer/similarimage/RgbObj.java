package com.selbetec.playit.videoplayer.similarimage;

/**
 * The red, green and blue values of one sampled pixel.
 */
public class RgbObj {
    public int red;
    public int green;
    public int blue;

    public RgbObj(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
