/*
 * Gathers static helpers for file tasks, deletion through StorageUtils, playback and share
 * intents, and MediaStore loading. Loading runs in order: fetchPhotoData or fetchVideoData fill
 * the media lists, then fetchAlbum or fetchVideoAlbum group those lists by bucket and sort them by
 * the saved preference, and the sort methods can run alone when that preference changes. Place
 * data follows the same pattern: fetchPlaceItemData filters and sorts Global's place list into a
 * second list, which fetchplaceSectionItem then splits into per-day sections, so it must run
 * after.
 */
package com.selbetec.playit.videoplayer.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selbetec.playit.videoplayer.Activity.MainActivity;
import com.selbetec.playit.videoplayer.Models.Album;
import com.selbetec.playit.videoplayer.Models.AllImageAlbum;
import com.selbetec.playit.videoplayer.Models.CustomMedia;
import com.selbetec.playit.videoplayer.Models.ListItems;
import com.selbetec.playit.videoplayer.Models.PlaceModel;
import com.selbetec.playit.videoplayer.Models.PlaceSectionItem;
import com.selbetec.playit.videoplayer.vplayer.ActivityPlayer;
import com.selbetec.xnxplayer.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Shared file, MediaStore and album helpers. The fetch methods clear and refill the shared lists in
 * Constants and Global; none of them throws a checked exception.
 */
public class AppUtils {

    /**
     * Creates the directory and any missing parents; the mkdirs result is not checked, so callers
     * get no signal when creation fails.
     */
    public static void createDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Returns the gallery root File even when the directory could not be made; callers that need
     * it must check exists().
     */
    public static File createGalleryDirectory() {
        createDirectory(Constants.EXTERNAL_DIRECTORY);
        return new File(Constants.EXTERNAL_DIRECTORY);
    }

    public static String getTimeNow() {
        // Locale.US keeps the digits ASCII whatever the device locale; the result is eight date
        // digits, an underscore and six time digits, so stamps sort in time order as plain text.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    /**
     * Asks the system media scanner to index one file with no MIME type given, so the scanner
     * works the type out from the file name.
     */
    public static void refreshMediaStore(Context context, File file) {
        // The scan-completed callback ignores the path and uri it is given.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });
    }

    /**
     * Copies in 8 KB chunks, overwriting any existing target; returns true only when every read
     * and write finished, and false on any IOException such as a missing source or unwritable
     * target.
     */
    public static boolean copyFileToOther(String from, String to) {
        try {
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream, which ends the loop; with a non-empty buffer it
            // never returns 0.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Success is judged by the file being gone afterwards, not by anything StorageUtils reports,
     * so a file that was already missing also counts as deleted.
     */
    private static boolean delete(Context context, String path, boolean video) {
        new StorageUtils(context).deleteData(video ? "vid" : "img", path);
        return !new File(path).exists();
    }

    /**
     * Only an mp4 extension counts as video, case-insensitively: clip.MP4 is video, while clip.mkv
     * is treated as an image.
     */
    private static boolean isVideo(String path) {
        return StorageUtils.getExtFromFilename(path).equalsIgnoreCase("mp4");
    }

    /**
     * Takes the video flag from the MediaStore type stored in the record, while the preview and
     * list variants judge it by extension.
     */
    public static boolean deleteFile(Context context, CustomMedia media) {
        return delete(context, media.getMediaPath(), media.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
    }

    public static boolean deleteFilePreview(Context context, AllImageAlbum media) {
        return delete(context, media.getPath(), isVideo(media.getPath()));
    }

    public static boolean deleteFileList(Context context, ListItems media) {
        return delete(context, media.getAl_imagepath(), isVideo(media.getAl_imagepath()));
    }

    public static boolean deleteFilePlace(Context context, PlaceModel media) {
        return delete(context, media.getMediaPath(), media.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
    }

    public static void videoIntent(Context context, String path) {
        Intent intent = new Intent(context, ActivityPlayer.class);
        intent.putExtra("video_path", path);
        intent.putExtra("FROM", "SINGAL");
        context.startActivity(intent);
    }

    public static void shareMultipleFile(Context context, ArrayList<Uri> uris) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Queries one MediaStore table, newest first, and puts the result in the list at once: the tabs
     * refill these shared lists from more than one thread.
     */
    private static void fetchMedia(Context context, Uri uri, int type, ArrayList<CustomMedia> list) {
        // Rows go into a local list first so the shared list is locked only for the swap; a null
        // cursor leaves it empty, which clears the shared list.
        ArrayList<CustomMedia> fetched = new ArrayList<>();
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indices follow the projection order: 0 id, 1 file path, 2 bucket id, 3
                // bucket display name, 4 date taken.
                long taken = cursor.getLong(4);
                fetched.add(new CustomMedia(cursor.getInt(0), type, taken, MainActivity.getDate(taken, "dd MMM yyyy"),
                        cursor.getString(2), cursor.getString(3), cursor.getString(1)));
            }
            cursor.close();
        }
        synchronized (list) {
            list.clear();
            list.addAll(fetched);
        }
    }

    /**
     * Builds one Album per bucket id with its item count, the parent folder path as its name and
     * the first item seen as its cover. Because fetchMedia orders rows newest first, that cover is
     * the bucket's newest item, and the LinkedHashMap keeps buckets in first-seen order until
     * sorting. Example: items in buckets A, B, A give A with count 2 and B with count 1.
     */
    private static void groupAlbums(ArrayList<CustomMedia> media, ArrayList<Album> albums, int type) {
        LinkedHashMap<String, Album> byBucket = new LinkedHashMap<>();
        synchronized (media) {
            for (CustomMedia item : media) {
                Album album = byBucket.get(item.getMediaBucketId());
                if (album == null) {
                    album = new Album(item.getMediaBucketId(), new File(item.getMediaPath()).getParent(), item.getMediaPath(), 0, type);
                    byBucket.put(item.getMediaBucketId(), album);
                }
                album.setCount(album.getCount() + 1);
            }
        }
        // The source is locked while it is read and the target only while it is swapped; the two
        // locks are never held together.
        synchronized (albums) {
            albums.clear();
            albums.addAll(byBucket.values());
        }
    }

    private static void sortAlbums(ArrayList<Album> albums, final String sort) {
        synchronized (albums) {
            Collections.sort(albums, new Comparator<Album>() {
                @Override
                public int compare(Album a, Album b) {
                    // Name sorting compares only the last path segment, case-insensitively, so a
                    // bucket at /sdcard/DCIM/Camera sorts as Camera.
                    if (sort.equals(SharedPref.NAME_ASC) || sort.equals(SharedPref.NAME_DESC)) {
                        int byName = new File(a.getMediaBucketName()).getName().compareToIgnoreCase(new File(b.getMediaBucketName()).getName());
                        return sort.equals(SharedPref.NAME_ASC) ? byName : -byName;
                    }
                    // Any other sort value, including an unknown one, orders by item count,
                    // ascending only for SIZE_ASC: counts 3 and 10 under SIZE_DESC put 10 first.
                    // The sort is stable, so equal counts keep their earlier order.
                    int bySize = Integer.compare(a.getCount(), b.getCount());
                    return sort.equals(SharedPref.SIZE_ASC) ? bySize : -bySize;
                }
            });
        }
    }

    public static void fetchPhotoData(Context context) {
        fetchMedia(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, Constants.PHOTO_ARRAY_LIST);
    }

    /**
     * Groups whatever fetchPhotoData last loaded, so that must run first or the albums reflect
     * stale or empty media.
     */
    public static void fetchAlbum(Context context) {
        groupAlbums(Constants.PHOTO_ARRAY_LIST, Constants.albumListNew, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        sortAlbum(context);
    }

    public static void sortAlbum(Context context) {
        sortAlbums(Constants.albumListNew, SharedPref.getSort(context));
    }

    public static void fetchVideoData(Context context) {
        fetchMedia(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, Constants.VIDEO_ALBUM_LIST);
    }

    /**
     * Groups the video media held in VIDEO_ALBUM_LIST into the albums in VideoList, so
     * fetchVideoData must run first.
     */
    public static void fetchVideoAlbum(Context context) {
        groupAlbums(Constants.VIDEO_ALBUM_LIST, Constants.VideoList, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        sortVideoAlbum(context);
    }

    public static void sortVideoAlbum(Context context) {
        sortAlbums(Constants.VideoList, SharedPref.getVideoAlbumSort(context));
    }

    public static void getAlbumDetail(Activity activity, Album album, ArrayList<CustomMedia> list) {
        // Size and last-modified are read from disk for the items in list whose bucket matches; a
        // missing file adds 0 bytes, and modified stays 0 when nothing matches. The file count
        // shown is the album's stored count, not the number of matching items.
        long size = 0;
        long modified = 0;
        for (CustomMedia item : list) {
            if (item.getMediaBucketId().equals(album.getMediaBucketId())) {
                File file = new File(item.getMediaPath());
                size += file.length();
                modified = Math.max(modified, file.lastModified());
            }
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.placedialog_info);
        ((TextView) dialog.findViewById(R.id.tvName)).setText(new File(album.getMediaBucketName()).getName());
        ((TextView) dialog.findViewById(R.id.tvPath)).setText(album.getMediaBucketName());
        ((TextView) dialog.findViewById(R.id.tvSize)).setText(Formatter.formatFileSize(activity, size));
        ((TextView) dialog.findViewById(R.id.tvFiles)).setText("" + album.getCount());
        ((TextView) dialog.findViewById(R.id.tvModified)).setText(MainActivity.getDate(modified, "dd MMM yyyy hh:mm a"));
        dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the dismiss when the dialog is no longer showing.
                DialogDismiss.dismissWithCheck(dialog);
            }
        });
        dialog.show();
    }

    /**
     * Rebuilds PLACEITEM_ARRAY_LIST1 from PLACEITEM_ARRAY_LIST, dropping entries whose file no
     * longer exists, then orders them newest first.
     */
    public static void fetchPlaceItemData(Context context) {
        Global.PLACEITEM_ARRAY_LIST1.clear();
        for (PlaceModel item : Global.PLACEITEM_ARRAY_LIST) {
            if (new File(item.getMediaPath()).exists()) {
                Global.PLACEITEM_ARRAY_LIST1.add(item);
            }
        }
        Collections.sort(Global.PLACEITEM_ARRAY_LIST1, new Comparator<PlaceModel>() {
            @Override
            public int compare(PlaceModel a, PlaceModel b) {
                // b comes before a to give descending order by capture time.
                return Long.compare(b.getMediaTakenMilli(), a.getMediaTakenMilli());
            }
        });
    }

    /**
     * Splits the sorted place list into one section per calendar day, counting the items of each
     * day and labelling it with the city of that day's first item. It needs fetchPlaceItemData
     * first, since same-day items must be adjacent: days X, X, Y give sections X with 2 and Y with
     * 1.
     */
    public static void fetchplaceSectionItem(Context context) {
        Global.PlaceSectionItemList.clear();
        String day = null;
        int count = 0;
        String location = null;
        for (PlaceModel item : Global.PLACEITEM_ARRAY_LIST1) {
            String itemDay = MainActivity.getDate(item.getMediaTakenMilli(), "dd MMM yyyy");
            if (!itemDay.equals(day)) {
                if (day != null) {
                    Global.PlaceSectionItemList.add(new PlaceSectionItem(location, day, count));
                }
                day = itemDay;
                location = item.getCity();
                count = 0;
            }
            count++;
        }
        // Adds the last day's group, which the loop closes only when a new day starts; an empty
        // list leaves day null and adds no section.
        if (day != null) {
            Global.PlaceSectionItemList.add(new PlaceSectionItem(location, day, count));
        }
    }
}
