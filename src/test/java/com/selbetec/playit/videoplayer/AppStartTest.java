/*
 * Follows the app from its splash screen to MainActivity over two photos and a video, and records
 * what that screen draws.
 */
package com.selbetec.playit.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;



import com.selbetec.playit.videoplayer.Activity.MainActivity;
import com.selbetec.playit.videoplayer.Activity.Splash_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import host.GeocoderStandIn;


/**
 * The start (README): the host's part only. It registers the MediaStore and geocoder stand-ins over a
 * few photos and videos, grants what the user would, launches the launcher activity, follows the app to the
 * screen it reaches, prints that activity's name and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GeocoderStandIn.class)
public class AppStartTest {
    @Test
    public void startsAtTheHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Media.photo("DCIM/Camera/IMG_1.jpg", 0xFF3366CC);
        Media.photo("DCIM/Camera/IMG_2.jpg", 0xFFCC6633);
        Media.file("Movies/clip.mp4");
        Media.host();

        // The launch intent names Splash_Activity directly, with the MAIN action and LAUNCHER
        // category that a home screen sends.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, Splash_Activity.class);
        Activity screen = Robolectric.buildActivity(Splash_Activity.class, launch).setup().get();
        Intent next;
        // Each activity that a screen starts is built in turn from its intent. Media.idle then
        // runs the new screen's background tasks and posted messages before the next started
        // intent is read. The loop ends on the first screen that starts nothing, and that screen
        // must be MainActivity.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            Media.idle();
        }
        System.out.println("Started: " + screen.getClass().getName());
        assertEquals(MainActivity.class, screen.getClass());

        View root = screen.getWindow().getDecorView();
        // The view is measured and laid out at exactly 1080 by 1920, so the decor view has a size
        // to draw into the bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // target is created relative to the working directory before the PNG is written into it.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
