/*
 * Binds each row straight from the shared Constants.VideoList, so that list must be filled before
 * the adapter is attached, and getItemCount follows its size. The layout is chosen once from the
 * constructor's view type rather than per row, so every row shares it. Each row shows the album's
 * media path as its thumbnail, the last segment of the bucket name and a count. A tap starts
 * Act_AlbumItem with the bucket's name and id.
 */
package com.selbetec.playit.videoplayer.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selbetec.playit.videoplayer.Activity.Act_AlbumItem;
import com.selbetec.playit.videoplayer.Models.Album;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.xnxplayer.R;

import java.io.File;

/**
 * The video folders of Constants.VideoList as a grid (view type 0) or a list (1). A tap opens the
 * folder's videos.
 */
public class Adapter_VideoAlbum extends RecyclerView.Adapter<Adapter_VideoAlbum.ViewHolder> {
    public Activity context;
    public int viewTypee;

    public Adapter_VideoAlbum(Activity context, int viewType) {
        this.context = context;
        this.viewTypee = viewType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Any value other than 1 gives the grid layout.
        int layout = viewTypee == 1 ? R.layout.superadapter_album_list : R.layout.superadapter_album;
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final Album album = Constants.VideoList.get(i);
        Glide.with(context).load(album.getMediaPath()).placeholder(R.drawable.placeholder).override(200, 200).into(viewHolder.imgAlbum);
        // Only the last path segment of the bucket name is shown; for "/a/Camera" that is
        // "Camera".
        viewHolder.txtAlbum.setText(new File(album.getMediaBucketName()).getName());
        viewHolder.txtCount.setText(album.getCount() + " videos");
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(context, Act_AlbumItem.class);
                intent.putExtra(Constants.INT_albumName, album.getMediaBucketName());
                intent.putExtra(Constants.INT_bucketId, album.getMediaBucketId());
                intent.putExtra("mediaType", 3);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return Constants.VideoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgAlbum;
        public TextView txtAlbum, txtCount;

        public ViewHolder(View itemView) {
            super(itemView);
            imgAlbum = itemView.findViewById(R.id.imgAlbum);
            txtAlbum = itemView.findViewById(R.id.txtAlbum);
            txtCount = itemView.findViewById(R.id.txtCount);
            // Turns the shared layout into a video row: the video mark is shown and the overflow
            // button's container is hidden.
            itemView.findViewById(R.id.imgVideo).setVisibility(View.VISIBLE);
            ((View) itemView.findViewById(R.id.imgMore).getParent()).setVisibility(View.GONE);
        }
    }
}
