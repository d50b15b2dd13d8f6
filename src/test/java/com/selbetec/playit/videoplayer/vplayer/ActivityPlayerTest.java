/*
 * Checks under Robolectric that ActivityPlayer resumes a video where it was left: play() launches
 * it with the path in the video_path extra, the first run seeks to 5000 and is torn down, and a
 * new launch on the same path must read 5000 from stopPosition. Another path must read 0.
 */
package com.selbetec.playit.videoplayer.vplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ActivityPlayerTest {
    private ActivityController<ActivityPlayer> play(String path) {
        Intent intent = new Intent().putExtra("video_path", path).putExtra("FROM", "SINGAL");
        return Robolectric.buildActivity(ActivityPlayer.class, intent).setup();
    }

    @Test
    public void resumesAVideoWhereItWasPaused() {
        String path = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4").getAbsolutePath();
        ActivityController<ActivityPlayer> first = play(path);
        first.get().videoView.seekTo(5000);
        // The whole teardown runs before the next launch, which must find the position from this
        // run.
        first.pause().stop().destroy();

        assertEquals(5000, play(path).get().stopPosition);
        assertEquals(0, play(path + ".other.mp4").get().stopPosition);
        // The test stores nothing under 4242, so no row is expected.
        assertNull(new DbHelper(first.get()).getSingleFileFromDb(4242));
    }
}
