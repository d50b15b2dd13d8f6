/*
 * Holds an app name, icon and package name for a PlacesAlbums entry. getAppName and setAppName
 * override the parent's methods and read or write this class's own appName field.
 */
package com.selbetec.playit.videoplayer.Models;

public class AdLocation extends PlacesAlbums {

    public String appName;
    public String icon;
    public String packageName;

    @Override
    public String getAppName() {
        return appName;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public void setAppName(String str) {
        appName = str;
    }

    public void setIcon(String str) {
        icon = str;
    }

    public void setPackageName(String str) {
        packageName = str;
    }
}
