/*
 * Subclasses supply each cell's file path and selection state. getView reuses a recycled cell when
 * given one, shows or hides its selection overlay, and has Glide load the file into it at 300 by
 * 300.
 */
package com.selbetec.playit.videoplayer.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selbetec.xnxplayer.R;

/**
 * A grid of thumbnails with a selection overlay; the screen says which file each cell shows and
 * whether it is selected.
 */
public abstract class Adapter_Thumbnails extends BaseAdapter {
    public Activity dActivity;

    public Adapter_Thumbnails(Activity activity) {
        this.dActivity = activity;
    }

    public abstract String getPath(int position);

    public abstract boolean isSelected(int position);

    @Override
    public Object getItem(int position) {
        // The position itself stands as the item, and as its id below, since the data lives in the
        // subclass.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(dActivity).inflate(R.layout.superadapter_album_item, null);
        }
        // Set on every bind, visible or gone, so a reused cell never keeps another position's
        // overlay.
        view.findViewById(R.id.llSelected).setVisibility(isSelected(position) ? View.VISIBLE : View.GONE);
        Glide.with(dActivity).load(getPath(position)).placeholder(R.drawable.placeholder)
                .override(300, 300).into((ImageView) view.findViewById(R.id.imgView));
        return view;
    }
}
