/*
 * Shows a grouped grid of media entries in which Header rows (date and location) separate
 * ContentItem tiles, and lets the list be narrowed by a path search. The list given to the
 * constructor backs the view types, the count and the bindings, while filterNewData and
 * placeFilter hand a new list to the inherited setModels. Each tile carries its entry in its tag,
 * so the caller's shared click and long-click listeners can act on that entry and its checked
 * state.
 */
package com.selbetec.playit.videoplayer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selbetec.playit.videoplayer.Models.ContentItem;
import com.selbetec.playit.videoplayer.Models.Header;
import com.selbetec.playit.videoplayer.Models.ListItems;
import com.selbetec.playit.videoplayer.Widget.SquareFrameLayout;
import com.selbetec.playit.videoplayer.Widget.SquareImageView;
import com.selbetec.xnxplayer.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Adapter_SubPlaceAnimatedRecycler extends Adapter_AnimatedRecycler<ListItems, RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public Context context;
    public View.OnLongClickListener longClickListener;
    public View.OnClickListener listener;
    public ArrayList<ListItems> images;
    public ArrayList<ListItems> items;

    public Adapter_SubPlaceAnimatedRecycler(Context context, ArrayList<ListItems> items,
                                            View.OnLongClickListener longClickListener, View.OnClickListener listener) {
        super(items);
        this.context = context;
        // The superclass, images and items all receive the same list reference, so the count and
        // every binding read the list that was passed in.
        this.images = items;
        this.items = this.images;
        this.longClickListener = longClickListener;
        this.listener = listener;
    }

    /**
     * The row type is decided from the entry's class alone. Any entry that is not a Header is
     * treated as an item and later cast to ContentItem, so no other ListItems subtype may appear.
     */
    private boolean isPositionHeader(int position) {
        return this.images.get(position) instanceof Header;
    }

    /**
     * Brings the shown list (images, the same list as models) in line with the given one without
     * adopting it, so a later search still narrows what is shown.
     */
    public void filterNewData(ArrayList<ListItems> items) {
        setModels(items);
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHHeader) {
            VHHeader vhHeader = (VHHeader) holder;
            Header currentHeader = (Header) this.images.get(position);
            vhHeader.txtTitle.setText(currentHeader.getDate());
            vhHeader.tvLocate.setText(currentHeader.getLocation());

        } else if (holder instanceof VHItem) {
            VHItem vhItem = (VHItem) holder;
            // The bucket strip is hidden on every bind, including binds to recycled holders.
            vhItem.llBucket.setVisibility(View.GONE);
            ContentItem currentItem = (ContentItem) this.images.get(position);
            // The extension test ignores case, so "clip.MP4" counts as a video. Anything else is
            // treated as an image: it is loaded at 200x200 and the video marker is hidden.
            if (!currentItem.getAl_imagepath().toLowerCase().endsWith(".mp4")) {
                Glide.with(this.context).load(currentItem.getAl_imagepath())
                        .thumbnail(0.5f).override(200, 200).into(vhItem.ivSplash);
                vhItem.imgVideo.setVisibility(View.GONE);
            } else {
                // Videos load without the size override, with Glide showing a half-size thumbnail
                // first, and the imgVideo marker is shown.
                Glide.with(this.context)
                        .load(currentItem.getAl_imagepath()).thumbnail(0.5f).into(vhItem.ivSplash);
                vhItem.imgVideo.setVisibility(View.VISIBLE);
            }
            // Both branches set visibility because holders are recycled; without the else branch,
            // a reused tile would keep the previous entry's selection overlay.
            if (currentItem.isChecked()) {
                vhItem.llSelected.setVisibility(View.VISIBLE);
            } else {
                vhItem.llSelected.setVisibility(View.GONE);
            }
            // Tags carry the entry itself, which stays right when removals move the row without
            // a rebind, so the shared click and long-click listeners can tell which was touched.
            vhItem.frmAlbum.setTag(currentItem);
            vhItem.frmAlbum.setOnLongClickListener(this.longClickListener);
            vhItem.frmAlbum.setOnClickListener(this.listener);
            vhItem.llSelected.setTag(currentItem);
            // The overlay gets the same tag and listener as the tile, so a tap on a selected tile
            // reaches the same handler.
            vhItem.llSelected.setOnClickListener(this.listener);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Header rows and tiles use separate layouts, and the view type from getItemViewType picks
        // one. Inflating without attaching lets RecyclerView add the view itself.
        if (viewType == TYPE_HEADER) {
            View header = inflater.inflate(R.layout.placeadapter_time_line_header, parent, false);
            return new VHHeader(header);
        } else {
            View item = inflater.inflate(R.layout.placesubadapter_time_line, parent, false);
            return new VHItem(item);
        }
    }

    public class VHItem extends RecyclerView.ViewHolder {

        public SquareFrameLayout frmAlbum;
        public RelativeLayout llSelected;
        public LinearLayout llBucket;
        public SquareImageView ivSplash;
        public ImageView imgVideo;

        public VHItem(View itemView) {
            super(itemView);
            this.ivSplash = itemView.findViewById(R.id.ivSplash);
            this.imgVideo = itemView.findViewById(R.id.imgVideo);
            this.llSelected = itemView.findViewById(R.id.llSelected);
            this.llBucket = itemView.findViewById(R.id.llBucket);
            this.frmAlbum = itemView.findViewById(R.id.frmAlbum);
        }
    }

    public class VHHeader extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView tvLocate;

        public VHHeader(View itemView) {
            super(itemView);
            this.txtTitle = itemView.findViewById(R.id.txtHeader);
            this.tvLocate = itemView.findViewById(R.id.tvLocate);
        }
    }

    /**
     * An empty filter gives back the full list unchanged. Otherwise the method keeps each
     * ContentItem whose path contains the filter, ignoring case, and puts its nearest header
     * before it when that header's date differs from the last header kept. For example, with
     * [H(d1), A, B, H(d2), C] where A and C match, the result is [H(d1), A, H(d2), C]; if only A
     * and B match, it is [H(d1), A, B]. Headers are never matched by the filter themselves.
     */
    public void placeFilter(ArrayList<ListItems> images, String filter) {
        if (filter.isEmpty()) {
            setModels(images);
            return;
        }

        ArrayList<ListItems> itemsFiltered = new ArrayList<>();
        Header lastHeader = null;

        for (int i = 0; i < images.size(); i++) {
            if (images.get(i) instanceof ContentItem){
                ContentItem currentItem = (ContentItem) images.get(i);
                if (currentItem.getAl_imagepath().toLowerCase().contains(filter.toLowerCase())){
                    // Find the last header that precedes the matching item
                    Header itemHeader = null;
                    // Scans every entry before i and keeps the last Header, so itemHeader is the
                    // nearest header above the match, or null if none precedes it.
                    for (int j = 0; j < images.size(); j++) {
                        if (j < i){
                            if (images.get(j) instanceof Header){
                                Header currentHeader = (Header) images.get(j);
                                itemHeader = currentHeader;
                            }
                        }
                    }
                    // Headers are compared by date only, so a later section with the same date but
                    // a different location adds no header of its own.
                    if (lastHeader == null){
                        itemsFiltered.add(itemHeader);
                    } else if (!lastHeader.getDate().equals(itemHeader.getDate())) {
                        itemsFiltered.add(itemHeader);
                    }
                    // lastHeader is kept when itemHeader is null so the next comparison still uses
                    // the last real header.
                    if (itemHeader != null) {
                        lastHeader = itemHeader;
                    }
                    itemsFiltered.add(images.get(i));
                }
            }
        }
        // A new list is built on each call and the source list is not modified, so the caller can
        // filter the same source again with another string.
        setModels(itemsFiltered);
    }
}
