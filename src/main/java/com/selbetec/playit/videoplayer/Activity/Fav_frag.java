/*
 * Lists favourite media from DBHelper in a single-column grid. Images open in Act_ShowImage after
 * an interstitial callback, and videos open in ActivityPlayer. The user can multi-select entries
 * to remove them from favourites. The static Global.FAVOURITE_LIST holds all shared state:
 * FetchAlbumItem replaces it on the UI thread on every resume and pull-to-refresh, the adapter
 * reads it by position, getvideoduration writes durations back into it, and Unfav deletes entries
 * from the database and then, on the UI thread, from the list. Per-row selection lives in the
 * adapter's dItemChecked array, which resetData sizes when the action mode starts. That array must
 * exist before toggleSelection or getView in action mode touch it.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Fav_frag extends Fragment {
    public Activity dContext;

    public SwipeRefreshLayout swipeFav;
    public Toolbar dToolbar;

    /**
     * Static, so the grid and adapter references are shared by every instance of this fragment.
     * Each completed fetch replaces the adapter.
     */
    public static GridView gridFav;
    public LinearLayout llNomedia;
    public static FavouriteAdapter adapterFav;
    /**
     * Non-null only while the multi-select action mode is open. getView uses it to decide whether
     * selection overlays are drawn.
     */
    public ActionMode dActionMode;
    public int dPos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fav_frag, container, false);
        dContext = getActivity();

        swipeFav = view.findViewById(R.id.swipeFav);
        gridFav = view.findViewById(R.id.gridFav);
        llNomedia = view.findViewById(R.id.llNomedia);

        // One column makes the grid behave as a list. The multi-choice listener stays null until
        // data has loaded, when onPostExecute installs the real one.
        gridFav.setNumColumns(1);
        gridFav.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        gridFav.setMultiChoiceModeListener(null);
        gridFav.setTextFilterEnabled(true);
        // Not attached to the grid here. The grid gets an adapter only after the first fetch
        // completes.
        adapterFav = new FavouriteAdapter(dContext);
        swipeFav.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new FetchAlbumItem().execute();
            }
        });

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes to favourites made on other screens show up on
        // return.
        new FetchAlbumItem().execute();
    }

    public class FetchAlbumItem extends AsyncTask<Void, Void, Void> {

        public DBHelper dbHelper;
        public ArrayList<CustomMedia> dList;

        private FetchAlbumItem() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            swipeFav.setRefreshing(true);
            // Created on the UI thread and closed in onPostExecute once the query has finished.
            dbHelper = new DBHelper(dContext);
        }

        @Override
        public Void doInBackground(Void... voids) {

            // Read on the background thread; onPostExecute puts it in place of the list the grid
            // reads.
            dList = dbHelper.getFavoriteFile();

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);
            dbHelper.close();
            swipeFav.setRefreshing(false);
            // A reload ends any selection, whose positions belong to the old list.
            if (dActionMode != null) {
                dActionMode.finish();
            }
            Global.FAVOURITE_LIST = dList;
            // Only a null result is treated as "no media"; any returned list, even an empty one,
            // goes through the grid path.
            if (Global.FAVOURITE_LIST != null) {
                llNomedia.setVisibility(View.GONE);
                adapterFav = null;
                // A fresh adapter per load starts without selection arrays, which the next action
                // mode creates.
                adapterFav = new FavouriteAdapter(dContext);
                adapterFav.notifyDataSetChanged();
                gridFav.setAdapter(adapterFav);
                swipeFav.setRefreshing(false);

                gridFav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        CustomMedia customFile=Global.FAVOURITE_LIST.get(position);
                        // An image opens the image viewer and a video opens the video player. A
                        // row of any other type does nothing when tapped.
                        if (customFile.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                            final Intent intent = new Intent(getContext(), Act_ShowImage.class);
                            // Passes the row's index in FAVOURITE_LIST together with image_type
                            // "fav".
                            intent.putExtra(Constants.INT_position, position);
                            intent.putExtra("image_type", "fav");
                            // The viewer is started only from the ad manager's callback, not
                            // directly.
                            AppManage.getInstance(Fav_frag.this.getActivity()).show_INTERSTIAL(Fav_frag.this.getActivity(), new AppManage.MyCallback() {
                                @Override
                                public void callbackCall() {
                                    startActivity(intent);
                                }
                            });
                        } else if (customFile.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                            final Intent intent = new Intent(getContext(), ActivityPlayer.class);
                            // Sends the media path itself, so the player does not depend on the
                            // list's order.
                            intent.putExtra("video_path", Global.FAVOURITE_LIST.get(position).getMediaPath());
                            intent.putExtra("FROM", "SINGAL");
                            startActivity(intent);
                        }

                    }
                });

                gridFav.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        // Clears every check flag on exit. removeSelection then empties the sparse
                        // map and redraws, and nulling dActionMode makes getView hide all
                        // overlays.
                        for (int i = 0; i < adapterFav.dItemChecked.length; i++) {
                            adapterFav.dItemChecked[i] = false;
                        }
                        adapterFav.removeSelection();
                        dActionMode = null;
                    }

                    @Override
                    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                        // The title uses the grid's own checked count, not the adapter's arrays.
                        mode.setTitle(gridFav.getCheckedItemCount() + " Selected");
                        adapterFav.toggleSelection(position, checked);
                        dPos = position;
                    }

                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        dActionMode = mode;
                        // Allocates the selection arrays sized to the current list. It must run
                        // before the first onItemCheckedStateChanged, which indexes dItemChecked.
                        adapterFav.resetData();

                        MenuInflater inflater = mode.getMenuInflater();
                        inflater.inflate(R.menu.menu_unfav, menu);
                        return true;

                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        // Returning false tells the framework the menu was not changed.
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        if (item.getItemId() == R.id.icon_unfav) {
                            // The action mode stays open here; Unfav finishes it in its
                            // onPostExecute.
                            new Unfav().execute();
                        }
                        return false;
                    }
                });

            } else {
                llNomedia.setVisibility(View.VISIBLE);
                // Replaces a null result with an empty list so later code that reads
                // FAVOURITE_LIST has a list to work with.
                Global.FAVOURITE_LIST = new ArrayList<>();
                Global.FAVOURITE_LIST.clear();
            }

        }
    }


    /**
     * Reads Global.FAVOURITE_LIST directly, not a copy. getItem and getItemId both return the
     * position itself.
     */
    public class FavouriteAdapter extends BaseAdapter {
        public Activity dContext;
        public SparseBooleanArray dSelectedItemsIds;

        public boolean[] dItemChecked;

        public FavouriteAdapter(Activity context) {
            dContext = context;
        }

        @Override
        public int getCount() {
            try {
                // Reports zero rows when the list is null, because the exception is caught.
                return Global.FAVOURITE_LIST.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(dContext);
            // A new row is inflated on every call; the recycled view passed in is never reused.
            view = inflater.inflate(R.layout.superadapter_album_item, null);
            ViewHolder holder = new ViewHolder();

            holder.imgView = view.findViewById(R.id.imgView);
            holder.llSelected = view.findViewById(R.id.llSelected);
            holder.vsize = view.findViewById(R.id.vsize);
            holder.vname = view.findViewById(R.id.vname);
            holder.v_duration = view.findViewById(R.id.v_duration);
            holder.more = view.findViewById(R.id.more);
            view.setTag(holder);

            if (Global.FAVOURITE_LIST.size() > 0) {
                if (dActionMode == null) {
                    holder.llSelected.setVisibility(View.GONE);
                } else {
                    // In action mode the overlay follows dItemChecked for this position.
                    if (dItemChecked[position]) {
                        holder.llSelected.setVisibility(View.VISIBLE);
                    } else {
                        holder.llSelected.setVisibility(View.GONE);
                    }
                }

                // Both branches load the path through Glide at 250x250 with a placeholder. The
                // video branch also reads the file's duration metadata on the calling thread.
                if (Global.FAVOURITE_LIST.get(position).getMediaType()==MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    Glide.with(dContext).load(Global.FAVOURITE_LIST.get(position).getMediaPath()).placeholder(R.drawable.placeholder).override(250, 250).into(holder.imgView);
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    // A file that is gone or has no duration leaves the label to getvideoduration.
                    try {
                        retriever.setDataSource(dContext,
                                Uri.fromFile(new File(Global.FAVOURITE_LIST.get(position).getMediaPath())));
                        long millisecond = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Glide.with(dContext).load(Global.FAVOURITE_LIST.get(position).getMediaPath()).placeholder(R.drawable.placeholder).override(250, 250).into(holder.imgView);
                }
                // The overflow button is always hidden in this list.
                holder.more.setVisibility(View.GONE);

                // for getting file size
                try {

                    // File.length returns 0 for a missing file, so such rows fall into no size
                    // band.
                    long sizeAsLong = new File(Global.FAVOURITE_LIST.get(position).getMediaPath()).length();
                    long ab = 1024;

                    // a is whole kilobytes. b divides two longs before becoming a double, so it is
                    // whole megabytes: 5,800,000 bytes gives a = 5664 and b = 5.
                    long a = sizeAsLong / ab;
                    double b = sizeAsLong / (ab * ab);
                    double c = b / 1024.0;

                    DecimalFormat dec = new DecimalFormat("#.00");
                    DecimalFormat dec1 = new DecimalFormat("#");

                    if (a < 1 && a != 0) {
                        holder.vsize.setText(sizeAsLong + " B");
                    } else if (a >= 1 && a < 1024) {
                        holder.vsize.setText(a + " KB");
                    } else if (a >= 1024 && b < 1024) {

                        // Because b comes from long division it never has a fraction, so this test
                        // always picks the whole-number format, e.g. "5 MB".
                        if (b % 1 == 0) {
                            holder.vsize.setText(dec1.format(b) + " MB");
                        } else {
                            holder.vsize.setText(dec.format(b) + " MB");
                        }
                    } else if (b >= 1024) {

                        // c keeps a fraction: b = 1536 gives c = 1.5, which "#.00" prints as "1.50
                        // GB", while b = 2048 gives "2 GB".
                        if (c % 1 == 0) {
                            holder.vsize.setText(dec1.format(c) + " GB");
                        } else {
                            holder.vsize.setText(dec.format(c) + " GB");
                        }
                    }
                } catch (Exception ignored) {

                }

                //  for getting file name
                try {
                    String full_path = Global.FAVOURITE_LIST.get(position).getMediaPath();
                    // Keeps the text after the last slash. A path with no slash keeps the whole
                    // string, because lastIndexOf returns -1.
                    String file_name = full_path.substring(full_path.lastIndexOf("/") + 1);
                    holder.vname.setText(file_name);
                } catch (Exception ignored) {

                }

                //Get video duration=============

                if (Global.FAVOURITE_LIST.get(position).getDuration() != null && !Global.FAVOURITE_LIST.get(position).getDuration().equalsIgnoreCase("")) {
                    // Uses a duration already cached on the list entry by an earlier
                    // getvideoduration run.
                    holder.v_duration.setText(Global.FAVOURITE_LIST.get(position).getDuration());
                } else {
                    // Hides the label until the background task fills it. The result is cached on
                    // the entry, so later redraws take the branch above.
                    holder.v_duration.setVisibility(View.GONE);
                    new getvideoduration(holder.v_duration, position).execute();
                }
            }
            return view;
        }

        public class ViewHolder {
            public ImageView more;
            public RelativeLayout llSelected;
            public ImageView imgView;
            public TextView vsize, vname, v_duration;
        }

        public void resetData() {
            // Sized to the list length at the moment action mode starts, with all rows unchecked.
            dItemChecked = new boolean[Global.FAVOURITE_LIST.size()];
            dSelectedItemsIds = new SparseBooleanArray();
        }


        public void removeSelection() {
            // Clears only the sparse map; onDestroyActionMode resets dItemChecked before calling
            // this.
            dSelectedItemsIds.clear();
            notifyDataSetChanged();
        }


        public void toggleSelection(int position, boolean checked) {

            // Both structures are updated together, then the grid is redrawn so the overlay
            // appears or disappears.
            dItemChecked[position] = checked;

            if (checked)
                dSelectedItemsIds.put(position, checked);
            else
                dSelectedItemsIds.delete(position);
            notifyDataSetChanged();
        }

        /**
         * Computes one row's duration label off the UI thread. It then writes the label to that
         * row's TextView and caches it on the list entry at index i.
         */
        public final class getvideoduration extends AsyncTask<Void, Void, String> {

            public TextView v_duration;
            public int i;

            public getvideoduration(TextView v_duration, int i) {
                this.v_duration = v_duration;
                this.i = i;
            }

            @Override
            public void onPreExecute() {
                // Clears any stale text before the background work starts.
                v_duration.setText("");
                super.onPreExecute();
            }

            @Override
            public String doInBackground(Void... voids) {
                try {

                    try {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(Global.FAVOURITE_LIST.get(i).getMediaPath());
                        // Metadata with no duration makes parseLong throw, which the catch turns
                        // into "00:00".
                        String timeInMilliseconds = String.valueOf(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                        if (timeInMilliseconds != null) {
                            // Integer.parseInt accepts only values in int range; a longer duration
                            // throws and ends as "00:00".
                            long millisecond = Integer.parseInt(timeInMilliseconds);

                            // Converting milliseconds to hours, minutes and seconds
                            if (TimeUnit.MILLISECONDS.toHours(millisecond) > 0) {
                                // At one hour or more it formats as hours:minutes:seconds. For
                                // example, 3,725,000 ms gives 1 h, 62 - 60 = 2 min and 3725 - 3720
                                // = 5 s, so "01:02:05".
                                String dur = String.format(Locale.getDefault(), "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisecond),
                                        TimeUnit.MILLISECONDS.toMinutes(millisecond) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisecond)),
                                        TimeUnit.MILLISECONDS.toSeconds(millisecond) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisecond)));
                                retriever.release();
                                return dur;
                            } else {
                                // Under an hour it formats as minutes:seconds, e.g. 125,000 ms
                                // gives "02:05".
                                String dur = String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisecond),
                                        TimeUnit.MILLISECONDS.toSeconds(millisecond) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisecond)));
                                retriever.release();
                                return dur;
                            }

                        } else {
                            retriever.release();
                            return "00:00";

                        }
                    } catch (Exception e) {
                        // Any failure while reading the file produces "00:00" rather than leaving
                        // the label empty.
                        return "00:00";
                    }


                } catch (Exception e) {
                    return "00:00";
                }

            }


            @Override
            public void onPostExecute(String dur) {
                // Caches the label on the entry so later getView calls show it without starting
                // another task.
                Global.FAVOURITE_LIST.get(i).setDuration(dur);
                v_duration.setVisibility(View.VISIBLE);
                v_duration.setText(dur);
            }
        }
    }


    public class Unfav extends AsyncTask<Void, Void, Void> {

        public DBHelper dbHelper;
        public Dialog dialDelete;
        /**
         * Entries taken out of the database, which onPostExecute takes out of the list.
         */
        public ArrayList<CustomMedia> dRemoved = new ArrayList<>();

        private Unfav() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            dbHelper = new DBHelper(dContext);

            dialDelete = new Dialog(dContext, R.style.CustomDialog);
            dialDelete.setContentView(R.layout.superdialog_progress);
            dialDelete.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialDelete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Shows a progress dialog that cannot be cancelled while entries are removed.
            dialDelete.setCancelable(false);
            dialDelete.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // Walks from the end so that removing index i never shifts entries still to be
                // visited. With rows 1 and 3 checked out of 5, row 3 goes first and row 1 still
                // points at the right entry.
                for (int i = adapterFav.dItemChecked.length - 1; i >= 0; i--) {
                    if (adapterFav.dItemChecked[i]) {
                        // Deletes from the database by media id and notes the entry for the list.
                        // An exception ends the loop, but removals already made stay.
                        dbHelper.removeFromFavorite(Global.FAVOURITE_LIST.get(i).getMediaId());
                        dRemoved.add(Global.FAVOURITE_LIST.get(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            dbHelper.close();
            DialogDismiss.dismissWithCheck(dialDelete);
            Global.FAVOURITE_LIST.removeAll(dRemoved);
            if (dActionMode != null) {
                // Finishing the mode triggers onDestroyActionMode, which clears the check flags
                // and nulls dActionMode.
                dActionMode.finish();
            }
            try {
                // An emptied list shows the "no media" view; otherwise the adapter redraws the
                // shortened list.
                if (Global.FAVOURITE_LIST.size() <= 0) {
                    llNomedia.setVisibility(View.VISIBLE);
                } else if (adapterFav != null) {
                    adapterFav.notifyDataSetChanged();
                }
                Toast.makeText(getContext(), "Favourite Item removed", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
