/*
 * Creates and versions a SQLite database holding one table of media entries, each with a title, a
 * unique file path, folder details, location fields (area, city, state and country), a date and a
 * type. The column-name constants are public and static, so query code such as PlaceDbManager
 * builds its SQL from them and not from literal names. On any version change the table is dropped
 * and rebuilt, so stored rows are lost.
 */
package com.selbetec.playit.videoplayer.DbHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class PlaceDbHelper extends SQLiteOpenHelper {

    public static String DB_NAME = "g_place.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade when the database is next opened, and
     * onUpgrade discards every row.
     */
    public static int DB_VERSION = 1;
    public Context context;
    public static String TABLE_NAME = "place_media";
    public static String COLUMN_ID = "id";
    public static String COLUMN_MEDIA_NAME = "title";
    /**
     * Declared UNIQUE in onCreate, so a path identifies at most one row alongside the id key.
     */
    public static String COLUMN_MEDIA_PATH = "path";
    public static String COLUMN_MEDIA_SIZE = "size";
    public static String COLUMN_MEDIA_FOLDER = "folder";
    public static String COLUMN_MEDIA_FOLDER_ID = "folder_id";
    public static String COLUMN_MEDIA_FOLDER_PATH = "folder_path";
    public static String COLUMN_MEDIA_AREA = "area";
    public static String COLUMN_MEDIA_CITY = "city";
    public static String COLUMN_MEDIA_STATE = "state";
    public static String COLUMN_MEDIA_COUNTRY = "country";
    public static String COLUMN_MEDIA_DATE = "date";
    public static String COLUMN_MEDIA_TYPE = "type";
    public static String DB_FULL_PATH = "/data/data/com.selbetec.xnxplayer/databases/" + DB_NAME;

    public PlaceDbHelper(@Nullable Context context) {
        // Nothing is opened here: SQLiteOpenHelper creates or opens the file, and runs onCreate on
        // first use, only when a database is requested.
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except id is TEXT, including size and date, so comparisons and sorting on
        // them are string-based.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_MEDIA_NAME + " TEXT," + COLUMN_MEDIA_PATH + " TEXT UNIQUE," + COLUMN_MEDIA_SIZE + " TEXT,"
                + COLUMN_MEDIA_FOLDER + " TEXT," + COLUMN_MEDIA_FOLDER_ID + " TEXT," + COLUMN_MEDIA_FOLDER_PATH + " TEXT," + COLUMN_MEDIA_AREA + " TEXT," + COLUMN_MEDIA_CITY + " TEXT,"
                + COLUMN_MEDIA_STATE + " TEXT," + COLUMN_MEDIA_COUNTRY + " TEXT," + COLUMN_MEDIA_DATE + " TEXT," + COLUMN_MEDIA_TYPE + " TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped before onCreate runs again, so the new schema starts empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
