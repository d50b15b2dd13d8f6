/*
 * Static helpers that save and load the app's settings in Android SharedPreferences. Each set/get
 * pair uses one fixed preferences file and one fixed key. Settings are spread over several files:
 * the dMyPref file holds the general values, view types and pinch hints, and separate files hold
 * the sort orders, the recent time, the ad delay, the loop count, the place list and the recent
 * list. Getters give SharedPreferences a fixed default for keys that were never written. Lists are
 * stored either as one Gson JSON string or as a size entry plus one entry per index.
 */
package com.selbetec.playit.videoplayer.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selbetec.playit.videoplayer.Models.CustomMedia;
import com.selbetec.playit.videoplayer.Models.PlaceModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * All members are static, so callers pass a Context each time and the class holds no state apart
 * from the shared date format.
 */
public class SharedPref {
    /**
     * Sort-order values stored by the sort setters. The sort getters return SIZE_DESC when nothing
     * has been saved yet.
     */
    public static  String NAME_ASC = "Name_ASC";
    public static  String NAME_DESC = "Name_DESC";
    public static  String DATE_ASC = "Date_ASC";
    public static  String DATE_DESC = "Date_DESC";
    public static  String SIZE_ASC = "Size_ASC";
    public static  String SIZE_DESC = "Size_DESC";
    /**
     * The pattern uses HH, the 24-hour field, so a time written at 15:00 reads back as 15:00. The
     * instance is shared and SimpleDateFormat is not thread-safe.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
    /**
     * Name of the preferences file, not a key. The generic get/set methods, the view types and the
     * pinch hints all read and write this one file.
     */
    public static final String dMyPref = "com.Photo_Editing_Trend.magic_touch_effect.letest";
    /**
     * Key names to pass to setSharedPrefData and getSharedPrefData.
     */
    public static final String dPinLock = "PinLock";
    public static final String dSecurityQue = "SecurityQue";
    public static final String dSecurityAns = "SecurityAns";
    public static final String dVibrate = "Vibrate";
    public static final String dOneTime = "OneTime";
    public static final String dSlideTimeDelay = "SlideTimeDelay";
    public static final String dGridColumn = "GridColumn";
    /**
     * commit() writes to storage before returning, so a read made right after this call sees the
     * new value.
     */
    public static void setSharedPrefData(Context context, final String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns the string "0" for a key never set, so callers must treat "0" as "unset" and not as
     * a stored value.
     */
    public static String getSharedPrefData(Context context,final String key) {
        SharedPreferences editor= context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        return editor.getString(key, "0");
    }


    /**
     * View type for the general list, stored under "viewType". getViewtype returns "grid" until a
     * value has been saved.
     */
    public static void setViewtype(Context context, String viewType){
        SharedPreferences sharedPreferences = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("viewType",viewType);
        editor.commit();
    }
    public static String getViewtype(Context context){
        SharedPreferences editor= context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        return editor.getString("viewType", "grid");
    }
    /**
     * Stored separately from the general view type, so video screens keep their own layout. The
     * default is "gridVideo".
     */
    public static void setViewtypeVideo(Context context, String viewType){
        SharedPreferences sharedPreferences = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("viewTypeVideo",viewType);
        editor.commit();
    }
    public static String getViewtypeVideo(Context context){
        SharedPreferences editor= context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        return editor.getString("viewTypeVideo", "gridVideo");
    }
    /**
     * Saves the date as text in the dd-MM-yyyy HH:mm:ss pattern of sdf, in its own "Recent" file.
     * apply() writes in the background and does not wait.
     */
    public static void setRecentTime(Context context, Date date) {
        SharedPreferences.Editor sp = context.getSharedPreferences("Recent", Context.MODE_PRIVATE).edit();
        sp.putString("mydate", sdf.format(date)).apply();
    }

    public static Date getRecentTime(Context context) {
        try {
            // When nothing is stored, the default is the current time formatted and parsed again.
            // An unset value therefore reads back as "now", cut to whole seconds.
            return sdf.parse(context.getSharedPreferences("Recent", Context.MODE_PRIVATE).getString("mydate", sdf.format(Calendar.getInstance().getTime())));
        } catch (ParseException parseEx) {
            parseEx.printStackTrace();
            // A stored string that does not match the pattern makes parse throw, and the caller
            // then receives null.
            return null;
        }
    }

    /**
     * Stores an int in its own "adsDelay" file. getAds returns 1 when no value has been saved.
     */
    public static void setAds(Context context, Integer value) {

        SharedPreferences.Editor sp = context.getSharedPreferences("adsDelay", Context.MODE_PRIVATE).edit();
        sp.putInt("ads", value).commit();


    }

    public static Integer getAds(Context context) {
        SharedPreferences sp = context.getSharedPreferences("adsDelay", Context.MODE_PRIVATE);

        return sp.getInt("ads", 1);


    }

    /**
     * Stores an int in the "LoopCount" file. getLoopCount returns 0 when no value has been saved.
     */
    public static void setLoopCount(Context context, int count) {
        SharedPreferences sp = context.getSharedPreferences("LoopCount", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        edt.putInt("loop", count);
        edt.commit();
    }

    public static int getLoopCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("LoopCount", Context.MODE_PRIVATE);

        return sp.getInt("loop", 0);
    }






    ///album sort
    public static void setAlbumListSort(Context context, String sortType) {
        // The "Sort" file holds four separate keys: albumListSort, videoalbumListSort, albumSort
        // and videoAlbumSort. Changing one of them leaves the others as they were.
        SharedPreferences sp = context.getSharedPreferences("Sort", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        edt.putString("albumListSort", sortType);
        edt.commit();
    }

    public static String getAlbumListSort(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Sort", Context.MODE_PRIVATE);
        // Falls back to SIZE_DESC, the largest-first constant declared above.
        return sp.getString("albumListSort", SIZE_DESC);
    }

    public static void setVideoAlbumListSort(Context context, String sortType) {
        SharedPreferences sp = context.getSharedPreferences("Sort", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        edt.putString("videoalbumListSort", sortType);
        edt.commit();
    }

    public static String getVideoAlbumListSort(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Sort", Context.MODE_PRIVATE);
        return sp.getString("videoalbumListSort", SIZE_DESC);
    }


    /**
     * Stored under "albumSort", which is separate from the "albumListSort" key used by
     * setAlbumListSort.
     */
    public static void setSort(Context context, String sortType) {
        SharedPreferences sp = context.getSharedPreferences("Sort", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        edt.putString("albumSort", sortType);
        edt.commit();
    }

    public static String getSort(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Sort", Context.MODE_PRIVATE);
        return sp.getString("albumSort", SIZE_DESC);
    }

    public static void setVideoAlbumSort(Context context, String sortType) {
        SharedPreferences sp = context.getSharedPreferences("Sort", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        edt.putString("videoAlbumSort", sortType);
        edt.commit();
    }

    public static String getVideoAlbumSort(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Sort", Context.MODE_PRIVATE);
        return sp.getString("videoAlbumSort", SIZE_DESC);
    }
    /**
     * The whole list becomes one JSON string from Gson. It is stored under the fixed key
     * "PlaceList" in the "PlaceList" file, and each call replaces the previous list.
     */
    public static void setPlaceList(Context context,String key, ArrayList<PlaceModel> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        SharedPreferences sp = context.getSharedPreferences("PlaceList", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("PlaceList", json);
        editor.apply();
    }
    public static ArrayList<PlaceModel> getPlaceList(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("PlaceList", Context.MODE_PRIVATE);
        // The TypeToken carries the generic type ArrayList<PlaceModel>, so Gson builds PlaceModel
        // items instead of generic maps. When nothing is stored, the input is the empty default
        // string.
        return  new Gson().fromJson(sp.getString("PlaceList", ""), new TypeToken<ArrayList<PlaceModel>>() {}.getType());

    }

    /**
     * Stores an int in dMyPref under "pinchHint". getPinchHint returns 0 when no value has been
     * saved.
     */
    public static void setPinchHint(Context context, int value) {
        SharedPreferences sp = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        edt.putInt("pinchHint", value);
        edt.commit();
    }

    public static int getPinchHint(Context context) {
        SharedPreferences sp = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        return  sp.getInt("pinchHint",0);

    }

    /**
     * Stored under its own key "pinchHintVideo", so the video hint is tracked separately from the
     * general one. The default is also 0.
     */
    public static void setPinchHintVideo(Context context, int value) {
        SharedPreferences sp = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        edt.putInt("pinchHintVideo", value);
        edt.commit();
    }

    public static int getPinchHintVideo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(dMyPref, Context.MODE_PRIVATE);
        return  sp.getInt("pinchHintVideo",0);

    }

    /////////////////// recent
    public static void setSharedPreferenceStringList(Context context,final String key, ArrayList<CustomMedia> values){

        // Stores only each item's media path, not the whole CustomMedia. Read back with
        // getSharedPreferenceStringList using the same key.
        SharedPreferences sp=context.getSharedPreferences("RecentPref",Context.MODE_PRIVATE);
        SharedPreferences.Editor ed=sp.edit();
        // The count goes under key+"size". For example, key "recent" with two items writes
        // recentsize=2, then recent0 and recent1.
        ed.putInt(key + "size", values.size());
        ed.commit();
        // Each path is committed on its own, so the file is written once per item.
        for(int i=0;i<values.size();i++)
        {

            SharedPreferences sp1=context.getSharedPreferences("RecentPref",Context.MODE_PRIVATE);
            SharedPreferences.Editor ed1=sp1.edit();
            ed1.putString(key+i, values.get(i).getMediaPath());
            ed1.commit();
        }
    }
    public static ArrayList<String> getSharedPreferenceStringList(Context context,final String key){
        // The stored count limits the loop. Entries past this count left by an earlier, longer
        // list stay in the file but are never read.
        int size = context.getSharedPreferences("RecentPref",Context.MODE_PRIVATE).getInt(key + "size", 0);
        ArrayList<String> array_list= new ArrayList<>();
        for(int i=0;i<size;i++)
        {
            // An index whose entry is missing adds an empty string instead of skipping that
            // position.
            array_list.add(context.getSharedPreferences("RecentPref",Context.MODE_PRIVATE).getString(key + i, ""));

        }
        return array_list;
    }
}
