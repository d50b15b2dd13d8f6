/*
 * Shows recent media thumbnails in an adapter-backed view, reading its items from the shared
 * static list Constants.RECENT_IMAGES. The count and each row therefore follow whatever that list
 * holds when the view asks. Rows are reused through a holder stored as the view's tag, and video
 * entries get a play icon over the thumbnail.
 */
package com.selbetec.playit.videoplayer.Adapter;

import android.content.Context;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.xnxplayer.R;
import com.bumptech.glide.Glide;

public class Adapter_Recent extends BaseAdapter {
    public Context context;
    public SparseBooleanArray mSelectedItemsIds;
    public boolean[] itemChecked;

    /**
     * Read live from the static list, so a change to that list shows only after the adapter is
     * notified.
     */
    public int getCount() {
        return Constants.RECENT_IMAGES.size();
    }

    public Object getItem(int position) {
        // Returns the boxed position, not the media item.
        return Integer.valueOf(position);
    }

    public Adapter_Recent(Context context2) {
        this.context = context2;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View child, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when there is no view to reuse. A reused view already carries its holder
        // in its tag, which skips the findViewById lookups.
        if (child == null) {
            // Inflated with a null parent, so the layout params set on the item layout's root are
            // not applied.
            child = LayoutInflater.from(this.context).inflate( R.layout.recentmain_item , null);
            holder = new ViewHolder();
            holder.tvVideothumb = child.findViewById(R.id.imgView);
            holder.ivVideoicon = child.findViewById(R.id.imgVideo);
            child.setTag(holder);
        } else {
            holder = (ViewHolder) child.getTag();
        }
        if (Constants.RECENT_IMAGES.size() > 0) {
            // Any exception in this block is swallowed, leaving the row's earlier image and icon
            // state.
            try {
                // A video shows the play overlay. Both branches load the same thumbnail.
                if (Constants.RECENT_IMAGES.get(position).getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    holder.ivVideoicon.setVisibility(View.VISIBLE);
                    // override makes Glide load the image at 250 by 250 pixels instead of at the
                    // view's measured size.
                    Glide.with(this.context)
                            .load(Constants.RECENT_IMAGES.get(position).getMediaPath())
                            .placeholder(R.drawable.placeholder)
                            .override(250, 250)
                            .into(holder.tvVideothumb);
                } else {
                    holder.ivVideoicon.setVisibility(View.GONE);
                    Glide.with(this.context)
                            .load(Constants.RECENT_IMAGES.get(position).getMediaPath())
                            .placeholder(R.drawable.placeholder)
                            .override(250, 250)
                            .into(holder.tvVideothumb);
                }
            } catch (Exception e) {
            }
        }
        return child;
    }

    /**
     * Plain holder kept in the row's tag: tvVideothumb shows the thumbnail and ivVideoicon the
     * video marker.
     */
    public class ViewHolder {
        public ImageView ivVideoicon;

        public ImageView tvVideothumb;


    }
}
