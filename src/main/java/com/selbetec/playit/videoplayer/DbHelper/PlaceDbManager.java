/*
 * Wraps the place_media table with insert, update, delete and query methods that return model
 * lists or open cursors. open() must run before any other method, because it creates the helper
 * and stores the writable database in the field that every method uses. Every write method except
 * deleteAllMediaOfCity sets the static isChanged flag. Rows whose type starts with hidden are left
 * out of getAllCities, and rows whose type contains hidden are left out of getMediaOfCity;
 * getAllPaths, getMediaInfo and getAllHiddenType still return them.
 */
package com.selbetec.playit.videoplayer.DbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.selbetec.playit.videoplayer.Models.PlacesAlbum;
import com.selbetec.playit.videoplayer.Models.PlacesImages;

import java.util.ArrayList;

public class PlaceDbManager {
    public Context context;
    public PlaceDbHelper dbHelper;
    /**
     * Static, so one flag is shared by every instance; writes set it to true and nothing in this
     * class sets it back to false.
     */
    public static boolean isChanged;
    public SQLiteDatabase database;

    public PlaceDbManager(Context context)  {
        this.context = context;
    }

    /**
     * Each call builds a new helper; getWritableDatabase may throw SQLiteException. Returning this
     * allows new PlaceDbManager(ctx).open() in one expression.
     */
    public PlaceDbManager open() throws SQLiteException {
        dbHelper = new PlaceDbHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Rewrites only path, folder, folder_id, folder_path and title of the row with this id; size,
     * location, date and type keep their values. A path already held by another row breaks the
     * UNIQUE constraint on path.
     */
    public void update(String title, String path, String folder, String folder_id, String folder_path, String id) {
        ContentValues values = new ContentValues();
        values.put(PlaceDbHelper.COLUMN_MEDIA_PATH, path);
        values.put(PlaceDbHelper.COLUMN_MEDIA_FOLDER, folder);
        values.put(PlaceDbHelper.COLUMN_MEDIA_FOLDER_ID, folder_id);
        values.put(PlaceDbHelper.COLUMN_MEDIA_FOLDER_PATH, folder_path);
        values.put(PlaceDbHelper.COLUMN_MEDIA_NAME, title);
        database.update(PlaceDbHelper.TABLE_NAME, values, PlaceDbHelper.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
        isChanged = true;
    }

    /**
     * The id is given explicitly, so AUTOINCREMENT does not pick it. Under REPLACE, a clash on
     * either the id key or the UNIQUE path removes the old row first; for example, with row id 5
     * holding path /a, inserting id 9 with path /a leaves only row 9.
     */
    public void insert(int id, String title, String path, String size, String folder, String folder_id, String folder_path, String area, String city, String state, String country, String date, String type) {
        ContentValues values = new ContentValues();
        values.put(PlaceDbHelper.COLUMN_ID, id);
        values.put(PlaceDbHelper.COLUMN_MEDIA_NAME, title);
        values.put(PlaceDbHelper.COLUMN_MEDIA_PATH, path);
        values.put(PlaceDbHelper.COLUMN_MEDIA_SIZE, size);
        values.put(PlaceDbHelper.COLUMN_MEDIA_FOLDER, folder);
        values.put(PlaceDbHelper.COLUMN_MEDIA_FOLDER_ID, folder_id);
        values.put(PlaceDbHelper.COLUMN_MEDIA_FOLDER_PATH, folder_path);
        values.put(PlaceDbHelper.COLUMN_MEDIA_AREA, area);
        values.put(PlaceDbHelper.COLUMN_MEDIA_CITY, city);
        values.put(PlaceDbHelper.COLUMN_MEDIA_STATE, state);
        values.put(PlaceDbHelper.COLUMN_MEDIA_COUNTRY, country);
        values.put(PlaceDbHelper.COLUMN_MEDIA_DATE, date);
        values.put(PlaceDbHelper.COLUMN_MEDIA_TYPE, type);
        // 4 = CONFLICT_REPLACE: an existing row with the same key is replaced
        this.database.insertWithOnConflict(PlaceDbHelper.TABLE_NAME, null, values, 4);
        isChanged = true;
    }

    /**
     * Matches on the path column, not on city; since path is UNIQUE, this removes at most one row.
     */
    public void deleteMediaOfCity(String path) {
        this.database.delete(PlaceDbHelper.TABLE_NAME, PlaceDbHelper.COLUMN_MEDIA_PATH + " = ?", new String[]{String.valueOf(path)});
        isChanged = true;
    }

    /**
     * A narrower form of update that changes only title and path of the row with this id.
     */
    public void updateMedia(String path, String title, String id) {
        ContentValues values = new ContentValues();
        values.put(PlaceDbHelper.COLUMN_MEDIA_NAME, title);
        values.put(PlaceDbHelper.COLUMN_MEDIA_PATH, path);
        this.database.update(PlaceDbHelper.TABLE_NAME, values, PlaceDbHelper.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
        isChanged = true;
    }

    /**
     * The argument is compared with the city column, so every row of that city is removed, hidden
     * ones included; isChanged is not set here.
     */
    public void deleteAllMediaOfCity(String path) {
        this.database.delete(PlaceDbHelper.TABLE_NAME, PlaceDbHelper.COLUMN_MEDIA_CITY + " = ?", new String[]{String.valueOf(path)});
    }

    // Toggles the "hidden_" prefix on the stored media type
    public void updateType(String id, String path) {
        ContentValues values;

        // The second argument is the row's current type, not a file path. For example, video
        // becomes hidden_video, and hidden_video becomes video again.
        if (!path.contains("hidden")) {
            values = new ContentValues();
            String type = "hidden_" + path;
            Log.d("type_hidden", "updateType: "+type);
            values.put(PlaceDbHelper.COLUMN_MEDIA_TYPE, type);
            this.database.update(PlaceDbHelper.TABLE_NAME, values, PlaceDbHelper.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
        } else {
            values = new ContentValues();
            // replace removes every occurrence of hidden_ in the value.
            path=path.replace("hidden_" ,"");
            Log.d("type", "updateType: "+path);
            values.put(PlaceDbHelper.COLUMN_MEDIA_TYPE, path);
            this.database.update(PlaceDbHelper.TABLE_NAME, values, PlaceDbHelper.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});

        }
        isChanged = true;
    }

    /**
     * Groups the rows that are not hidden by city. media_count counts the non-null paths in each
     * group, so a city with three rows, one of them hidden, gets a count of 2. Rows with a null
     * type fail the NOT LIKE test and are left out. Rows with no city form a single group.
     */
    public ArrayList<PlacesAlbum> getAllCities() {
        ArrayList<PlacesAlbum> albumList = new ArrayList<>();
        // path is neither grouped nor aggregated, so SQLite takes it from one row of each group,
        // and that path becomes the album cover.
        Cursor cursor = this.database.rawQuery("select " + PlaceDbHelper.COLUMN_MEDIA_CITY + "," + PlaceDbHelper.COLUMN_MEDIA_TYPE + "," + PlaceDbHelper.COLUMN_MEDIA_PATH + ", Count (" + PlaceDbHelper.COLUMN_MEDIA_PATH + ") AS " + "media_count"+ " from " + PlaceDbHelper.TABLE_NAME + " where type not like 'hidden%' " + " GROUP BY " + PlaceDbHelper.COLUMN_MEDIA_CITY, null);
        while (cursor.moveToNext()) {
            Log.d("City", "getAllCities: " + cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_CITY)) + "---" + cursor.getInt(cursor.getColumnIndex("media_count")));
            PlacesAlbum PlacesAlbum = new PlacesAlbum();
            PlacesAlbum.setdCity(cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_CITY)));
            PlacesAlbum.setChecked(false);
            PlacesAlbum.setPlacesImages(null);
            PlacesAlbum.setdCover(cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH)));
            PlacesAlbum.setCount(Integer.parseInt(cursor.getString(cursor.getColumnIndex("media_count"))));
            albumList.add(PlacesAlbum);
        }
        cursor.close();
        return albumList;
    }

    // Hidden entries are returned as path followed by their type
    public ArrayList<String> getAllPaths() {
        ArrayList<String> stringArrayList = new ArrayList<>();
        // Every row is read, whether hidden or not. For example, path /x.mp4 with type
        // hidden_video gives the string /x.mp4hidden_video.
        Cursor cursor = this.database.rawQuery("select " + PlaceDbHelper.COLUMN_MEDIA_PATH + "," + PlaceDbHelper.COLUMN_MEDIA_TYPE + " from " + PlaceDbHelper.TABLE_NAME, null);
        while (cursor.moveToNext()) {
            if (cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_TYPE)).contains("hidden")) {
                stringArrayList.add(cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH))+cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_TYPE)));
            } else {
                stringArrayList.add(cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH)));
            }
        }
        cursor.close();
        return stringArrayList;
    }

    public Cursor getMediaInfo(String path) {
        // The cursor is returned open, so the caller must close it; because path is UNIQUE, it
        // holds at most one row.
        return this.database.rawQuery("select * from " + PlaceDbHelper.TABLE_NAME + " where " + PlaceDbHelper.COLUMN_MEDIA_PATH + " = ?", new String[]{path});
    }

    public Cursor getAllHiddenType() {
        // In LIKE the underscore matches any single character, so this matches any type that
        // starts with hidden and has at least one more character. The caller must close the
        // returned cursor.
        return this.database.rawQuery("select * from " + PlaceDbHelper.TABLE_NAME + " where " + PlaceDbHelper.COLUMN_MEDIA_TYPE + " like 'hidden_%'", null);
    }

    public ArrayList<PlacesImages> getMediaOfCity(String city) {
        ArrayList<PlacesImages> PlacesImagesArrayList = new ArrayList<>();

        // date is TEXT, so the newest-first order is a descending string sort. Hidden rows are
        // filtered out in the loop below, not in this query.
        Cursor cursor = this.database.rawQuery("select * from " + PlaceDbHelper.TABLE_NAME + " where " + PlaceDbHelper.COLUMN_MEDIA_CITY + " = ? order by date desc", new String[]{String.valueOf(city)});


        while (cursor.moveToNext()) {
            if (!cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_TYPE)).contains("hidden")) {
                PlacesImages PlacesImages = new PlacesImages();
                PlacesImages.setId(cursor.getInt(cursor.getColumnIndex(PlaceDbHelper.COLUMN_ID)));
                PlacesImages.setTitle(cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_NAME)));
                PlacesImages.setPath(cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH)));
                PlacesImages.setChecked(false);
                PlacesImages.setFolder(cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_FOLDER)));
                PlacesImages.setFolderId(cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_FOLDER_ID)));
                PlacesImages.setFolderPath(cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_FOLDER_PATH)));
                PlacesImages.setDate(cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_DATE)));
                // A null area or state becomes an empty string, while other columns such as
                // country can still come through as null.
                PlacesImages.setArea(cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_AREA)) != null ? cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_AREA)) : "");
                PlacesImages.setCity(cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_CITY)));
                PlacesImages.setState(cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_STATE)) != null ? cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_STATE)) : "");
                PlacesImages.setCountry(cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_COUNTRY)));
                PlacesImages.setType(cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_TYPE)));
                PlacesImagesArrayList.add(PlacesImages);
            }
        }

        cursor.close();
        return PlacesImagesArrayList;
    }

}
