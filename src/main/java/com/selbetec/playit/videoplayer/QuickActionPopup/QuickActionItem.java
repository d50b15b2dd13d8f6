package com.selbetec.playit.videoplayer.QuickActionPopup;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickActionPopup: its id, title and icon, and whether the popup stays open when
 * it is tapped.
 */
public class QuickActionItem {
    private final int actionId;
    private final String title;
    private final Drawable icon;
    private final boolean sticky;

    public QuickActionItem(int actionId, String title, Drawable icon, boolean sticky) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
        this.sticky = sticky;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isSticky() {
        return sticky;
    }
}
