/*
 * Shows the photos of one duplicate group as checkable thumbnails and keeps the shared deletion
 * state in Functions in step with the checkboxes. Tapping a thumbnail opens
 * duplicatePreviewActivity with that ImageItem. Ticking or clearing a box adds or removes the item
 * in the current tab's deletion list and byte total, calls MarkedListener, and sets the group's
 * parent checkbox and its GrpData flag. A box that would leave every photo in the group checked is
 * turned back off with a Snackbar notice.
 */
package com.selbetec.playit.videoplayer.similarimage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetec.xnxplayer.R;
import com.google.android.material.snackbar.Snackbar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DuplicateAdapter extends ArrayAdapter {
    public Activity grid_activity;
    public List<ImageItem> app_data = new ArrayList();
    /**
     * Holds every group on the screen; group_set_position picks this adapter's group out of it
     * when its group flag is set.
     */
    public List<GrpData> individualcheckbox;
    public int group_set_position;
    public Context mContext;
    public LayoutInflater layout_inflater;
    public ImageLoader image_loader;
    public DisplayImageOptions imageloader_options;
    /**
     * Refreshed by each getCount call and sent to the preview screen as the photo count of this
     * group.
     */
    public int total_number_Of_files_inSet;
    public Typeface img_duplicate_image;
    public Typeface show_size_on_image;
    public MarkedListener marked_listener;
    public CheckBox parent_checkbox;

    /**
     * Caches the row's views in the row tag, so a recycled row skips findViewById.
     */
    public class ViewHolder {
        public CheckBox checkIndividual;
        public ImageView ivDuplicate;
        public TextView ivSize;

        public ViewHolder(View view) {
            this.ivDuplicate = view.findViewById(R.id.ivDuplicate);
            this.checkIndividual = view.findViewById(R.id.checkIndividual);
            this.ivSize = view.findViewById(R.id.ivSize);
        }
    }

    @SuppressLint("WrongConstant")
    public DuplicateAdapter(int groupSetPosition, List<GrpData> groupList, MarkedListener markedListener, Context context, Activity activity, List<ImageItem> imageItems, CheckBox checkBox, ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {
        super(context, 0, imageItems);
        this.mContext = context;
        this.grid_activity = activity;
        this.individualcheckbox = groupList;
        this.group_set_position = groupSetPosition;
        this.marked_listener = markedListener;
        this.image_loader = imageLoader;
        this.imageloader_options = displayImageOptions;
        this.app_data = imageItems;
        this.parent_checkbox = checkBox;
        this.layout_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.show_size_on_image = Typeface.createFromAsset(this.mContext.getAssets(), Helper.roboto_regular_font);
        this.img_duplicate_image = Typeface.createFromAsset(this.mContext.getAssets(), Helper.roboto_condense_font);
    }

    public int getCount() {
        int size = this.app_data.size();
        this.total_number_Of_files_inSet = size;
        return size;
    }

    /**
     * Returns the boxed position, not the ImageItem; to get the photo, index app_data.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Binds one photo row: size label, preview click, checkbox logic and thumbnail. Listeners are
     * replaced on every bind so a recycled row acts on the photo now shown.
     */
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        View itemView;
        final ImageItem imageItem = this.app_data.get(position);
        if (view == null) {
            itemView = this.layout_inflater.inflate(R.layout.superitem_duplicate, viewGroup, false);
            viewHolder = new ViewHolder(itemView);
            // The checked state is set here and again at the end of every bind.
            viewHolder.checkIndividual.setChecked(imageItem.isImageCheckBox());
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            itemView = view;
        }
        // Size text and tag follow the item shown, in a recycled view too.
        viewHolder.ivSize.setText(Functions.getStringSizeLengthFile(imageItem.getSizeOfTheFile()));
        viewHolder.checkIndividual.setTag(Integer.valueOf(position));
        viewHolder.ivSize.setTypeface(this.img_duplicate_image);
        viewHolder.ivDuplicate.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                // Reads the item again at click time by the bound position.
                ImageItem clicked = DuplicateAdapter.this.app_data.get(position);
                General.logmsg("Image path : " + clicked.getImage() + " Date and Time: " + new Date(clicked.getDateAndTime()));
                Intent intent = new Intent(DuplicateAdapter.this.mContext, duplicatePreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("imageItem", clicked);
                intent.putExtras(bundle);
                // This is the count from the latest getCount call.
                intent.putExtra("totalNumberOfFiles", DuplicateAdapter.this.total_number_Of_files_inSet);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DuplicateAdapter.this.grid_activity.startActivity(intent);
                DuplicateAdapter.this.grid_activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });
        final int itemPosition = position;
        viewHolder.checkIndividual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // A click toggles first (performClick), which installs this click listener with the new
            // isChecked; the click then runs it, so each click marks or unmarks at once.
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
                // Each call replaces the previous click listener, so only the latest isChecked is
                // used.
                compoundButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ImageItem image_item;
                        try {
                            image_item = DuplicateAdapter.this.app_data.get(itemPosition);
                            image_item.setImageCheckBox(isChecked);
                            // count is the group size; checkedCount counts checked items,
                            // including this one, only when the item was just checked.
                            int count = DuplicateAdapter.this.getCount();
                            int checkedCount = 0;
                            if (image_item.isImageCheckBox()) {
                                for (int index = 0; index < DuplicateAdapter.this.getCount(); index++) {
                                    if (DuplicateAdapter.this.app_data.get(index).isImageCheckBox()) {
                                        checkedCount++;
                                    }
                                }
                                // The item is only marked for deletion if it would not make the
                                // whole group checked; the parent state set here is then settled
                                // by the test below.
                                if (checkedCount != count) {
                                    if (Functions.getTabSelected() == 1) {
                                        Functions.file_To_Be_Deleted_Similar.add(image_item);
                                        Functions.addSizeSimilar(image_item.getSizeOfTheFile());
                                        DuplicateAdapter.this.marked_listener.updateMarkedSimilar();
                                    } else if (Functions.getTabSelected() == 0) {
                                        Functions.file_To_Be_Deleted_Exact.add(image_item);
                                        Functions.addSizeExact(image_item.getSizeOfTheFile());
                                        DuplicateAdapter.this.marked_listener.updateMarkedExact();
                                    }
                                    DuplicateAdapter.this.parent_checkbox.setChecked(true);
                                    DuplicateAdapter.this.individualcheckbox.get(DuplicateAdapter.this.group_set_position).setGroupSetCheckBox(true);
                                }
                            } else {
                                // Clearing a box removes the item and its size from the tab's
                                // totals; checkedCount is forced to 0 so the parent check below
                                // clears it.
                                if (Functions.getTabSelected() == 1) {
                                    Functions.file_To_Be_Deleted_Similar.remove(image_item);
                                    Functions.subSizeSimilar(image_item.getSizeOfTheFile());
                                    DuplicateAdapter.this.marked_listener.updateMarkedSimilar();
                                } else if (Functions.getTabSelected() == 0) {
                                    Functions.file_To_Be_Deleted_Exact.remove(image_item);
                                    Functions.subSizeExact(image_item.getSizeOfTheFile());
                                    DuplicateAdapter.this.marked_listener.updateMarkedExact();
                                }
                                checkedCount = 0;
                            }
                            // The parent box is checked only when all but one photo is checked. In
                            // a group of 3, checking one gives 1 < 2, so unchecked; checking two
                            // gives 2 < 2 false, so checked; checking the third gives 3, which is
                            // refused below.
                            if (checkedCount < count - 1) {
                                DuplicateAdapter.this.parent_checkbox.setChecked(false);
                                DuplicateAdapter.this.individualcheckbox.get(DuplicateAdapter.this.group_set_position).setGroupSetCheckBox(false);
                            } else {
                                DuplicateAdapter.this.parent_checkbox.setChecked(true);
                                DuplicateAdapter.this.individualcheckbox.get(DuplicateAdapter.this.group_set_position).setGroupSetCheckBox(true);
                            }
                            // At least one photo of each group has to stay unselected
                            if (count == checkedCount) {
                                // The action's listener is empty, so tapping it just closes the
                                // Snackbar.
                                Snackbar.make(compoundButton, "All photos of the same group cannot be selected.", 0).setAction("GET IT", new View.OnClickListener() {
                                    public void onClick(View view) {
                                    }
                                }).show();
                                // The model is reset before the view; setChecked(false) fires
                                // onCheckedChanged again, which installs a click listener for the
                                // unchecked state.
                                image_item.setImageCheckBox(false);
                                viewHolder.checkIndividual.setChecked(false);
                                return;
                            }
                            image_item.setImageCheckBox(isChecked);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        if (viewHolder.ivDuplicate != null) {
            ImageItem image_item = this.app_data.get(position);
            String imagePath = "file://" + Uri.decode(image_item.getImage().trim());
            if (imagePath != null) {
                Log.e("Image Path ::", imagePath);
                this.image_loader.displayImage(imagePath, viewHolder.ivDuplicate, this.imageloader_options);
            } else {
                Log.e("Image Path ::", "Path Null...");
                viewHolder.ivDuplicate.setImageDrawable(viewHolder.ivDuplicate.getContext().getResources().getDrawable(R.drawable.rsz_empty_photo));
            }
            // The listener is already attached here, so a state change from this call runs
            // onCheckedChanged and installs the click listener for this row's position.
            viewHolder.checkIndividual.setChecked(image_item.isImageCheckBox());
        }
        return itemView;
    }
}
