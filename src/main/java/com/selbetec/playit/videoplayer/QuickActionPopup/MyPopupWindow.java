/*
 * Wraps one PopupWindow with its window manager and content view. Callers set the content with
 * setContentView, then call preShow to fix size, focus and touch handling before showing through
 * dWindow.
 */
package com.selbetec.playit.videoplayer.QuickActionPopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A touchable, dismiss-on-outside-touch PopupWindow holder that QuickActionPopup fills and shows.
 */
public class MyPopupWindow {
    public PopupWindow dWindow;
    public WindowManager dWindowManager;
    public View dRootView;

    public MyPopupWindow(Context context) {
        this.dWindow = new PopupWindow(context);
        this.dWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Sets dRootView as content again, so setContentView must come first or the popup gets a null
     * content view; sizes wrap the content.
     */
    public void preShow() {
        dWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        dWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dWindow.setTouchable(true);
        dWindow.setFocusable(true);
        dWindow.setOutsideTouchable(true);
        dWindow.setContentView(dRootView);
    }

    public void setContentView(View root) {
        this.dRootView = root;
        dWindow.setContentView(root);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dWindow.setOnDismissListener(listener);
    }

    public void dismiss() {
        dWindow.dismiss();
    }
}
