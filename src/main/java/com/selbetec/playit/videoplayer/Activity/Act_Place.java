/*
 * Lists the places in the device's media as albums in a grid, and lets the user open an album,
 * select several or delete them. Albums are read from the place database through PlaceDbManager,
 * and when a network is up a LoadLocation run is started to refresh them. The static placesAlbums
 * list is the shared model: the adapter gets a copy of it, and clicks use view tags as indexes
 * into it. Long presses and album clicks keep the parallel dPositions and selectedAlbums lists.
 * Delete then removes files from disk, their place database rows and storage records, logs the
 * changed folders in preferences and updates the shared PlacesPhotoandVideo.dDatess list. onResume
 * must run before clicks, since it creates placedbManager and placesAlbums.
 */
package com.selbetec.playit.videoplayer.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selbetec.playit.videoplayer.Adapter.Adapter_Empty;
import com.selbetec.playit.videoplayer.Adapter.Adapter_Place;
import com.selbetec.playit.videoplayer.DbHelper.PlaceDbHelper;
import com.selbetec.playit.videoplayer.DbHelper.PlaceDbManager;
import com.selbetec.playit.videoplayer.Models.AdItem;
import com.selbetec.playit.videoplayer.Models.ChangedDirectory;
import com.selbetec.playit.videoplayer.Models.ContentItem;
import com.selbetec.playit.videoplayer.Models.Header;
import com.selbetec.playit.videoplayer.Models.PlacesAlbum;
import com.selbetec.playit.videoplayer.Models.PlacesAlbums;
import com.selbetec.playit.videoplayer.Models.PlacesImages;
import com.selbetec.playit.videoplayer.Utils.LoadLocation;
import com.selbetec.playit.videoplayer.Utils.PlacesPhotoandVideo;
import com.selbetec.playit.videoplayer.Utils.StorageUtils;
import com.selbetec.playit.videoplayer.Widget.CustomGridlayoutManager;
import com.selbetec.xnxplayer.R;
import com.droidnet.DroidListener;
import com.droidnet.DroidNet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;

/**
 * The activity itself is the click, long-click and DroidNet listener, and each Adapter_Place it
 * builds gets it three times, so album views call back into onClick and onLongClick here.
 */
public class Act_Place extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener, DroidListener {
    /**
     * Static, so it outlives this instance and other classes can reach it; it is replaced each
     * time albums are reloaded, and after a delete it is refreshed through filterNewData.
     */
    public static Adapter_Place placeAdapter = null;
    /**
     * Each refresh makes a new LoadLocation with this activity and calls execute() on it once; the
     * field keeps the latest one.
     */
    public static LoadLocation loadLocation = null;
    /**
     * This file only reads the flag; it stops onResume from starting a second LoadLocation, and it
     * makes album clicks pass the city's media as JSON.
     */
    public static boolean dIsTaskRunning = false;
    /**
     * Static hand-off filled just before Act_PlaceItem starts, and only while dIsTaskRunning is
     * true; it holds the Gson JSON of the tapped city's media list.
     */
    public static String dJson1 = null;
    /**
     * Shared album model, replaced by a new empty list on each onResume and filled from the place
     * database; the Integer tags on album views index into it.
     */
    public static ArrayList<PlacesAlbums> placesAlbums = null;
    /**
     * Static so the refresh listener can stop the spinner through the class; bound in onResume
     * rather than onCreate.
     */
    public static SwipeRefreshLayout srlPlace = null;
    public Toolbar dToolbar;
    /**
     * Scratch list, decoded from the "icdir" or "vcdir" preference before each append and written
     * straight back.
     */
    public ArrayList<ChangedDirectory> directories;
    public int gridCount;
    public ImageView ivBack;
    public ImageView ivDelete;
    public ImageView ivMore;
    public ImageView ivShare;
    /**
     * Read back in onResume from the "isAlbumChanged" preference that a delete sets to true.
     */
    public boolean isAlbumChanged;
    public LinearLayout llAdview;
    public LinearLayout llOptions;
    public DroidNet mDroidNet;
    public ProgressBar pbLoading;
    public PlaceDbManager placedbManager;
    public PopupWindow popupWindow;
    /**
     * Row of the last album added to the selection; a single-album delete resets it from
     * dPositions before use.
     */
    public int position;
    /**
     * One editor, taken in onCreate and reused for every preference write here; each group of puts
     * ends with apply().
     */
    public SharedPreferences.Editor prefsEditor;
    public int sixt;
    public int sixtsix;
    public StorageUtils storageUtils;
    public RecyclerView rvImages;
    public TextView tvCount;
    public ImageView tvEmpty;
    /**
     * True while selection mode is on: a long press sets it, and it is cleared when the last album
     * is unselected or clearSelections runs.
     */
    public boolean dIsSelection = false;
    /**
     * Kept in step with selectedAlbums: index i of both lists is the same album, so removal uses
     * one indexOf result for both.
     */
    public ArrayList<Integer> dPositions = new ArrayList<>();
    public ArrayList<PlacesAlbum> selectedAlbums = new ArrayList<>();

    /**
     * Puts the custom toolbar in place as the action bar, with a back icon as the up arrow and a
     * fixed title; onOptionsItemSelected handles the up press.
     */
    private void bindToolbar() {
        this.dToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.dToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView textView = this.dToolbar.findViewById(R.id.tvTooltitle);
        textView.setText("Place");
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Views and helpers are bound here, but placedbManager and placesAlbums are made only in
        // onResume, so clicks and connectivity callbacks depend on onResume having run.
        super.onCreate(bundle);
        setContentView(R.layout.placefragment_place);
        // The screen stays on while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        bindToolbar();
        this.pbLoading = findViewById(R.id.pbLoading);
        this.pbLoading.setVisibility(View.VISIBLE);
        this.tvEmpty = findViewById(R.id.tvEmpty);
        this.tvEmpty.setVisibility(View.GONE);
        this.sixt = MainActivity.getPix(16, this);
        this.sixtsix = MainActivity.getPix(66, this);
        this.rvImages = findViewById(R.id.rvImages);
        this.llOptions = findViewById(R.id.llOptions);
        this.ivBack = findViewById(R.id.ivBack);
        this.ivBack.setOnClickListener(this);
        this.ivShare = findViewById(R.id.ivShare);
        this.ivShare.setOnClickListener(this);
        this.ivDelete = findViewById(R.id.ivDelete);
        this.ivDelete.setMaxWidth(this.llOptions.getHeight());
        this.ivDelete.setOnClickListener(this);
        this.ivMore = findViewById(R.id.ivMore);
        this.ivMore.setOnClickListener(this);
        this.tvCount = findViewById(R.id.tvCount);
        this.prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        this.storageUtils = new StorageUtils(this);
        // DroidNet keeps this activity as a listener and calls onInternetConnectivityChanged;
        // onDestroy removes it again.
        this.mDroidNet = DroidNet.getInstance();
        this.mDroidNet.addInternetConnectivityListener(this);
        this.llAdview = findViewById(R.id.llAdview);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreate, so the DroidNet instance stops calling back
        // into this destroyed activity.
        this.mDroidNet.removeInternetConnectivityChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        // Routes by view id: ivBack clears the selection, ivDelete asks to delete, ivMore only
        // plays an animation, llSelected unselects an album and frmAlbum opens or selects one. Any
        // other id does nothing.
        int id = view.getId();
        if (id != R.id.ivBack) {
            if (id != R.id.ivDelete) {
                if (id == R.id.ivMore) {
                    this.ivMore.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                    return;
                } else if (id == R.id.llSelected) {
                    // The view tag holds the album's row in placesAlbums, set by the adapter; the
                    // cast throws if the tag is not an Integer.
                    int row = ((Integer) view.getTag()).intValue();
                    if (this.dIsSelection) {
                        // indexOf finds the album's slot once and removes it from both parallel
                        // lists; a row that was not selected skips this and is only unchecked
                        // below.
                        if (this.dPositions.contains(Integer.valueOf(row))) {
                            int indexOf = this.dPositions.indexOf(Integer.valueOf(row));
                            this.dPositions.remove(indexOf);
                            this.selectedAlbums.remove(indexOf);
                        }
                        // When the last album is unselected, selection mode ends and the options
                        // bar hides, so a later tap on an album opens it again.
                        if (this.dPositions.size() == 0) {
                            this.llOptions.setVisibility(View.GONE);
                            this.dPositions.clear();
                            this.selectedAlbums.clear();
                            dIsSelection = false;
                        }
                        ((PlacesAlbum) placesAlbums.get(row)).setChecked(false);
                        placeAdapter.notifyDataSetChanged();
                        // Shows selected over total, so 2 selected of 7 albums reads "2/7".
                        this.tvCount.setText(this.selectedAlbums.size() + "/" + placesAlbums.size());
                        return;
                    }
                    return;
                } else if (id != R.id.frmAlbum) {
                    return;
                } else {
                    int row = ((Integer) view.getTag()).intValue();
                    // This branch runs when the list is null or empty or the row holds no
                    // PlacesAlbum; otherwise the later branches pick between selecting and
                    // opening.
                    if (placesAlbums == null || placesAlbums.size() <= 0 || !(placesAlbums.get(row) instanceof PlacesAlbum)) {
                        this.placedbManager.open();
                        ArrayList<PlacesImages> mediaOfCity = this.placedbManager.getMediaOfCity(placesAlbums.get(row).getdCity());
                        Gson gson = new Gson();
                        Log.d("dIsTaskRunning", "onclick: " + dIsTaskRunning);
                        // When no LoadLocation is running only the city name goes to
                        // Act_PlaceItem; when one is running, the city's media list is first
                        // stored as JSON in dJson1.
                        if (!dIsTaskRunning) {
                            Intent intent = new Intent(this, Act_PlaceItem.class);
                            intent.putExtra("dCity", placesAlbums.get(row).getdCity());
                            startActivity(intent);
                            return;
                        } else {
                            dJson1 = gson.toJson(mediaOfCity);
                            Intent intent = new Intent(this, Act_PlaceItem.class);
                            Log.d("dJson1", "onclick: " + dJson1);
                            intent.putExtra("dCity", placesAlbums.get(row).getdCity());
                            startActivity(intent);
                            return;
                        }
                    } else if (this.dIsSelection) {
                        if (!this.dPositions.contains(Integer.valueOf(row))) {
                            this.dPositions.add(Integer.valueOf(row));
                            // position remembers the last album added.
                            this.position = row;
                            this.selectedAlbums.add((PlacesAlbum) placesAlbums.get(row));
                        }
                        ((PlacesAlbum) placesAlbums.get(row)).setChecked(true);
                        placeAdapter.notifyDataSetChanged();
                        this.tvCount.setText(this.selectedAlbums.size() + "/" + placesAlbums.size());
                        return;
                    } else if (dIsTaskRunning) {
                        dJson1 = new Gson().toJson(this.placedbManager.getMediaOfCity(placesAlbums.get(row).getdCity()));
                        Log.d("dJson1", "onclick: " + dJson1);
                        Intent intent = new Intent(this, Act_PlaceItem.class);
                        intent.putExtra("dCity", placesAlbums.get(row).getdCity());
                        startActivity(intent);
                        return;
                    } else {
                        Intent intent = new Intent(this, Act_PlaceItem.class);
                        intent.putExtra("dCity", placesAlbums.get(row).getdCity());
                        startActivity(intent);
                        return;
                    }
                }
            } else {
                // Nothing is deleted until the user confirms YES in the dialog; NO just closes it.
                this.ivDelete.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Delete");
                builder.setMessage("Are you sure you want to delete?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public static final String TAG = "";

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Shared by every file in both loops and set only when a cursor row is
                        // found, so a later file with no row reuses the path found before.
                        String mediaPath = "";
                        // With more than one album selected, every selected position is walked;
                        // with one, only that album (position is pointed at it) is handled.
                        if (Act_Place.this.selectedAlbums.size() > 1) {
                            for (int p = 0; p < Act_Place.this.dPositions.size(); p++) {
                                // The album's files come from the place database, since albums
                                // read from it carry no file list.
                                Act_Place.placesAlbums.get(Act_Place.this.dPositions.get(p)).setPlacesImages(Act_Place.this.placedbManager.getMediaOfCity(Act_Place.placesAlbums.get(Act_Place.this.dPositions.get(p)).getdCity()));
                                // The folder of the album's first file gives the bucket id for
                                // every file in that album. The loop below assumes the city has at
                                // least one media row.
                                File parentFile = new File(Act_Place.placesAlbums.get(Act_Place.this.dPositions.get(p).intValue()).getPlacesImages().get(0).getPath()).getParentFile();
                                String bucketId = "";
                                // Each pass handles the first file and removes it at the end,
                                // whatever the outcome. The list shrinks by one each time, so the
                                // loop ends when the album has no files left.
                                while (Act_Place.placesAlbums.get(Act_Place.this.dPositions.get(p).intValue()).getPlacesImages().size() > 0) {
                                    String path = Act_Place.placesAlbums.get(Act_Place.this.dPositions.get(p).intValue()).getPlacesImages().get(0).getPath();
                                    // The video test is case-sensitive on the name ending, so a
                                    // file ending ".MP4" goes down the "img" path.
                                    if (path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".wmv") || path.endsWith(".3gp")) {
                                        try {
                                            // On an exception the same call is tried once more
                                            // with the same arguments; if it throws again, the
                                            // exception leaves the dialog handler.
                                            bucketId = Act_Place.this.storageUtils.getBucketId(parentFile.getAbsolutePath(), parentFile.getName(), "vid");
                                        } catch (Exception e) {
                                            Log.d("", "onClick: " + e.getMessage());
                                            bucketId = Act_Place.this.storageUtils.getBucketId(parentFile.getAbsolutePath(), parentFile.getName(), "vid");
                                        }
                                    } else {
                                        try {
                                            bucketId = Act_Place.this.storageUtils.getBucketId(parentFile.getAbsolutePath(), parentFile.getName(), "img");
                                        } catch (Exception e2) {
                                            Log.d("", "onClick: " + e2.getMessage());
                                            bucketId = Act_Place.this.storageUtils.getBucketId(parentFile.getAbsolutePath(), parentFile.getName(), "img");
                                        }
                                    }
                                    // Only a file actually removed from disk goes through the full
                                    // cleanup; if File.delete returns false, only its place
                                    // database row is dropped.
                                    if (new File(path).delete()) {
                                        // Looks up the place database row by file path and uses
                                        // the stored COLUMN_MEDIA_PATH from its first row as the
                                        // key for deleteMediaOfCity.
                                        Cursor mediaInfo = Act_Place.this.placedbManager.getMediaInfo(path);
                                        if (mediaInfo.getCount() > 0) {
                                            mediaInfo.moveToFirst();
                                            mediaPath = mediaInfo.getString(mediaInfo.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH));
                                        }
                                        if (!mediaPath.isEmpty()) {
                                            Act_Place.this.placedbManager.deleteMediaOfCity(mediaPath);
                                        }
                                        // Records that this folder changed, with the bucket id
                                        // found above and existed set to true; the same object
                                        // goes into both lists when the file is an image.
                                        ChangedDirectory changedDirectory = new ChangedDirectory();
                                        changedDirectory.setFolder(parentFile.getName());
                                        try {
                                            if (!(path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".wmv") || path.endsWith(".3gp"))) {
                                                Act_Place.this.storageUtils.deleteData("img", path);
                                                // Read-modify-write of a JSON array in preferences.
                                                // apply() updates the in-memory preferences at once,
                                                // so the next file's read already sees this entry,
                                                // and each deleted file appends one, duplicates
                                                // included.
                                                Act_Place.this.directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(Act_Place.this).getString("icdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                                }.getType());
                                                if (Act_Place.this.directories == null) {
                                                    Act_Place.this.directories = new ArrayList();
                                                }
                                                changedDirectory.setFolderId(bucketId);
                                                changedDirectory.setExisted(true);
                                                Act_Place.this.directories.add(changedDirectory);
                                                Act_Place.this.prefsEditor.putString("icdir", new Gson().toJson(Act_Place.this.directories));
                                                Act_Place.this.prefsEditor.apply();
                                                int j = 0;
                                                // Removes the deleted image from the shared dated
                                                // list of headers and items. After a removal the
                                                // loop continues without j++ because the next
                                                // element has shifted into slot j.
                                                while (j < PlacesPhotoandVideo.dDatess.size()) {
                                                    if ((PlacesPhotoandVideo.dDatess.get(j) instanceof ContentItem) && PlacesPhotoandVideo.dDatess.get(j).getAl_imagepath().equals(path)) {
                                                        // An item alone in its section takes its header with
                                                        // it. For [H1, a, H2, b], deleting a at j=1 finds H1
                                                        // at 0 and H2 at 2, so both H1 and a go, leaving
                                                        // [H2, b]; otherwise only the item is removed.
                                                        if ((PlacesPhotoandVideo.dDatess.get(j - 1) instanceof Header) && (j + 1 == PlacesPhotoandVideo.dDatess.size() || PlacesPhotoandVideo.dDatess.get(j + 1) instanceof Header)) {
                                                            ArrayList arrayList = new ArrayList();
                                                            arrayList.add(PlacesPhotoandVideo.dDatess.get(j - 1));
                                                            arrayList.add(PlacesPhotoandVideo.dDatess.get(j));
                                                            PlacesPhotoandVideo.dDatess.removeAll(arrayList);
                                                        } else {
                                                            PlacesPhotoandVideo.dDatess.remove(j);
                                                        }
                                                        continue;
                                                    }
                                                    j++;
                                                }
                                            }
                                            // This sits outside the image test, so the "vid"
                                            // deleteData call and the "vcdir" entry run for every
                                            // deleted file, images included.
                                            Act_Place.this.storageUtils.deleteData("vid", path);
                                            Act_Place.this.directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(Act_Place.this).getString("vcdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                            }.getType());
                                            if (Act_Place.this.directories == null) {
                                                Act_Place.this.directories = new ArrayList();
                                            }
                                            changedDirectory.setFolderId(bucketId);
                                            changedDirectory.setExisted(true);
                                            Act_Place.this.directories.add(changedDirectory);
                                            Act_Place.this.prefsEditor.putString("vcdir", new Gson().toJson(Act_Place.this.directories));
                                            Act_Place.this.prefsEditor.apply();
                                        } catch (Exception e3) {
                                            Log.d("delete", e3.toString());
                                        }
                                    } else {
                                        // The file could not be deleted from disk, for example
                                        // because it is already gone; its place database row is
                                        // still removed so the album no longer lists it.
                                        Cursor mediaInfo2 = Act_Place.this.placedbManager.getMediaInfo(path);
                                        String rowPath;
                                        if (mediaInfo2.getCount() > 0) {
                                            mediaInfo2.moveToFirst();
                                            rowPath = mediaInfo2.getString(mediaInfo2.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH));
                                        } else {
                                            rowPath = "";
                                        }
                                        if (!rowPath.isEmpty()) {
                                            Act_Place.this.placedbManager.deleteMediaOfCity(rowPath);
                                        }
                                    }
                                    // Removes the file just handled from the front of the album,
                                    // which is what moves the while loop on.
                                    Act_Place.placesAlbums.get(Act_Place.this.dPositions.get(p)).getPlacesImages().remove(0);
                                }
                            }
                            // Shown once after every selected album has been processed, whatever
                            // each file's outcome.
                            Toast.makeText(Act_Place.this, "Deleted successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            // The single selected album is taken from dPositions rather than from
                            // the position field, so it matches what is selected now.
                            Act_Place.this.position = Act_Place.this.dPositions.get(0);
                            // Single-album delete uses the folder of the album's first file for
                            // the bucket id of every file in it, read from the place database.
                            Act_Place.placesAlbums.get(Act_Place.this.position).setPlacesImages(Act_Place.this.placedbManager.getMediaOfCity(Act_Place.placesAlbums.get(Act_Place.this.position).getdCity()));
                            File parentFile2 = new File(Act_Place.placesAlbums.get(Act_Place.this.position).getPlacesImages().get(0).getPath()).getParentFile();
                            String bucketId = "";
                            // Walks the album by index; a deleted file is removed in place and k
                            // steps back, while a file that failed to delete stays in the list.
                            for (int k = 0; k < Act_Place.placesAlbums.get(Act_Place.this.position).getPlacesImages().size(); k++) {
                                String path2 = Act_Place.placesAlbums.get(Act_Place.this.position).getPlacesImages().get(k).getPath();
                                if (path2.endsWith(".mp4") || path2.endsWith(".mkv") || path2.endsWith(".wmv") || path2.endsWith(".3gp")) {
                                    try {
                                        bucketId = Act_Place.this.storageUtils.getBucketId(parentFile2.getAbsolutePath(), parentFile2.getName(), "vid");
                                    } catch (Exception e4) {
                                        Log.d("", "onClick: " + e4.getMessage());
                                        bucketId = Act_Place.this.storageUtils.getBucketId(parentFile2.getAbsolutePath(), parentFile2.getName(), "vid");
                                    }
                                } else {
                                    try {
                                        bucketId = Act_Place.this.storageUtils.getBucketId(parentFile2.getAbsolutePath(), parentFile2.getName(), "img");
                                    } catch (Exception e5) {
                                        Log.d("", "onClick: " + e5.getMessage());
                                        bucketId = Act_Place.this.storageUtils.getBucketId(parentFile2.getAbsolutePath(), parentFile2.getName(), "img");
                                    }
                                }
                                // Same per-file cleanup as the multi-album branch, except that the
                                // dated list can have an ad that sits after a removed section,
                                // which is put back afterwards.
                                if (new File(path2).delete()) {
                                    Cursor mediaInfo3 = Act_Place.this.placedbManager.getMediaInfo(path2);
                                    if (mediaInfo3.getCount() > 0) {
                                        mediaInfo3.moveToFirst();
                                        mediaPath = mediaInfo3.getString(mediaInfo3.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH));
                                    }
                                    if (!mediaPath.isEmpty()) {
                                        Act_Place.this.placedbManager.deleteMediaOfCity(mediaPath);
                                    }
                                    ChangedDirectory changedDirectory2 = new ChangedDirectory();
                                    changedDirectory2.setFolder(parentFile2.getName());
                                    try {
                                        if (!(path2.endsWith(".mp4") || path2.endsWith(".mkv") || path2.endsWith(".wmv") || path2.endsWith(".3gp"))) {
                                            Act_Place.this.storageUtils.deleteData("img", path2);
                                            Act_Place.this.directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(Act_Place.this).getString("icdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                            }.getType());
                                            if (Act_Place.this.directories == null) {
                                                Act_Place.this.directories = new ArrayList();
                                            }
                                            changedDirectory2.setFolderId(bucketId);
                                            changedDirectory2.setExisted(true);
                                            Act_Place.this.directories.add(changedDirectory2);
                                            Act_Place.this.prefsEditor.putString("icdir", new Gson().toJson(Act_Place.this.directories));
                                            Act_Place.this.prefsEditor.apply();
                                            // Holds the ad taken out with an emptied section, so
                                            // it can be put back into the list further down.
                                            AdItem adItem = null;
                                            int j = 0;
                                            while (j < PlacesPhotoandVideo.dDatess.size()) {
                                                if ((PlacesPhotoandVideo.dDatess.get(j) instanceof ContentItem) && PlacesPhotoandVideo.dDatess.get(j).getAl_imagepath().equals(path2)) {
                                                    // A lone item with a header before it and an ad
                                                    // after it removes all three. For [H1, a, Ad, H2,
                                                    // b], deleting a at j=1 leaves [H2, b] and keeps the
                                                    // ad in adItem. Any other match removes just the
                                                    // item.
                                                    if ((PlacesPhotoandVideo.dDatess.get(j - 1) instanceof Header) && j + 1 < PlacesPhotoandVideo.dDatess.size() && (PlacesPhotoandVideo.dDatess.get(j + 1) instanceof AdItem)) {
                                                        ArrayList arrayList = new ArrayList();
                                                        adItem = (AdItem) PlacesPhotoandVideo.dDatess.get(j + 1);
                                                        arrayList.add(PlacesPhotoandVideo.dDatess.get(j - 1));
                                                        arrayList.add(PlacesPhotoandVideo.dDatess.get(j));
                                                        arrayList.add(PlacesPhotoandVideo.dDatess.get(j + 1));
                                                        PlacesPhotoandVideo.dDatess.removeAll(arrayList);
                                                        continue;
                                                    }
                                                    PlacesPhotoandVideo.dDatess.remove(j);
                                                    continue;
                                                }
                                                j++;
                                            }
                                            // Only runs when an ad was removed above, to put it back.
                                            if (adItem != null) {
                                                // insert just before the second header, or at the top if there is none
                                                int index = 0;
                                                int headers = 0;
                                                while (true) {
                                                    if (index >= PlacesPhotoandVideo.dDatess.size()) {
                                                        index = 0;
                                                        break;
                                                    }
                                                    // At the second header, index steps back one slot
                                                    // so the insert lands just before that header.
                                                    if ((PlacesPhotoandVideo.dDatess.get(index) instanceof Header) && (headers = headers + 1) == 2) {
                                                        index -= 1;
                                                        break;
                                                    }
                                                    index++;
                                                }
                                                PlacesPhotoandVideo.dDatess.add(index, adItem);
                                            }
                                        }
                                        // Outside the image test, so video deletes record only
                                        // here, while image deletes record under both "icdir" and
                                        // "vcdir".
                                        Act_Place.this.storageUtils.deleteData("vid", path2);
                                        Act_Place.this.directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(Act_Place.this).getString("vcdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                        }.getType());
                                        if (Act_Place.this.directories == null) {
                                            Act_Place.this.directories = new ArrayList();
                                        }
                                        changedDirectory2.setFolderId(bucketId);
                                        changedDirectory2.setExisted(true);
                                        Act_Place.this.directories.add(changedDirectory2);
                                        Act_Place.this.prefsEditor.putString("vcdir", new Gson().toJson(Act_Place.this.directories));
                                        Act_Place.this.prefsEditor.apply();
                                    } catch (Exception e6) {
                                        Log.d("delete", e6.toString());
                                    }
                                    // remove(k--) undoes the loop's k++, so the next file, shifted
                                    // into slot k, is not skipped. With three deletable files, k
                                    // visits 0 three times and the list ends empty.
                                    Act_Place.placesAlbums.get(Act_Place.this.position).getPlacesImages().remove(k--);
                                } else {
                                    // The file could not be deleted, so only its place database
                                    // row is dropped; it stays in the album's list, which keeps
                                    // the success toast below from showing.
                                    Cursor mediaInfo4 = Act_Place.this.placedbManager.getMediaInfo(path2);
                                    String rowPath;
                                    if (mediaInfo4.getCount() > 0) {
                                        mediaInfo4.moveToFirst();
                                        rowPath = mediaInfo4.getString(mediaInfo4.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH));
                                    } else {
                                        rowPath = "";
                                    }
                                    if (!rowPath.isEmpty()) {
                                        Act_Place.this.placedbManager.deleteMediaOfCity(rowPath);
                                    }
                                }
                            }
                            // The success toast shows only once all of its images are gone; the list
                            // is rebuilt below.
                            if (Act_Place.placesAlbums.get(Act_Place.this.position).getPlacesImages().size() == 0) {
                                Toast.makeText(Act_Place.this, "Deleted successfully", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Sets the preference flag that onResume reads into isAlbumChanged.
                        Act_Place.this.prefsEditor.putBoolean("isAlbumChanged", true);
                        Act_Place.this.prefsEditor.apply();
                        // Selection state is cleared first, then the adapter gets the cities left,
                        // as the place database now holds them.
                        Act_Place.this.clearSelections();
                        // The selection is cleared while the old rows still match dPositions. Then
                        // the list is rebuilt from the cities left in the place database and given
                        // to the adapter with filterNewData, since the adapter holds its own copy.
                        Act_Place.placesAlbums.clear();
                        Act_Place.placesAlbums.addAll(Act_Place.this.placedbManager.getAllCities());
                        Act_Place.placeAdapter.filterNewData(Act_Place.placesAlbums);
                    }
                });
                // Cancelling only closes the dialog; the selection stays as it was.
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                builder.show();
                return;
            }
        } else {
            // With albums selected, Back in the options bar only clears the selection; with none
            // selected it just plays the bounce and does nothing else.
            this.ivBack.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
            if (this.selectedAlbums.size() > 0) {
                clearSelections();
                return;
            }
        }
    }

    /**
     * A long press on an album starts selection mode with it and shows the options bar.
     */
    @Override
    public boolean onLongClick(View view) {
        // Reads the row from the view tag. Returning true consumes the press, so no click follows
        // the long press.
        int i = (int) view.getTag();
        this.dIsSelection = true;
        if (!this.dPositions.contains(i)) {
            this.dPositions.add(i);
            this.position = i;
            this.selectedAlbums.add((PlacesAlbum) placesAlbums.get(i));
        }
        ((PlacesAlbum) placesAlbums.get(i)).setChecked(true);
        placeAdapter.notifyDataSetChanged();
        this.llOptions.setVisibility(View.VISIBLE);
        this.tvCount.setText(this.selectedAlbums.size() + "/" + placesAlbums.size());
        return true;
    }

    /**
     * Does nothing when no album is selected. Otherwise it unchecks each selected row in
     * placesAlbums, closes the popup if it is showing, hides the options bar and leaves selection
     * mode.
     */
    public void clearSelections() {
        if (this.selectedAlbums.size() > 0) {
            this.selectedAlbums.clear();
            if (this.dPositions.size() > 0) {
                for (int i = 0; i < this.dPositions.size(); i++) {
                    ((PlacesAlbum) placesAlbums.get(this.dPositions.get(i).intValue())).setChecked(false);
                    placeAdapter.notifyDataSetChanged();
                }
                this.dPositions.clear();
            }
            if (this.popupWindow != null && this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
            }
            this.llOptions.setVisibility(View.GONE);
            this.dIsSelection = false;
        }
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // DroidNet reports a change; isInternetAvailable then checks the active network itself
        // before a reload is started.
        if (isConnected) {
            this.tvEmpty.setVisibility(View.GONE);
            if (isInternetAvailable()) {
                // The shared list is emptied before LoadLocation starts, so the adapter built just
                // below gets a copy of whatever the list holds at that moment, and an empty list
                // gives an empty grid.
                if (placesAlbums != null) {
                    placesAlbums.clear();
                }
                this.pbLoading.setVisibility(View.VISIBLE);
                loadLocation = new LoadLocation(this);
                loadLocation.execute();
                // Any exception while building the adapter is ignored, leaving the spinner as it
                // is.
                try {
                    if (placesAlbums != null) {
                        placeAdapter = new Adapter_Place(new ArrayList(placesAlbums), this, this, this);
                        this.rvImages.setAdapter(placeAdapter);
                        this.pbLoading.setVisibility(View.GONE);
                        this.rvImages.setVisibility(View.VISIBLE);
                        this.tvEmpty.setVisibility(View.GONE);
                    }
                } catch (Exception unused) {
                }
            } else if (placesAlbums == null) {
                this.rvImages.setAdapter(new Adapter_Empty());
            } else {
                Toast.makeText(this, "No internet connection available", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Offline path: albums are read only from the place database, through a newly opened
            // manager.
            this.placedbManager = new PlaceDbManager(this);
            this.placedbManager.open();
            ArrayList<PlacesAlbum> allCities = this.placedbManager.getAllCities();
            try {
                if (placesAlbums != null) {
                    placesAlbums.clear();
                }
                // If placesAlbums is still null, addAll throws a NullPointerException, and the
                // catch below shows the empty view instead.
                placesAlbums.addAll(allCities);
                if (placesAlbums == null || placesAlbums.size() == 0) {
                    this.pbLoading.setVisibility(View.GONE);
                    this.tvEmpty.setVisibility(View.VISIBLE);
                    return;
                }
                // The adapter gets a copy, so later changes to placesAlbums reach the grid only
                // through a new adapter or filterNewData.
                placeAdapter = new Adapter_Place(new ArrayList(placesAlbums), this, this, this);
                this.rvImages.setAdapter(placeAdapter);
                this.rvImages.setVisibility(View.VISIBLE);
                this.pbLoading.setVisibility(View.GONE);
            } catch (NullPointerException unused2) {
                this.pbLoading.setVisibility(View.GONE);
                this.tvEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True only when there is an active network that is connected or connecting; this does not
     * check that the internet can actually be reached.
     */
    public boolean isInternetAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // Adds nothing to the default; the up arrow in onOptionsItemSelected calls it as well.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar up arrow acts like Back.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        // Picks up the flag a delete may have set, before the album list is rebuilt below.
        this.isAlbumChanged = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isAlbumChanged", false);
        // The grid has two columns, passed to CustomGridlayoutManager as its span.
        this.gridCount = 2;
        this.rvImages.setLayoutManager(new CustomGridlayoutManager(this, this.gridCount));
        this.rvImages.setHasFixedSize(true);
        // A manager is made and opened on every resume; click and delete code uses the latest one.
        this.placedbManager = new PlaceDbManager(this);
        this.placedbManager.open();
        // A new shared list each resume; adapters already built keep their own copies, and later
        // loads fill this one.
        placesAlbums = new ArrayList<>();
        srlPlace = findViewById(R.id.srlPlace);
        srlPlace.setRefreshing(false);
        // Pull-to-refresh reloads through LoadLocation only when a network is up. Without one it
        // shows the empty adapter if the list is null, or a toast otherwise, and it always stops
        // the spinner at the end.
        srlPlace.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Act_Place.this.isInternetAvailable()) {
                    Act_Place.placesAlbums.clear();
                    Act_Place.loadLocation = new LoadLocation(Act_Place.this);
                    Act_Place.loadLocation.execute();
                    // Built right after the list was cleared, so it starts from an empty copy.
                    Act_Place.placeAdapter = new Adapter_Place(new ArrayList(Act_Place.placesAlbums), Act_Place.this, Act_Place.this, Act_Place.this);
                    Act_Place.this.rvImages.setAdapter(Act_Place.placeAdapter);
                    Act_Place.this.rvImages.setVisibility(View.VISIBLE);
                    Act_Place.this.tvEmpty.setVisibility(View.GONE);
                } else if (Act_Place.placesAlbums == null) {
                    Act_Place.this.rvImages.setAdapter(new Adapter_Empty());
                    Act_Place.this.tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(Act_Place.this, "No internet connection available", Toast.LENGTH_SHORT).show();
                }
                Act_Place.srlPlace.setRefreshing(false);
            }
        });
        // Albums from the place database are loaded first, so the grid has data even when nothing
        // new is fetched.
        placesAlbums.addAll(this.placedbManager.getAllCities());
        // Cases: online, with a load started unless one is running, shows the database albums.
        // Offline and not first time shows them or the empty adapter. Offline on first run also
        // shows the empty view or the albums. The spinner is hidden in each case.
        if (!MainActivity.isFirstTime || isInternetAvailable()) {
            if (isInternetAvailable()) {
                // An earlier LoadLocation still running is not started again; the grid is still
                // rebuilt from the database albums.
                if (!dIsTaskRunning) {
                    this.pbLoading.setVisibility(View.VISIBLE);
                    loadLocation = new LoadLocation(this);
                    loadLocation.execute();
                }
                placeAdapter = new Adapter_Place(new ArrayList(placesAlbums), this, this, this);
                this.rvImages.setAdapter(placeAdapter);
                this.rvImages.setVisibility(View.VISIBLE);
                this.tvEmpty.setVisibility(View.GONE);
                this.pbLoading.setVisibility(View.GONE);
            } else {
                // Offline: placesAlbums was just made non-null, so only the size check decides
                // between the empty adapter and the album grid.
                if (placesAlbums == null || placesAlbums.size() == 0) {
                    this.rvImages.setAdapter(new Adapter_Empty());
                    this.tvEmpty.setVisibility(View.VISIBLE);
                    this.pbLoading.setVisibility(View.GONE);
                } else {
                    placeAdapter = new Adapter_Place(new ArrayList(placesAlbums), this, this, this);
                    this.rvImages.setAdapter(placeAdapter);
                    this.rvImages.setVisibility(View.VISIBLE);
                    this.tvEmpty.setVisibility(View.GONE);
                    this.pbLoading.setVisibility(View.GONE);
                }
            }
        } else if (placesAlbums == null || placesAlbums.size() == 0) {
            this.pbLoading.setVisibility(View.GONE);
            this.rvImages.setAdapter(new Adapter_Empty());
            this.tvEmpty.setVisibility(View.VISIBLE);
        } else {
            placeAdapter = new Adapter_Place(new ArrayList(placesAlbums), this, this, this);
            this.rvImages.setAdapter(placeAdapter);
            this.rvImages.setVisibility(View.VISIBLE);
            this.tvEmpty.setVisibility(View.GONE);
            this.pbLoading.setVisibility(View.GONE);
        }
        // The superclass is called at the end, after the list, manager and adapter have been set
        // up.
        super.onResume();
    }
}
