/*
 * Lists albums in a RecyclerView that switches between a two-column grid and a vertical list, with
 * a sort popup and pull-to-refresh. onCreateView empties the shared lists in Constants and refills
 * them through AppUtils.fetchPhotoData and fetchAlbum on the UI thread. It then calls loadData,
 * which builds a new Adapter_Album for the stored view type and hides the progress dots. A sort
 * choice is saved in SharedPref and applied by AppUtils.sortAlbum, then redrawn through the static
 * adapterNew. A swipe runs FetchAlbumData, which refills the lists off the UI thread and calls
 * loadData again.
 */
package com.selbetec.playit.videoplayer.Fragments;

import android.os.AsyncTask;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selbetec.playit.videoplayer.Adapter.Adapter_Album;
import com.selbetec.playit.videoplayer.Utils.AppUtils;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.playit.videoplayer.Utils.SharedPref;
import com.selbetec.playit.videoplayer.Widget.CustomGridlayoutManager;
import com.selbetec.playit.videoplayer.Widget.CustomLinearlayoutManager;
import com.selbetec.xnxplayer.R;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

public class Frag_Album extends Fragment {

    public RecyclerView albumGrid;
    public TextView tvSort;
    public LinearLayout llSort;
    /**
     * Static, so it outlives any one fragment instance; loadData replaces it on each call and the
     * sort handlers notify whichever adapter was built last.
     */
    public static Adapter_Album adapterNew;
    public ImageView ivViewtype;
    public DotProgressBar progress;
    public SwipeRefreshLayout swipeAlbum;


    public Frag_Album() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.superfragment_album, container, false);

        albumGrid = view.findViewById(R.id.gvAlbum);
        albumGrid.setNestedScrollingEnabled(true);
        llSort = view.findViewById(R.id.llSort);
        ivViewtype = view.findViewById(R.id.ivViewtype);
        progress = view.findViewById(R.id.progress);
        // Stays visible until the first loadData call hides it.
        progress.setVisibility(View.VISIBLE);
        swipeAlbum = view.findViewById(R.id.swipeAlbum);
        // A pull runs FetchAlbumData, whose onPostExecute turns the spinner off again.
        swipeAlbum.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new FetchAlbumData().execute();
            }
        });
        // Emptied first so this fetch starts from empty shared lists;
        // FetchAlbumData.doInBackground repeats the same steps in the same order.
        Constants.PHOTO_ARRAY_LIST.clear();
        Constants.PHOTO_LIST.clear();
        Constants.albumListNew.clear();
        // Both fetches run on the UI thread, and loadData is called only after them.
        AppUtils.fetchPhotoData(getActivity());
        AppUtils.fetchAlbum(getActivity());
        loadData();
        tvSort = view.findViewById(R.id.tvSort);
        // The label mirrors the stored sort key; a key matching none of the four constants leaves
        // the layout's own text.
        String sort = SharedPref.getSort(getContext());
        if (sort.equals(SharedPref.NAME_ASC)) {
            tvSort.setText("By Name ASC");
        } else if (sort.equals(SharedPref.NAME_DESC)) {
            tvSort.setText("By Name DESC");
        } else if (sort.equals(SharedPref.SIZE_ASC)) {
            tvSort.setText("By Size ASC");
        } else if (sort.equals(SharedPref.SIZE_DESC)) {
            tvSort.setText("By Size DESC");
        }

        ImageView ivSort = view.findViewById(R.id.ivSort);
        ivSort.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final PopupMenu popupMenu = new PopupMenu(getActivity(), v);
                popupMenu.getMenuInflater().inflate(R.menu.menu_sort, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Each case stores the key, reorders the shared album data through
                        // AppUtils.sortAlbum, updates the label and refreshes adapterNew; nameDes
                        // sets the label before saving, which ends in the same state.
                        switch (menuItem.getItemId()) {
                            case R.id.nameAsc:
                                SharedPref.setSort(getContext(), SharedPref.NAME_ASC);
                                AppUtils.sortAlbum(getContext());
                                tvSort.setText("By Name ASC");
                                adapterNew.notifyDataSetChanged();
                                albumGrid.setAdapter(adapterNew);
                                return true;
                            case R.id.nameDes:
                                tvSort.setText("By Name DESC");
                                SharedPref.setSort(getContext(), SharedPref.NAME_DESC);
                                AppUtils.sortAlbum(getContext());
                                adapterNew.notifyDataSetChanged();
                                albumGrid.setAdapter(adapterNew);
                                return true;
                            case R.id.sizeAsc:
                                SharedPref.setSort(getContext(), SharedPref.SIZE_ASC);
                                AppUtils.sortAlbum(getContext());
                                tvSort.setText("By Size ASC");
                                adapterNew.notifyDataSetChanged();
                                albumGrid.setAdapter(adapterNew);
                                return true;
                            case R.id.sizeDesc:
                                SharedPref.setSort(getContext(), SharedPref.SIZE_DESC);
                                AppUtils.sortAlbum(getContext());
                                tvSort.setText("By Size DESC");
                                adapterNew.notifyDataSetChanged();
                                albumGrid.setAdapter(adapterNew);
                                return true;
                            // Unknown items are still reported as handled and change nothing.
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
                        // Any stored value other than "grid" switches to "grid", so an unset or
                        // unknown value becomes "grid" on the first tap.
                        if (SharedPref.getViewtype(getActivity()).equals("grid")) {
                            SharedPref.setViewtype(getActivity(), "list");
                        } else {
                            SharedPref.setViewtype(getActivity(), "grid");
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
     * Rebuilds the layout manager and a new adapter from the stored view type: "grid" gives two
     * columns, adapter mode 0 and a list icon, and "list" gives a vertical list, mode 1 and a grid
     * icon. Any other value leaves the RecyclerView as it was. The progress dots are hidden
     * whenever no exception is thrown first, and any exception is swallowed.
     */
    public void loadData() {
        try {
            if (getActivity() != null) {
                if (SharedPref.getViewtype(getActivity()).equals("grid")) {
                    albumGrid.setLayoutManager(new CustomGridlayoutManager(getActivity(), 2));
                    ivViewtype.setImageResource(R.drawable.icon_list);
                    adapterNew = new Adapter_Album(getActivity(), 0);
                    albumGrid.setAdapter(adapterNew);
                } else if (SharedPref.getViewtype(getContext()).equals("list")) {
                    albumGrid.setLayoutManager(new CustomLinearlayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    ivViewtype.setImageResource(R.drawable.icon_grid);
                    adapterNew = new Adapter_Album(getActivity(), 1);
                    albumGrid.setAdapter(adapterNew);
                }
            }
            if (progress.getVisibility() == View.VISIBLE) {
                progress.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Repeats the fetch from onCreateView off the UI thread for pull-to-refresh; the private
     * constructor keeps construction inside Frag_Album.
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
                // Failures are printed and swallowed, so onPostExecute still runs and rebuilds
                // from whatever the lists hold.
                Constants.PHOTO_ARRAY_LIST.clear();
                Constants.PHOTO_LIST.clear();
                Constants.albumListNew.clear();
                AppUtils.fetchPhotoData(getActivity());
                AppUtils.fetchAlbum(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Back on the UI thread: rebuild the adapter, then stop both the progress dots and the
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
