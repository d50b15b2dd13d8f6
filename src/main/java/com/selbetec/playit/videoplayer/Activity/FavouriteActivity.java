/*
 * Shows the favourites stored in the database in a one-column grid, opens an item on tap, and lets
 * a long press select several items for removal from favourites. Each onResume and each
 * swipe-to-refresh runs FetchAlbumItem, which reads the favourites in the background, replaces
 * Global.FAVOURITE_LIST, builds a new FavouriteAdapter and attaches the click and multi-choice
 * listeners. The adapter, the grid and Global.FAVOURITE_LIST are static and shared. The adapter's
 * dItemChecked array is indexed by list position and is created when the action mode starts. Unfav
 * walks that array, deletes the checked entries from the database, then removes them from the list
 * on the UI thread and ends the action mode.
 */
package com.selbetec.playit.videoplayer.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selbetec.playit.videoplayer.Models.CustomMedia;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.playit.videoplayer.Utils.DBHelper;
import com.selbetec.playit.videoplayer.Utils.DialogDismiss;
import com.selbetec.playit.videoplayer.Utils.Global;
import com.selbetec.playit.videoplayer.vplayer.ActivityPlayer;
import com.selbetec.xnxplayer.R;
import com.bumptech.glide.Glide;
import com.pesonal.adsdk.AppManage;

import java.io.File;
import java.util.ArrayList;

public class FavouriteActivity extends AppCompatActivity {
    /**
     * Static, so the nested tasks and listeners all reach the adapter of the latest load;
     * FetchAlbumItem replaces it each time it runs.
     */
    public static FavouriteAdapter adapterFav;
    public static GridView gridFav;
    /**
     * Non-null only while the multi-choice action mode is showing. It is set in onCreateActionMode
     * and cleared in onDestroyActionMode, and getView checks it before reading any selection flag.
     */
    public ActionMode dActionMode;
    public Activity dContext;
    /**
     * Position of the last item whose checked state changed during the action mode.
     */
    public int dPos;
    public Toolbar dToolbar;
    public LinearLayout llNomedia;
    public SwipeRefreshLayout swipeFav;

    /**
     * Removes every checked favourite: the database deletes run in the background behind a
     * non-cancelable progress dialog, and the shared list and views are updated afterwards on the
     * UI thread.
     */
    public class Unfav extends AsyncTask<Void, Void, Void> {
        public DBHelper dbHelper;
        public Dialog dialDelete;
        /**
         * Entries taken out of the database, which onPostExecute takes out of the list.
         */
        public ArrayList<CustomMedia> dRemoved = new ArrayList<>();

        /**
         * Runs on the UI thread before doInBackground, so the helper exists and the dialog is up
         * before any delete starts.
         */
        public void onPreExecute() {
            super.onPreExecute();
            this.dbHelper = new DBHelper(FavouriteActivity.this.dContext);
            this.dialDelete = new Dialog(FavouriteActivity.this.dContext, R.style.CustomDialog);
            this.dialDelete.setContentView(R.layout.superdialog_progress);
            this.dialDelete.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.dialDelete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.dialDelete.setCancelable(false);
            this.dialDelete.show();
        }

        private Unfav() {
        }

        public Void doInBackground(Void... voidArr) {
            try {
                // Walks the checked flags from the end; the indices still match
                // Global.FAVOURITE_LIST because the list is not changed here. With three items
                // flagged {true, false, true}, entries 2 and 0 are deleted and both are collected.
                for (int i = FavouriteActivity.adapterFav.dItemChecked.length - 1; i >= 0; i--) {
                    if (FavouriteActivity.adapterFav.dItemChecked[i]) {
                        this.dbHelper.removeFromFavorite(Global.FAVOURITE_LIST.get(i).getMediaId());
                        // The in-memory entry leaves the list on the UI thread, in onPostExecute.
                        this.dRemoved.add(Global.FAVOURITE_LIST.get(i));
                    }
                }
            } catch (Exception e) {
                // An exception stops the loop; entries deleted before it are already collected and
                // are still taken out of the list afterwards.
                e.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            this.dbHelper.close();
            DialogDismiss.dismissWithCheck(this.dialDelete);
            // Removing after the loop, rather than inside it, keeps the indices used in
            // doInBackground valid and changes the shared list only on the UI thread.
            Global.FAVOURITE_LIST.removeAll(this.dRemoved);
            // Finishing the mode calls onDestroyActionMode, which clears the checked flags and the
            // adapter's selection.
            if (FavouriteActivity.this.dActionMode != null) {
                FavouriteActivity.this.dActionMode.finish();
            }
            try {
                // An empty list shows the empty view; otherwise the adapter redraws from the
                // shortened list.
                if (Global.FAVOURITE_LIST.size() <= 0) {
                    FavouriteActivity.this.llNomedia.setVisibility(View.VISIBLE);
                } else if (FavouriteActivity.adapterFav != null) {
                    FavouriteActivity.adapterFav.notifyDataSetChanged();
                }
                Toast.makeText(FavouriteActivity.this, "Favourite Item removed", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads the favourites from the database and rebuilds the adapter and the grid's listeners;
     * started from onResume and from swipe-to-refresh.
     */
    public class FetchAlbumItem extends AsyncTask<Void, Void, Void> {
        public DBHelper dbHelper;
        public ArrayList<CustomMedia> dList;

        /**
         * Shows the refresh spinner, which onPostExecute hides again.
         */
        public void onPreExecute() {
            super.onPreExecute();
            FavouriteActivity.this.swipeFav.setRefreshing(true);
            this.dbHelper = new DBHelper(FavouriteActivity.this.dContext);
        }

        private FetchAlbumItem() {
        }

        public Void doInBackground(Void... voidArr) {
            // A fresh database read, which onPostExecute puts in place of the shared list; it may
            // be null, which onPostExecute handles by showing the empty view.
            this.dList = this.dbHelper.getFavoriteFile();
            return null;
        }

        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            this.dbHelper.close();
            FavouriteActivity.this.swipeFav.setRefreshing(false);
            // A reload ends any selection, whose positions belong to the old list.
            if (FavouriteActivity.this.dActionMode != null) {
                FavouriteActivity.this.dActionMode.finish();
            }
            // The shared list is replaced, not updated in place, so the adapter and the tasks read
            // the new data from here on.
            Global.FAVOURITE_LIST = this.dList;
            if (Global.FAVOURITE_LIST != null) {
                FavouriteActivity.this.llNomedia.setVisibility(View.GONE);
                FavouriteActivity.adapterFav = null;
                // A fresh adapter is built on each load; its dItemChecked stays null until an
                // action mode begins and calls resetData.
                FavouriteActivity.adapterFav = new FavouriteAdapter(FavouriteActivity.this.dContext);
                FavouriteActivity.adapterFav.notifyDataSetChanged();
                FavouriteActivity.gridFav.setAdapter(FavouriteActivity.adapterFav);
                FavouriteActivity.this.swipeFav.setRefreshing(false);
                // The listeners are attached after each load and read Global.FAVOURITE_LIST when
                // they fire, so they index the list that was just loaded.
                FavouriteActivity.gridFav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                        // Grid positions are list indices, since getItem and getItemId return the
                        // position itself.
                        CustomMedia customMedia = Global.FAVOURITE_LIST.get(i);
                        // An image opens the image viewer and a video opens the player; any
                        // other type does nothing on click.
                        if (customMedia.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                            final Intent intent = new Intent(FavouriteActivity.this, Act_ShowImage.class);
                            intent.putExtra(Constants.INT_position, i);
                            intent.putExtra("image_type", "fav");
                            // The image viewer starts inside the interstitial callback, so it
                            // opens only when that callback runs. It receives the index and the
                            // "fav" type rather than a path.
                            AppManage.getInstance(FavouriteActivity.this).show_INTERSTIAL(FavouriteActivity.this, new AppManage.MyCallback() {
                                public void callbackCall() {
                                    FavouriteActivity.this.startActivity(intent);
                                }
                            });
                        } else if (customMedia.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                            // Videos start the player at once with the file path, without the
                            // interstitial step used for images.
                            Intent intent = new Intent(FavouriteActivity.this, ActivityPlayer.class);
                            intent.putExtra("video_path", Global.FAVOURITE_LIST.get(i).getMediaPath());
                            intent.putExtra("FROM", "SINGAL");
                            FavouriteActivity.this.startActivity(intent);
                        }
                    }
                });
                FavouriteActivity.gridFav.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
                    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                        // Returning false means the menu was not changed here; the menu inflated
                        // in onCreateActionMode stays.
                        return false;
                    }

                    public void onDestroyActionMode(ActionMode actionMode) {
                        // Every flag is cleared when the mode ends, so a later mode or Unfav sees
                        // no stale selection.
                        for (int i = 0; i < FavouriteActivity.adapterFav.dItemChecked.length; i++) {
                            FavouriteActivity.adapterFav.dItemChecked[i] = false;
                        }
                        FavouriteActivity.adapterFav.removeSelection();
                        // Clearing dActionMode makes getView hide every selection overlay.
                        FavouriteActivity.this.dActionMode = null;
                    }

                    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                        // Only the unfavourite item acts; Unfav ends the action mode itself once
                        // its work finishes.
                        if (menuItem.getItemId() == R.id.icon_unfav) {
                            new Unfav().execute();
                        }
                        return false;
                    }

                    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                        FavouriteActivity.this.dActionMode = actionMode;
                        // resetData allocates one flag per current list entry, all false, plus an
                        // empty SparseBooleanArray; with five favourites the array has length 5.
                        FavouriteActivity.adapterFav.resetData();
                        actionMode.getMenuInflater().inflate(R.menu.menu_unfav, menu);
                        return true;
                    }

                    public void onItemCheckedStateChanged(ActionMode actionMode, int i, long j, boolean z) {
                        // The title uses the grid's own count, for example "2 Selected" after two
                        // items are checked. toggleSelection then copies the state into the
                        // adapter so getView can draw it.
                        actionMode.setTitle(FavouriteActivity.gridFav.getCheckedItemCount() + " Selected");
                        FavouriteActivity.adapterFav.toggleSelection(i, z);
                        FavouriteActivity.this.dPos = i;
                    }
                });
                // Returning here skips the empty-list setup below, which runs only when the
                // database read gave null.
                return;
            }
            FavouriteActivity.this.llNomedia.setVisibility(View.VISIBLE);
            // A null result is replaced by an empty list, so later size() calls in getCount and
            // Unfav do not meet null.
            Global.FAVOURITE_LIST = new ArrayList<>();
            Global.FAVOURITE_LIST.clear();
        }
    }

    /**
     * Draws each favourite as a thumbnail cell, with a video mark for videos and a selection
     * overlay during the action mode. It reads Global.FAVOURITE_LIST directly at draw time.
     */
    public class FavouriteAdapter extends BaseAdapter {
        /**
         * One flag per list position, created by resetData when the action mode starts and null
         * until then.
         */
        public boolean[] dItemChecked;
        /**
         * Holds only the checked positions; removeSelection empties it, and clearing dItemChecked
         * is left to the caller.
         */
        public SparseBooleanArray dSelectedItemsIds;
        public Activity dContext;

        public class ViewHolder {
            public ImageView imgVideo;
            public ImageView imgView;
            public RelativeLayout llSelected;
        }

        public void resetData() {
            this.dItemChecked = new boolean[Global.FAVOURITE_LIST.size()];
            this.dSelectedItemsIds = new SparseBooleanArray();
        }

        /**
         * Called with the grid position on each check change; resetData must run first, because
         * both containers are created there.
         */
        public void toggleSelection(int i, boolean z) {
            this.dItemChecked[i] = z;
            if (z) {
                this.dSelectedItemsIds.put(i, z);
            } else {
                this.dSelectedItemsIds.delete(i);
            }
            notifyDataSetChanged();
        }

        public void removeSelection() {
            this.dSelectedItemsIds.clear();
            notifyDataSetChanged();
        }

        public FavouriteAdapter(Activity activity) {
            this.dContext = activity;
        }

        /**
         * An exception while reading the size, for example when Global.FAVOURITE_LIST is null,
         * gives zero cells.
         */
        public int getCount() {
            try {
                return Global.FAVOURITE_LIST.size();
            } catch (Exception unused) {
                return 0;
            }
        }

        /**
         * Returns the boxed position, not the media entry; the click listener looks entries up in
         * Global.FAVOURITE_LIST itself.
         */
        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            MediaMetadataRetriever mediaMetadataRetriever;
            View inflate;
            ViewHolder viewHolder;
            try {
                // A recycled cell carries its ViewHolder in its tag, so findViewById runs only
                // once per inflated view.
                if (view == null) {
                    inflate = LayoutInflater.from(this.dContext).inflate(R.layout.superadapter_album_item, null);
                    viewHolder = new ViewHolder();
                    viewHolder.imgView = inflate.findViewById(R.id.imgView);
                    viewHolder.imgVideo = inflate.findViewById(R.id.imgVideo);
                    viewHolder.llSelected = inflate.findViewById(R.id.llSelected);
                    inflate.setTag(viewHolder);
                } else {
                    inflate = view;
                    viewHolder = (ViewHolder) inflate.getTag();
                }
                if (Global.FAVOURITE_LIST.size() > 0) {
                    // The overlay shows only while an action mode is active and this position's
                    // flag is set. Every other case hides it, which also resets recycled cells.
                    if (FavouriteActivity.this.dActionMode == null) {
                        viewHolder.llSelected.setVisibility(View.GONE);
                    } else if (this.dItemChecked[i]) {
                        viewHolder.llSelected.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.llSelected.setVisibility(View.GONE);
                    }
                    // Videos get the video mark. Both types load a 250x250 thumbnail from the path
                    // through Glide, showing the placeholder until it arrives.
                    if (Global.FAVOURITE_LIST.get(i).getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                        viewHolder.imgVideo.setVisibility(View.VISIBLE);
                        Glide.with(this.dContext).load(Global.FAVOURITE_LIST.get(i).getMediaPath()).placeholder(R.drawable.placeholder).override(250, 250).into(viewHolder.imgView);
                        mediaMetadataRetriever = new MediaMetadataRetriever();
                        // This reads the file's metadata on the UI thread for every video cell;
                        // the parsed value is discarded. A file that is gone or has no duration
                        // only skips the read.
                        try {
                            mediaMetadataRetriever.setDataSource(this.dContext, Uri.fromFile(new File(Global.FAVOURITE_LIST.get(i).getMediaPath())));
                            Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            mediaMetadataRetriever.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        viewHolder.imgVideo.setVisibility(View.GONE);
                        Glide.with(this.dContext).load(Global.FAVOURITE_LIST.get(i).getMediaPath()).placeholder(R.drawable.placeholder).override(250, 250).into(viewHolder.imgView);
                    }
                }
                return inflate;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    /**
     * Installs the toolbar as the action bar with a back arrow; onOptionsItemSelected turns that
     * arrow's home id into onBackPressed.
     */
    private void bindToolbar() {
        this.dToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.dToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) this.dToolbar.findViewById(R.id.tvTooltitle)).setText("Favourite");
    }

    /**
     * Binds the views and sets up the grid. Data loading waits for onResume, which follows
     * onCreate in the lifecycle.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_favourite);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.dContext = this;
        bindToolbar();
        this.swipeFav = findViewById(R.id.swipeFav);
        gridFav = findViewById(R.id.gridFav);
        this.llNomedia = findViewById(R.id.llNomedia);
        gridFav.setNumColumns(1);
        // A long press starts the action mode that is handled after the fetch completes.
        gridFav.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        // No multi-choice handler is set until FetchAlbumItem finishes.
        gridFav.setMultiChoiceModeListener(null);
        gridFav.setTextFilterEnabled(true);
        // This adapter is not attached to the grid; FetchAlbumItem replaces it and attaches its
        // own.
        adapterFav = new FavouriteAdapter(this.dContext);
        this.swipeFav.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Each pull starts a new fetch, whose onPostExecute clears the spinner.
                new FetchAlbumItem().execute();
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home arrow is handled; returning false lets other items go to default handling.
        if (menuItem.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }

    /**
     * Reloads every time the screen comes back, so the grid reflects the database as it is then.
     */
    public void onResume() {
        super.onResume();
        new FetchAlbumItem().execute();
    }
}
