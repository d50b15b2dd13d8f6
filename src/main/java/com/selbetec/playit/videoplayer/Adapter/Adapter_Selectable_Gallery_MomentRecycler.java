package com.selbetec.playit.videoplayer.Adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A sectioned adapter: each section is one header row (view type -2) followed by its items.
 * Items are bound with their section, their place in it and their absolute position, which counts
 * items only, so it indexes the flat media list directly. Headers span the whole row.
 */
public abstract class Adapter_Selectable_Gallery_MomentRecycler<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int VIEW_TYPE_HEADER = -2;
    public static final int VIEW_TYPE_ITEM = -1;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += getItemCount(section) + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return position(position)[1] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int[] at = position(position);
        if (at[1] < 0) {
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            }
            onBindHeaderViewHolder(holder, at[0]);
        } else {
            onBindViewHolder(holder, at[0], at[1], position - (at[0] + 1));
        }
    }

    /**
     * Returns {section, relative position}, with -1 as the relative position of a header row.
     */
    public int[] position(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int rows = getItemCount(section) + 1;
            if (position < start + rows) {
                return new int[]{section, position - start - 1};
            }
            start += rows;
        }
        return new int[]{-1, -1};
    }
}
