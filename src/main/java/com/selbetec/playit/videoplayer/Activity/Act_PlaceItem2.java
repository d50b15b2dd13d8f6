/*
 * Shows the photos and videos for one place as a sectioned grid, and lets the user open an item or
 * select several to share, delete or move into private storage. FetchPlaceItem picks this place's
 * items on a background thread, then rebuilds the lists the grid reads on the UI thread and
 * refreshes the adapter. Every grid position is an index into Global.PLACEITEM_IMAGELIST, which
 * the adapter, the click handlers and the background tasks all read and modify. A long press
 * starts the static actionMode, and selections are kept in the adapter's dItemChecked array and
 * its SparseBooleanArray. The share, delete and private tasks walk dItemChecked, finish the action
 * mode, and (except share) rerun FetchPlaceItem so the grid matches the rebuilt lists.
 */
package com.selbetec.playit.videoplayer.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selbetec.playit.videoplayer.Adapter.Adapter_Selectable_Gallery_MomentRecycler;
import com.selbetec.playit.videoplayer.Fragments.Frag_Album;
import com.selbetec.playit.videoplayer.Fragments.OnClickListnerMoment;
import com.selbetec.playit.videoplayer.Models.PlaceModel;
import com.selbetec.playit.videoplayer.Utils.AppUtils;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.playit.videoplayer.Utils.DBHelper;
import com.selbetec.playit.videoplayer.Utils.DialogDismiss;
import com.selbetec.playit.videoplayer.Utils.Global;
import com.selbetec.playit.videoplayer.Utils.RandomStringGenerator;
import com.selbetec.playit.videoplayer.Utils.SharedPref;
import com.selbetec.playit.videoplayer.Widget.WrapStaggerd;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.selbetec.xnxplayer.R;
import com.bumptech.glide.Glide;
import com.pesonal.adsdk.AppManage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Act_PlaceItem2 extends AppCompatActivity implements OnClickListnerMoment {
    /**
     * Read and cleared in onResume: when true there, the adapter is rebuilt over the current lists
     * instead of refetching them in the background.
     */
    public static boolean RESUME_FROM_ACTIVITY = false;
    /**
     * Static so the adapter's binding code and the background tasks can tell whether selection
     * mode is on; null means no selection mode.
     */
    public static ActionMode actionMode;
    public ActionModeCallback actionModeCallback;
    public LinearLayout dLlAdview;
    public FastScrollRecyclerView dRvTimeLine;
    /**
     * Filled from the Global.TIMESTAMP extra; FetchPlaceItem compares it with each place's
     * getCity() value to choose which places belong on this screen.
     */
    public String dTimeStamp;
    public Toolbar dToolbar;
    public PlaceItemAdapterAdapterSelectable placeItemAdapter;
    public boolean dFlagCopy = true;

    private void bindToolbar() {
        this.dToolbar = findViewById(R.id.toolBar);
        setSupportActionBar(this.dToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) this.dToolbar.findViewById(R.id.tvToolbar)).setText("Places");
    }


    /**
     * startSupportActionMode runs onCreateActionMode, which resets the adapter's selection arrays,
     * so it has to come before the toggle. Otherwise the first pick would land in arrays that are
     * then discarded.
     */
    private void enableActionMode(int position) {
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position, !this.placeItemAdapter.selectedItems.get(position));
    }


    // Ends the action mode once nothing is selected, otherwise shows the selection count
    private void toggleSelection(int position, boolean check) {
        // A count of 0 finishes the mode, which also runs onDestroyActionMode. Otherwise the title
        // shows the count: selecting items 3 and 7 gives "2".
        this.placeItemAdapter.toggleSelection(position, check);
        int count = this.placeItemAdapter.getSelectedItemCount();
        if (count == 0) {
            actionMode.finish();
            actionMode = null;
            return;
        }
        actionMode.setTitle(String.valueOf(count));
        // Makes the mode call onPrepareActionMode again, which keeps menu_Addto hidden.
        actionMode.invalidate();
    }


    /**
     * Replaces the adapter with a fresh one, so any selection is dropped and dItemChecked is sized
     * to the list as it is now.
     */
    public void loadData() {
        this.placeItemAdapter = new PlaceItemAdapterAdapterSelectable(this, this);
        this.dRvTimeLine.setAdapter(this.placeItemAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeitem);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Installs a VM policy with no detections enabled, so StrictMode VM checks are off for the
        // process. The file uri fallback in ShareMultiple relies on this.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        this.dLlAdview = findViewById(R.id.llAdview);
        bindToolbar();
        this.actionModeCallback = new ActionModeCallback();
        this.dRvTimeLine = findViewById(R.id.rvTimeLine);
        this.dRvTimeLine.setNestedScrollingEnabled(true);
        this.dRvTimeLine.setLayoutManager(new WrapStaggerd(4, StaggeredGridLayoutManager.VERTICAL));
        // getExtras() must return a bundle; starting this screen without extras throws here.
        this.dTimeStamp = getIntent().getExtras().getString(Global.TIMESTAMP);
        // The adapter is created before any data is fetched; onResume then starts FetchPlaceItem,
        // which fills the lists and notifies this adapter.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back; the result still comes from the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A normal resume refetches in the background. When the flag is set, the adapter is only
        // rebuilt, and only if one exists. The flag is then cleared so the next resume refetches.
        if (!RESUME_FROM_ACTIVITY) {
            new FetchPlaceItem().execute();
        } else if (this.placeItemAdapter != null) {
            loadData();
        }
        RESUME_FROM_ACTIVITY = false;
    }


    public void onRowClicked(int position) {
        // Any exception here is swallowed, for example a position that is no longer inside a list
        // that has since shrunk.
        try {
            // While selecting, a tap flips the item's selection instead of opening it.
            if (actionMode != null) {
                toggleSelection(position, !this.placeItemAdapter.selectedItems.get(position));
            } else if (Global.PLACEITEM_IMAGELIST.get(position).getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                final Intent intent = new Intent(this, Act_ShowImage.class);
                intent.putExtra(Constants.INT_position, position);
                intent.putExtra("image_type", "places");
                // The viewer is started only inside the callback passed to AppManage, so it opens
                // whenever that callback runs.
                AppManage.getInstance(this).show_INTERSTIAL(this, new AppManage.MyCallback() {
                    public void callbackCall() {
                        Act_PlaceItem2.this.startActivity(intent);
                    }
                });
            } else if (Global.PLACEITEM_IMAGELIST.get(position).getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                AppUtils.videoIntent(this, Global.PLACEITEM_IMAGELIST.get(position).getMediaPath());
            }
        } catch (Exception e) {
        }
    }


    public void onRowLongClicked(int position) {
        enableActionMode(position);
    }


    public void bottomSheetDialog(int position) {
    }

    public class ActionModeCallback implements ActionMode.Callback {
        private ActionModeCallback() {
        }

        /**
         * Starting a mode always clears earlier selections and sizes dItemChecked to the current
         * list length.
         */
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_moment, menu);
            Act_PlaceItem2.this.placeItemAdapter.resetData();
            return true;
        }

        /**
         * Runs on creation and after every invalidate, so menu_Addto stays hidden for as long as
         * the mode lasts.
         */
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            menu.findItem(R.id.menu_Addto).setVisible(false);
            return false;
        }

        public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_share:
                    // Sharing starts at once with no confirmation; the task finishes the mode
                    // itself when it is done.
                    new ShareMultiple().execute();
                    return true;
                case R.id.menu_delete:
                    // Deletion runs only after the user confirms. Cancel leaves the selection and
                    // the mode as they were.
                    new AlertDialog.Builder(Act_PlaceItem2.this).setTitle("Delete").setMessage("Do you really want to Delete this item?").setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            new DeleteMultiple().execute();
                        }
                    }).setNegativeButton("Cancel", null).show();
                    return true;
                case R.id.menu_private:
                    // The task is started and the mode is finished right away. Finishing clears
                    // only selectedItems, so the task still reads the dItemChecked flags it needs.
                    new AddPrivateMultiple().execute();
                    actionMode.finish();
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Leaves dItemChecked untouched; it is cleared only by the next resetData or a new
         * adapter.
         */
        public void onDestroyActionMode(ActionMode mode) {
            Act_PlaceItem2.this.placeItemAdapter.clearSelections();
            Act_PlaceItem2.actionMode = null;
        }
    }

    /**
     * Section sizes come from Global.PlaceSectionItemList, and items are read from
     * Global.PLACEITEM_IMAGELIST by absolute position. Selection is kept twice: dItemChecked
     * drives the overlay and the tasks, while selectedItems gives the count and the activated
     * state.
     */
    public static class PlaceItemAdapterAdapterSelectable extends Adapter_Selectable_Gallery_MomentRecycler<PlaceItemAdapterAdapterSelectable.MomentHolder> {
        /**
         * Static, so the listener of the last adapter built is the one every holder calls.
         */
        public static OnClickListnerMoment listener;
        public int currentSelectedIndex = -1;
        public Context context;
        public boolean[] dItemChecked;
        public SparseBooleanArray selectedItems;

        /**
         * Used for both header rows and item rows. Views that are missing from the inflated layout
         * stay null, which the bind methods absorb in their try blocks.
         */
        public static class MomentHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
            public TextView tvLocation;
            public TextView dTxtHeader;
            public ImageView dImgView;
            public ImageView dImgVideo;
            public RelativeLayout llSelected;

            public MomentHolder(View view) {
                super(view);
                this.tvLocation = view.findViewById(R.id.tvLocation);
                this.dTxtHeader = view.findViewById(R.id.txtHeader);
                this.dImgView = view.findViewById(R.id.ivSplash);
                this.dImgVideo = view.findViewById(R.id.imgVideo);
                this.llSelected = view.findViewById(R.id.llSelected);
                view.setOnLongClickListener(this);
            }

            public boolean onLongClick(View v) {
                // The row's adapter position counts the header rows; it is turned into the item's
                // absolute position, as the image inside it reports, and a header selects nothing.
                int[] at = ((Adapter_Selectable_Gallery_MomentRecycler) ((RecyclerView) v.getParent()).getAdapter()).position(getAdapterPosition());
                if (at[1] >= 0) {
                    PlaceItemAdapterAdapterSelectable.listener.onRowLongClicked(getAdapterPosition() - at[0] - 1);
                    v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
                return true;
            }
        }

        /**
         * An empty array, for example one built before the list was filled, is reallocated to the
         * current list size. An index past the array's end is skipped in dItemChecked but still
         * recorded in selectedItems. notifyDataSetChanged then redraws every overlay.
         */
        public void toggleSelection(int pos, boolean flag) {
            if (this.dItemChecked.length == 0) {
                this.dItemChecked = new boolean[Global.PLACEITEM_IMAGELIST.size()];
            }
            try {
                this.dItemChecked[pos] = flag;
            } catch (Exception e) {
            }
            if (flag) {
                this.selectedItems.put(pos, flag);
            } else {
                this.selectedItems.delete(pos);
            }
            notifyDataSetChanged();
        }

        /**
         * Marks only selectedItems, up to getItemCount(); dItemChecked is not changed.
         */
        public void selectAll() {
            for (int i = 0; i < getItemCount(); i++) {
                this.selectedItems.put(i, true);
            }
            notifyDataSetChanged();
        }

        public void clearSelections() {
            this.selectedItems.clear();
            notifyDataSetChanged();
        }

        /**
         * Removes from the shared list directly and resets currentSelectedIndex to -1; the grid is
         * not notified here.
         */
        public void removeData(int position) {
            Global.PLACEITEM_IMAGELIST.remove(position);
            resetCurrentIndex();
        }

        /**
         * Starts a fresh selection sized to the list's current length, for example boolean[12] for
         * 12 items.
         */
        public void resetData() {
            this.dItemChecked = new boolean[Global.PLACEITEM_IMAGELIST.size()];
            this.selectedItems = new SparseBooleanArray();
        }

        private void resetCurrentIndex() {
            this.currentSelectedIndex = -1;
        }

        public int getSelectedItemCount() {
            return this.selectedItems.size();
        }

        /**
         * Returns the selected positions as Integers in ascending key order, the order
         * SparseBooleanArray keeps. Deselected positions are deleted, so every key is a true
         * entry.
         */
        public List getSelectedItems() {
            List items = new ArrayList(this.selectedItems.size());
            for (int i = 0; i < this.selectedItems.size(); i++) {
                items.add(Integer.valueOf(this.selectedItems.keyAt(i)));
            }
            return items;
        }

        /**
         * Overwrites the static listener, and sizes dItemChecked to the list at construction time.
         */
        public PlaceItemAdapterAdapterSelectable(Context context, OnClickListnerMoment listener) {
            this.context = context;
            PlaceItemAdapterAdapterSelectable.listener = listener;
            this.dItemChecked = new boolean[Global.PLACEITEM_IMAGELIST.size()];
            this.selectedItems = new SparseBooleanArray();
        }

        @Override
        public int getItemCount(int section) {
            // Any lookup failure is printed and handled inside the catch instead of being thrown
            // to the caller.
            try {
                return Global.PlaceSectionItemList.get(section).getItemCount();
            } catch (Exception e) {
                e.printStackTrace();
                return section;
            }
        }

        public int getSectionCount() {
            return Global.PlaceSectionItemList.size();
        }

        public MomentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType != VIEW_TYPE_HEADER ? R.layout.item_placeitem : R.layout.item_placeitemheader;
            // The same holder type is used for both layouts.
            return new MomentHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        public void onBindHeaderViewHolder(MomentHolder holder, int section) {
            // Fills a header from its section's timestamp and location; errors are ignored.
            try {
                holder.dTxtHeader.setText(Global.PlaceSectionItemList.get(section).getTimestamp());
                holder.tvLocation.setText(Global.PlaceSectionItemList.get(section).getLocation());
            } catch (Exception e) {
            }
        }

        public void onBindViewHolder(MomentHolder holder, int section, int relativePosition, final int absolutePosition) {
            try {
                // Both branches load the same 100x100 thumbnail with a placeholder; only a video
                // also shows the video badge.
                if (Global.PLACEITEM_IMAGELIST.get(absolutePosition).getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    holder.dImgVideo.setVisibility(View.VISIBLE);
                    Glide.with(this.context).load(Global.PLACEITEM_IMAGELIST.get(absolutePosition).getMediaPath()).placeholder(R.drawable.img_no_media).override(100, 100).into(holder.dImgView);
                } else {
                    holder.dImgVideo.setVisibility(View.GONE);
                    Glide.with(this.context).load(Global.PLACEITEM_IMAGELIST.get(absolutePosition).getMediaPath()).placeholder(R.drawable.img_no_media).override(100, 100).into(holder.dImgView);
                }
                // The overlay is shown only in selection mode and only for positions flagged in
                // dItemChecked.
                if (Act_PlaceItem2.actionMode == null) {
                    holder.llSelected.setVisibility(View.GONE);
                } else if (this.dItemChecked[absolutePosition]) {
                    holder.llSelected.setVisibility(View.VISIBLE);
                } else {
                    holder.llSelected.setVisibility(View.GONE);
                }
                // Listeners capture this bind's absolutePosition, so they are replaced on every
                // rebind.
                holder.dImgView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PlaceItemAdapterAdapterSelectable.listener.onRowClicked(absolutePosition);
                    }
                });
                holder.dImgView.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        PlaceItemAdapterAdapterSelectable.listener.onRowLongClicked(absolutePosition);
                        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                        return true;
                    }
                });
                // The activated state comes from selectedItems and defaults to false when the
                // position has no entry.
                holder.llSelected.setActivated(this.selectedItems.get(absolutePosition, false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves each checked item into private storage: it copies the file under a random name,
     * deletes the original, records the copy in the database and drops the item from the list.
     */
    public class AddPrivateMultiple extends AsyncTask<Void, Void, Void> {
        public DBHelper dDbHelper;
        public Dialog dDialog;

        private AddPrivateMultiple() {
        }

        public void onPreExecute() {
            super.onPreExecute();
            // The helper opens here and is closed in onPostExecute.
            this.dDbHelper = new DBHelper(Act_PlaceItem2.this);
            this.dDialog = new Dialog(Act_PlaceItem2.this, R.style.CustomDialog);
            this.dDialog.setContentView(R.layout.superdialog_progress);
            this.dDialog.setCancelable(false);
            this.dDialog.show();
        }

        public Void doInBackground(Void... voids) {
            try {
                // Walks backwards so that removing index i does not shift lower indexes still to
                // be visited. With 2 and 5 checked in a list of 6, removing 5 first leaves index 2
                // on the same item.
                for (int i = Act_PlaceItem2.this.placeItemAdapter.dItemChecked.length - 1; i >= 0; i--) {
                    if (Act_PlaceItem2.this.placeItemAdapter.dItemChecked[i]) {
                        // Copy the file under a random name in the same folder, then drop the original
                        File photoFile = new File(Global.PLACEITEM_IMAGELIST.get(i).getMediaPath());
                        String path = photoFile.getParent();
                        String separator = File.separator;
                        String randomName = new RandomStringGenerator(30).nextString();
                        File destFile = new File(path + separator + randomName);
                        // The original is removed only when the copy reports success and the new
                        // file exists, and the item turns private only once the original is gone;
                        // otherwise the item and its file stay in place and the copy goes.
                        if (AppUtils.copyFileToOther(photoFile.getAbsolutePath(), destFile.getAbsolutePath()) && destFile.exists() && AppUtils.deleteFilePlace(Act_PlaceItem2.this, Global.PLACEITEM_IMAGELIST.get(i))) {
                            this.dDbHelper.addToPrivatePlace(Global.PLACEITEM_IMAGELIST.get(i), destFile.getAbsolutePath());
                            this.dDbHelper.removeFromFavorite(Global.PLACEITEM_IMAGELIST.get(i).getMediaId());
                            Global.PLACEITEM_IMAGELIST.remove(i);
                        } else {
                            destFile.delete();
                        }
                    }
                }
                // Saves Global.PLACE_ARRAY_LIST under the "Placepath" key from the background
                // thread, after the loop.
                SharedPref.setPlaceList(Act_PlaceItem2.this.getApplicationContext(), "Placepath", Global.PLACE_ARRAY_LIST);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Dismisses the dialog, closes the database, ends selection, reloads photo and album data,
         * notifies the album adapter, then refetches this place's items.
         */
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogDismiss.dismissWithCheck(this.dDialog);
            this.dDbHelper.close();
            if (Act_PlaceItem2.actionMode != null) {
                Act_PlaceItem2.actionMode.finish();
            }
            AppUtils.fetchPhotoData(Act_PlaceItem2.this);
            AppUtils.fetchAlbum(Act_PlaceItem2.this);
            Frag_Album.adapterNew.notifyDataSetChanged();
            new FetchPlaceItem().execute();
            Toast.makeText(Act_PlaceItem2.this, "Added to private", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes every checked item and drops it from the list and from favorites. Items whose delete
     * call returns false are left in the list.
     */
    public class DeleteMultiple extends AsyncTask<Void, Void, Void> {
        public DBHelper dDbHelper;
        public Dialog dDialog;

        private DeleteMultiple() {
        }

        public void onPreExecute() {
            super.onPreExecute();
            // Opened here and closed in onPostExecute.
            this.dDbHelper = new DBHelper(Act_PlaceItem2.this);
            this.dDialog = new Dialog(Act_PlaceItem2.this, R.style.CustomDialog);
            this.dDialog.setContentView(R.layout.super_dialog_delete);
            this.dDialog.setCancelable(false);
            this.dDialog.show();
        }

        public Void doInBackground(Void... voids) {
            try {
                // Iterates from the end for the same reason as in AddPrivateMultiple: later
                // removals do not shift earlier indexes.
                for (int i = Act_PlaceItem2.this.placeItemAdapter.dItemChecked.length - 1; i >= 0; i--) {
                    if (Act_PlaceItem2.this.placeItemAdapter.dItemChecked[i]) {
                        if (AppUtils.deleteFilePlace(Act_PlaceItem2.this, Global.PLACEITEM_IMAGELIST.get(i))) {
                            this.dDbHelper.removeFromFavorite(Global.PLACEITEM_IMAGELIST.get(i).getMediaId());
                            Global.PLACEITEM_IMAGELIST.remove(i);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Unlike the private task, this one saves the place list on the main thread and dismisses
         * its dialog only after the refresh calls.
         */
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            this.dDbHelper.close();
            if (Act_PlaceItem2.actionMode != null) {
                Act_PlaceItem2.actionMode.finish();
            }
            SharedPref.setPlaceList(Act_PlaceItem2.this.getApplicationContext(), "Placepath", Global.PLACE_ARRAY_LIST);
            AppUtils.fetchPhotoData(Act_PlaceItem2.this);
            AppUtils.fetchAlbum(Act_PlaceItem2.this);
            Frag_Album.adapterNew.notifyDataSetChanged();
            new FetchPlaceItem().execute();
            DialogDismiss.dismissWithCheck(this.dDialog);
            Toast.makeText(Act_PlaceItem2.this, "Delete successful", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the lists for this place and then redraws the grid; its onPostExecute relies on
     * doInBackground having filled the lists first.
     */
    public class FetchPlaceItem extends AsyncTask<Void, Void, Void> {
        private FetchPlaceItem() {
        }

        public void onPreExecute() {
            super.onPreExecute();
        }

        public Void doInBackground(Void... voids) {
            // Keeps only places whose city equals dTimeStamp. A place that throws during the
            // comparison, such as one with a null city, is skipped.
            Global.PLACEITEM_ARRAY_LIST.clear();
            for (PlaceModel place : Global.PLACE_ARRAY_LIST) {
                try {
                    if (place.getCity().equals(Act_PlaceItem2.this.dTimeStamp)) {
                        Global.PLACEITEM_ARRAY_LIST.add(place);
                    }
                } catch (Exception e) {
                }
            }
            AppUtils.fetchPlaceItemData(Act_PlaceItem2.this.getApplicationContext());
            return null;
        }

        /**
         * Refills the lists the grid reads here, on the UI thread, just before the grid is told;
         * the redraw does nothing while no adapter exists.
         */
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Cleared before the section helper runs, and then refilled from
            // Global.PLACEITEM_ARRAY_LIST1.
            Global.PLACEITEM_IMAGELIST.clear();
            Global.PlaceSectionItemList.clear();
            AppUtils.fetchplaceSectionItem(Act_PlaceItem2.this.getApplicationContext());
            // Copies every entry of PLACEITEM_ARRAY_LIST1, in order, into the list the grid and
            // the click handlers index.
            Iterator it = Global.PLACEITEM_ARRAY_LIST1.iterator();
            while (it.hasNext()) {
                Global.PLACEITEM_IMAGELIST.add((PlaceModel) it.next());
            }
            try {
                if (Act_PlaceItem2.this.placeItemAdapter != null) {
                    // Emptying the recycled view pool stops old holders with stale overlays or
                    // listeners from being reused before the full rebind.
                    Act_PlaceItem2.this.dRvTimeLine.getRecycledViewPool().clear();
                    Act_PlaceItem2.this.placeItemAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds a uri for each checked item and hands the list to AppUtils.shareMultipleFile. The
     * list is emptied in onPreExecute so a rerun starts clean.
     */
    public class ShareMultiple extends AsyncTask<Void, Void, Void> {
        public Dialog dialog;
        public ArrayList shareList;

        private ShareMultiple() {
            this.shareList = new ArrayList();
        }

        public void onPreExecute() {
            super.onPreExecute();
            this.dialog = new Dialog(Act_PlaceItem2.this, R.style.CustomDialog);
            this.dialog.setContentView(R.layout.superdialog_progress);
            this.dialog.setCancelable(false);
            this.dialog.show();
            this.shareList.clear();
        }

        public Void doInBackground(Void... voids) {
            int i = 0;
            // Walks forward without removing anything, so the indexes stay stable. A failure on
            // one item is printed, and the loop moves on to the next.
            while (i < Act_PlaceItem2.this.placeItemAdapter.dItemChecked.length) {
                try {
                    if (Act_PlaceItem2.this.placeItemAdapter.dItemChecked[i]) {
                        File mediaPath = new File(Global.PLACEITEM_IMAGELIST.get(i).getMediaPath());
                        // Fall back to a file:// uri when the provider cannot serve the file
                        try {
                            // The provider authority is this app's package name plus ".provider".
                            this.shareList.add(FileProvider.getUriForFile(Act_PlaceItem2.this, Act_PlaceItem2.this.getPackageName() + ".provider", mediaPath));
                        } catch (Exception e) {
                            e.printStackTrace();
                            this.shareList.add(Uri.fromFile(mediaPath));
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                i++;
            }
            return null;
        }

        /**
         * The dialog is dismissed and the mode ended before the share is handed off.
         */
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogDismiss.dismissWithCheck(this.dialog);
            if (Act_PlaceItem2.actionMode != null) {
                Act_PlaceItem2.actionMode.finish();
            }
            AppUtils.shareMultipleFile(Act_PlaceItem2.this, this.shareList);
        }
    }
}
