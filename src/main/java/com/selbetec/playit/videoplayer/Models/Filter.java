/*
 * Pairs an integer filter id with a filter name. The constructor takes the id first and the name
 * second, and both can be changed later through setters.
 */
package com.selbetec.playit.videoplayer.Models;

public class Filter {
  public String dFilterName;
  
  public int dImgFilterID;
  
  public Filter(int imgFilterID, String filterName) {
    this.dImgFilterID = imgFilterID;
    this.dFilterName = filterName;
  }
  
  public String getFilterName() {
    return this.dFilterName;
  }
  
  public int getImgFilterID() {
    return this.dImgFilterID;
  }
  
  public void setFilterName(String filterName) {
    this.dFilterName = filterName;
  }
  
  public void setImgFilterID(int imgFilterID) {
    this.dImgFilterID = imgFilterID;
  }
}
