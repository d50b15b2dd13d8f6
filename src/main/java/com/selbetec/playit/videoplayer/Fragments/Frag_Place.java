/*
 * Shows media grouped by place as a grid of albums, filled through LoadLocation or the place
 * database depending on connectivity, and lets the user select albums to delete, copy, move, hide
 * in a vault folder, share or inspect. DroidNet connectivity callbacks drive changeTextStatus,
 * which sets up the list. Taps come back through onClick keyed by view id, with the adapter
 * position carried in each cell's tag. File operations change disk, the place database, the static
 * PlacesPhotoandVideo.dDatess list and JSON lists in default preferences under "vcdir" and
 * "icdir", then set "isAlbumChanged". Copying runs in MoveTask with a progress dialog and
 * notification.
 */
package com.selbetec.playit.videoplayer.Fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selbetec.playit.videoplayer.Activity.Act_PlaceItem;
import com.selbetec.playit.videoplayer.Activity.MainActivity;
import com.selbetec.playit.videoplayer.Adapter.Adapter_Empty;
import com.selbetec.playit.videoplayer.Adapter.Adapter_Place;
import com.selbetec.playit.videoplayer.DbHelper.PlaceDbHelper;
import com.selbetec.playit.videoplayer.DbHelper.PlaceDbManager;
import com.selbetec.playit.videoplayer.Models.AdLocation;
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

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import yogesh.firzen.filelister.FileListerDialog;
import yogesh.firzen.filelister.OnFileSelectedListener;

/**
 * The fragment is its own click listener for album cells and toolbar icons, and its own DroidNet
 * connectivity listener. Several fields are static, so they are shared by every instance and
 * outlive any single view.
 */
public class Frag_Place extends Fragment implements View.OnClickListener, DroidListener {
    /**
     * Shared album list that may hold PlacesAlbum and AdLocation entries. Indexes stored in
     * positions point into it, so any removal or insertion shifts what they refer to.
     */
    public static ArrayList<PlacesAlbums> albums;
    /**
     * Recreated on every load with a copy of albums. Later edits to albums reach it only through
     * filterNewData or notifyDataSetChanged.
     */
    public static Adapter_Place adapter;
    public static SwipeRefreshLayout srlPlace;
    public static boolean placeCollages;

    /**
     * Only read in this class. When true, the item screen also receives the city's media as JSON
     * in json1, and changeTextStatus fills albums from the database instead of starting
     * LoadLocation.
     */
    public static boolean isTaskRunning = false;
    /**
     * JSON of the PlacesImages list for the tapped city. It is written just before Act_PlaceItem
     * starts while isTaskRunning is true, and otherwise keeps its previous value.
     */
    public static String json1 = null;
    /**
     * A new LoadLocation is made for each load because an AsyncTask instance can be executed only
     * once.
     */
    public static LoadLocation loadLocation;

    public static ArrayList<String> selectedCImages = new ArrayList<>();
    public int gridCount;
    public ImageView ivDelete;
    public ImageView tvEmpty;
    public ImageView ivBack;
    public ImageView ivShare;
    public ImageView ivMore;
    public LinearLayout llOptions;
    public TextView tvCount;
    public RecyclerView rvImages;
    public int sixtsix, sixt;
    public CustomGridlayoutManager manager;
    public ProgressBar pbLoading;
    public Dialog infoDialog;
    /**
     * One editor over the default preferences, reused for every write. Each put is followed by
     * apply, which stores the change asynchronously.
     */
    public SharedPreferences.Editor prefsEditor;
    public PlaceDbManager dbManager;
    /**
     * Scratch list reused by every handler. It is read from "vcdir" or "icdir", appended to, and
     * written back as JSON.
     */
    public ArrayList<ChangedDirectory> directories;
    public boolean isAlbumChanged;
    public String pass;

    /**
     * Selection mode flag. While it is true, a tap on an album cell adds that album to the
     * selection instead of opening it.
     */
    public boolean isSelection = false;
    /**
     * positions and selectedAlbums are kept parallel: entry i of one matches entry i of the other.
     * This is why the llSelected case can remove the same index from both lists.
     */
    public ArrayList<Integer> positions = new ArrayList<>();
    public ArrayList<PlacesAlbum> selectedAlbums = new ArrayList<>();
    /**
     * Index of the album most recently added to the selection. The single-album delete path works
     * on this index.
     */
    public int position;
    /**
     * Created in the connected branch of changeTextStatus. The delete, move, copy and vault paths
     * rely on it having been created.
     */
    public StorageUtils storageUtils;
    /**
     * Kept so that a second tap on ivMore, and clearSelections, can dismiss the options popup.
     */
    public PopupWindow popupWindow;
    public DroidNet mDroidNet;

    public Frag_Place() {
    }

    /**
     * Sets the screen up for the given connectivity state. When connected, it enables
     * pull-to-refresh, fills albums by running LoadLocation or by reading cities from the
     * database, and shows the grid. When disconnected, it disables refresh and shows only the
     * empty image. It runs once per connectivity change and rebuilds the adapter each time it
     * takes the loading path.
     */
    public void changeTextStatus(boolean isConnected) {
        if (isConnected) {
            tvEmpty.setVisibility(View.GONE);
            pbLoading.setVisibility(View.VISIBLE);
            rvImages.setVisibility(View.VISIBLE);

            srlPlace.setRefreshing(false);
            srlPlace.setEnabled(true);
            // The listener is set again on each connected callback and replaces the previous one.
            srlPlace.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // isOnline checks only that a network is connected or connecting, not that the
                    // internet answers.
                    if (isOnline()) {
                        // Because the list is cleared before the copy below is taken, the new
                        // adapter starts with an empty list.
                        albums.clear();
                        loadLocation = new LoadLocation(getActivity());
                        loadLocation.execute();
                        adapter = new Adapter_Place(new ArrayList(albums), getActivity(), Frag_Place.this);
                        rvImages.setAdapter(adapter);
                        rvImages.setVisibility(View.VISIBLE);
                        tvEmpty.setVisibility(View.GONE);
                    } else if (albums == null) {
                        rvImages.setAdapter(new Adapter_Empty());
                        tvEmpty.setVisibility(View.VISIBLE);

                    } else {
                        Toast.makeText(getActivity(), "No internet connection available", Toast.LENGTH_SHORT).show();
                    }
                    // Stops the spinner whichever branch ran, because the refresh work itself is
                    // not awaited here.
                    srlPlace.setRefreshing(false);


                }
            });
            // On the first launch, a blocking DNS lookup decides whether there is real internet.
            // If it fails, the empty state is shown and loading is skipped entirely.
            if (MainActivity.isFirstTime && !isInternetAvailable()) {
                rvImages.setAdapter(new Adapter_Empty());
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                loadLocation = new LoadLocation(getActivity());
                // While a load is already running, cities already stored in the database are
                // appended to albums instead, so the grid has content at once.
                if (!isTaskRunning) {
                    loadLocation.execute();
                } else {
                    albums.addAll(dbManager.getAllCities());
                }
                // The adapter receives a copy of albums. Later changes to albums show only after
                // filterNewData or a fresh adapter.
                adapter = new Adapter_Place(new ArrayList(albums), getActivity(), this);
                rvImages.setAdapter(adapter);
                rvImages.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.GONE);
            }
            ivBack.setOnClickListener(this);
            pbLoading.setVisibility(View.GONE);
            // storageUtils is created here and nowhere else in this class, so the file handlers
            // work only after a connected callback has arrived.
            storageUtils = new StorageUtils(getContext());
        } else {
            // When offline, refresh is stopped and disabled so that a pull can't start a load.
            srlPlace.setRefreshing(false);
            srlPlace.setEnabled(false);
            pbLoading.setVisibility(View.GONE);
            rvImages.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the view, creates an empty shared albums list, opens the place database and registers
     * for connectivity changes. Loading itself waits for the connectivity callback, which reaches
     * changeTextStatus.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.placefragment_place, container, false);


        // Replaces the static list, so any older adapter or handler still holding the previous
        // list no longer sees updates.
        albums = new ArrayList<>();
        dbManager = new PlaceDbManager(getContext());
        // The manager stays open for the fragment's life. The click fallback opens it again before
        // querying.
        dbManager.open();
        tvEmpty = view.findViewById(R.id.tvEmpty);
        pbLoading = view.findViewById(R.id.pbLoading);
        // The spinner starts hidden. changeTextStatus shows it and hides it again while it sets up
        // the list.
        pbLoading.setVisibility(View.GONE);

        rvImages = view.findViewById(R.id.rvImages);
        sixt = MainActivity.getPix(16, getContext());
        sixtsix = MainActivity.getPix(66, getContext());
        // The grid preference is stored as a string, so a non-numeric value makes parseInt throw
        // NumberFormatException. The layout manager below uses a fixed span of 2.
        gridCount = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("grid", "2"));
        rvImages.setLayoutManager(new CustomGridlayoutManager(getContext(), 2));

        // Tells RecyclerView that adapter changes don't alter its own size, so it can skip
        // relayout of its parent on item updates.
        rvImages.setHasFixedSize(true);
        srlPlace = view.findViewById(R.id.srlPlace);
        llOptions = view.findViewById(R.id.llOptions);
        ivBack = view.findViewById(R.id.ivBack);
        ivShare = view.findViewById(R.id.ivShare);
        ivShare.setOnClickListener(this);
        ivDelete = view.findViewById(R.id.ivDelete);
        ivDelete.setMaxWidth(llOptions.getHeight());
        ivDelete.setOnClickListener(this);
        ivMore = view.findViewById(R.id.ivMore);
        ivMore.setOnClickListener(this);
        tvCount = view.findViewById(R.id.tvCount);

        prefsEditor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        // Read once here, from the same preferences that the handlers later set to true.
        isAlbumChanged = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("isAlbumChanged", false);
        mDroidNet = DroidNet.getInstance();
        // Paired with the removal in onDestroy. Until that removal, every connectivity change
        // calls onInternetConnectivityChanged.
        mDroidNet.addInternetConnectivityListener(this);

        return view;
    }

    /**
     * True when an active network exists and is connected or connecting. With no active network,
     * getActiveNetworkInfo returns null and the result is false. getActivity() must be non-null,
     * so this works only while the fragment is attached.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    /**
     * Hides the spinner when the fragment leaves the foreground, so it isn't left showing on
     * return.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (pbLoading.getVisibility() == View.VISIBLE) {
            pbLoading.setVisibility(View.GONE);
        }
    }


    /**
     * Single dispatcher for cell taps and toolbar icons, keyed by view id. Cell views carry their
     * adapter position as an Integer tag, which is also the index into albums.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frmAlbum: {

                // The tag must be an Integer, or the cast throws ClassCastException.
                int position = (int) view.getTag();

                // Three cases by runtime type. A PlacesAlbum opens or joins the selection. An
                // AdLocation opens the store listing. Any other entry opens the item screen after
                // a database read.
                if (albums != null && albums.size() > 0 && albums.get(position) instanceof PlacesAlbum) {

                    // In selection mode a tap only adds. An album already selected keeps its place
                    // in both lists and is checked again. The counter shows selected over total;
                    // for example, 3 of 12 reads "3/12".
                    if (isSelection) {
                        if (!positions.contains(position)) {
                            positions.add(position);
                            this.position = position;
                            selectedAlbums.add((PlacesAlbum) albums.get(position));
                        }
                        ((PlacesAlbum) albums.get(position)).setChecked(true);
                        adapter.notifyDataSetChanged();
                        tvCount.setText(selectedAlbums.size() + "/" + albums.size());

                    } else {
                        Log.d("dIsTaskRunning", "onclick: " + isTaskRunning);

                        // When no load is running, Act_PlaceItem gets only the city name. While a
                        // load runs, the city's media from the database also travel through the
                        // static json1.
                        if (!isTaskRunning) {
                            Intent intent = new Intent(getActivity(), Act_PlaceItem.class);
                            intent.putExtra("dCity", albums.get(position).getdCity());
                            startActivity(intent);
                        } else {
                            json1 = new Gson().toJson(dbManager.getMediaOfCity(albums.get(position).getdCity()));
                            Log.d("dJson1", "onclick: " + json1);
                            Intent intent = new Intent(getActivity(), Act_PlaceItem.class);
                            intent.putExtra("dCity", albums.get(position).getdCity());
                            startActivity(intent);
                        }
                    }


                } else if (albums != null && albums.size() > 0 && albums.get(position) instanceof AdLocation) {
                    Log.d("package", "onClick: " + albums.get(position).getPackageName());
                    try {
                        String pack = albums.get(position).getPackageName();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + albums.get(position).getPackageName())));
                    }
                } else {

                    // Reopens the manager before reading, then follows the same two-way split as
                    // the PlacesAlbum branch.
                    dbManager.open();
                    ArrayList<PlacesImages> images = dbManager.getMediaOfCity(albums.get(position).getdCity());
                    Gson json = new Gson();
                    Log.d("dIsTaskRunning", "onclick: " + isTaskRunning);
                    if (!isTaskRunning) {
                        Intent intent = new Intent(getActivity(), Act_PlaceItem.class);
                        intent.putExtra("dCity", albums.get(position).getdCity());
                        startActivity(intent);
                    } else {
                        // json1 is built from the images read just above, the same data the
                        // PlacesAlbum branch fetches inline.
                        json1 = new Gson().toJson(images);
                        Intent intent = new Intent(getActivity(), Act_PlaceItem.class);
                        Log.d("dJson1", "onclick: " + json1);
                        intent.putExtra("dCity", albums.get(position).getdCity());
                        startActivity(intent);
                    }


                }
                break;
            }
            // Asks for confirmation, then deletes the files of the selected albums from disk and
            // updates the place database. It also records the folder in "vcdir" or "icdir",
            // removes matching entries from PlacesPhotoandVideo.dDatess and refreshes the grid.
            case R.id.ivDelete:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Delete");
                builder.setMessage("Are you sure you want to delete?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // With more than one album selected, the loop walks positions. With one or
                        // none, the branch below works on the field position.
                        if (selectedAlbums.size() > 1) {
                            for (int i = 0; i < positions.size(); i++) {
                                // The parent folder of the album's first image is taken once. It
                                // is then used as the folder of every file in the album, for
                                // bucket ids and for the records.
                                File fCategory = new File(albums.get(positions.get(i)).getPlacesImages().get(0).getPath()).getParentFile();

                                // Each pass ends by removing index 0 whether or not the file was
                                // deleted. The loop therefore runs once per image and leaves the
                                // album's list empty.
                                while (albums.get(positions.get(i)).getPlacesImages().size() > 0) {
                                    String uriToDelete = albums.get(positions.get(i)).getPlacesImages().get(0).getPath();
                                    String bucketid = "";
                                    // Only these four lowercase extensions count as video. Any
                                    // other name, including ".MP4", takes the image path.
                                    if (uriToDelete.endsWith(".mp4") || uriToDelete.endsWith(".mkv") || uriToDelete.endsWith(".wmv") || uriToDelete.endsWith(".3gp")) {
                                        // On an exception, the same call is made once more after
                                        // logging. A second exception leaves the handler.
                                        try {
                                            bucketid = storageUtils.getBucketId(fCategory.getAbsolutePath(), fCategory.getName(), "vid");
                                        } catch (Exception e) {
                                            Log.d("Constraints", "onClick: " + e.getMessage());
                                            bucketid = storageUtils.getBucketId(fCategory.getAbsolutePath(), fCategory.getName(), "vid");
                                        }
                                    } else {
                                        try {
                                            bucketid = storageUtils.getBucketId(fCategory.getAbsolutePath(), fCategory.getName(), "img");
                                        } catch (Exception e) {
                                            Log.d("Constraints", "onClick: " + e.getMessage());
                                            bucketid = storageUtils.getBucketId(fCategory.getAbsolutePath(), fCategory.getName(), "img");
                                        }
                                    }
                                    File fileToDelete = new File(uriToDelete);

                                    // The database and bookkeeping updates in this block run only
                                    // when File.delete reports success.
                                    if (fileToDelete.delete()) {
                                        // The COLUMN_MEDIA_PATH value of the first matching row is
                                        // what gets passed to deleteMediaOfCity. An empty result
                                        // skips the call.
                                        Cursor cursor = dbManager.getMediaInfo(uriToDelete);
                                        String dCity = "";
                                        if (cursor.getCount() > 0) {
                                            cursor.moveToFirst();
                                            dCity = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH));
                                        }
                                        if (!dCity.isEmpty()) {
                                            dbManager.deleteMediaOfCity(dCity);
                                        }


                                        // A record of the folder name, its bucket id and
                                        // existed=true is appended to the stored JSON list. The
                                        // read-modify-write keeps the earlier records.
                                        ChangedDirectory changedDirectory = new ChangedDirectory();
                                        changedDirectory.setFolder(fCategory.getName());
                                        try {
                                            if (uriToDelete.endsWith(".mp4") || uriToDelete.endsWith(".mkv") || uriToDelete.endsWith(".wmv") || uriToDelete.endsWith(".3gp")) {
                                                storageUtils.deleteData("vid", uriToDelete);
                                                directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("vcdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                                }.getType());
                                                // getString returns null when the key has never been
                                                // written, and Gson returns null for a null string,
                                                // so a fresh list is started.
                                                if (directories == null) {
                                                    directories = new ArrayList<>();
                                                }
                                                // The bucket id worked out before the delete becomes
                                                // the folder id of the record.
                                                changedDirectory.setFolderId(bucketid);
                                                changedDirectory.setExisted(true);
                                                directories.add(changedDirectory);
                                                prefsEditor.putString("vcdir", new Gson().toJson(directories));
                                                prefsEditor.apply();
                                            } else {
                                                storageUtils.deleteData("img", uriToDelete);
                                                directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("icdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                                }.getType());
                                                if (directories == null) {
                                                    directories = new ArrayList<>();
                                                }
                                                changedDirectory.setFolderId(bucketid);
                                                changedDirectory.setExisted(true);
                                                directories.add(changedDirectory);
                                                prefsEditor.putString("icdir", new Gson().toJson(directories));
                                                prefsEditor.apply();
                                                // Walks dDatess and removes the item whose path
                                                // matches. When it is the only item under its Header
                                                // (the previous entry is a Header and the next is a
                                                // Header or the end), the Header goes too. For
                                                // [Header A, x, Header B, y], deleting x leaves
                                                // [Header B, y]. The index doesn't advance after a
                                                // removal, because the next entry slides into it.
                                                int j = 0;
                                                while (j < PlacesPhotoandVideo.dDatess.size()) {
                                                    if (PlacesPhotoandVideo.dDatess.get(j) instanceof ContentItem && PlacesPhotoandVideo.dDatess.get(j).getAl_imagepath().equals(uriToDelete)) {
                                                        if (PlacesPhotoandVideo.dDatess.get(j - 1) instanceof Header && (j + 1 == PlacesPhotoandVideo.dDatess.size() || PlacesPhotoandVideo.dDatess.get(j + 1) instanceof Header)) {
                                                            ArrayList<Object> list = new ArrayList<>();
                                                            list.add(PlacesPhotoandVideo.dDatess.get(j - 1));
                                                            list.add(PlacesPhotoandVideo.dDatess.get(j));
                                                            PlacesPhotoandVideo.dDatess.removeAll(list);
                                                        } else {
                                                            PlacesPhotoandVideo.dDatess.remove(j);
                                                        }
                                                    } else {
                                                        j++;
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            Log.d("delete", e.toString());
                                        }
                                    }

                                    // This lookup runs for every file, deleted or not, after the
                                    // one inside the success block.
                                    Cursor cursor = dbManager.getMediaInfo(uriToDelete);
                                    String dCity = "";
                                    if (cursor.getCount() > 0) {
                                        cursor.moveToFirst();
                                        dCity = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH));
                                    }
                                    if (!dCity.isEmpty()) {
                                        dbManager.deleteMediaOfCity(dCity);
                                    }
                                    // Dropping the head of the list is what moves the while loop
                                    // on to the next image.
                                    albums.get(positions.get(i)).getPlacesImages().remove(0);
                                }
                            }
                            // The albums leave the list once every one of them is done, so the
                            // positions stay valid while they are walked.
                            albums.removeAll(selectedAlbums);
                            // The message is shown whatever happened to the individual files.
                            Toast.makeText(getContext(), "Deleted successfully", Toast.LENGTH_SHORT).show();

                        } else {


                            // Single-album path. It works on albums.get(position), using the
                            // parent folder of its first image.
                            File fCategory = new File(albums.get(position).getPlacesImages().get(0).getPath()).getParentFile();

                            // Unlike the multi-album loop, an image leaves the list only when its
                            // file was deleted. Failed files stay, and so does the album.
                            for (int i2 = 0; i2 < albums.get(position).getPlacesImages().size(); i2++) {
                                int i3 = i2;
                                String uriToDelete = albums.get(position).getPlacesImages().get(i3).getPath();
                                String bucketid = "";
                                if (uriToDelete.endsWith(".mp4") || uriToDelete.endsWith(".mkv") || uriToDelete.endsWith(".wmv") || uriToDelete.endsWith(".3gp")) {
                                    try {
                                        bucketid = storageUtils.getBucketId(fCategory.getAbsolutePath(), fCategory.getName(), "vid");
                                    } catch (Exception e) {
                                        Log.d("Constraints", "onClick: " + e.getMessage());
                                        bucketid = storageUtils.getBucketId(fCategory.getAbsolutePath(), fCategory.getName(), "vid");
                                    }

                                } else {
                                    try {
                                        bucketid = storageUtils.getBucketId(fCategory.getAbsolutePath(), fCategory.getName(), "img");
                                    } catch (Exception e) {
                                        Log.d("Constraints", "onClick: " + e.getMessage());
                                        bucketid = storageUtils.getBucketId(fCategory.getAbsolutePath(), fCategory.getName(), "img");
                                    }


                                }
                                File fileToDelete = new File(uriToDelete);
                                // Same rule as the multi-album path: database and bookkeeping
                                // changes in this block happen only after a successful delete.
                                if (fileToDelete.delete()) {
                                    Cursor cursor = dbManager.getMediaInfo(uriToDelete);
                                    String dCity = "";
                                    if (cursor.getCount() > 0) {
                                        cursor.moveToFirst();
                                        dCity = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH));
                                    }
                                    if (!dCity.isEmpty()) {
                                        dbManager.deleteMediaOfCity(dCity);
                                    }


                                    ChangedDirectory changedDirectory = new ChangedDirectory();
                                    changedDirectory.setFolder(fCategory.getName());
                                    try {
                                        if (uriToDelete.endsWith(".mp4") || uriToDelete.endsWith(".mkv") || uriToDelete.endsWith(".wmv") || uriToDelete.endsWith(".3gp")) {
                                            storageUtils.deleteData("vid", uriToDelete);
                                            directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("vcdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                            }.getType());
                                            if (directories == null) {
                                                directories = new ArrayList<>();
                                            }
                                            changedDirectory.setFolderId(bucketid);
                                            changedDirectory.setExisted(true);
                                            directories.add(changedDirectory);
                                            prefsEditor.putString("vcdir", new Gson().toJson(directories));
                                            prefsEditor.apply();
                                        } else {
                                            storageUtils.deleteData("img", uriToDelete);
                                            directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("icdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                            }.getType());
                                            if (directories == null) {
                                                directories = new ArrayList<>();
                                            }
                                            changedDirectory.setFolderId(bucketid);
                                            changedDirectory.setExisted(true);
                                            directories.add(changedDirectory);
                                            prefsEditor.putString("icdir", new Gson().toJson(directories));
                                            prefsEditor.apply();
                                            int j = 0;
                                            while (j < PlacesPhotoandVideo.dDatess.size()) {
                                                if (PlacesPhotoandVideo.dDatess.get(j) instanceof ContentItem && PlacesPhotoandVideo.dDatess.get(j).getAl_imagepath().equals(uriToDelete)) {
                                                    if (PlacesPhotoandVideo.dDatess.get(j - 1) instanceof Header && (j + 1 == PlacesPhotoandVideo.dDatess.size() || PlacesPhotoandVideo.dDatess.get(j + 1) instanceof Header)) {
                                                        ArrayList<Object> list = new ArrayList<>();
                                                        list.add(PlacesPhotoandVideo.dDatess.get(j - 1));
                                                        list.add(PlacesPhotoandVideo.dDatess.get(j));
                                                        PlacesPhotoandVideo.dDatess.removeAll(list);
                                                    } else {
                                                        PlacesPhotoandVideo.dDatess.remove(j);
                                                    }
                                                } else {
                                                    j++;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.d("delete", e.toString());
                                    }
                                    // remove(i2--) keeps the index on the same slot. With [a, b,
                                    // c] and i2 = 0, a is removed and i2 becomes -1; the loop's
                                    // increment brings it back to 0, which now holds b.
                                    albums.get(position).getPlacesImages().remove(i2--);
                                }
                                // uriToDelete still holds the path even after its list entry is
                                // gone, so the lookup still finds the row.
                                Cursor cursor = dbManager.getMediaInfo(uriToDelete);
                                String dCity = "";
                                if (cursor.getCount() > 0) {
                                    cursor.moveToFirst();
                                    dCity = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH));
                                }
                                if (!dCity.isEmpty()) {
                                    dbManager.deleteMediaOfCity(dCity);
                                }
                            }
                            // The album leaves the list, and the success toast shows, only when
                            // all its files were deleted.
                            if (albums.get(position).getPlacesImages().size() == 0) {
                                Toast.makeText(getContext(), "Deleted successfully", Toast.LENGTH_SHORT).show();
                                albums.remove(position);
                            }


                        }
                        // isAlbumChanged marks in preferences that album contents moved. The grid
                        // then gets the new list and the selection is cleared.
                        prefsEditor.putBoolean("isAlbumChanged", true);
                        prefsEditor.apply();
                        adapter.filterNewData(albums);
                        clearSelections();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // cancel closes the dialog and nothing on disk changes.
                        dialog.cancel();
                    }
                });

                builder.show();
                break;
            // A tap on the selected overlay deselects that album. positions and selectedAlbums
            // lose the same index, so they stay parallel.
            case R.id.llSelected:
                int posi = (int) view.getTag();
                if (isSelection) {

                    if (positions.contains(posi)) {
                        int indexOf = positions.indexOf(posi);
                        positions.remove(indexOf);
                        selectedAlbums.remove(indexOf);

                    }
                    // When nothing remains selected, the options bar hides and selection mode
                    // ends.
                    if (positions.size() == 0) {
                        llOptions.setVisibility(View.GONE);
                        positions.clear();
                        selectedAlbums.clear();
                        isSelection = false;
                    }

                    ((PlacesAlbum) albums.get(posi)).setChecked(false);
                    adapter.notifyDataSetChanged();
                    tvCount.setText(selectedAlbums.size() + "/" + albums.size());
                }
                break;
            // Toggles the options popup: a tap while it is showing only dismisses it.
            case R.id.ivMore:
                if (popupWindow != null && popupWindow.isShowing()) {
                    // Close the Popup Window
                    popupWindow.dismiss();
                    return;
                }
                // The action bar height comes from the theme attribute, resolved to a dimension
                // resource. The popup sits that far above the bottom right corner, plus the
                // options bar height, plus 10 px.
                TypedValue tv = new TypedValue();
                getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
                int actionBarHeight = getResources().getDimensionPixelSize(tv.resourceId);
                LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(getContext());
                View popupView = inflater.inflate(R.layout.placemore_option, null);
                popupWindow = new PopupWindow(getContext());

                // A background drawable is set so that outside touches can dismiss the popup. It
                // is transparent, so only the layout shows.
                popupWindow.setBackgroundDrawable(new ColorDrawable(getActivity().getResources().getColor(android.R.color.transparent)));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setContentView(popupView);
                popupWindow.showAtLocation(popupView, Gravity.BOTTOM | Gravity.RIGHT, 0, llOptions.getHeight() + actionBarHeight + 10);
                final TextView txtOpen = popupView.findViewById(R.id.open);
                TextView txtCopy = popupView.findViewById(R.id.copyTo);
                TextView txtMove = popupView.findViewById(R.id.moveTO);
                TextView butVault = popupView.findViewById(R.id.vault);
                TextView txtRename = popupView.findViewById(R.id.rename);
                TextView txtShare = popupView.findViewById(R.id.share);
                TextView txtDcover = popupView.findViewById(R.id.dCover);
                TextView txtInfo = popupView.findViewById(R.id.info);
                TextView selectAll = popupView.findViewById(R.id.selectAll);


                // Copy: the user picks a directory, each selected album's images are reloaded from
                // the database by city, and MoveTask copies them with deleteAfter false.
                txtCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileListerDialog fileListerDialog = FileListerDialog.createFileListerDialog(getContext());
                        fileListerDialog.setTitle("Copy to");
                        fileListerDialog.setFileFilter(FileListerDialog.FILE_FILTER.DIRECTORY_ONLY);
                        fileListerDialog.setDefaultDir(Environment.getExternalStorageDirectory());
                        fileListerDialog.show();
                        fileListerDialog.setOnFileSelectedListener(new OnFileSelectedListener() {
                            @Override
                            public void onFileSelected(File file, String path) {
                                for (int i = 0; i < selectedAlbums.size(); i++) {
                                    selectedAlbums.get(i).setPlacesImages(dbManager.getMediaOfCity(selectedAlbums.get(i).getdCity()));
                                }
                                new MoveTask(selectedAlbums, path, false).execute();
                                popupWindow.dismiss();

                            }
                        });
                    }
                });
                // Move: each selected album's images are reloaded from the database first. Each
                // album is then renamed into a new folder, named after its city, inside the picked
                // directory.
                txtMove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < positions.size(); i++) {
                            if (albums.get(positions.get(i).intValue()) instanceof PlacesAlbum) {
                                PlacesAlbum pAlbum = (PlacesAlbum) albums.get(positions.get(i).intValue());
                                pAlbum.setPlacesImages(dbManager.getMediaOfCity(pAlbum.getdCity()));
                            }
                        }
                        FileListerDialog fileListerDialog = FileListerDialog.createFileListerDialog(getContext());
                        fileListerDialog.setTitle("Move to");
                        fileListerDialog.setDefaultDir(Environment.getExternalStorageDirectory());
                        fileListerDialog.setFileFilter(FileListerDialog.FILE_FILTER.DIRECTORY_ONLY);
                        fileListerDialog.show();

                        fileListerDialog.setOnFileSelectedListener(new OnFileSelectedListener() {
                            @Override
                            public void onFileSelected(File file, String path) {
                                // The target folder is the picked path plus the city. If that
                                // exists, numbered names are tried: with "Paris" taken, the next
                                // try is "Paris (1)", then "Paris (2)", for up to 32 tries.
                                String sPath = path;
                                for (int p = 0; p < positions.size(); p++) {
                                    PlacesAlbum pAlbum = (PlacesAlbum) albums.get(positions.get(p).intValue());
                                    sPath = path + "/" + pAlbum.getdCity();

                                    if (new File(sPath).exists()) {

                                        File fileNew = new File(sPath);
                                        int count = 0;
                                        while (fileNew.exists() && count < 32) {
                                            count++;
                                            pAlbum.getdCity();
                                            String fullname = pAlbum.getdCity();

                                            fileNew = new File(file, fullname + " (" + count + ")");
                                            sPath = fileNew.getAbsolutePath();
                                        }
                                    }
                                    // mkdirs returns true only when it created the folder. If
                                    // every name tried already exists, the album is skipped and
                                    // only a log line records it.
                                    if (new File(sPath).mkdirs()) {
                                        Log.d("Moved", "Successfully");


                                        // The list comes from albums at the same index, so it is
                                        // the same object as pAlbum's images.
                                        ArrayList<PlacesImages> chooseImages = albums.get(positions.get(p).intValue()).getPlacesImages();
                                        pAlbum.setdCity(pAlbum.getdCity());
                                        ArrayList<PlacesImages> temp = new ArrayList<>();
                                        for (int i = 0; i < chooseImages.size(); i++) {
                                            String uriToMove = chooseImages.get(i).getPath();
                                            String destPath = sPath + "/" + new File(uriToMove).getName();
                                            Log.d("Path", destPath);
                                            String bucketid = "";
                                            // The bucket id computed here uses the picked
                                            // directory, and later becomes the folder id of the
                                            // source record.
                                            if (!(destPath.endsWith(".mp4") || destPath.endsWith(".mkv") || destPath.endsWith(".wmv") || destPath.endsWith(".3gp"))) {
                                                try {
                                                    bucketid = storageUtils.getBucketId(file.getAbsolutePath(), file.getName(), "img");
                                                } catch (Exception e) {
                                                    Log.d("Constraints", "onClick: " + e.getMessage());
                                                    bucketid = storageUtils.getBucketId(file.getAbsolutePath(), file.getName(), "img");
                                                }
                                            } else {
                                                try {
                                                    bucketid = storageUtils.getBucketId(file.getAbsolutePath(), file.getName(), "vid");
                                                } catch (Exception e) {
                                                    Log.d("Constraints", "onClick: " + e.getMessage());
                                                    bucketid = storageUtils.getBucketId(file.getAbsolutePath(), file.getName(), "vid");
                                                }
                                            }
                                            // renameTo moves the file without copying. It returns
                                            // false across storage volumes or on failure, and such
                                            // a file is left out of temp.
                                            if (new File(uriToMove).renameTo(new File(destPath))) {


                                                // Each moved file gets two records: the source
                                                // folder with existed=true and the destination
                                                // folder with existed=false.
                                                ChangedDirectory changedDirectoryFrom = new ChangedDirectory();
                                                ChangedDirectory changedDirectory = new ChangedDirectory();

                                                changedDirectoryFrom.setFolder(new File(uriToMove).getParentFile().getName());
                                                changedDirectoryFrom.setExisted(true);


                                                changedDirectory.setFolder(new File(destPath).getParentFile().getName());
                                                changedDirectory.setExisted(false);
                                                try {
                                                    if (destPath.endsWith(".mp4") || destPath.endsWith(".mkv") || destPath.endsWith(".wmv") || destPath.endsWith(".3gp")) {
                                                        storageUtils.updateData("vid", destPath, uriToMove);
                                                        directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("vcdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                                        }.getType());
                                                        if (directories == null) {
                                                            directories = new ArrayList<>();
                                                        }
                                                        changedDirectoryFrom.setFolderId(bucketid);
                                                        // The id is recomputed for the destination path. It
                                                        // is used both for the destination record and for
                                                        // the database row.
                                                        try {
                                                            bucketid = storageUtils.getBucketId(destPath, new File(destPath).getParentFile().getName(), "vid");
                                                        } catch (Exception e) {
                                                            Log.d("Constraints", "onClick: " + e.getMessage());
                                                            bucketid = storageUtils.getBucketId(destPath, new File(destPath).getParentFile().getName(), "vid");
                                                        }
                                                        changedDirectory.setFolderId(bucketid);
                                                        // The destination record goes into the list before
                                                        // the source record.
                                                        directories.add(changedDirectory);
                                                        directories.add(changedDirectoryFrom);
                                                        prefsEditor.putString("vcdir", new Gson().toJson(directories));
                                                        prefsEditor.apply();
                                                        Cursor cursor = dbManager.getMediaInfo(uriToMove);
                                                        if (cursor.getCount() > 0) {
                                                            cursor.moveToFirst();
                                                            // The row found by the old path is rewritten, keyed
                                                            // by its COLUMN_ID, with the new name, path, folder
                                                            // name, bucket id and folder path.
                                                            dbManager.update(new File(destPath).getName(), destPath, new File(destPath).getParentFile().getName(), bucketid, new File(destPath).getParentFile().getAbsolutePath(), cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_ID)));

                                                        }
                                                        cursor.close();
                                                    } else {
                                                        storageUtils.updateData("img", destPath, uriToMove);
                                                        directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("icdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                                        }.getType());
                                                        if (directories == null) {
                                                            directories = new ArrayList<>();
                                                        }
                                                        changedDirectoryFrom.setFolderId(bucketid);
                                                        try {
                                                            bucketid = storageUtils.getBucketId(destPath, new File(destPath).getParentFile().getName(), "img");
                                                        } catch (Exception e) {
                                                            Log.d("Constraints", "onClick: " + e.getMessage());
                                                            bucketid = storageUtils.getBucketId(destPath, new File(destPath).getParentFile().getName(), "img");
                                                        }
                                                        changedDirectory.setFolderId(bucketid);
                                                        directories.add(changedDirectory);
                                                        directories.add(changedDirectoryFrom);
                                                        prefsEditor.putString("icdir", new Gson().toJson(directories));
                                                        prefsEditor.apply();

                                                        Cursor cursor = dbManager.getMediaInfo(uriToMove);
                                                        if (cursor.getCount() > 0) {
                                                            cursor.moveToFirst();
                                                            dbManager.update(new File(destPath).getName(), destPath, new File(destPath).getParentFile().getName(), bucketid, new File(destPath).getParentFile().getAbsolutePath(), cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_ID)));


                                                        }
                                                        cursor.close();


                                                    }
                                                } catch (Exception e) {
                                                    Log.d("Constraints", "onFileSelected: " + e.toString());
                                                }
                                                // Only moved files reach temp. Files that failed to
                                                // move disappear from the album in memory but stay
                                                // on disk.
                                                chooseImages.get(i).setPath(destPath);
                                                temp.add(chooseImages.get(i));
                                            }
                                        }
                                        // The moved album is unchecked and its image list is
                                        // replaced by the files that actually moved.
                                        pAlbum.setChecked(false);
                                        pAlbum.setPlacesImages(temp);
                                        prefsEditor.putBoolean("isAlbumChanged", true);
                                        prefsEditor.apply();
                                        // Removing and then inserting at the same index keeps
                                        // every stored position pointing at the same album.
                                        albums.remove(positions.get(p).intValue());
                                        albums.add(positions.get(p).intValue(), pAlbum);
                                        adapter.filterNewData(albums);
                                        Toast.makeText(getContext(), "Moved successfully", Toast.LENGTH_SHORT).show();


                                    } else {
                                        Log.d("Moved", "failed");
                                    }
                                }
                                // The selection ends once every album has moved.
                                clearSelections();
                                popupWindow.dismiss();
                            }
                        });
                    }
                });
                // Vault: each file of each selected album is renamed into the hidden ".gaVault"
                // folder on external storage. The original path is remembered in preferences,
                // keyed by the new path.
                butVault.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String path = Environment.getExternalStorageDirectory() + "/.gaVault";
                        File file = new File(path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        for (int i = 0; i < positions.size(); i++) {
                            // The vault folder is checked again for each album. If it could not be
                            // made, nothing moves, but the albums are still removed below.
                            if (file.exists()) {
                                Log.d("Moved", "Successfully");
                                ArrayList<PlacesImages> chooseImages = albums.get(positions.get(i).intValue()).getPlacesImages();
                                for (int j = 0; j < chooseImages.size(); j++) {

                                    String uriToMove = chooseImages.get(j).getPath();
                                    String fileName = new File(uriToMove).getName();
                                    File fileNew = new File(uriToMove);
                                    String dest = path + "/" + fileName;
                                    String bucketid = "";
                                    if (!(uriToMove.endsWith(".mp4") || uriToMove.endsWith(".mkv") || uriToMove.endsWith(".wmv") || uriToMove.endsWith(".3gp"))) {
                                        // This bucket id is taken from the source file and its
                                        // parent folder, and becomes the id of the source record.
                                        bucketid = storageUtils.getBucketId(new File(uriToMove).getAbsolutePath(), new File(uriToMove).getParentFile().getName(), "img");
                                    } else {
                                        bucketid = storageUtils.getBucketId(new File(uriToMove).getAbsolutePath(), new File(uriToMove).getParentFile().getName(), "vid");
                                    }
                                    // On a name clash, numbered names are tried: with IMG_1.jpg
                                    // taken, IMG_1 (1).jpg, then IMG_1 (2).jpg. The loop starts on
                                    // the vault folder itself, which exists, so at least one
                                    // numbered name is made.
                                    if (new File(dest).exists()) {
                                        String filetitle = dest.substring(0, dest.lastIndexOf('.'));
                                        filetitle = filetitle.substring(filetitle.lastIndexOf('/') + 1);
                                        File file1 = new File(path);
                                        int count = 0;
                                        while (file1.exists() && count < 32) {
                                            count++;


                                            StorageUtils.getExtFromFilename(fileName);

                                            String fullname = filetitle + " (" + count + ")" + "." + StorageUtils.getExtFromFilename(fileName);

                                            file1 = new File(path, fullname);
                                            dest = file1.getAbsolutePath();

                                        }
                                    }


                                    // Same rename-only move as the move handler. A file that can't
                                    // be renamed stays where it was, with only a log line.
                                    if (fileNew.renameTo(new File(dest))) {
                                        Log.d("Path", dest);


                                        ChangedDirectory changedDirectoryFrom = new ChangedDirectory();


                                        changedDirectoryFrom.setFolder(new File(uriToMove).getParentFile().getName());
                                        changedDirectoryFrom.setExisted(true);
                                        // The database row of the moved file is updated through
                                        // updateType, using its own id and media type.
                                        Cursor cursor = dbManager.getMediaInfo(uriToMove);
                                        if (cursor.getCount() > 0) {
                                            cursor.moveToFirst();
                                            dbManager.updateType(cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_ID)), cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_TYPE)));

                                        }
                                        cursor.close();
                                        // The extension picks both the updateData type and the
                                        // preferences key the source record goes to.
                                        if (uriToMove.endsWith(".mp4") || uriToMove.endsWith(".mkv") || uriToMove.endsWith(".wmv") || uriToMove.endsWith(".3gp")) {
                                            storageUtils.updateData("vid", dest, uriToMove);
                                            directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("vcdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                            }.getType());
                                            if (directories == null) {
                                                directories = new ArrayList<>();
                                            }
                                            changedDirectoryFrom.setFolderId(bucketid);

                                            directories.add(changedDirectoryFrom);
                                            prefsEditor.putString("vcdir", new Gson().toJson(directories));
                                            prefsEditor.apply();

                                        } else {
                                            storageUtils.updateData("img", dest, uriToMove);

                                            directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("icdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                                            }.getType());
                                            if (directories == null) {
                                                directories = new ArrayList<>();
                                            }
                                            changedDirectoryFrom.setFolderId(bucketid);

                                            directories.add(changedDirectoryFrom);
                                            prefsEditor.putString("icdir", new Gson().toJson(directories));
                                            prefsEditor.apply();

                                        }
                                        // The new path maps to the original path in preferences,
                                        // so the original location can be found from the vault
                                        // path.
                                        prefsEditor.putString(dest, uriToMove);
                                        prefsEditor.apply();
                                        // Same dDatess cleanup as in delete, applied here to both
                                        // images and videos.
                                        int k = 0;
                                        while (k < PlacesPhotoandVideo.dDatess.size()) {
                                            if (PlacesPhotoandVideo.dDatess.get(k) instanceof ContentItem && PlacesPhotoandVideo.dDatess.get(k).getAl_imagepath().equals(uriToMove)) {
                                                if (PlacesPhotoandVideo.dDatess.get(k - 1) instanceof Header && (k + 1 == PlacesPhotoandVideo.dDatess.size() || PlacesPhotoandVideo.dDatess.get(k + 1) instanceof Header)) {
                                                    ArrayList<Object> list = new ArrayList<>();
                                                    list.add(PlacesPhotoandVideo.dDatess.get(k - 1));
                                                    list.add(PlacesPhotoandVideo.dDatess.get(k));
                                                    PlacesPhotoandVideo.dDatess.removeAll(list);
                                                } else {
                                                    PlacesPhotoandVideo.dDatess.remove(k);
                                                }
                                            } else {
                                                k++;
                                            }
                                        }


                                    } else {
                                        Log.d("Moved", "failed");
                                    }

                                }
                            }
                        }
                        // The albums leave the list once every one of them is done, so the
                        // positions stay valid while they are walked.
                        albums.removeAll(selectedAlbums);
                        // The grid refresh, flag and toast happen even if some individual renames
                        // failed.
                        adapter.filterNewData(albums);
                        prefsEditor.putBoolean("isAlbumChanged", true);
                        prefsEditor.apply();
                        Toast.makeText(getContext(), "Moved successfully", Toast.LENGTH_SHORT).show();
                        clearSelections();
                        popupWindow.dismiss();
                    }
                });
                // Rename is hidden for places; cover and open are hidden further down.
                txtRename.setVisibility(View.GONE);
                // Share: one album at a time. Its files are turned into content URIs through
                // FileProvider and sent with ACTION_SEND_MULTIPLE.
                txtShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedAlbums.size() < 2) {

                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                                    "Here are some images.");
                            sendIntent.setType("image/*");
                            ArrayList<Uri> uriList = new ArrayList<Uri>();


                            // Only the first selected album's images are shared.
                            for (PlacesImages photo : selectedAlbums.get(0).getPlacesImages()) {
                                File file = new File(photo.getPath());
                                // The authority string must match a FileProvider declared in the
                                // app manifest, or getUriForFile throws IllegalArgumentException.
                                uriList.add(FileProvider.getUriForFile(getContext(), "com.Photo_Editing_Trend.magic_touch_effect.letest.provider", file));
                            }
                            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
                            startActivity(sendIntent);

                        } else {
                            Toast.makeText(getContext(), "Select only one album at a time to share", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                txtDcover.setVisibility(View.GONE);
                // Info: with several albums, it shows their joined names, total bytes and file
                // count. With one album, it also shows the folder of its first image.
                txtInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        infoDialog = new Dialog(getContext());

                        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        infoDialog.setContentView(R.layout.placeinfo_dialog);
                        infoDialog.setCanceledOnTouchOutside(true);
                        TextView txtName = infoDialog.findViewById(R.id.tvName);
                        TextView lblPath = infoDialog.findViewById(R.id.lblPath);
                        TextView txtDesc = infoDialog.findViewById(R.id.tvPath);
                        TextView txtTaken = infoDialog.findViewById(R.id.tvSize);
                        TextView txtTotalFiles = infoDialog.findViewById(R.id.tvFiles);
                        TextView txtModified = infoDialog.findViewById(R.id.lblModified);
                        TextView tvModified = infoDialog.findViewById(R.id.tvModified);
                        TextView btnOk = infoDialog.findViewById(R.id.btnOk);
                        int numberOfImages = 0;
                        long folderSize = 0;
                        String foldername = "";
                        // Example: Paris with 3 files and Rome with 2 give "Paris, Rome" and 5
                        // files. Sizes come from File.length, which is 0 for a missing file.
                        if (selectedAlbums.size() > 1) {
                            lblPath.setVisibility(View.GONE);
                            txtDesc.setVisibility(View.GONE);
                            tvModified.setVisibility(View.GONE);
                            txtModified.setVisibility(View.GONE);

                            for (int j = 0; j < selectedAlbums.size(); j++) {
                                PlacesAlbum pAlbum = (PlacesAlbum) selectedAlbums.get(j);
                                if (TextUtils.isEmpty(foldername)) {
                                    foldername = pAlbum.getdCity();
                                } else {
                                    foldername = foldername + ", " + pAlbum.getdCity();
                                }
                                for (int i = 0; i < selectedAlbums.get(j).getPlacesImages().size(); i++) {
                                    // Byte sizes are summed over every file of every selected
                                    // album.
                                    folderSize += new File(selectedAlbums.get(j).getPlacesImages().get(i).getPath()).length();
                                }


                                numberOfImages += pAlbum.getPlacesImages().size();
                            }
                            txtName.setText(foldername);
                            txtTaken.setText(Formatter.formatFileSize(getContext(), folderSize));
                            txtTotalFiles.setText(numberOfImages + "");

                        } else {
                            for (int i = 0; i < selectedAlbums.get(0).getPlacesImages().size(); i++) {
                                folderSize += new File(selectedAlbums.get(0).getPlacesImages().get(i).getPath()).length();
                            }
                            lblPath.setVisibility(View.VISIBLE);
                            txtDesc.setVisibility(View.VISIBLE);
                            tvModified.setVisibility(View.VISIBLE);
                            txtModified.setVisibility(View.VISIBLE);
                            // The folder of the first image is shown as the album's path.
                            String path = new File(selectedAlbums.get(0).getPlacesImages().get(0).getPath()).getParent();
                            txtName.setText(selectedAlbums.get(0).getdCity());
                            txtDesc.setText(path);
                            txtTaken.setText(Formatter.formatFileSize(getContext(), folderSize));
                            txtTotalFiles.setText("" + selectedAlbums.get(0).getPlacesImages().size());

                            // The modified rows are hidden again, so a single album shows its
                            // name, path, size and count.
                            tvModified.setVisibility(View.GONE);
                            txtModified.setVisibility(View.GONE);


                        }

                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                infoDialog.dismiss();
                            }
                        });
                        infoDialog.show();
                    }
                });
                // Checks every album and adds to both lists each index not yet selected. The
                // adapter refresh and counter update run on each pass.
                selectAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        for (int i = 0; i < albums.size(); i++) {
                            PlacesAlbum pAlbum = (PlacesAlbum) albums.get(i);
                            pAlbum.setChecked(true);
                            // The contains check keeps albums that were already selected from
                            // being added twice.
                            if (!positions.contains(i)) {
                                positions.add(i);
                                selectedAlbums.add(pAlbum);
                            }
                            adapter.notifyDataSetChanged();
                            tvCount.setText(selectedAlbums.size() + "/" + albums.size());
                        }
                    }
                });
                txtOpen.setVisibility(View.GONE);

                break;
            // Back leaves selection mode only when something is selected.
            case R.id.ivBack:
                if (selectedAlbums.size() > 0) {
                    clearSelections();
                }
                break;
        }
    }

    /**
     * Unregisters the connectivity listener added in onCreateView, so DroidNet stops calling this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mDroidNet.removeInternetConnectivityChangeListener(this);
    }

    /**
     * Sorts albums in place and pushes the result to the adapter. Only pairs of PlacesAlbum are
     * compared; any pair involving another entry compares equal. "By Size" and "No. of media" both
     * order by image count, ascending. Any other key orders by city name, ignoring case.
     */
    public void sortImageAlbun(final String sortBy) {

        ArrayList<PlacesAlbums> secList = new ArrayList<>();

        Collections.sort(albums, new Comparator<PlacesAlbums>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public int compare(PlacesAlbums objectOne, PlacesAlbums objectTwo) {
                int compare = 0;
                if (objectOne instanceof PlacesAlbum && objectTwo instanceof PlacesAlbum) {
                    if (sortBy.equals("By Name")) {
                        compare = objectOne.getdCity().compareToIgnoreCase(objectTwo.getdCity());
                    } else if (sortBy.equals("By Size")) {
                        // With 5 and 12 images, Integer.compare gives a negative value, so the
                        // 5-image album comes first.
                        compare = Integer.compare(objectOne.getPlacesImages().size(), objectTwo.getPlacesImages().size());
                    } else if (sortBy.equals("No. of media")) {
                        compare = Integer.compare(objectOne.getPlacesImages().size(), objectTwo.getPlacesImages().size());
                    } else {
                        compare = objectOne.getdCity().compareToIgnoreCase(objectTwo.getdCity());
                    }

                }
                return compare;
            }
        });
        adapter.filterNewData(albums);


    }

    /**
     * Leaves selection mode when something is selected. It empties both lists, unchecks each album
     * still found at a stored index, closes the popup and hides the options bar. Indexes may point
     * past the list after removals, so each lookup is guarded.
     */
    public void clearSelections() {
        if (selectedAlbums.size() > 0) {
            selectedAlbums.clear();
            if (positions.size() > 0) {

                for (int i = 0; i < positions.size(); i++) {
                    try {
                        PlacesAlbum album = (PlacesAlbum) albums.get(positions.get(i).intValue());
                        album.setChecked(false);
                    } catch (Exception e) {
                        // the album may have left the list
                    }
                    // notifyDataSetChanged runs once per stored position.
                    adapter.notifyDataSetChanged();

                }
                positions.clear();
            }
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            // The options bar hides only on this path, when something was selected.
            llOptions.setVisibility(View.GONE);
            isSelection = false;
        }
    }

    /**
     * Does the same as the vault menu handler for the albums at the stored positions, and closes
     * the popup only when it is showing.
     */
    public void moveToVault() {
        String path = Environment.getExternalStorageDirectory() + "/.gaVault";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        for (int i = 0; i < positions.size(); i++) {
            if (file.exists()) {
                Log.d("Moved", "Successfully");
                // The list is the album's own image list, read in place.
                ArrayList<PlacesImages> chooseImages = albums.get(positions.get(i).intValue()).getPlacesImages();
                for (int j = 0; j < chooseImages.size(); j++) {

                    String uriToMove = chooseImages.get(j).getPath();
                    String fileName = new File(uriToMove).getName();
                    String dest = path + "/" + fileName;
                    String bucketid = "";
                    if (!(uriToMove.endsWith(".mp4") || uriToMove.endsWith(".mkv") || uriToMove.endsWith(".wmv") || uriToMove.endsWith(".3gp"))) {
                        bucketid = storageUtils.getBucketId(new File(uriToMove).getAbsolutePath(), new File(uriToMove).getParentFile().getName(), "img");
                    } else {
                        bucketid = storageUtils.getBucketId(new File(uriToMove).getAbsolutePath(), new File(uriToMove).getParentFile().getName(), "vid");
                    }
                    // Same numbered-name scheme as the vault handler: title, then " (n)", then the
                    // extension.
                    if (new File(dest).exists()) {
                        String filetitle = dest.substring(0, dest.lastIndexOf('.'));
                        filetitle = filetitle.substring(filetitle.lastIndexOf('/') + 1);
                        File file1 = new File(path);
                        int count = 0;
                        while (file1.exists() && count < 32) {
                            count++;
                            StorageUtils.getExtFromFilename(fileName);
                            String fullname = filetitle + " (" + count + ")" + "." + StorageUtils.getExtFromFilename(fileName);
                            file1 = new File(path, fullname);
                            dest = file1.getAbsolutePath();
                        }
                    }

                    // renameTo moves without copying and fails across storage volumes; a failed
                    // file is only logged.
                    if (new File(uriToMove).renameTo(new File(dest))) {
                        Log.d("Path", dest);

                        ChangedDirectory changedDirectoryFrom = new ChangedDirectory();
                        changedDirectoryFrom.setFolder(new File(uriToMove).getParentFile().getName());
                        changedDirectoryFrom.setExisted(true);
                        Cursor cursor = dbManager.getMediaInfo(uriToMove);
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            dbManager.updateType(cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_ID)), cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_TYPE)));
                        }
                        cursor.close();
                        if (uriToMove.endsWith(".mp4") || uriToMove.endsWith(".mkv") || uriToMove.endsWith(".wmv") || uriToMove.endsWith(".3gp")) {
                            storageUtils.updateData("vid", dest, uriToMove);
                            directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("vcdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                            }.getType());
                            if (directories == null) {
                                directories = new ArrayList<>();
                            }
                            changedDirectoryFrom.setFolderId(bucketid);
                            directories.add(changedDirectoryFrom);
                            prefsEditor.putString("vcdir", new Gson().toJson(directories));
                            prefsEditor.apply();
                        } else {
                            storageUtils.updateData("img", dest, uriToMove);
                            directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("icdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                            }.getType());
                            if (directories == null) {
                                directories = new ArrayList<>();
                            }
                            changedDirectoryFrom.setFolderId(bucketid);
                            directories.add(changedDirectoryFrom);
                            prefsEditor.putString("icdir", new Gson().toJson(directories));
                            prefsEditor.apply();
                        }
                        // The original path is kept with the new vault path as its key.
                        prefsEditor.putString(dest, uriToMove);
                        prefsEditor.apply();
                        int k = 0;
                        while (k < PlacesPhotoandVideo.dDatess.size()) {
                            if (PlacesPhotoandVideo.dDatess.get(k) instanceof ContentItem && PlacesPhotoandVideo.dDatess.get(k).getAl_imagepath().equals(uriToMove)) {
                                if (PlacesPhotoandVideo.dDatess.get(k - 1) instanceof Header && (k + 1 == PlacesPhotoandVideo.dDatess.size() || PlacesPhotoandVideo.dDatess.get(k + 1) instanceof Header)) {
                                    ArrayList<Object> list = new ArrayList<>();
                                    list.add(PlacesPhotoandVideo.dDatess.get(k - 1));
                                    list.add(PlacesPhotoandVideo.dDatess.get(k));
                                    PlacesPhotoandVideo.dDatess.removeAll(list);
                                } else {
                                    PlacesPhotoandVideo.dDatess.remove(k);
                                }
                            } else {
                                k++;
                            }
                        }
                    } else {
                        Log.d("Moved", "failed");
                    }
                }
            }
        }
        // The albums leave the list once every one of them is done, so the positions stay valid
        // while they are walked.
        albums.removeAll(selectedAlbums);
        adapter.filterNewData(albums);
        prefsEditor.putBoolean("isAlbumChanged", true);
        prefsEditor.apply();
        Toast.makeText(getContext(), "Moved successfully", Toast.LENGTH_SHORT).show();
        clearSelections();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Copies one file with a 100 KiB buffer and returns true once every byte has been written. Any
     * exception is logged and gives false.
     */
    private boolean copyFile(String fromPath, String toPath, String fileName) {
        try {


            InputStream in = new FileInputStream(fromPath);

            // Write the output file
            OutputStream out = new FileOutputStream(toPath);


            // Transfer bytes from in to out
            byte[] baf = new byte[100 * 1024];
            int len = 0;
            // read returns -1 at end of stream. The last chunk may be shorter than the buffer, so
            // only len bytes are written.
            while ((len = in.read(baf)) != -1) {
                out.write(baf, 0, len);
            }

            in.close();
            out.flush();

            out.close();

            return true;


        } catch (FileNotFoundException ex) {
            Log.e("tag", ex.getMessage());
            return false;
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
            return false;
        }
    }


    public boolean onClicking(View v) {

        return handleMenuAction(v);
    }

    /**
     * With nothing selected, the result is false and no action runs. Otherwise the two-argument
     * overload decides.
     */
    public boolean handleMenuAction(View v) {
        if (selectedAlbums.isEmpty()) {
            return false;
        }
        return handleMenuAction(v, selectedAlbums);
    }


    public boolean handleMenuAction(View v, final ArrayList<PlacesAlbum> albums) {
        switch (v.getId()) {


        }
        return false;
    }

    public class MoveTask extends AsyncTask<Void, String, Boolean> {


        public final ArrayList<PlacesAlbum> docs;
        public final String toDoc;
        /**
         * Chooses the dialog and notification title. doInBackground copies only when it is false.
         */
        public boolean deleteAfter;
        public TextView name, totFiles, totSize, from, to, txtTitle, curFile, curProg, totFile, totProg;
        /**
         * Total units for the overall bar: the image count for one album, or the album count for
         * several.
         */
        public int fils;
        /**
         * Counts albums started. For a single album with several files, copyFile also raises it
         * once per file.
         */
        public int count = 0;
        /**
         * tempName holds the first file name seen, so the notification is set up once. folderId is
         * the bucket id of the destination folder.
         */
        public String tempName, folderId = null;
        /**
         * isExist tells whether the destination folder existed at the current file. isFirst makes
         * the initial folder id lookup happen only on the first file.
         */
        public boolean isExist = false;
        public boolean isFirst = true;
        public Notification.Builder notification;
        public NotificationManager notify;
        /**
         * Images copied successfully, added to the matching album at the end.
         */
        public ArrayList<PlacesImages> newPaths = new ArrayList<>();
        /**
         * Location fields of the image being copied, set in doInBackground before each file and
         * copied into the new PlacesImages. After the run, city holds the last image's city.
         */
        public String area;
        public String city;
        public String state;
        public String country;
        public String date;
        public NotificationChannel notificationChannel = null;
        public ProgressBar current, total;
        public Button background;
        public Dialog dialog;

        public MoveTask(ArrayList<PlacesAlbum> docs, String toDoc, boolean deleteAfter) {
            this.docs = docs;
            this.toDoc = toDoc;
            this.deleteAfter = deleteAfter;
            Log.d("movetask", "run");


        }

        /**
         * Copies src into the folder of dst, creating the folder when needed and picking a free
         * name. Before copying, it adds up the size of every image in docs for the progress
         * display. It then streams 100 KiB chunks, publishing progress after each, and returns
         * true only when the whole file was written.
         */
        public boolean copyFile(File src, File dst) throws IOException {
            String srcDirTemp = dst.getPath();
            int endIndex = srcDirTemp.lastIndexOf('/');
            // The folder is the part of dst's path before the last slash; for example,
            // /sdcard/DCIM/Paris/a.jpg gives /sdcard/DCIM/Paris.
            String srcDir = srcDirTemp.substring(0, endIndex);

            InputStream in = null;
            try {
                in = new FileInputStream(src);
                File destDir = new File(srcDir);
                // creates the folder if not present

                FileOutputStream out = null;
                try {
                    try {
                        if (!destDir.exists()) {
                            // throw null raises a NullPointerException when the folder can't be
                            // created.
                            if (!destDir.mkdirs()) throw null;
                        }

                        // TextUtils.isEmpty(null) is true, so the name starts as the source file
                        // name.
                        String fullName = !TextUtils.isEmpty(null) ? null + "." + StorageUtils.getExtFromFilename(src.getName()) : src.getName();
                        File destFile = new File(destDir, fullName);
                        // The title is the source name without its last extension or folders; for
                        // example, /x/IMG_7.jpg gives IMG_7.
                        String filetitle = src.getAbsolutePath().substring(0, src.getAbsolutePath().lastIndexOf('.'));
                        filetitle = filetitle.substring(filetitle.lastIndexOf('/') + 1);
                        int count = 0;
                        // Clashes get numbered names: IMG_7 (1).jpg, then IMG_7 (2).jpg. A name
                        // without an extension gets no dot.
                        while (destFile.exists()) {
                            if (count < 32) {
                                count++;
                                fullName = src.getName();
                                String addition = StorageUtils.getExtFromFilename(src.getName());
                                if (TextUtils.isEmpty(addition)) {
                                    if (!TextUtils.isEmpty(filetitle)) {
                                        fullName = filetitle + " (" + count + ")";
                                    } else {
                                        fullName = src.getName();
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(filetitle)) {
                                        fullName = filetitle + " (" + count + ")" + "." + StorageUtils.getExtFromFilename(src.getName());
                                    } else {
                                        fullName = src.getName();
                                    }
                                }
                                destFile = new File(destDir, fullName);
                            }
                        }
                        // createNewFile reserves the chosen name. When it returns false, the copy
                        // is skipped and the method returns false.
                        if (destFile.createNewFile()) {
                            long folderSize = 0;
                            // The total is recomputed on every file, over all images of all albums
                            // in docs.
                            if (docs.size() == 1) {
                                for (int i = 0; i < docs.get(0).getPlacesImages().size(); i++) {
                                    folderSize = folderSize + new File(docs.get(0).getPlacesImages().get(i).getPath()).length();
                                }
                            } else {
                                for (int j = 0; j < docs.size(); j++) {
                                    for (int i = 0; i < docs.get(j).getPlacesImages().size(); i++) {
                                        folderSize = folderSize + new File(docs.get(j).getPlacesImages().get(i).getPath()).length();
                                    }
                                }
                            }
                            // For one album with several files, this raises count once per file.
                            // With 4 files, count goes from 1 to 2 on the first file, so the
                            // counter reads 2/4 while it copies.
                            if (docs.size() == 1 && fils > 1 && this.count >= 1) {
                                this.count++;
                            }
                            // A zero-length file ends the read loop at once, so the percent
                            // division below never runs with fileSize 0.
                            long fileSize = src.length();

                            out = new FileOutputStream(destFile);


                            try {
                                // Transfer bytes from in to out
                                BufferedOutputStream bos = new BufferedOutputStream(out);


                                // This second stream on src is the one the loop reads from.
                                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(src));
                                byte[] buf = new byte[100 * 1024];
                                int len;
                                long total = 0;
                                try {
                                    // Reads up to 100 KiB per step; -1 marks the end of the file.
                                    while ((len = bis.read(buf, 0, 100 * 1024)) != -1) {
                                        bos.write(buf, 0, len);
                                        total += len;
                                        // Seven values go to onProgressUpdate: file percent, file
                                        // size, fils, file name, total bytes of docs, source path
                                        // and destination folder. For a 300 KiB file after two
                                        // chunks, 100 × 204800 / 307200 gives 66.
                                        publishProgress(String.valueOf((100 * total / fileSize)), String.valueOf(fileSize), String.valueOf(fils), src.getName(), String.valueOf(folderSize), src.getPath(), destDir.getPath());

                                    }
                                } catch (FileNotFoundException e) {
                                    Log.e("Constraints", "copyDocument: file not found, " + src);
                                    bos.flush();
                                    bis.close();
                                    bos.close();
                                    return false;
                                } catch (IOException e) {
                                    Log.e("Constraints", "copyDocument: " + e.toString());
                                    bos.flush();
                                    bis.close();
                                    bos.close();
                                    return false;
                                }
                                // flush before close makes sure the buffered bytes reach the file.
                                bos.flush();
                                bis.close();
                                bos.close();

                                in.close();
                                // The success path closes the first stream too before returning
                                // true.
                                return true;

                            } catch (FileNotFoundException e) {
                                Log.e("Constraints", "copyDocument: file not found, " + src);
                                e.printStackTrace();
                            } catch (IOException e) {
                                Log.e("Constraints", "copyDocument: " + e.toString());
                            } finally {
                                out.flush();

                            }
                        }
                    } catch (FileNotFoundException e) {
                        Log.e("Constraints", "copyDocument: file not found, " + src);
                        e.printStackTrace();
                    } catch (IOException e) {
                        Log.e("Constraints", "copyDocument: " + e.toString());
                    } finally {
                        out.flush();
                    }
                } finally {
                    out.close();
                }
            } catch (FileNotFoundException e) {
                Log.e("Constraints", "copyDocument: file not found, " + src);
                e.printStackTrace();
            } catch (IOException e) {
                Log.e("Constraints", "copyDocument: " + e.toString());
            } finally {
                in.close();

            }
            // Reached after any caught failure, or when the destination name could not be created.
            return false;
        }

        /**
         * Copies one source path into dstDir. An empty directory is recreated. A file is copied
         * under a free name, described as a PlacesImages with the current location fields and
         * recorded in "vcdir" or "icdir". Images also get a new database row cloned from the
         * source row.
         */
        public void copyFileOrDirectory(String srcDir, String dstDir, String folderName) {

            try {
                File src = new File(srcDir);
                File dst = new File(dstDir, src.getName());
                // isExist reflects the destination folder at each call. The initial folderId
                // lookup happens only on the first call, and only when the folder already existed.
                if (!new File(dstDir).exists()) {
                    isExist = false;
                    if (isFirst) {
                        isFirst = false;
                    }
                } else {
                    isExist = true;
                    if (isFirst) {
                        if (srcDir.endsWith(".mp4") || srcDir.endsWith(".mkv") || srcDir.endsWith(".wmv") || srcDir.endsWith(".3gp")) {
                            folderId = storageUtils.getBucketId(dst.getAbsolutePath(), folderName, "vid");
                        } else {
                            folderId = storageUtils.getBucketId(dst.getAbsolutePath(), folderName, "img");
                        }
                        isFirst = false;
                    }
                }
                Log.d("Exist?", isExist + "");
                if (src.isDirectory()) {
                    // A directory with entries is skipped; only an empty one is recreated at the
                    // destination.
                    if (src.list().length == 0) {
                        dst.mkdirs();
                    }
                } else {
                    // Same title rule as copyFile: the source name without folders or its last
                    // extension.
                    String filetitle = src.getAbsolutePath().substring(0, src.getAbsolutePath().lastIndexOf('.'));
                    filetitle = filetitle.substring(filetitle.lastIndexOf('/') + 1);
                    int count = 0;
                    // pick a free name in the destination folder
                    while (dst.exists() && count < 32) {
                        // Same numbering as copyFile, "IMG_7 (1).jpg" then "IMG_7 (2).jpg", for up
                        // to 32 tries.
                        count++;
                        String fullName;
                        String addition = StorageUtils.getExtFromFilename(src.getName());
                        if (TextUtils.isEmpty(addition)) {
                            if (!TextUtils.isEmpty(filetitle)) {
                                fullName = filetitle + " (" + count + ")";
                            } else {
                                fullName = src.getName();
                            }
                        } else {
                            if (!TextUtils.isEmpty(filetitle)) {
                                fullName = filetitle + " (" + count + ")" + "." + StorageUtils.getExtFromFilename(src.getName());
                            } else {
                                fullName = src.getName();
                            }

                        }
                        dst = new File(dstDir, fullName);

                    }
                    // The description is built before copying and kept only when the copy
                    // succeeds.
                    PlacesImages newPlaceAlbum = new PlacesImages();
                    newPlaceAlbum.setPath(dst.getAbsolutePath());
                    newPlaceAlbum.setTitle(dst.getName());
                    newPlaceAlbum.setFolderPath(dst.getParentFile().getAbsolutePath());
                    newPlaceAlbum.setFolder(dst.getParentFile().getName());
                    newPlaceAlbum.setChecked(false);
                    newPlaceAlbum.setArea(area);
                    newPlaceAlbum.setCity(city);
                    newPlaceAlbum.setState(state);
                    newPlaceAlbum.setCountry(country);
                    newPlaceAlbum.setDate(date);

                    // Everything below runs only when copyFile wrote the whole file.
                    if (copyFile(src, dst)) {
                        Log.d("Copied", "Successfully");

                        ChangedDirectory changedDirectoryFrom = new ChangedDirectory();


                        // The record names the picked destination root, not the city subfolder,
                        // with existed=true.
                        changedDirectoryFrom.setFolder(new File(toDoc).getName());
                        changedDirectoryFrom.setExisted(true);
                        if (srcDir.endsWith(".mp4") || srcDir.endsWith(".mkv") || srcDir.endsWith(".wmv") || srcDir.endsWith(".3gp")) {
                            storageUtils.broadcastUri(dst, "vid");
                            directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("vcdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                            }.getType());
                            if (directories == null) {
                                directories = new ArrayList<>();
                            }
                            // The folder id is looked up again for each copied file and ends up on
                            // the new description.
                            folderId = storageUtils.getBucketId(dst.getAbsolutePath(), folderName, "vid");
                            changedDirectoryFrom.setFolderId(folderId);

                            directories.add(changedDirectoryFrom);
                            prefsEditor.putString("vcdir", new Gson().toJson(directories));
                            prefsEditor.apply();
                            Cursor cursor = dbManager.getMediaInfo(src.getAbsolutePath());
                            cursor.getCount();
                            cursor.close();
                        } else {
                            storageUtils.broadcastUri(dst, "img");
                            directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("icdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                            }.getType());
                            if (directories == null) {
                                directories = new ArrayList<>();
                            }
                            folderId = storageUtils.getBucketId(dst.getAbsolutePath(), folderName, "img");
                            changedDirectoryFrom.setFolderId(folderId);

                            directories.add(changedDirectoryFrom);
                            prefsEditor.putString("icdir", new Gson().toJson(directories));
                            prefsEditor.apply();
                            Cursor cursor = dbManager.getMediaInfo(src.getAbsolutePath());
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();

                                // The copied image gets a row with the source row's id, location
                                // fields and type, plus its own name, path, size, folder, bucket
                                // id and modification time.
                                int id = cursor.getInt(cursor.getColumnIndex(PlaceDbHelper.COLUMN_ID));
                                String area = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_AREA));
                                String city = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_CITY));
                                String state = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_STATE));
                                String country = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_COUNTRY));
                                String type = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_TYPE));

                                File copiedFile = new File(dst.getAbsolutePath());
                                File copiedFolder = dst.getParentFile();
                                dbManager.insert(id, copiedFile.getName(), dst.getAbsolutePath(), String.valueOf(dst.length()), copiedFolder.getName(), folderId, copiedFolder.getAbsolutePath(), area, city, state, country, String.valueOf(copiedFile.lastModified()), type);
                            }
                            cursor.close();
                        }

                        newPlaceAlbum.setFolderId(folderId);
                        newPaths.add(newPlaceAlbum);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Error", e.toString());
            }


        }

        /**
         * Runs on the UI thread before the copy. It prepares the notification builder and, on
         * Android 8 and later, a low-importance channel "1", then shows a progress dialog that
         * outside touches can't close.
         */
        @Override
        public void onPreExecute() {
            notification = new Notification.Builder(getActivity());
            notify = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is only built here. It is registered with the manager on the first
                // progress update.
                notificationChannel = new NotificationChannel("1", "progress", NotificationManager.IMPORTANCE_LOW);

            }
            Intent intent = new Intent();
            // The pending intent wraps an empty Intent with flags 0.
            PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, intent, 0);
            notification.setContentIntent(pendingIntent);
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.placeprogress_dialog);
            dialog.setCanceledOnTouchOutside(false);
            LinearLayout llProgress = dialog.findViewById(R.id.llProgress);
            llProgress.setBackgroundColor(getContext().getResources().getColor(R.color.colorAccent));

            // With one album the overall bar counts its images; with several it counts albums.
            if (docs.size() == 1) {
                fils = docs.get(0).getPlacesImages().size();
            } else {
                fils = docs.size();
            }
            name = dialog.findViewById(R.id.name);
            totFiles = dialog.findViewById(R.id.totFiles);
            totSize = dialog.findViewById(R.id.totSize);
            from = dialog.findViewById(R.id.from);
            to = dialog.findViewById(R.id.to);
            txtTitle = dialog.findViewById(R.id.txtTitle);
            // The title follows deleteAfter, although the background step copies only when
            // deleteAfter is false.
            if (deleteAfter) {
                txtTitle.setText("Moving");
            } else {
                txtTitle.setText("Copying");
            }
            curFile = dialog.findViewById(R.id.curFile);
            curProg = dialog.findViewById(R.id.curProg);
            totFile = dialog.findViewById(R.id.totFile);
            totProg = dialog.findViewById(R.id.totProg);
            current = dialog.findViewById(R.id.current);
            total = dialog.findViewById(R.id.total);
            background = dialog.findViewById(R.id.background);
            // The background button only hides the dialog. The task keeps running and the
            // notification keeps reporting.
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            dialog.show();
        }

        /**
         * Runs on a worker thread and returns true when copying any album threw. Each image's
         * location fields are stored in the task's fields before copyFileOrDirectory, so the new
         * description carries them.
         */
        @Override
        public Boolean doInBackground(Void... voids) {
            boolean isException = false;
            // count rises before each album, which is what the overall percent uses.
            for (PlacesAlbum doc : docs) {
                count++;
                try {
                    if (!deleteAfter) {

                        for (int i = 0; i < doc.getPlacesImages().size(); i++) {
                            // The destination is the picked path plus the city; for example,
                            // /sdcard/Download and Paris give /sdcard/Download/Paris.
                            String folder = toDoc + "/" + doc.getdCity();
                            area = doc.getPlacesImages().get(i).getArea();
                            city = doc.getPlacesImages().get(i).getCity();
                            state = doc.getPlacesImages().get(i).getState();
                            country = doc.getPlacesImages().get(i).getCountry();
                            date = doc.getPlacesImages().get(i).getDate();
                            copyFileOrDirectory(doc.getPlacesImages().get(i).getPath(), folder, doc.getdCity());
                        }
                    }
                } catch (Exception e) {
                    Log.w("Constraints", "Failed to move " + doc);
                    isException = true;
                }
            }
            return isException;
        }

        /**
         * Runs on the UI thread after the copy. It closes the dialog and the notification with id
         * 0, and appends newPaths to every album whose city equals the last copied image's city
         * field. It then marks albums as changed, refreshes the grid and clears the selection.
         */
        @Override
        public void onPostExecute(Boolean success) {
            dialog.dismiss();
            notification.setAutoCancel(true);
            notification.setOngoing(false);
            notification.setContentText("Copied File Successful");
            notify.cancel(0);

            // Albums are matched by city name. An album whose name differs from the images' city
            // field gets nothing added.
            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i) instanceof PlacesAlbum) {
                    PlacesAlbum pAlbum = (PlacesAlbum) albums.get(i);
                    if (pAlbum.getdCity().equals(city)) {
                        pAlbum.getPlacesImages().addAll(newPaths);
                    }
                }
            }
            prefsEditor.putBoolean("isAlbumChanged", true);
            prefsEditor.apply();
            adapter.filterNewData(albums);
            clearSelections();


        }

        /**
         * Shows progress for one chunk. The overall percent is count × 100 / fils, so count 2 of
         * fils 5 gives 40. With fils of 1 or less, the overall bar mirrors the file percent.
         */
        @Override
        public void onProgressUpdate(String... values) {

            @SuppressLint("RestrictedApi") Boolean initialise = Boolean.FALSE;

            int progCurrent = Integer.parseInt(String.valueOf((long) Long.parseLong(values[0])));
            int folderSize = Integer.parseInt(values[2]);
            // Integer division drops the remainder, so count 1 of fils 3 shows 33.
            int Total = count * 100 / folderSize;
            String fileName = values[3];
            long totalSize = Long.parseLong(values[4]);
            String from1 = values[5];
            String to1 = values[6];
            // The size shown is the formatted total of all images in docs, not the current file's
            // size.
            String size = Formatter.formatFileSize(getActivity(), Long.parseLong(values[4]));
            // initialise is true only on the first update, when tempName is still empty. The
            // notification is therefore posted once, and later updates only change the builder.
            if (TextUtils.isEmpty(tempName)) {
                tempName = fileName;
                initialise = Boolean.TRUE;
            } else {
                if (fileName.equals(tempName)) {
                    initialise = Boolean.FALSE;
                }
            }
            name.setText(fileName);
            totFiles.setText("" + folderSize);
            totSize.setText(size);
            from.setText(from1);
            to.setText(to1);
            curFile.setText(fileName);
            curProg.setText(Long.parseLong(String.valueOf((long) Long.parseLong(values[0]))) + "%");
            totFile.setText(count + "/" + folderSize);
            current.setProgress((int) Long.parseLong(values[0]));
            if (folderSize > 1) {
                total.setProgress(Total);
                totProg.setText(Total + "%");
            } else {
                total.setProgress((int) Long.parseLong(values[0]));
                totProg.setText((int) Long.parseLong(values[0]) + "%");
            }
            // The notification title follows deleteAfter, naming the current file only when
            // copying.
            if (deleteAfter) {
                notification.setContentTitle("Moving " + folderSize + " Files");
            } else
                notification.setContentTitle("Copying " + fileName + "   Total " + folderSize + " Files");
            if (initialise) {
                notification.setAutoCancel(false);
                notification.setSmallIcon(R.drawable.ic_launcher);
                notification.setOngoing(true);
                notification.setContentText(fileName);
                // On Android 8 and later, the channel is created and assigned before notify,
                // because notifications without a channel are not shown there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notification.setChannelId("1");
                    notify.createNotificationChannel(notificationChannel);
                }
                // Id 0 is the same id that onPostExecute cancels.
                notify.notify(0, notification.build());
            }


        }
    }

    /**
     * Callback will be called when there is change
     * in network connectivity
     */
    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {

        // Passes the new state straight to changeTextStatus.
        if (isConnected) {
            changeTextStatus(true);
        } else {
            changeTextStatus(false);
        }
    }

    /**
     * Relaxes the calling thread's StrictMode policy to permit everything, so the blocking DNS
     * lookup is allowed on the main thread; the policy stays relaxed afterwards. InetAddress never
     * equals a String, so the result is true whenever the name resolves and false on any
     * exception.
     */
    public boolean isInternetAvailable() {
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        try {
            InetAddress ipAddr = InetAddress.getByName("google.com");
            return !ipAddr.equals("");

        } catch (Exception e) {
            return false;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }



}
