/*
 * Holds a text label with left and right integers, all set at construction. Nothing checks that
 * left is at most right or that either lies in any range.
 */
package com.selbetec.playit.videoplayer.Models;

public class Crop {
  public int dLeft;
  
  public int dRight;
  
  public String dText;
  
  public Crop(String text, int left, int right) {
    this.dText = text;
    this.dLeft = left;
    this.dRight = right;
  }
  
  public int getLeft() {
    return this.dLeft;
  }
  
  public int getRight() {
    return this.dRight;
  }
  
  public String getText() {
    return this.dText;
  }
  
  public void setLeft(int left) {
    this.dLeft = left;
  }
  
  public void setRight(int right) {
    this.dRight = right;
  }
  
  public void setText(String text) {
    this.dText = text;
  }
}
