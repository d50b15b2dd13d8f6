/*
 * Pairs an integer id with a name. Both are set in the constructor, and each can be changed later
 * through its setter.
 */
package com.selbetec.playit.videoplayer.Models;

public class Control {
  public int dId;
  
  public String dName;
  
  public Control(int id, String name) {
    this.dId = id;
    this.dName = name;
  }
  
  public int getId() {
    return this.dId;
  }
  
  public String getName() {
    return this.dName;
  }
  
  public void setId(int id) {
    this.dId = id;
  }
  
  public void setName(String name) {
    this.dName = name;
  }
}
