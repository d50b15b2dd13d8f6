/*
 * Shows a grid of place albums mixed with ad slots, choosing each row's layout by whether its list
 * entry is an AdLocation. Place rows show the city name, an item count and a cover image loaded by
 * Glide, plus a selection overlay when the album is checked. Each place row stores its position as
 * a view tag on the album frame and on the overlay. The single click and long-click listeners
 * passed to the constructor read that tag to learn which row was touched. filterNewData swaps in a
 * new list and posts the refresh to the UI thread.
 */
package com.selbetec.playit.videoplayer.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.selbetec.playit.videoplayer.Models.AdLocation;
import com.selbetec.playit.videoplayer.Models.PlacesAlbum;
import com.selbetec.playit.videoplayer.Models.PlacesAlbums;
import com.selbetec.playit.videoplayer.Models.PlacesImages;
import com.selbetec.playit.videoplayer.Widget.SquareFrameLayout;
import com.selbetec.playit.videoplayer.Widget.SquareImageView;
import com.selbetec.xnxplayer.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Place extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<PlacesAlbums> placeItem;
    /**
     * View type codes returned by getItemViewType; TYPE_AD selects the ad layout and any other
     * value the place layout.
     */
    public int TYPE_PLACE = 0;
    public int TYPE_AD = 1;
    public ArrayList<PlacesAlbums> placesAlbums;
    public View.OnClickListener listener;
    public View.OnLongClickListener longClickListener;
    public Activity context;

    /**
     * Entries that are AdLocation instances count as ad slots; every other entry is treated as a
     * place album and cast to PlacesAlbum when bound.
     */
    private boolean isPostionAd(int position) {
        return placesAlbums.get(position) instanceof AdLocation;
    }

    /**
     * The list must be an ArrayList because it is cast, and it is kept by reference; this
     * constructor leaves the long-click listener null.
     */
    public Adapter_Place(@NonNull List<PlacesAlbums> models, Activity context, View.OnClickListener onClickListener) {
        this.context = context;
        this.placesAlbums = (ArrayList<PlacesAlbums>) models;
        this.placeItem = this.placesAlbums;
        this.listener = onClickListener;
    }

    /**
     * Same as the constructor above, plus a long-click listener attached to each place row's album
     * frame.
     */
    public Adapter_Place(@NonNull List<PlacesAlbums> models, Activity context, View.OnClickListener onClickListener, View.OnLongClickListener longClickListener2) {
        this.context = context;
        this.placesAlbums = (ArrayList<PlacesAlbums>) models;
        this.placeItem = this.placesAlbums;
        this.listener = onClickListener;
        this.longClickListener = longClickListener2;
    }


    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever rows shift.
        return (long) position;
    }

    /**
     * The list is replaced at once, and only the notify is posted through runOnUiThread, so this
     * may be called from a worker thread.
     */
    public void filterNewData(ArrayList<PlacesAlbums> items) {
        this.placesAlbums = items;
        this.context.runOnUiThread(new Runnable() {
            public void run() {
                Adapter_Place.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return placesAlbums.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isPostionAd(position) ? TYPE_AD : TYPE_PLACE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof superPllaceHolder) {
            // The visibility settings below run on every bind because holders are recycled and may
            // carry state from another album.
            PlacesAlbum placesAlbum = (PlacesAlbum) placesAlbums.get(position);
            ((superPllaceHolder) holder).llCreate.setVisibility(View.GONE);
            ((superPllaceHolder) holder).ivSplash.setVisibility(View.VISIBLE);
            ((superPllaceHolder) holder).tvCount.setVisibility(View.VISIBLE);
            ((superPllaceHolder) holder).imgVideo.setVisibility(View.GONE);
            if (placesAlbum.isChecked) {
                ((superPllaceHolder) holder).llSelected.setVisibility(View.VISIBLE);
            } else {
                ((superPllaceHolder) holder).llSelected.setVisibility(View.GONE);
            }

            ((superPllaceHolder) holder).tvFolder.setText(placesAlbum.getdCity());
            String photoPaths = "";

            // With no image list loaded, the count and cover come from the album's stored count
            // and cover path. Otherwise a non-empty list gives its size as the count and its first
            // image as the cover, so three images show "(3 items)" with the first image's path.
            if (placesAlbum.getPlacesImages() == null) {
                ((superPllaceHolder) holder).tvCount.setText("(" +
                        placesAlbum.getCount() + " items)");
                photoPaths = placesAlbum.getdCover();
            } else {
                if (placesAlbum.getPlacesImages().size() != 0) {
                    ((superPllaceHolder) holder).tvCount.setText("(" +
                            placesAlbum.getPlacesImages().size() + " items)");
                    photoPaths = ((PlacesImages) placesAlbum.getPlacesImages().get(0)).getPath();
                }
            }

            // centerCrop fills the square thumbnail, and the placeholder shows until the image is
            // loaded.
            Glide.with(context)
                    .load(photoPaths)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .into(((superPllaceHolder) holder).ivSplash);
            ((superPllaceHolder) holder).frmAlbum.setTag(Integer.valueOf(position));
            ((superPllaceHolder) holder).frmAlbum.setOnClickListener(this.listener);
            ((superPllaceHolder) holder).frmAlbum.setOnLongClickListener(this.longClickListener);
            ((superPllaceHolder) holder).llSelected.setTag(Integer.valueOf(position));
            ((superPllaceHolder) holder).llSelected.setOnClickListener(this.listener);
        } else if (holder instanceof VHAd) {
            ((VHAd) holder).frmAlbum.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Takes the inflater from the Activity's system service; ad rows get their own layout.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        if (viewType == TYPE_AD) {
            return new VHAd(inflater.inflate(R.layout.placead_item_main, parent, false));
        }
        return new superPllaceHolder(inflater.inflate(R.layout.placeadapter_time_line, parent, false));
    }

    /**
     * Holds a place row's views, looked up once per inflated row.
     */
    public class superPllaceHolder extends RecyclerView.ViewHolder {
        public SquareImageView ivSplash;
        public ImageView imgVideo;
        public RelativeLayout llSelected, llCreate;
        public LinearLayout llBucket;
        public TextView tvCount, tvFolder;
        public SquareFrameLayout frmAlbum;

        public superPllaceHolder(@NonNull View itemView) {
            super(itemView);
            ivSplash = itemView.findViewById(R.id.ivSplash);
            imgVideo = itemView.findViewById(R.id.imgVideo);
            llSelected = itemView.findViewById(R.id.llSelected);
            llCreate = itemView.findViewById(R.id.llCreat);
            llBucket = itemView.findViewById(R.id.llBucket);
            tvFolder = itemView.findViewById(R.id.tvFolderName);
            tvCount = itemView.findViewById(R.id.tvCount);
            frmAlbum = itemView.findViewById(R.id.frmAlbum);
        }
    }

    /**
     * Holds an ad row's views; binding only hides its card.
     */
    public class VHAd extends RecyclerView.ViewHolder {
        public CardView frmAlbum;
        public ImageView ivAppIcon;

        public VHAd(@NonNull View itemView) {
            super(itemView);
            this.ivAppIcon = itemView.findViewById(R.id.ivAppIcon);
            this.frmAlbum = itemView.findViewById(R.id.frmAlbum);
        }
    }
}
