/*
 * Stores two kinds of media records in a local SQLite database: hide rows map a media item's
 * original path to the path it was moved to, and favorite rows mark media ids. Several add methods
 * copy fields from different model types into the same hide columns and leave the columns they
 * don't supply NULL. The read methods walk a table newest _id first and check that each referenced
 * file still exists. They build model objects for rows that pass and delete rows that fail, so
 * each read also prunes stale records. Each add method opens the writable database and closes it
 * when done.
 */
package com.selbetec.playit.videoplayer.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selbetec.playit.videoplayer.Models.AllImageAlbum;
import com.selbetec.playit.videoplayer.Models.CustomMedia;
import com.selbetec.playit.videoplayer.Models.CustomMediaPrivate;
import com.selbetec.playit.videoplayer.Models.ListItems;
import com.selbetec.playit.videoplayer.Models.PlaceModel;

import java.io.File;
import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "letest";
    public static final String KEY_ID = "_id";
    public static final String MEDIA_BUCKET_ID = "bucket_id";
    public static final String MEDIA_ID = "media_id";
    public static final String MEDIA_NEW_PATH = "new_data";
    public static final String MEDIA_PARENT = "bucket_display_name";
    public static final String MEDIA_PATH = "_data";
    public static final String MEDIA_TAKEN = "datetaken";
    public static final String MEDIA_TYPE = "media_type";
    public static final String TABLE_FAVORITE = "favorite";
    public static final String TABLE_HIDE = "hide";

    public DBHelper(Context context) {
        // An absolute path is passed as the name, so the file goes to the "letest" folder inside the
        // app's database folder rather than into that folder itself. Schema version 1.
        super(context, context.getDatabasePath("letest").getPath() + "/hdgallery", (SQLiteDatabase.CursorFactory) null, 1);
    }

    public void onCreate(SQLiteDatabase db) {
        // In hide, _data is unique ignoring case, so a second row for the same original path, even
        // with different letter case, violates the constraint; favorite instead makes media_id
        // unique.
        db.execSQL("CREATE TABLE hide(_id INTEGER PRIMARY KEY AUTOINCREMENT," + MEDIA_ID + " INTEGER," + MEDIA_TYPE + " INTEGER," + MEDIA_TAKEN + " INTEGER," + MEDIA_BUCKET_ID + " TEXT," + MEDIA_PARENT + " TEXT," + MEDIA_PATH + " TEXT UNIQUE COLLATE NOCASE," + MEDIA_NEW_PATH + " TEXT)");
        db.execSQL("CREATE TABLE favorite(_id INTEGER PRIMARY KEY AUTOINCREMENT," + MEDIA_ID + " INTEGER UNIQUE," + MEDIA_TYPE + " INTEGER," + MEDIA_TAKEN + " INTEGER," + MEDIA_BUCKET_ID + " TEXT," + MEDIA_PARENT + " TEXT," + MEDIA_PATH + " TEXT)");
    }

    /**
     * Called only when the version given to the constructor exceeds the stored one; at version 1
     * nothing here runs and the tables keep the layout from onCreate.
     */
    public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
    }

    /**
     * Inserts a hide row with an explicit _id taken from the model; a duplicate _id or _data
     * breaks a constraint, and SQLiteDatabase.insert then returns -1 rather than throwing, which
     * this method ignores. media_type is left NULL.
     */
    public void addToPrivatePreview(AllImageAlbum customMedia, String mediaNewPath) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_id", Integer.valueOf(customMedia.getId()));
        values.put(MEDIA_TAKEN, customMedia.getLast_modified());
        values.put(MEDIA_BUCKET_ID, customMedia.getBucket());
        values.put(MEDIA_PARENT, customMedia.getPathOfBucket());
        values.put(MEDIA_PATH, customMedia.getPath());
        values.put(MEDIA_NEW_PATH, mediaNewPath);
        database.insert(TABLE_HIDE, null, values);
        database.close();
    }

    /**
     * Fills every hide column and uses the media id as _id, so removeFromPrivate and
     * renamePrivateFile can later address the row by that same id.
     */
    public void addToPrivate(CustomMedia customMedia, String mediaNewPath) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, Integer.valueOf(customMedia.getMediaId()));
        values.put(MEDIA_TYPE, Integer.valueOf(customMedia.getMediaType()));
        values.put(MEDIA_TAKEN, Long.valueOf(customMedia.getMediaTakenMilli()));
        values.put(MEDIA_BUCKET_ID, customMedia.getMediaBucketId());
        values.put(MEDIA_PARENT, customMedia.getMediaParent());
        values.put(MEDIA_PATH, customMedia.getMediaPath());
        values.put(MEDIA_NEW_PATH, mediaNewPath);
        db.insert(TABLE_HIDE, null, values);
        db.close();
    }

    /**
     * Omits _id, so AUTOINCREMENT assigns the next key; the bucket value goes into the
     * bucket_display_name column, while media_id, media_type, datetaken and bucket_id stay NULL.
     */
    public void addToPrivate1(AllImageAlbum customMedia, String str) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MEDIA_PARENT, customMedia.getBucket());
        values.put(MEDIA_PATH, customMedia.getPath());
        values.put(MEDIA_NEW_PATH, str);
        db.insert(TABLE_HIDE, null, values);
        db.close();
    }

    /**
     * Mirrors addToPrivate for a place model, again using its media id as _id.
     */
    public void addToPrivatePlace(PlaceModel placeModel, String str) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, Integer.valueOf(placeModel.getMediaId()));
        values.put(MEDIA_TYPE, Integer.valueOf(placeModel.getMediaType()));
        values.put(MEDIA_TAKEN, Long.valueOf(placeModel.getMediaTakenMilli()));
        values.put(MEDIA_BUCKET_ID, placeModel.getMediaBucketId());
        values.put(MEDIA_PARENT, placeModel.getMediaParent());
        values.put(MEDIA_PATH, placeModel.getMediaPath());
        values.put(MEDIA_NEW_PATH, str);
        db.insert(TABLE_HIDE, null, values);
        db.close();
    }

    /**
     * Writes _id, bucket fields and both paths only; media_type and datetaken stay NULL.
     */
    public void addToPrivatePlace1(ListItems listItems, String str) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, Integer.valueOf(listItems.getId()));
        values.put(MEDIA_BUCKET_ID, listItems.getMediaBucketId());
        values.put(MEDIA_PARENT, listItems.getMediaParent());
        values.put(MEDIA_PATH, listItems.getAl_imagepath());
        values.put(MEDIA_NEW_PATH, str);
        db.insert(TABLE_HIDE, null, values);
        db.close();
    }

    /**
     * Favorite rows get an AUTOINCREMENT _id, which sets the order in getFavoriteFile, while
     * media_id carries the item's id; adding the same media id twice breaks its UNIQUE constraint
     * and insert returns -1.
     */
    public void addToFavorite(CustomMedia customMedia) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MEDIA_ID, Integer.valueOf(customMedia.getMediaId()));
        values.put(MEDIA_TYPE, Integer.valueOf(customMedia.getMediaType()));
        values.put(MEDIA_TAKEN, Long.valueOf(customMedia.getMediaTakenMilli()));
        values.put(MEDIA_BUCKET_ID, customMedia.getMediaBucketId());
        values.put(MEDIA_PARENT, customMedia.getMediaParent());
        values.put(MEDIA_PATH, customMedia.getMediaPath());
        db.insert(TABLE_FAVORITE, null, values);
        db.close();
    }

    /**
     * _id is the primary key, so at most one row is deleted; an unknown id deletes nothing.
     */
    public void removeFromPrivate(int _id) {
        getWritableDatabase().delete(TABLE_HIDE, "_id=" + _id, null);
    }

    /**
     * media_id is unique in favorite, so this removes at most one row.
     */
    public void removeFromFavorite(int mediaId) {
        getWritableDatabase().delete(TABLE_FAVORITE, "media_id=" + mediaId, null);
    }

    /**
     * Changes only _data, the original path; new_data, which getPrivateData checks on disk, stays
     * as it was, and a newPath equal to another row's path ignoring case conflicts with the unique
     * rule.
     */
    public void renamePrivateFile(int _id, String newPath) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MEDIA_PATH, newPath);
        db.update(TABLE_HIDE, values, "_id=" + _id, null);
    }

    /**
     * Returns rows newest _id first, or null rather than an empty list when the table is empty or
     * any step throws. Each row whose new_data file is gone is deleted through removeFromPrivate
     * during the walk, so the next call no longer sees it. If new_data is NULL, as after
     * addToPrivate1 with a null path, new File throws and the catch turns the whole result into
     * null.
     */
    public ArrayList<CustomMediaPrivate> getPrivateData() {
        ArrayList<CustomMediaPrivate> arrayList = new ArrayList<>();
        try {
            Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_HIDE + " ORDER BY " + KEY_ID + " DESC", null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    if (new File(cursor.getString(cursor.getColumnIndex(MEDIA_NEW_PATH))).exists()) {
                        CustomMediaPrivate customMediaPrivate = new CustomMediaPrivate();
                        customMediaPrivate.setMediaId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                        // The taken time is set to an empty string rather than read back;
                        // datetaken, media_type and bucket_display_name stay in the table but are
                        // not copied to the model.
                        customMediaPrivate.setMediaTakenTime("");
                        customMediaPrivate.setMediaBucketId(cursor.getString(cursor.getColumnIndex(MEDIA_BUCKET_ID)));
                        customMediaPrivate.setMediaPath(cursor.getString(cursor.getColumnIndex(MEDIA_PATH)));
                        customMediaPrivate.setMediaNewPath(cursor.getString(cursor.getColumnIndex(MEDIA_NEW_PATH)));
                        arrayList.add(customMediaPrivate);
                    } else {
                        removeFromPrivate(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                    }
                    cursor.moveToNext();
                }
                return arrayList;
            }
            cursor.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True when at least one favorite row has this media id; a query error also yields false.
     */
    public boolean getFavoriteData(int mediaId) {
        boolean isFavorite = false;
        try {
            Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM favorite WHERE " + MEDIA_ID + "=" + mediaId, null);
            if (cursor.moveToFirst()) {
                isFavorite = true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFavorite;
    }

    /**
     * Works like getPrivateData but checks the original _data path on disk and removes missing
     * entries by media_id. For example, with rows _id 3 and 5 whose files both exist, the list
     * holds the _id 5 item first. Returns null when the table is empty or on error.
     */
    public ArrayList<CustomMedia> getFavoriteFile() {
        ArrayList<CustomMedia> arrayList = new ArrayList<>();
        try {
            Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_FAVORITE + " ORDER BY " + KEY_ID + " DESC", null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    if (new File(cursor.getString(cursor.getColumnIndex(MEDIA_PATH))).exists()) {
                        CustomMedia customMedia = new CustomMedia();
                        customMedia.setMediaId(cursor.getInt(cursor.getColumnIndex(MEDIA_ID)));
                        customMedia.setMediaType(cursor.getInt(cursor.getColumnIndex(MEDIA_TYPE)));
                        customMedia.setMediaTakenTime("");
                        customMedia.setMediaTakenMilli(cursor.getLong(cursor.getColumnIndex(MEDIA_TAKEN)));
                        customMedia.setMediaBucketId(cursor.getString(cursor.getColumnIndex(MEDIA_BUCKET_ID)));
                        customMedia.setMediaParent(cursor.getString(cursor.getColumnIndex(MEDIA_PARENT)));
                        customMedia.setMediaPath(cursor.getString(cursor.getColumnIndex(MEDIA_PATH)));
                        arrayList.add(customMedia);
                    } else {
                        removeFromFavorite(cursor.getInt(cursor.getColumnIndex(MEDIA_ID)));
                    }
                    cursor.moveToNext();
                }
                cursor.close();
                return arrayList;
            }
            cursor.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
