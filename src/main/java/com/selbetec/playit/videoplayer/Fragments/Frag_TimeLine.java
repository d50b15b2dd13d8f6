/*
 * After the photo and video loads, MOMENT_LIST is rebuilt from PHOTO_ARRAY_LIST and
 * VIDEO_ALBUM_LIST, sorted by taken time descending, and sectionList counts consecutive items per
 * day. MomentAdapter reads these shared lists directly, maps row positions to sections and
 * MOMENT_LIST indexes, and forwards taps to this fragment. Selection lives in the adapter's
 * dItemChecked, which is sized to MOMENT_LIST when an action mode starts; the static actionMode
 * field signals selection mode. Ending the action mode rebuilds the sections and a fresh adapter,
 * which is how deletions and moves reach the screen.
 */
package com.selbetec.playit.videoplayer.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.selbetec.playit.videoplayer.Activity.Act_ShowImage;
import com.selbetec.playit.videoplayer.Activity.MainActivity;
import com.selbetec.playit.videoplayer.Adapter.Adapter_Selectable_Gallery_MomentRecycler;
import com.selbetec.playit.videoplayer.Models.CustomMedia;
import com.selbetec.playit.videoplayer.Models.Section;
import com.selbetec.playit.videoplayer.Utils.AppUtils;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.playit.videoplayer.Utils.DBHelper;
import com.selbetec.playit.videoplayer.Utils.RandomStringGenerator;
import com.selbetec.playit.videoplayer.Widget.WrapStaggerd;
import com.selbetec.playit.videoplayer.vplayer.ActivityPlayer;
import com.selbetec.xnxplayer.R;
import com.pesonal.adsdk.AppManage;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The Moment tab: every photo and video, newest first, under a header per day. A tap opens the
 * photo in the viewer or plays the video; a long press selects items to share, delete or move to
 * the private vault.
 */
public class Frag_TimeLine extends Fragment implements OnClickListnerMoment {
    /**
     * Static so the static MomentAdapter can read it while binding; it is non-null exactly while
     * selection mode is on.
     */
    public static ActionMode actionMode;
    public FastScrollRecyclerView dRvTimeLine;
    public MomentAdapter dAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.superfragment_timeline, container, false);
        dRvTimeLine = view.findViewById(R.id.rvTimeLine);
        // The shared lists and sections must exist before the adapter reads them.
        fetchMoments();
        loadData();
        return view;
    }

    /** A new adapter gets a new layout manager too: a staggered one keeps its old span positions. */
    public void loadData() {
        dRvTimeLine.setLayoutManager(new WrapStaggerd(4, StaggeredGridLayoutManager.VERTICAL));
        dAdapter = new MomentAdapter(getActivity(), this);
        dRvTimeLine.setAdapter(dAdapter);
    }

    /**
     * Reads the photos and videos, merges them newest first and counts the items of each day. It
     * runs on the main thread, as the other tabs' first loads do, since it refills their lists.
     */
    public void fetchMoments() {
        AppUtils.fetchPhotoData(getActivity());
        AppUtils.fetchVideoData(getActivity());
        Constants.MOMENT_LIST.clear();
        // Photos go in before videos, so for equal taken times the stable sort keeps photos first.
        Constants.MOMENT_LIST.addAll(Constants.PHOTO_ARRAY_LIST);
        Constants.MOMENT_LIST.addAll(Constants.VIDEO_ALBUM_LIST);
        Collections.sort(Constants.MOMENT_LIST, new Comparator<CustomMedia>() {
            @Override
            public int compare(CustomMedia a, CustomMedia b) {
                // Reversed arguments give descending order, and Long.compare avoids the overflow
                // that subtracting two millisecond values could cause.
                return Long.compare(b.getMediaTakenMilli(), a.getMediaTakenMilli());
            }
        });
        buildSections();
    }

    public static void buildSections() {
        Constants.sectionList.clear();
        for (CustomMedia media : Constants.MOMENT_LIST) {
            String day = MainActivity.getDate(media.getMediaTakenMilli(), "dd MMM yyyy");
            int last = Constants.sectionList.size() - 1;
            // Only the last section is compared. Since the list is sorted newest first, all items
            // of one day are adjacent, so days A, A, B give sections (A, 2) and (B, 1).
            if (last >= 0 && Constants.sectionList.get(last).getTimestamp().equals(day)) {
                Constants.sectionList.get(last).setItemCount(Constants.sectionList.get(last).getItemCount() + 1);
            } else {
                Constants.sectionList.add(new Section(day, 1));
            }
        }
    }

    @Override
    public void onRowClicked(int position) {
        // In selection mode a tap only toggles the item.
        if (actionMode != null) {
            toggleSelection(position);
        } else if (Constants.MOMENT_LIST.get(position).getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
            final Intent intent = new Intent(getActivity(), Act_ShowImage.class);
            intent.putExtra(Constants.INT_position, position);
            intent.putExtra("image_type", "moment");
            // The viewer starts from the ad callback, so it opens only when that callback runs.
            AppManage.getInstance(getActivity()).show_INTERSTIAL(getActivity(), new AppManage.MyCallback() {
                public void callbackCall() {
                    startActivity(intent);
                }
            });
        } else {
            Intent intent = new Intent(getActivity(), ActivityPlayer.class);
            intent.putExtra("video_path", Constants.MOMENT_LIST.get(position).getMediaPath());
            intent.putExtra("videoType", "moment");
            intent.putExtra("videoPos", position);
            startActivity(intent);
        }
    }

    @Override
    public void onRowLongClicked(int position) {
        if (actionMode == null) {
            // A fresh array sized to the current MOMENT_LIST, so each selection starts empty and
            // its indexes match the list.
            dAdapter.dItemChecked = new boolean[Constants.MOMENT_LIST.size()];
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionModeCallback());
        }
        // Runs after the mode is set, so toggleSelection can update its title.
        toggleSelection(position);
    }

    @Override
    public void bottomSheetDialog(int position) {
    }

    public void toggleSelection(int position) {
        dAdapter.dItemChecked[position] = !dAdapter.dItemChecked[position];
        // Rebinds every row so each overlay reflects the array.
        dAdapter.notifyDataSetChanged();
        int count = 0;
        for (boolean checked : dAdapter.dItemChecked) {
            count += checked ? 1 : 0;
        }
        // Unchecking the last item ends the mode, which clears the state through
        // onDestroyActionMode.
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
        }
    }

    /**
     * The checked items, from the last to the first, so they can be removed by index.
     */
    public ArrayList<Integer> checkedPositions() {
        ArrayList<Integer> positions = new ArrayList<>();
        // With checks at 1 and 4 it returns [4, 1]; removing index 4 first leaves index 1 pointing
        // at the same item.
        for (int i = dAdapter.dItemChecked.length - 1; i >= 0; i--) {
            if (dAdapter.dItemChecked[i]) {
                positions.add(i);
            }
        }
        return positions;
    }

    public void removeAndRefresh(int position) {
        // Removes the item from each source list as an object and from MOMENT_LIST by index. The
        // screen is updated only when the action mode ends.
        Constants.PHOTO_ARRAY_LIST.remove(Constants.MOMENT_LIST.get(position));
        Constants.VIDEO_ALBUM_LIST.remove(Constants.MOMENT_LIST.get(position));
        Constants.MOMENT_LIST.remove(position);
    }

    public class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_moment, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // The shared moment menu's "add to" entry is hidden here.
            menu.findItem(R.id.menu_Addto).setVisible(false);
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            final Context context = getActivity();
            if (item.getItemId() == R.id.menu_share) {
                ArrayList<Uri> uris = new ArrayList<>();
                // Items are gathered last to first, so the shared URIs are in reverse list order.
                for (int position : checkedPositions()) {
                    // Files are exposed through the app's FileProvider under the authority
                    // "<package>.provider", so other apps get content URIs rather than raw paths.
                    uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                            new File(Constants.MOMENT_LIST.get(position).getMediaPath())));
                }
                AppUtils.shareMultipleFile(context, uris);
                // Finishing the mode clears the selection and rebuilds the list.
                mode.finish();
            } else if (item.getItemId() == R.id.menu_delete) {
                new AlertDialog.Builder(context).setTitle("Delete").setMessage("Do you really want to Delete this item?")
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only on confirmation; an item that fails to delete stays in
                                // the lists and on screen.
                                for (int position : checkedPositions()) {
                                    if (AppUtils.deleteFile(context, Constants.MOMENT_LIST.get(position))) {
                                        removeAndRefresh(position);
                                    }
                                }
                                mode.finish();
                            }
                        }).setNegativeButton("Cancel", null).show();
            } else if (item.getItemId() == R.id.menu_private) {
                // As the albums do: a copy under a random name in the same folder, recorded as
                // private, then the original removed.
                DBHelper dbHelper = new DBHelper(context);
                for (int position : checkedPositions()) {
                    CustomMedia media = Constants.MOMENT_LIST.get(position);
                    File hidden = new File(new File(media.getMediaPath()).getParent(), new RandomStringGenerator(30).nextString());
                    // It turns private only once the original is gone; otherwise its copy goes.
                    if (AppUtils.copyFileToOther(media.getMediaPath(), hidden.getAbsolutePath()) && hidden.exists() && AppUtils.deleteFile(context, media)) {
                        // The record pairs the media with its hidden path, and its favourite entry
                        // is removed because the original file is gone.
                        dbHelper.addToPrivate(media, hidden.getAbsolutePath());
                        dbHelper.removeFromFavorite(media.getMediaId());
                        removeAndRefresh(position);
                    } else {
                        hidden.delete();
                    }
                }
                mode.finish();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the static field first makes later binds show no overlays.
            actionMode = null;
            // Rebuilds the sections from the shrunk MOMENT_LIST, then a new adapter and layout
            // manager, so removed items vanish and the counts match.
            buildSections();
            loadData();
        }
    }

    /**
     * Shared by header and item rows; each binder touches only its own row's views.
     */
    public static class MomentHolder extends RecyclerView.ViewHolder {
        public TextView dTxtHeader;
        public ImageView dImgView;
        public ImageView dImgVideo;
        public View llSelected;

        public MomentHolder(View view) {
            super(view);
            dTxtHeader = view.findViewById(R.id.txtHeader);
            dImgView = view.findViewById(R.id.ivSplash);
            dImgVideo = view.findViewById(R.id.imgVideo);
            llSelected = view.findViewById(R.id.llSelected);
        }
    }

    /**
     * Sections from Constants.sectionList, items from Constants.MOMENT_LIST by absolute position.
     */
    public static class MomentAdapter extends Adapter_Selectable_Gallery_MomentRecycler<MomentHolder> {
        public Context context;
        public OnClickListnerMoment listener;
        /**
         * Sized from MOMENT_LIST at construction; onRowLongClicked replaces it with a fresh array
         * when selection starts.
         */
        public boolean[] dItemChecked = new boolean[Constants.MOMENT_LIST.size()];

        public MomentAdapter(Context context, OnClickListnerMoment listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public int getSectionCount() {
            return Constants.sectionList.size();
        }

        @Override
        public int getItemCount(int section) {
            return Constants.sectionList.get(section).getItemCount();
        }

        @Override
        public MomentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every type except the header gets the item layout.
            int layout = viewType != VIEW_TYPE_HEADER ? R.layout.item_placeitem : R.layout.item_placeitemheader;
            return new MomentHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        @Override
        public void onBindHeaderViewHolder(MomentHolder holder, int section) {
            holder.dTxtHeader.setText(Constants.sectionList.get(section).getTimestamp());
        }

        @Override
        public void onBindViewHolder(MomentHolder holder, int section, int relativePosition, final int absolutePosition) {
            CustomMedia media = Constants.MOMENT_LIST.get(absolutePosition);
            holder.dImgVideo.setVisibility(media.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? View.VISIBLE : View.GONE);
            Glide.with(context).load(media.getMediaPath()).placeholder(R.drawable.img_no_media).override(100, 100).into(holder.dImgView);
            // The actionMode check keeps stale checks hidden outside selection mode.
            holder.llSelected.setVisibility(actionMode != null && dItemChecked[absolutePosition] ? View.VISIBLE : View.GONE);
            // Listeners carry absolutePosition, the MOMENT_LIST index, not the adapter row. With
            // sections of 2 and 3 items, row 4, the first item of section 1, gives 4 - (1 + 1) =
            // 2.
            holder.dImgView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onRowClicked(absolutePosition);
                }
            });
            holder.dImgView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    listener.onRowLongClicked(absolutePosition);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }
}
