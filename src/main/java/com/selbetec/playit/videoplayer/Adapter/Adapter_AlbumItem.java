/*
 * Feeds a grid with thumbnails of the shared Constants.PHOTO_LIST and draws a selection overlay
 * while Act_AlbumItem.dActionMode is set. Selection lives in two parallel stores: the dItemChecked
 * array that getView reads, and the dSelectedItemsIds map. resetData has to run before
 * toggleSelection or any action-mode draw, because both stores start null and the array takes the
 * list's size at that moment.
 */
package com.selbetec.playit.videoplayer.Adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selbetec.playit.videoplayer.Activity.Act_AlbumItem;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.xnxplayer.R;
import com.bumptech.glide.Glide;

public class Adapter_AlbumItem extends BaseAdapter {

    public Context dContext;

    /**
     * Indexed by list position. If the list grows after resetData, positions past the old size are
     * out of range.
     */
    public boolean[] dItemChecked;
    public SparseBooleanArray dSelectedItemsIds;

    public Adapter_AlbumItem(Context context) {
        this.dContext = context;
    }

    @Override
    public int getCount() {
        return Constants.PHOTO_LIST.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a media item, so callers index PHOTO_LIST
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final Adapter_AlbumItem.ViewHolder holder;
        // Recycled rows carry their holder in the view tag, so findViewById runs only when a row
        // is first inflated.
        if (view == null) {
            view = LayoutInflater.from(dContext).inflate(R.layout.superadapter_album_item, null);
            holder = new Adapter_AlbumItem.ViewHolder();
            holder.dImgView = view.findViewById(R.id.imgView);
            holder.dImgVideo = view.findViewById(R.id.imgVideo);
            holder.dLlSelected = view.findViewById(R.id.llSelected);

            view.setTag(holder);
        } else {
            holder = (Adapter_AlbumItem.ViewHolder) view.getTag();
        }

        // With an empty list nothing is bound, and the view is returned as inflated or recycled.
        if (Constants.PHOTO_LIST.size() > 0) {
            if (Act_AlbumItem.dActionMode == null) {
                holder.dLlSelected.setVisibility(View.GONE);
            } else {
                // Reading this array while dActionMode is set depends on resetData having already
                // created it.
                if (dItemChecked[position]) {
                    holder.dLlSelected.setVisibility(View.VISIBLE);
                } else {
                    holder.dLlSelected.setVisibility(View.GONE);
                }
            }

            holder.dImgVideo.setVisibility(View.GONE);
            Glide.with(dContext).load(Constants.PHOTO_LIST.get(position).getMediaPath()).placeholder(R.drawable.placeholder).override(300,300).into(holder.dImgView);
        }
        return view;
    }

    public void removeSelection() {
        dSelectedItemsIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps both stores in step: true is written to both, and false clears the array slot and
     * deletes the key from the map.
     */
    public void toggleSelection(int position, boolean value) {
        dItemChecked[position] = value;
        if (value) {
            dSelectedItemsIds.put(position, value);
        } else {
            dSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
    }

    public void resetData() {
        dItemChecked = new boolean[Constants.PHOTO_LIST.size()];
        dSelectedItemsIds = new SparseBooleanArray();
    }

    public class ViewHolder {
        public ImageView dImgView, dImgVideo;
        public RelativeLayout dLlSelected;
    }

}
