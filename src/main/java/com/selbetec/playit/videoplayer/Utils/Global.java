/*
 * Holds app-wide static state: a favorites list, several place model lists, a place section list,
 * two update flags, and a storage path under PhotoGallery with its slash-ended database path.
 * Static fields initialize in textual order when the class loads, so DATABASE_PATH reads
 * EXTERNAL_DIRECTORY after it is set.
 */
package com.selbetec.playit.videoplayer.Utils;

import android.os.Environment;

import com.selbetec.playit.videoplayer.Models.CustomMedia;
import com.selbetec.playit.videoplayer.Models.PlaceModel;
import com.selbetec.playit.videoplayer.Models.PlaceSectionItem;

import java.util.ArrayList;

public class Global {

    public static String TIMESTAMP = "INT_Timestamp";
    public static ArrayList<CustomMedia>   FAVOURITE_LIST             = new ArrayList();
    public static ArrayList<PlaceModel>    PLACEITEM_ARRAY_LIST       = new ArrayList();
    public static ArrayList<PlaceModel>    PLACEITEM_ARRAY_LIST1      = new ArrayList();
    public static ArrayList<PlaceModel>    PLACEITEM_IMAGELIST        = new ArrayList();
    public static ArrayList<PlaceModel>    PLACE_ARRAY_LIST           = new ArrayList();
    public static ArrayList<PlaceSectionItem> PlaceSectionItemList   = new ArrayList();
    public static boolean                  isUpdateAlbum             = false;
    public static boolean                  isUpdateAlbumList         = false;

    public static String EXTERNAL_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoGallery";
    public static String DATABASE_PATH = (EXTERNAL_DIRECTORY + "/");
}
