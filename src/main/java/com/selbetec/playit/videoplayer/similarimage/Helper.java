/*
 * Application subclass holding shared constants: font file names, a notification title and tab
 * settings. exact_tab_id and similar_tab_id index array_photos_tabs_title, and photos_total_tabs
 * matches its two entries.
 */
package com.selbetec.playit.videoplayer.similarimage;

import android.app.Application;

public class Helper extends Application {
    public static String arial_font = "arial.ttf";
    public static String century_gothic_font = "Century_Gothic.ttf";
    public static int exact_tab_id = 0;
    public static String notification_title = "Duplicate Photos Remover";
    public static int photos_total_tabs = 2;
    public static String roboto_condense_font = "Roboto-Condensed.ttf";
    public static String roboto_regular_font = "Roboto-Regular.ttf";
    public static int similar_tab_id = 1;
    public static CharSequence[] array_photos_tabs_title =
            {"Exact", "Similar"};
}
