package com.selbetec.playit.videoplayer.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Store links of the drawer: the privacy policy, rating this app and the maker's other apps. Each
 * tries the store app first and falls back to the web page.
 */
public class Globs {
    public static String privacy = "https://play.google.com/store/apps/details?id=com.selbetec.xnxplayer";

    public static void rateus(Activity activity) {
        open(activity, "details?id=" + activity.getPackageName());
    }

    public static void moreapp(Activity activity) {
        open(activity, "search?q=pub:selbetec");
    }

    private static void open(Activity activity, String page) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + page)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/" + (page.startsWith("details") ? "apps/" : "") + page)));
        }
    }
}
