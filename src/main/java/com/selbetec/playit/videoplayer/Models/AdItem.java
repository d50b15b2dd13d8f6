/*
 * ListItems subtype for an ad row. It redeclares appName, icon and packageName, hiding the
 * parent's fields of the same names, and its accessors override the parent's and use these copies.
 * Reading item.appName through a ListItems reference therefore returns the parent's field, which
 * keeps its null default.
 */
package com.selbetec.playit.videoplayer.Models;

public class AdItem extends ListItems {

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
