/*
 * Loads every audio row from MediaStore once at creation into dSongs. Each tab, in the stored
 * order of the visible categories, then rebuilds the single ListView: songs show titles directly,
 * and other categories fill dGroups and show group names. dGroupsShown tells the shared click
 * handler whether a tapped row is a group, which opens its songs, or a song, which plays. At most
 * one MediaPlayer is kept; it is released before the next song and on destroy.
 */
package com.selbetec.playit.videoplayer.AudioPlayer.ui.activities;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.selbetec.playit.videoplayer.AudioPlayer.model.CategoryInfo;
import com.selbetec.playit.videoplayer.AudioPlayer.util.PreferenceUtil;
import com.selbetec.xnxplayer.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The music player: one tab per category that the settings show. Songs lists the device's audio;
 * albums, artists, genres and playlists list their groups, and a group opens its songs. A tapped
 * song plays with MediaPlayer.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Maps tab index to category; a tab's position indexes this list, so both are filled together
     * and in the same order.
     */
    public ArrayList<CategoryInfo.Category> dCategories = new ArrayList<>();
    /** Every song as {title, path, album, artist, genre}. */
    public ArrayList<String[]> dSongs = new ArrayList<>();
    /** The songs the list shows, when it shows songs rather than groups. */
    public ArrayList<String[]> dShownSongs = new ArrayList<>();
    /**
     * Maps group name to its songs; insertion order is kept, so the shown names and the values
     * looked up by row position line up.
     */
    public LinkedHashMap<String, ArrayList<String[]>> dGroups = new LinkedHashMap<>();
    public boolean dGroupsShown;
    public ListView dListView;
    public TextView dTxtNowPlaying;
    public MediaPlayer dMediaPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.tvTooltitle)).setText("Music");
        dListView = findViewById(R.id.lvSongs);
        dTxtNowPlaying = findViewById(R.id.tvNowPlaying);
        loadSongs();

        TabLayout tabs = findViewById(R.id.tabs);
        // Hidden categories get no tab and no entry in dCategories, which keeps tab positions and
        // list indexes equal.
        for (CategoryInfo info : PreferenceUtil.getInstance(this).getLibraryCategoryInfos()) {
            if (info.visible) {
                dCategories.add(info.category);
                tabs.addTab(tabs.newTab().setText(info.category.name()));
            }
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showCategory(dCategories.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting redraws the category, which takes the list from a group's songs back
                // to its groups.
                showCategory(dCategories.get(tab.getPosition()));
            }
        });
        dListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dGroupsShown) {
                    // Copies the values in insertion order, so row n is the n-th group name shown.
                    showSongs(new ArrayList<>(dGroups.values()).get(position));
                } else {
                    play(dShownSongs.get(position));
                }
            }
        });
        // With every category hidden there are no tabs and the list stays empty.
        if (!dCategories.isEmpty()) {
            showCategory(dCategories.get(0));
        }
    }

    public void loadSongs() {
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.GENRE};
        // Column indexes 0 to 4 follow the projection and give the array order of dSongs. The rows
        // are sorted by title, so lists grouped from them are in title order too.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Audio.Media.TITLE + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                dSongs.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)});
            }
            cursor.close();
        }
    }

    public void showCategory(CategoryInfo.Category category) {
        if (category == CategoryInfo.Category.SONGS) {
            showSongs(dSongs);
            return;
        }
        dGroups.clear();
        if (category == CategoryInfo.Category.PLAYLISTS) {
            Cursor cursor = getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists.DATA}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // A repeated playlist name replaces the earlier entry, so only the last
                    // playlist with that name is shown.
                    dGroups.put(cursor.getString(0), playlistSongs(cursor.getString(1)));
                }
                cursor.close();
            }
        } else {
            // Picks the song-array column: 2 for album, 3 for artist, and 4 for anything else,
            // which is GENRES.
            int column = category == CategoryInfo.Category.ALBUMS ? 2 : category == CategoryInfo.Category.ARTISTS ? 3 : 4;
            for (String[] song : dSongs) {
                // A null field groups under "Unknown". Groups appear in the order their first song
                // has in the title-sorted list.
                String group = song[column] == null ? "Unknown" : song[column];
                if (!dGroups.containsKey(group)) {
                    dGroups.put(group, new ArrayList<String[]>());
                }
                dGroups.get(group).add(song);
            }
        }
        dGroupsShown = true;
        dListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>(dGroups.keySet())));
    }

    /** The songs a playlist file names, one path a line, in its order. */
    public ArrayList<String[]> playlistSongs(String playlistPath) {
        ArrayList<String[]> songs = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(playlistPath));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Absolute lines are used as they are; other lines resolve against the playlist's
                // folder, so "b.mp3" in /m/list.m3u becomes /m/b.mp3.
                File member = line.startsWith("/") ? new File(line) : new File(new File(playlistPath).getParentFile(), line);
                for (String[] song : dSongs) {
                    // File.equals compares the paths as written, so a song matches only when its
                    // stored path spells the same path; a line listed twice adds the song twice.
                    if (new File(song[1]).equals(member)) {
                        songs.add(song);
                    }
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return songs;
    }

    public void showSongs(ArrayList<String[]> songs) {
        dGroupsShown = false;
        // Keeps the list itself, so a tapped row position indexes the same songs whose titles are
        // shown.
        dShownSongs = songs;
        ArrayList<String> titles = new ArrayList<>();
        for (String[] song : songs) {
            titles.add(song[0]);
        }
        dListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    public void play(String[] song) {
        try {
            if (dMediaPlayer != null) {
                dMediaPlayer.release();
            }
            dMediaPlayer = new MediaPlayer();
            dMediaPlayer.setDataSource(song[1]);
            // prepare blocks until the file is ready; if it cannot be opened, a "Cannot play" line
            // shows instead.
            dMediaPlayer.prepare();
            dMediaPlayer.start();
            dTxtNowPlaying.setText(song[0]);
        } catch (IOException e) {
            dTxtNowPlaying.setText("Cannot play " + song[0]);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dMediaPlayer != null) {
            dMediaPlayer.release();
        }
    }
}
