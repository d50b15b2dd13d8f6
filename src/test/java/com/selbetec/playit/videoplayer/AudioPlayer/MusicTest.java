/*
 * Checks the music player's library tabs over three songs and one playlist. Each song file gets
 * title, artist, album and genre metadata and a playable length through Robolectric's media
 * shadows. The player's MainActivity then lists the songs by category, opens groups and plays a
 * tapped song. A second test stores a shorter category list in PreferenceUtil and checks the tabs
 * built from it.
 */
package com.selbetec.playit.videoplayer.AudioPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.selbetec.playit.videoplayer.AudioPlayer.model.CategoryInfo;
import com.selbetec.playit.videoplayer.AudioPlayer.ui.activities.MainActivity;
import com.selbetec.playit.videoplayer.AudioPlayer.util.PreferenceUtil;
import com.selbetec.playit.videoplayer.Media;
import com.selbetec.xnxplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /**
     * Registers the metadata under the file's path, together with a length of 1000 ms and no
     * preparation delay, so the player can start the file at once.
     */
    private static File song(String name, String artist, String album, String genre) throws Exception {
        File file = Media.file("Music/" + name + ".mp3");
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, name);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ALBUM, album);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_GENRE, genre);
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
        return file;
    }

    /**
     * Clicks a list row with a freshly built row view, using the position as the row id.
     */
    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void everyCategoryListsTheSongsAndATapPlaysOne() throws Exception {
        song("Alpha", "Ann", "First", "Jazz");
        File beta = song("Beta", "Bob", "First", "Rock");
        song("Gamma", "Ann", "Second", "Rock");
        // The playlist names Beta and Gamma by file name.
        try (FileWriter playlist = new FileWriter(Media.file("Music/mix.m3u"))) {
            playlist.write("#EXTM3U\nBeta.mp3\nGamma.mp3\n");
        }
        Media.host();
        MainActivity player = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = player.findViewById(R.id.tabs);
        ListView list = player.findViewById(R.id.lvSongs);
        assertEquals(5, tabs.getTabCount());
        assertEquals(3, list.getAdapter().getCount());

        // Tabs 1 to 4 hold the two albums (First, Second) and the two artists (Ann, Bob) on the
        // first two tabs, then the two genres (Jazz, Rock), then the one playlist; the loop ends
        // on tab 4, the playlist tab.
        int[] groups = {2, 2, 2, 1};
        for (int tab = 1; tab <= 4; tab++) {
            tabs.getTabAt(tab).select();
            assertEquals(groups[tab - 1], list.getAdapter().getCount());
        }
        // Opening the playlist lists its songs in file order, Beta then Gamma.
        tap(list, 0);
        assertEquals(Arrays.asList("Beta", "Gamma"), Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));
        tabs.getTabAt(3).select();
        assertEquals("Rock", list.getAdapter().getItem(1));

        // Rock is opened at row 1 and then its first song, Beta, is tapped; the player reports
        // Beta as now playing and Beta's file as its data source.
        tap(list, 1);
        tap(list, 0);
        assertEquals("Beta", ((TextView) player.findViewById(R.id.tvNowPlaying)).getText().toString());
        assertTrue(player.dMediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(beta.getAbsolutePath()), shadowOf(player.dMediaPlayer).getDataSource());
    }

    @Test
    public void categoriesAreReadBackAsStored() {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing stored, five categories are read. Storing three with ALBUMS hidden leaves
        // two tabs, SONGS then GENRES.
        assertEquals(5, PreferenceUtil.getInstance(context).getLibraryCategoryInfos().size());
        PreferenceUtil.getInstance(context).setLibraryCategoryInfos(Arrays.asList(
                new CategoryInfo(CategoryInfo.Category.SONGS, true), new CategoryInfo(CategoryInfo.Category.ALBUMS, false),
                new CategoryInfo(CategoryInfo.Category.GENRES, true)));
        MainActivity player = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = player.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("GENRES", tabs.getTabAt(1).getText().toString());
    }
}
