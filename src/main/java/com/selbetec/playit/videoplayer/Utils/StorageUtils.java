/*
 * Keeps Android's MediaStore in step with file changes for images ("img") and videos ("vid"). Rows
 * are matched by their _data file path. Deleting, moving and adding a file each update the
 * matching row. On a move or add, the stored longitude and latitude are first looked up with
 * getLocations and copied into the new values. The class also looks up a file's bucket id, its
 * MediaStore id and a file name's extension. Provider errors are logged rather than thrown.
 */
package com.selbetec.playit.videoplayer.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

public class StorageUtils {

    /**
     * Rebuilt at the start of updateData and broadcastUri, so it never carries values from one
     * call into the next.
     */
    public ContentValues conValues;
    public Context context;

    public StorageUtils(Context context) {
        this.context = context;
    }

    /**
     * Text after the last dot. For example, "clip.mp4" gives "mp4", "a.tar.gz" gives "gz",
     * "README" gives "" and "name." gives "".
     */
    public static String getExtFromFilename(String filename) {
        String ext = "";
        int mid= filename.lastIndexOf('.');

        ext= (mid!=-1)?  filename.substring(mid + 1, filename.length()): ext;
        return ext;
    }

    /**
     * The file is deleted before the MediaStore row. A mediaType other than "img" or "vid" deletes
     * only the file.
     */
    public void deleteData(String mediaType, String path) {
        new File(path).delete();

        if (mediaType.equals("img")) {
        }
        try {
            if (mediaType.equals("img")) {
                context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{path});
            } else if (mediaType.equals("vid")) {
                context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{path});
            }
        } catch (Exception e) {
            Log.d("delete", "deleteData: " + e.getMessage());
        }
    }

    /**
     * Moves the MediaStore row from oldPath to newPath; the location is read first, while the row
     * can still be found by oldPath.
     */
    public void updateData(String mediaType, String newPath, String oldPath) {
        this.conValues = new ContentValues();
        String[] latLong = getLocations(oldPath, mediaType);
        try {
            if (mediaType.equals("img")) {
                // Location columns are copied only when getLocations found both values; otherwise
                // only the path is changed.
                if (latLong[0].isEmpty() && latLong[1].isEmpty()) {
                    this.conValues.put("_data", newPath);
                } else {
                    this.conValues.put("_data", newPath);
                    this.conValues.put("longitude", latLong[0]);
                    this.conValues.put("latitude", latLong[1]);
                }
                // Updates every row whose _data equals oldPath. If no row matches, nothing changes
                // and no error is raised.
                this.context.getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.conValues, "_data=?", new String[]{oldPath});
            } else if (mediaType.equals("vid")) {
                if (latLong[0].isEmpty() && latLong[1].isEmpty()) {
                    this.conValues.put("_data", newPath);
                } else {
                    this.conValues.put("_data", newPath);
                    this.conValues.put("longitude", latLong[0]);
                    this.conValues.put("latitude", latLong[1]);
                }
                this.context.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, this.conValues, "_data=?", new String[]{oldPath});
            }
        } catch (Exception e) {
            Log.d("update", "updateData: " + e.getMessage());
        }
    }

    /**
     * Inserts a new MediaStore row for the file instead of updating an existing one.
     */
    public void broadcastUri(File file, String mediaType) {
        String[] latLong = getLocations(file.getAbsolutePath(), mediaType);
        try {
            this.conValues = new ContentValues();
            if (mediaType.equals("img")) {
                // Images get a location only if a row already exists at this same path with one
                // stored.
                if (latLong[0].isEmpty() && latLong[1].isEmpty()) {
                    this.conValues.put("_data", file.getAbsolutePath());
                } else {
                    this.conValues.put("_data", file.getAbsolutePath());
                    this.conValues.put("longitude", latLong[0]);
                    this.conValues.put("latitude", latLong[1]);
                }
                this.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.conValues);
                // The return stops an image from also reaching the video branch below.
                return;
            }
            if (mediaType.equals("vid")) {
                // Videos get only the path, so the location looked up above is not used for them.
                this.conValues.put("_data", file.getAbsolutePath());
                this.context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, this.conValues);
            }
        } catch (Exception e) {
            Log.d("insert", "broadcastUri: " + e.getMessage());
        }
    }

    /**
     * Returns {longitude, latitude} in that order, using the first matching row. Any mediaType
     * other than "img" queries the video table.
     */
    public String[] getLocations(String path, String mediaType) {
        Cursor itemCursor;
        String[] latLong = {"", ""};

        try {
            if (mediaType.equals("img")) {
                itemCursor = this.context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"longitude", "latitude"}, "_data =?", new String[]{path}, null);
            } else {
                itemCursor = this.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"longitude", "latitude"}, "_data =?", new String[]{path}, null);
            }
            // A null cursor throws here and is handled by the catch, leaving the empty defaults.
            // A row without a location keeps the empty defaults, which the callers test.
            if (itemCursor.getCount() > 0) {
                itemCursor.moveToFirst();
                latLong = new String[]{itemCursor.getString(itemCursor.getColumnIndex("longitude")), itemCursor.getString(itemCursor.getColumnIndex("latitude"))};
                // If either value is null, both are set to empty strings, so callers can test
                // isEmpty() safely.
                if (latLong[0] == null || latLong[1] == null) {
                    latLong = new String[]{"", ""};
                }
            }
            itemCursor.close();
        } catch (Exception e) {
            Log.d("lat_long", "superLoadLocation: " + e.getMessage());
        }
        return latLong;
    }

    /**
     * The query must match both the folder display name and the full path.
     */
    public String getBucketId(String path, String bucketName, String mediaType) {
        String bucket_id = "";
        Cursor itemCursor;
        Uri uri;
        if (mediaType.equals("img")) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        try {
            itemCursor = this.context.getContentResolver().query(uri, new String[]{"bucket_id"}, "bucket_display_name=? AND _data=?", new String[]{bucketName, path}, null);
            int bucketIdIndex = itemCursor.getColumnIndexOrThrow("bucket_id");
            // If several rows match, the last one read wins. With no match or an error, the empty
            // string is returned.
            while (itemCursor.moveToNext()) {
                bucket_id = itemCursor.getString(bucketIdIndex);
            }
        } catch (Exception e) {
            Log.d("bucket_id", "getBucketId: " + e.getMessage());
        }
        return bucket_id;
    }

    /**
     * The MediaStore id of the file at path, or 0 when MediaStore has no row for it.
     */
    public int getMediaId(String path) {
        int id = 0;
        // The Files table covers all media types, so one query serves images and videos alike.
        // Only the first matching row is used.
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_id"}, "_data=?", new String[]{path}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
            cursor.close();
        }
        return id;
    }
}
