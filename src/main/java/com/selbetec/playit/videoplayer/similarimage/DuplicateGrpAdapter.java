/*
 * Binds each GrpData to a row that holds a label, a group checkbox and a GridView, where a
 * DuplicateAdapter shows that group's images. Ticking the group checkbox marks every image except
 * the first for deletion. setCheckBox adds or removes ImageItem objects in the static deletion
 * lists of Functions, adjusts the running size totals and tells markListener.
 * Functions.getTabSelected() picks the exact or the similar set. The grid is then rebuilt from the
 * updated items, and grpList is shared by reference with every DuplicateAdapter made here and read
 * by adapter position.
 */
package com.selbetec.playit.videoplayer.similarimage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbetec.xnxplayer.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DuplicateGrpAdapter extends RecyclerView.Adapter<DuplicateGrpAdapter.IGViewHolder> {
    public Activity activity;

    public Context context;
    public List<GrpData> grpList;
    public MarkedListener markListener;
    public ImageLoader imgLoader;
    public DisplayImageOptions displayOption;

    public DuplicateGrpAdapter(Context cont, Activity act, List<GrpData> grpList, MarkedListener markListener, ImageLoader imgLoader, DisplayImageOptions displayOption){
        this.context = cont;
        this.activity = act;
        this.grpList = grpList;
        this.markListener = markListener;
        this.imgLoader = imgLoader;
        this.displayOption = displayOption;
    }

    @Override
    public int getItemCount() {
        return this.grpList.size();
    }

    /**
     * Takes a photo off the selected tab's marked list. Only a photo that was really marked gives
     * its size back; the tab's label is updated either way.
     */
    private void unmark(ImageItem imageItem) {
        if (Functions.getTabSelected() != 0) {
            if (Functions.file_To_Be_Deleted_Similar.remove(imageItem)) {
                Functions.subSizeSimilar(imageItem.getSizeOfTheFile());
            }
            markListener.updateMarkedSimilar();
        } else {
            if (Functions.file_To_Be_Deleted_Exact.remove(imageItem)) {
                Functions.subSizeExact(imageItem.getSizeOfTheFile());
            }
            markListener.updateMarkedExact();
        }
    }

    // The first image of a group is always kept; the others follow the group checkbox.
    public List<ImageItem> setCheckBox(List<ImageItem> imgItem, boolean isChecked, int grpTag) {
        // The returned list is new, but its elements are the same ImageItem objects, so the flags
        // set below also change the group's own list.
        ArrayList<ImageItem> imgList = new ArrayList<>();
        for (int i = 0; i < imgItem.size(); i++) {
            ImageItem imageItem = imgItem.get(i);
            if (i != 0) {
                if (isChecked) {
                    // Skipping items already ticked keeps an item ticked on its own from being
                    // added twice or having its size counted twice. Example on the exact tab with
                    // three unticked images: items 1 and 2 go into file_To_Be_Deleted_Exact, both
                    // sizes are added, updateMarkedExact runs twice and item 0 stays unticked.
                    if (!imageItem.isImageCheckBox()) {
                        // A selected tab of 0 uses the exact lists and totals; any other value
                        // uses the similar ones.
                        if (Functions.getTabSelected() != 0) {
                            Functions.file_To_Be_Deleted_Similar.add(imageItem);
                            Functions.addSizeSimilar(imageItem.getSizeOfTheFile());
                            markListener.updateMarkedSimilar();
                        } else {
                            Functions.file_To_Be_Deleted_Exact.add(imageItem);
                            Functions.addSizeExact(imageItem.getSizeOfTheFile());
                            markListener.updateMarkedExact();
                        }
                    }
                } else {
                    unmark(imageItem);
                }
                imageItem.setImageCheckBox(isChecked);
                imgList.add(imageItem);
            } else if (imageItem.isImageCheckBox()) {
                unmark(imageItem);
                imageItem.setImageCheckBox(false);
                imgList.add(imageItem);
            } else {
                imageItem.setImageCheckBox(false);
                imgList.add(imageItem);
            }
        }
        return imgList;
    }

    @Override
    public void onBindViewHolder(final IGViewHolder iGViewHolder, int i) {
        final int index = i;
        final GrpData grpData = this.grpList.get(i);
        // The label is built from "Group : " followed by the tag, so tag 4 shows as "Group : 4".
        iGViewHolder.tvGrp.setText(new StringBuilder("Group : ").append(grpData.getGroupTag()).toString());
        iGViewHolder.checkGrp.setChecked(grpData.isGroupSetCheckBox());
        iGViewHolder.gridGrp.setAdapter(new DuplicateAdapter(index, this.grpList, this.markListener, this.context, this.activity, grpData.getIndividualGrpOfDupes(), iGViewHolder.checkGrp, this.imgLoader, this.displayOption));
        iGViewHolder.checkGrp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // The change callback only installs a click handler that captures the new state. A
                // tap toggles the box before it delivers the click, so the handler sees the
                // updated value. setChecked from code fires only this callback and changes no
                // marks.
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GrpData grpData = DuplicateGrpAdapter.this.grpList.get(index);
                        // Storing the flag lets a later bind restore the box through setChecked.
                        DuplicateGrpAdapter.this.grpList.get(index).setGroupSetCheckBox(isChecked);
                        // setCheckBox runs first, updating marks and totals, and its result
                        // becomes the new grid adapter's items.
                        ArrayAdapter adapter = new DuplicateAdapter(index, DuplicateGrpAdapter.this.grpList, DuplicateGrpAdapter.this.markListener, DuplicateGrpAdapter.this.context, DuplicateGrpAdapter.this.activity, DuplicateGrpAdapter.this.setCheckBox(grpData.getIndividualGrpOfDupes(), isChecked, grpData.getGroupTag()), iGViewHolder.checkGrp, DuplicateGrpAdapter.this.imgLoader, DuplicateGrpAdapter.this.displayOption);
                        iGViewHolder.gridGrp.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public IGViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new IGViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.superitem_duplicategrp, viewGroup, false));
    }

    public class IGViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkGrp;

        public GridView gridGrp;

        public TextView tvGrp;

        public IGViewHolder(View itemView) {
            super(itemView);
            this.tvGrp = itemView.findViewById(R.id.tvGrp);
            this.checkGrp = itemView.findViewById(R.id.checkGrp);
            this.gridGrp = itemView.findViewById(R.id.gridGrp);
        }
    }
}
