/*
 * Lists video folders in a RecyclerView that switches between a two-column grid and a vertical
 * list. Its sort key and view-type key in SharedPref are separate from those used for albums.
 * onCreateView empties Constants.VIDEO_ALBUM_LIST and Constants.VideoList and refills them with
 * AppUtils.fetchVideoData, then fetchVideoAlbum, on the UI thread, then calls loadData to build an
 * Adapter_VideoAlbum. Every onResume and every pull-to-refresh runs FetchAlbumData, which
 * refetches video data in the background and regroups folders in onPostExecute before rebuilding
 * the list. The static dAdapterNew is the adapter the sort menu notifies after
 * AppUtils.sortVideoAlbum reorders the data.
 */
package com.selbetec.playit.videoplayer.Fragments;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selbetec.playit.videoplayer.Adapter.Adapter_VideoAlbum;
import com.selbetec.playit.videoplayer.Utils.AppUtils;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.playit.videoplayer.Utils.SharedPref;
import com.selbetec.playit.videoplayer.Widget.CustomGridlayoutManager;
import com.selbetec.playit.videoplayer.Widget.CustomLinearlayoutManager;
import com.selbetec.xnxplayer.R;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

public class Frag_VideoFolder extends Fragment {

    public RecyclerView dGridView;
    public TextView tvSort;
    public LinearLayout llSort;
    /**
     * Static and replaced by every loadData call; the sort menu acts on the most recent one.
     */
    public static Adapter_VideoAlbum dAdapterNew;
    public ImageView ivViewtype;

    public DotProgressBar progress;
    public SwipeRefreshLayout swipeAlbum;

    public Frag_VideoFolder() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.superfragment_album2, container, false);

        dGridView = view.findViewById(R.id.gvAlbum);
        dGridView.setNestedScrollingEnabled(true);
        llSort = view.findViewById(R.id.llSort);
        ivViewtype = view.findViewById(R.id.ivViewtype);
        progress = view.findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);
        swipeAlbum = view.findViewById(R.id.swipeAlbum);
        // Pull-to-refresh runs the same FetchAlbumData that onResume starts.
        swipeAlbum.setEnabled(true);
        swipeAlbum.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new FetchAlbumData().execute();
            }
        });
        // Fetch failures are printed and swallowed, so loadData below still builds an adapter over
        // whatever the lists hold; fetchVideoData runs before fetchVideoAlbum here and in
        // FetchAlbumData.
        try {
            Constants.VIDEO_ALBUM_LIST.clear();
            Constants.VideoList.clear();
            AppUtils.fetchVideoData(getActivity());
            AppUtils.fetchVideoAlbum(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadData();
        // Unlike Frag_Album.loadData, this loadData does not touch the progress dots, so they are
        // hidden here after the first load.
        if (progress.getVisibility() == View.VISIBLE) {
            progress.setVisibility(View.GONE);
        }
        if (swipeAlbum.isRefreshing()) {
            swipeAlbum.setRefreshing(false);
        }

        tvSort = view.findViewById(R.id.tvSort);

        // Read from the video-folder sort key, so the album sort setting does not affect this
        // label; an unknown value keeps the layout's own text.
        String videoAlbumSort = SharedPref.getVideoAlbumSort(getContext());

        if (videoAlbumSort.equals(SharedPref.NAME_ASC)) {
            tvSort.setText("By Name ASC");
        } else if (videoAlbumSort.equals(SharedPref.NAME_DESC)) {
            tvSort.setText("By Name DESC");
        } else if (videoAlbumSort.equals(SharedPref.SIZE_ASC)) {
            tvSort.setText("By Size ASC");
        } else if (videoAlbumSort.equals(SharedPref.SIZE_DESC)) {
            tvSort.setText("By Size DESC");
        }

        ImageView ivSort = view.findViewById(R.id.ivSort);
        ivSort.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final PopupMenu popupMenu = new PopupMenu(getActivity(), v);
                popupMenu.getMenuInflater().inflate(R.menu.menu_sort, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Each case stores the key in SharedPref, reorders through
                        // AppUtils.sortVideoAlbum, sets the label and refreshes dAdapterNew; only
                        // nameDes sets the label before saving, and it ends in the same state.
                        switch (menuItem.getItemId()) {
                            case R.id.nameAsc:
                                SharedPref.setVideoAlbumSort(getContext(), SharedPref.NAME_ASC);
                                AppUtils.sortVideoAlbum(getContext());
                                tvSort.setText("By Name ASC");
                                dAdapterNew.notifyDataSetChanged();
                                dGridView.setAdapter(dAdapterNew);
                                return true;
                            case R.id.nameDes:
                                tvSort.setText("By Name DESC");
                                SharedPref.setVideoAlbumSort(getContext(), SharedPref.NAME_DESC);
                                AppUtils.sortVideoAlbum(getContext());
                                dAdapterNew.notifyDataSetChanged();
                                dGridView.setAdapter(dAdapterNew);
                                return true;
                            case R.id.sizeAsc:
                                SharedPref.setVideoAlbumSort(getContext(), SharedPref.SIZE_ASC);
                                AppUtils.sortVideoAlbum(getContext());
                                tvSort.setText("By Size ASC");
                                dAdapterNew.notifyDataSetChanged();
                                dGridView.setAdapter(dAdapterNew);
                                return true;
                            case R.id.sizeDesc:
                                SharedPref.setVideoAlbumSort(getContext(), SharedPref.SIZE_DESC);
                                AppUtils.sortVideoAlbum(getContext());
                                tvSort.setText("By Size DESC");
                                dAdapterNew.notifyDataSetChanged();
                                dGridView.setAdapter(dAdapterNew);
                                return true;
                            // Other menu ids are consumed without any change.
                            default:
                                return true;
                        }
                    }
                });

                popupMenu.show();
            }
        });


        ivViewtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if (getActivity() != null) {
                        // Tapping switches the stored "gridVideo" or "listVideo" value, which
                        // loadData shows.
                        if (SharedPref.getViewtypeVideo(getActivity()).equals("gridVideo")) {
                            SharedPref.setViewtypeVideo(getActivity(), "listVideo");
                        } else {
                            SharedPref.setViewtypeVideo(getActivity(), "gridVideo");
                        }
                        loadData();
                    }
                } catch (Exception ignored) {
                }

            }
        });

        return view;
    }

    /**
     * Grid of 2 columns (mode 0) for a stored "gridVideo", list (mode 1) otherwise; the icon
     * offers the other one.
     */
    public void loadData() {
        // An exception here is swallowed and leaves the previous layout and adapter in place.
        try {
            if (getActivity() != null) {
                if (SharedPref.getViewtypeVideo(getActivity()).equals("gridVideo")) {
                    dGridView.setLayoutManager(new CustomGridlayoutManager(getActivity(), 2));
                    ivViewtype.setImageResource(R.drawable.icon_list);
                    dAdapterNew = new Adapter_VideoAlbum(getActivity(), 0);
                } else {
                    dGridView.setLayoutManager(new CustomLinearlayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    ivViewtype.setImageResource(R.drawable.icon_grid);
                    dAdapterNew = new Adapter_VideoAlbum(getActivity(), 1);
                }
                // Set once after either branch, so both layouts get the fresh adapter.
                dGridView.setAdapter(dAdapterNew);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreateView, so the first
        // display is loaded synchronously and then again in the background.
        new FetchAlbumData().execute();
    }

    /**
     * Used by onResume and pull-to-refresh; the private constructor keeps construction inside
     * Frag_VideoFolder.
     */
    public class FetchAlbumData extends AsyncTask<Void, Void, Void> {
        public void onPreExecute() {
            super.onPreExecute();

        }

        private FetchAlbumData() {
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Only the video data is refetched off the UI thread; the folder grouping waits
                // for onPostExecute.
                Constants.VIDEO_ALBUM_LIST.clear();
                AppUtils.fetchVideoData(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The folders the grid reads are regrouped here, on the UI thread, just before the
            // grid is rebuilt.
            try {
                Constants.VideoList.clear();
                AppUtils.fetchVideoAlbum(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With the lists refilled, rebuild the adapter and stop the progress dots and the
            // refresh spinner.
            loadData();
            if (progress.getVisibility() == View.VISIBLE) {
                progress.setVisibility(View.GONE);
            }
            if (swipeAlbum.isRefreshing()) {
                swipeAlbum.setRefreshing(false);
            }


        }
    }
}
