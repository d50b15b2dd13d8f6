/*
 * Filters one folder's items out of the shared cached media lists, shows them in a grid, and sends
 * taps to the viewer or the player and long presses into a deletion action mode. onCreate copies
 * the items whose bucket id matches from Constants.VIDEO_ALBUM_LIST or Constants.PHOTO_ARRAY_LIST
 * into the static Constants.PHOTO_LIST. In video mode it also copies them into
 * Constants.VIDEO_LIST, so both lists share grid order. Act_ShowImage reads PHOTO_LIST for its
 * "album" type, so the grid position handed to it indexes the same entries. Deleting removes each
 * entry from the folder list and from its source list, then trims VIDEO_LIST to match.
 */
package com.selbetec.playit.videoplayer.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.selbetec.playit.videoplayer.Adapter.Adapter_AlbumItem;
import com.selbetec.playit.videoplayer.Models.CustomMedia;
import com.selbetec.playit.videoplayer.Utils.AppUtils;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.playit.videoplayer.vplayer.ActivityPlayer;
import com.selbetec.xnxplayer.R;

import java.io.File;

/**
 * The photos of one album (bucket id from Constants.INT_bucketId) in a grid, or with a video
 * "mediaType" the videos of one video folder. A tap opens the viewer or the player; a long press
 * selects items for deletion.
 */
public class Act_AlbumItem extends AppCompatActivity {
    /**
     * Set in onCreateActionMode and cleared in onDestroyActionMode, so this static field is null
     * whenever no selection is in progress.
     */
    public static ActionMode dActionMode;
    public Adapter_AlbumItem dAdapter;
    public GridView dGridView;
    public boolean dIsVideo;
    /**
     * Captured at construction so the anonymous listeners can start activities and delete files
     * with it.
     */
    public Activity dContext = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_album_item);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The folderName extra wins for the title. Otherwise albumName must be present, since new
        // File(null) throws a NullPointerException. For example, "/storage/emulated/0/DCIM/Camera"
        // gives the title "Camera".
        String albumName = getIntent().getStringExtra(Constants.INT_albumName);
        String folderName = getIntent().getStringExtra("folderName");
        ((TextView) toolbar.findViewById(R.id.tvTooltitle)).setText(folderName != null ? folderName : new File(albumName).getName());

        // Photos and videos of one folder share a bucket id, so the mode decides which list is read.
        dIsVideo = getIntent().getIntExtra("mediaType", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        String bucketId = getIntent().getStringExtra(Constants.INT_bucketId);
        // Both shared lists are cleared first so entries from a previously opened folder never
        // remain; in photo mode VIDEO_LIST stays empty.
        Constants.PHOTO_LIST.clear();
        Constants.VIDEO_LIST.clear();
        // Matching is exact string equality on the bucket id. Without a bucketId extra,
        // equals(null) is false for every item and the grid is empty.
        for (CustomMedia media : dIsVideo ? Constants.VIDEO_ALBUM_LIST : Constants.PHOTO_ARRAY_LIST) {
            if (media.getMediaBucketId().equals(bucketId)) {
                Constants.PHOTO_LIST.add(media);
            }
        }
        // Filled in the same order as PHOTO_LIST, so a grid position is also a valid VIDEO_LIST
        // index, which the click handler relies on.
        if (dIsVideo) {
            Constants.VIDEO_LIST.addAll(Constants.PHOTO_LIST);
        }

        dAdapter = new Adapter_AlbumItem(this);
        dGridView = findViewById(R.id.gridAlbumItem);
        dGridView.setAdapter(dAdapter);
        dGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // position is a grid index, equal to the index in PHOTO_LIST (read by the viewer's
                // "album" type) and in VIDEO_LIST.
                if (dIsVideo) {
                    intent = new Intent(dContext, ActivityPlayer.class);
                    intent.putExtra("video_path", Constants.VIDEO_LIST.get(position).getMediaPath());
                    intent.putExtra("videoType", "other");
                    intent.putExtra("videoPos", position);
                } else {
                    intent = new Intent(dContext, Act_ShowImage.class);
                    intent.putExtra(Constants.INT_position, position);
                    intent.putExtra("image_type", "album");
                }
                startActivity(intent);
            }
        });
        // In multiple-modal choice a long press starts the action mode below, and later taps
        // toggle checks instead of reaching onItemClick.
        dGridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        dGridView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                dActionMode = mode;
                // Runs before onItemCheckedStateChanged for the first checked item, so the
                // adapter's selection is reset before any toggle reaches it.
                dAdapter.resetData();
                mode.getMenuInflater().inflate(R.menu.menu_album_item, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // false because the menu is never changed after it is inflated.
                return false;
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // The title counts the grid's own checked set, so three checked items give "3
                // Selected". The same change is then passed to the adapter's own selection state.
                mode.setTitle(dGridView.getCheckedItemCount() + " Selected");
                dAdapter.toggleSelection(position, checked);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == R.id.delete) {
                    // From the end down, so removing an entry never shifts one still to be visited.
                    for (int i = dAdapter.dItemChecked.length - 1; i >= 0; i--) {
                        // A file whose deletion fails keeps its entry in every list. The removals
                        // use the object taken from PHOTO_LIST, so they drop it from whichever
                        // source list it was filtered from.
                        if (dAdapter.dItemChecked[i] && AppUtils.deleteFile(dContext, Constants.PHOTO_LIST.get(i))) {
                            Constants.PHOTO_ARRAY_LIST.remove(Constants.PHOTO_LIST.get(i));
                            Constants.VIDEO_ALBUM_LIST.remove(Constants.PHOTO_LIST.get(i));
                            Constants.PHOTO_LIST.remove(i);
                        }
                    }
                    // Drops from VIDEO_LIST every entry that has left PHOTO_LIST, keeping grid
                    // positions valid in both lists; in photo mode VIDEO_LIST is already empty.
                    Constants.VIDEO_LIST.retainAll(Constants.PHOTO_LIST);
                    // finish makes the framework call onDestroyActionMode, which clears the
                    // adapter selection and the static mode field.
                    mode.finish();
                }
                // Returns true for any menu item, so every item counts as handled, delete or not.
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                dAdapter.removeSelection();
                dActionMode = null;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
