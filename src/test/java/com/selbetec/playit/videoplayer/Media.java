package com.selbetec.playit.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import androidx.exifinterface.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import host.MediaStoreProvider;

/** Test helper: media files under external storage, and running the app's background work to its end. */
public class Media {
    private static ExecutorService background;

    /** What the user and the host give the app: its permissions, and the MediaStore stand-in. */
    public static void host() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Writes the GPS position into a photo's EXIF data, as a camera does. */
    public static File geotag(File photo, double latitude, double longitude) throws IOException {
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setLatLong(latitude, longitude);
        exif.saveAttributes();
        return photo;
    }

    /** A file whose modification time is the given day of December 2026, noon. */
    public static File dated(File file, int day) {
        file.setLastModified(new GregorianCalendar(2026, Calendar.DECEMBER, day, 12, 0).getTimeInMillis());
        return file;
    }

    public static File file(String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(path.getBytes());
        }
        return file;
    }

    /** A 300x300 JPEG of one colour. */
    public static File photo(String path, int color) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps the entry at a place in the popup list shown last (an AppCompat popup menu). */
    public static void popupEntry(int position) {
        ListView list = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the row that a list shows at a position, once the list has drawn it. */
    public static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View cell = list.findViewHolderForAdapterPosition(position).itemView;
        float x = (cell.getLeft() + cell.getRight()) / 2f;
        float y = (cell.getTop() + cell.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Runs pending AsyncTasks and main-looper messages until both are done. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            if (background != null) {
                background.shutdown();
                background.awaitTermination(30, TimeUnit.SECONDS);
            }
            background = Executors.newSingleThreadExecutor();
            ShadowPausedAsyncTask.overrideExecutor(background);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
