/*
 * Holds app-wide static values that every class reading them shares. These are string keys for
 * passing album, bucket, path, media id and position between screens, mutable media, album and
 * section lists, layout visibility and color resource ints, and storage paths built once when the
 * class loads. The lists are static and public, so a change made by one caller is seen by all
 * others for the life of the process.
 */
package com.selbetec.playit.videoplayer.Utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.selbetec.playit.videoplayer.Models.Album;
import com.selbetec.playit.videoplayer.Models.CustomMedia;
import com.selbetec.playit.videoplayer.Models.CustomMediaPrivate;
import com.selbetec.playit.videoplayer.Models.Section;
import com.selbetec.xnxplayer.R;

import java.util.ArrayList;

public class Constants {
    public static final String FAVORITE = "Favorite";
    public static final String GALLERY = "Gallery";
    public static final int REQUEST_CODE_CROP_IMAGE = 258;
    public static int adClick = 0;
    public static ArrayList<CustomMedia> CUSTOM_MEDIA_ARRAY_LIST = new ArrayList();
    public static String DATABASE_PATH = null;
    public static String EXTERNAL_DIRECTORY = null;
    public static String INT_albumName = "INT_albumName";
    public static String INT_bucketId = "INT_bucketId";
    public static String INT_imgPath = "INT_imgPath";
    public static String INT_mediaID = "INT_mediaID";
    public static String INT_position = "INT_position";
    public static ArrayList<CustomMedia> MOMENT_LIST = new ArrayList();
    public static ArrayList<CustomMedia> PHOTO_ARRAY_LIST = new ArrayList();
    public static ArrayList<CustomMedia> PHOTO_LIST = new ArrayList<>();
    public static ArrayList<CustomMediaPrivate> PRIVATE_IMAGE_LIST = new ArrayList();
    public static ArrayList<CustomMedia> RECENT_IMAGES = new ArrayList<>();
    public static ArrayList<CustomMedia> RECENT_MEDIA_ARRAY_LIST = new ArrayList<>();
    public static ArrayList<CustomMedia> VIDEO_ALBUM_LIST = new ArrayList();
    public static ArrayList<CustomMedia> VIDEO_LIST = new ArrayList<>();
    public static ArrayList<Album> VideoList = new ArrayList<>();
    public static Bitmap dCropBitmap = null;
    public static boolean dFlagForFavorite = false;
    /**
     * 8 and 0 equal the values of View.GONE and View.VISIBLE, so these fields can be passed
     * straight to setVisibility.
     */
    public static int dGoneLayout = 8;
    public static int dNormalColor = R.color.Button_Normal_Color;
    public static int dSelectedColor = R.color.blue;
    public static int dVisibleLayout = 0;
    public static final int dBitmapSize = 900;
    public static ArrayList<Album> albumListNew = new ArrayList<>();
    public static ArrayList<Section> superRecentSectionList = new ArrayList<>();
    public static ArrayList<Section> sectionList = new ArrayList<>();

    static {
        // Runs once, on first use of the class; DATABASE_PATH is the same folder with a trailing
        // slash, so a file name can be appended directly.
        EXTERNAL_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Gallery";
        DATABASE_PATH = EXTERNAL_DIRECTORY + "/";
    }
}
