/*
 * Starts the splash activity with or without a view intent from another app and checks where it
 * goes next. Permission results are sent by hand with onRequestPermissionsResult. Started intents
 * are read from the splash's queue in launch order, so the platform's permission request comes out
 * before any screen the app opens. The content-uri test registers the media first and receives a
 * player intent at once, without a permission request before it.
 */
package com.selbetec.playit.videoplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.selbetec.playit.videoplayer.Media;
import com.selbetec.playit.videoplayer.vplayer.ActivityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void deniedStoragePermissionKeepsTheSplashWithAnError() {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        // Every requested permission is denied, so the splash has to stop at an error toast.
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Storage Permission is Necessary..", ShadowToast.getTextOfLatestToast());
        // Only the platform's permission request was started, not the home screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aVideoFromAnotherAppPlaysWithoutTheLocation() throws Exception {
        File clip = Media.file("Download/clip.mp4");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(clip), "video/mp4");
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class, view).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Only the storage permissions are granted, both in the result array and on the
            // application itself, so later permission checks also pass. The location permissions
            // are denied.
            boolean storage = request.requestedPermissions[i].contains("STORAGE");
            results[i] = storage ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (storage) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions[i]);
            }
        }
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(splash).getNextStartedActivity();
        // Intents that have no component are skipped, such as the permission request action, until
        // the player intent is reached.
        while (play != null && play.getComponent() == null) {
            play = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(ActivityPlayer.class.getName(), play.getComponent().getClassName());
    }

    @Test
    public void videoFromAnotherAppPlaysByItsPathOrUri() throws Exception {
        File clip = Media.file("Download/clip.mp4");
        Media.host();
        Cursor row = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, null, null, null);
        // The first row of the video store is the clip that Media registered, and its id makes the
        // content uri.
        row.moveToFirst();
        Uri content = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row.getString(0));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(content, "video/mp4");
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class, view).setup().get();

        // No permission result is sent in this test, and the player is still the first intent
        // started.
        Intent play = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityPlayer.class.getName(), play.getComponent().getClassName());
        // The content uri is resolved to the file's absolute path, while is_uri still marks that
        // it came in as a uri.
        assertEquals(clip.getAbsolutePath(), play.getStringExtra("video_path"));
        assertTrue(play.getBooleanExtra("is_uri", false));
        assertEquals("OTHER_APP", play.getStringExtra("FROM"));
        assertTrue(splash.isFinishing());

        // A file manager's uri has no path column: the player gets the uri itself, and its
        // favourite icons do nothing without a list.
        Uri shared = FileProvider.getUriForFile(splash, splash.getPackageName() + ".provider", clip);
        splash = Robolectric.buildActivity(Splash_Activity.class, new Intent(Intent.ACTION_VIEW).setDataAndType(shared, "video/mp4")).setup().get();
        play = shadowOf(splash).getNextStartedActivity();
        // Here video_path carries the uri string as it is, not a file path.
        assertEquals(shared.toString(), play.getStringExtra("video_path"));
        ActivityPlayer player = Robolectric.buildActivity(ActivityPlayer.class, play).setup().get();
        player.ivFav.performClick();
        player.ivUnFav.performClick();
        assertFalse(player.isFinishing());
    }
}
