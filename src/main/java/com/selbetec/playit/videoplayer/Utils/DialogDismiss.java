package com.selbetec.playit.videoplayer.Utils;

import android.app.Dialog;

/**
 * Dismisses a dialog only when it is showing; a dialog whose window is already gone is left alone.
 */
public class DialogDismiss {
    public static void dismissWithCheck(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
