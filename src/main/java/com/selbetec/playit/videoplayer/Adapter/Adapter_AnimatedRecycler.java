/*
 * Keeps this adapter's list in step with a new list. It edits the shared models list in place and
 * sends one notify call for each removal, insertion and move, so each change can animate.
 * setModels runs three passes in a fixed order: it drops items missing from the new list, inserts
 * new items at their target index, then moves the remaining items into place. Item identity rests
 * on equals, through contains and indexOf.
 */
package com.selbetec.playit.videoplayer.Adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class Adapter_AnimatedRecycler<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Kept by reference from the constructor and changed in place by setModels, so it must be a
     * mutable list.
     */
    public List<T> models;

    public Adapter_AnimatedRecycler(@NonNull List<T> models) {
        this.models = models;
    }

    /**
     * Example: models [A,B,C] and new list [C,A,D]. Removal leaves [A,C]. Addition puts D at 2,
     * giving [A,C,D]. The move pass finds A at 0 for target 1 and moves it, giving [C,A,D].
     */
    public void setModels(@NonNull List<T> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(@NonNull List<T> newModels) {
        // Walks backwards so that removing index i leaves the indices still to visit unchanged.
        for (int i = models.size() - 1; i >= 0; i--) {
            final T model = models.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(@NonNull List<T> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final T model = newModels.get(i);
            if (!models.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(@NonNull List<T> newModels) {
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final T model = newModels.get(toPosition);
            final int fromPosition = models.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    private T removeItem(int position) {
        final T model = models.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    private void addItem(int position, T model) {
        models.add(position, model);
        notifyItemInserted(position);
    }

    private void moveItem(int fromPosition, int toPosition) {
        final T model = models.remove(fromPosition);
        models.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }
}
