// Stand-in for the device's MediaStore provider (authority "media"), which is the host's and which Robolectric lacks;
// see README. It indexes the real files under external storage the way the media scanner does (hidden folders left
// out, EXIF location read), answers the Images, Video, Audio and Files queries, and applies inserts, updates and
// deletes. The start and the tests register it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MediaStoreProvider extends ContentProvider {
    private static final Map<String, String> MIME_TYPES = new HashMap<>();
    private SQLiteDatabase db;

    static {
        for (String ext : new String[]{"jpg", "jpeg", "png", "gif", "webp", "bmp"}) {
            MIME_TYPES.put(ext, "image/" + (ext.equals("jpg") ? "jpeg" : ext));
        }
        for (String ext : new String[]{"mp4", "3gp", "mkv", "webm", "avi"}) {
            MIME_TYPES.put(ext, "video/" + ext);
        }
        for (String ext : new String[]{"mp3", "m4a", "wav", "ogg", "aac", "flac"}) {
            MIME_TYPES.put(ext, "audio/" + ext);
        }
        MIME_TYPES.put("m3u", "audio/x-mpegurl");
    }

    @Override
    public boolean onCreate() {
        // The index lives in an in-memory database, so each provider instance starts empty and is
        // filled by the scan on its first query; the device's MediaStore keeps its index on disk.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
                + " bucket_id TEXT, bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                + " _size INTEGER, mime_type TEXT, width INTEGER, height INTEGER, latitude REAL, longitude REAL,"
                + " duration INTEGER, media_type INTEGER, description TEXT, is_pending INTEGER DEFAULT 0, name TEXT, artist TEXT,"
                + " album TEXT, genre TEXT)");
        return true;
    }

    /** media_type of the table the uri names (1 images, 3 video, 2 audio, 4 playlists), or -1 for the files table. */
    private static int mediaType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String table = segments.size() > 1 ? segments.get(1) : "file";
        if (segments.size() > 2 && segments.get(2).equals("playlists")) {
            return 4;
        }
        return table.equals("images") ? 1 : table.equals("video") ? 3 : table.equals("audio") ? 2 : -1;
    }

    private static int mediaTypeOf(String mime) {
        if ("audio/x-mpegurl".equals(mime)) {
            return 4;
        }
        return mime == null ? 0 : mime.startsWith("image/") ? 1 : mime.startsWith("video/") ? 3 : mime.startsWith("audio/") ? 2 : 0;
    }

    private static String where(Uri uri, String selection) {
        String where = mediaType(uri) < 0 ? "1" : "media_type=" + mediaType(uri);
        if (uri.getLastPathSegment().matches("\\d+")) {
            where += " AND _id=" + uri.getLastPathSegment();
        }
        return selection == null ? where : where + " AND (" + selection + ")";
    }

    /** Brings the index up to date with the files, as the media scanner would: new files added, gone files dropped. */
    private void scan() {
        Set<String> indexed = new HashSet<>();
        Cursor cursor = db.query("files", new String[]{"_id", "_data"}, "is_pending=0", null, null, null, null);
        while (cursor.moveToNext()) {
            if (new File(cursor.getString(1)).exists()) {
                indexed.add(cursor.getString(1));
            } else {
                db.delete("files", "_id=?", new String[]{cursor.getString(0)});
            }
        }
        cursor.close();
        scan(Environment.getExternalStorageDirectory(), indexed);
    }

    private void scan(File dir, Set<String> indexed) {
        File[] files = dir.listFiles();
        if (files == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                scan(file, indexed);
            } else if (!indexed.contains(file.getAbsolutePath())) {
                db.insert("files", null, describe(file));
            }
        }
    }

    private static ContentValues describe(File file) {
        String name = file.getName();
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
        String mime = MIME_TYPES.get(ext);
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        values.put("name", values.getAsString("title"));
        values.put("bucket_id", String.valueOf(file.getParent().toLowerCase(Locale.ROOT).hashCode()));
        values.put("bucket_display_name", file.getParentFile().getName());
        values.put("date_added", file.lastModified() / 1000);
        values.put("date_modified", file.lastModified() / 1000);
        values.put("datetaken", file.lastModified());
        values.put("_size", file.length());
        values.put("mime_type", mime);
        values.put("media_type", mediaTypeOf(mime));
        if (mediaTypeOf(mime) == 2 || mediaTypeOf(mime) == 3) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                putIfKnown(values, "title", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
                putIfKnown(values, "artist", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
                putIfKnown(values, "album", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
                putIfKnown(values, "genre", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE));
                putIfKnown(values, "duration", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                retriever.release();
            } catch (RuntimeException | IOException e) {
                e.getMessage();
            }
        }
        if (mediaTypeOf(mime) == 1) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            values.put("width", options.outWidth);
            values.put("height", options.outHeight);
            try (InputStream in = new FileInputStream(file)) {
                ExifInterface exif = new ExifInterface(in);
                float[] latLong = new float[2];
                if (exif.getLatLong(latLong)) {
                    values.put("latitude", latLong[0]);
                    values.put("longitude", latLong[1]);
                }
                String taken = exif.getAttribute(ExifInterface.TAG_DATETIME);
                if (taken != null) {
                    values.put("datetaken", new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(taken).getTime());
                }
            } catch (IOException | ParseException e) {
                e.getMessage();
            }
        }
        return values;
    }

    private static void putIfKnown(ContentValues values, String key, String value) {
        if (value != null) {
            values.put(key, value);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every query rescans external storage first, whereas the device's MediaStore answers from
        // its index and learns of new files through the media scanner.
        scan();
        // Rows inserted without a path keep is_pending=1 yet are still returned here; the
        // platform's MediaStore leaves pending items out of queries unless they are asked for.
        return db.query("files", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Gives the first matching row's MIME type, even for a whole-table uri; the platform's
        // MediaStore answers a collection uri with a directory type.
        Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null);
        String type = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (!row.containsKey("_data")) {
            String name = row.getAsString(row.containsKey("_display_name") ? "_display_name" : "title");
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            row.put("_data", new File(dir, name.contains(".") ? name : name + ".jpg").getAbsolutePath());
            row.put("is_pending", 1);
        }
        File file = new File(row.getAsString("_data"));
        ContentValues described = describe(file);
        described.putAll(row);
        if (mediaType(uri) > 0) {
            described.put("media_type", mediaType(uri));
        }
        long id = db.insert("files", null, described);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the rows go; the files stay on disk, so the next scan indexes them again, while
        // deleting through the device's MediaStore also removes the file.
        return db.delete("files", where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, where(uri, selection), selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor cursor = db.query("files", new String[]{"_data"}, where(uri, null), null, null, null, null);
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        ContentValues done = new ContentValues();
        // Opening a row clears is_pending in this stub; on the platform the app clears it itself
        // with an update once writing is done.
        done.put("is_pending", 0);
        db.update("files", done, where(uri, null), null);
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }
}
