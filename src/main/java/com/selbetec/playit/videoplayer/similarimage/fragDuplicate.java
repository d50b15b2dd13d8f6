/*
 * Shows groups of exact-duplicate photos in a list and lets the user mark every photo except the
 * first of each group for deletion, then confirm and start the deletion. onCreateView finds the
 * views and calls setData, which sorts the groups by the saved sort preference, clears every
 * checkbox and shows either the list or a no-data label; it then calls
 * ExactSelectAllAndDeselectAll(true) to rebuild the list with all extra copies marked. Marks live
 * in the static Functions.file_To_Be_Deleted_Exact list and Functions.size_Of_File_Exact total,
 * which setCheckBox clears and refills and the delete dialog hands to DeleteAsync. onPause stores
 * the top visible row and its pixel offset, and onResume scrolls back to them.
 */
package com.selbetec.playit.videoplayer.similarimage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbetec.playit.videoplayer.Widget.CustomLinearlayoutManager;
import com.selbetec.xnxplayer.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class fragDuplicate extends Fragment implements DeleteListenr, MarkedListener {
    /**
     * Static fields, so they hold the views of whichever instance ran onCreateView most recently.
     */
    public static TextView txt_exact_duplicates;
    public static TextView txt_exact_marked;
    public static RecyclerView recyler_exact_photos;
    public TextView app_lbl_nodata;
    public FloatingActionButton exact_rel_delete;
    /*Individual Fragment Grp*/
    public View view;
    public Activity activity;
    public DuplicateGrpAdapter individualGroupAda;
    public Typeface typeface, typeface1;
    /*Dialog declaration*/
    public Button dialog_conform_btn_yes, dialog_conform_btn_no;
    public Dialog dialog;
    public TextView dialog_conform_txt_header, dialog_conform_txt_message;
    public String dialogTitle, dialogMessage;
    public CheckBox selectall;

    public ImageLoader imageLoader;
    public DisplayImageOptions options;
    public Context context;
    /**
     * Filled by setData from the sort helper; if the preference matches none of the four sort
     * values, it keeps its earlier value, which starts as an empty list.
     */
    public List<GrpData> sortedGroups = new ArrayList<>();
    public CustomLinearlayoutManager layoutManager;
    /**
     * -1 means no position has been saved yet, so onResume skips the scroll restore.
     */
    public int savedPosition = -1;
    public List<GrpData> groupList=new ArrayList<>();
    /**
     * Pixel offset of the saved top row from the list's top padding; used only together with
     * savedPosition.
     */
    public int savedOffset=-1;
    /**
     * Takes the shared image loader and display options before any view exists; onCreateView later
     * configures the loader with the host activity.
     */
    public fragDuplicate()
    {
        imageLoader= Functions.getImageLoadingInstance();
        options=Functions.getOptions();
    }

    /**
     * Finishes the scanning and preview screens if their static references are set, resets all
     * exact-deletion state, then opens a fresh ScanningActivity in place of this host activity.
     */
    private void ScanScreen() {
        Activity scan_activity = ScanningActivity.scan_activity;
        if (scan_activity != null) {
            scan_activity.finish();
        }
        Activity preview_activity = duplicatePreviewActivity.preview_activity;
        if (preview_activity != null) {
            preview_activity.finish();
        }
        Functions.file_To_Be_Deleted_Exact.clear();
        Functions.size_Of_File_Exact = 0;
        Functions.ONE_TIME_POPUP = false;
        Functions.setMemoryRegainedExact("");
        Functions.setTotalDuplicatesExact(0);
        // The new screen starts before the host finishes, and overridePendingTransition after
        // finish() applies the fade to this switch.
        activity.startActivity(new Intent(getActivity(), ScanningActivity.class));
        activity.finish();
        activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.superfrag_duplicate, container, false);

        activity = getActivity();
        // The application context is used for the sort preference, assets, toasts and the adapter
        // built in ExactSelectAllAndDeselectAll.
        context= activity.getApplicationContext();
        typeface = Typeface.createFromAsset(getActivity().getAssets(), Helper.roboto_regular_font);
        typeface1 = Typeface.createFromAsset(getActivity().getAssets(), Helper.roboto_condense_font);
        Functions.configureImageLoader(imageLoader, getActivity());


        /*Finding IndividualFragment views*/
        app_lbl_nodata = view.findViewById(R.id.tvNoduplicate);
        app_lbl_nodata.setTypeface(typeface1);
        app_lbl_nodata.setVisibility(View.GONE);
        txt_exact_duplicates = view.findViewById(R.id.tvduplicatefound);
        txt_exact_duplicates.setTypeface(typeface1);
        txt_exact_marked = view.findViewById(R.id.tvMarked);
        txt_exact_marked.setTypeface(typeface1);
        recyler_exact_photos = view.findViewById(R.id.rvDuplicate);
        // Runs only after the no-data label and RecyclerView are found, because setData writes to
        // both.
        setData();


        selectall = view.findViewById(R.id.selectall);
        // Checked before the listener is attached, so this does not fire it; it matches the
        // all-marked state applied at the end of this method.
        selectall.setChecked(true);

        selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {

                // A click toggles first (performClick), which registers this click listener with
                // the new isChecked; the click then runs it, so each click selects or deselects
                // all at once.
                buttonView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if(isChecked) {
                            ExactSelectAllAndDeselectAll(true);
                        } else {
                            ExactSelectAllAndDeselectAll(false);
                        }
                    }
                });
            }
        });

        // The floating delete button only opens the confirmation dialog; deletion starts from the
        // dialog's Yes button.
        exact_rel_delete = view.findViewById(R.id.floatDelete);
        exact_rel_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bounce));


                ConformDeleteDialog();
            }

        });
        setHasOptionsMenu(true);
        // Replaces the adapter built in setData with one where each group's extra copies are
        // marked, and fills the static deletion list and marked label to match.
        ExactSelectAllAndDeselectAll(true);

        return view;
    }

    @Override
    public void updateMarkedSimilar() {

    }
    @Override
    public void onResume() {
        super.onResume();

        // Restores only when onPause has saved a position and a layout manager exists from
        // setData.
        if (savedPosition != -1 && layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(savedPosition, savedOffset);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (layoutManager != null) {
            // Saves the first visible row, plus how far its top sits from the top padding, so a
            // partly scrolled row comes back at the same pixel offset; for example, a top of -40
            // with padding 0 gives an offset of -40.
            savedPosition = layoutManager.findFirstVisibleItemPosition(); // Get position of the item on the top
            View firstChildView = recyler_exact_photos.getChildAt(0);
            savedOffset = firstChildView != null ? firstChildView.getTop() - recyler_exact_photos.getPaddingTop() : 0;
        }
    }

    @SuppressLint("WrongConstant")
    private void setData() {

        // Case-insensitive match on the stored preference; DATE_UP maps to date descending,
        // DATE_DOWN to ascending, and the SIZE values work the same way.
        if (Functions.getSortBy(context).equalsIgnoreCase(Functions.DATE_UP)) {
            sortedGroups = DialogClass.sortByDateDescending(Functions.getGroupOfDuplicatesExact());
        } else if (Functions.getSortBy(context).equalsIgnoreCase(Functions.DATE_DOWN)) {
            sortedGroups = DialogClass.sortByDateAscending(Functions.getGroupOfDuplicatesExact());
        } else if (Functions.getSortBy(context).equalsIgnoreCase(Functions.SIZE_UP)) {
            sortedGroups = DialogClass.sortBySizeDescending(Functions.getGroupOfDuplicatesExact());
        } else if (Functions.getSortBy(context).equalsIgnoreCase(Functions.SIZE_DOWN)) {
            sortedGroups = DialogClass.sortBySizeAscending(Functions.getGroupOfDuplicatesExact());
        }
        // Rebuilt on every call, holding the same GrpData objects as sortedGroups.
        groupList = new ArrayList<>();
        if (sortedGroups!= null) {

            for (int i = 0; i < sortedGroups.size(); i++) {
                ArrayList<ImageItem> temporaryImageItems;
                GrpData data = sortedGroups.get(i);
                // Clears the group checkbox and every image checkbox, copying the images into a
                // new list in the same order.
                data.setGroupSetCheckBox(false);
                temporaryImageItems = new ArrayList<>();
                for (int j = 0; j < data.getIndividualGrpOfDupes().size(); j++) {
                    ImageItem item = data.getIndividualGrpOfDupes().get(j);
                    if (j == 0) {
                        item.setImageCheckBox(false);
                        temporaryImageItems.add(item);
                    } else {
                        item.setImageCheckBox(false);
                        temporaryImageItems.add(item);
                    }
                }
                // Puts the rebuilt image list back into the same group object, so sortedGroups
                // sees the change too.
                data.setIndividualGrpOfDupes(temporaryImageItems);
                groupList.add(data);
            }
        }

        boolean b = true;
        try {
            // A null sortedGroups throws here; the exception is caught and the no-data label is
            // shown instead of the list.
            if (sortedGroups.size() > 0) {
                app_lbl_nodata.setVisibility(View.GONE);
                // setCheckBox(false) also clears the static deletion list and resets the marked
                // size to zero.
                individualGroupAda = new DuplicateGrpAdapter(getActivity(), getActivity(), setCheckBox(false), this,imageLoader,options);
                layoutManager = new CustomLinearlayoutManager(getActivity());
                recyler_exact_photos.setLayoutManager(layoutManager);
                recyler_exact_photos.setAdapter(individualGroupAda);
            }
            else {
                b = false;
            }
        } catch (Exception e) {
            b = false;
        }
        if (!b) {
            app_lbl_nodata.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Builds a new dialog on each call and stores its views in the fields, replacing the ones from
     * the previous call.
     */
    public void ConformDeleteDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.superdialog_confirm);
        dialog_conform_btn_yes = dialog.findViewById(R.id.dialog_conform_btn_yes);
        dialog_conform_btn_no = dialog.findViewById(R.id.dialog_conform_btn_no);
        dialog_conform_txt_header = dialog.findViewById(R.id.dialog_conform_txt_header);
        dialog_conform_txt_message = dialog.findViewById(R.id.dialog_conform_txt_message);

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), Helper.roboto_regular_font);
        dialog_conform_btn_yes.setTypeface(typeface);
        dialog_conform_btn_no.setTypeface(typeface);
        dialog_conform_txt_header.setTypeface(typeface);
        dialog_conform_txt_message.setTypeface(typeface);

        dialogTitle = "Delete";
        dialogMessage = "Are you sure you want to delete these photos?";


        dialog_conform_txt_header.setText("Delete");
        dialog_conform_txt_message.setText("Are you sure you want to delete these photos?");
        dialog_conform_btn_yes.setText("Delete");
        dialog_conform_btn_no.setText("Cancel");

        dialog_conform_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletion starts only when at least one photo is marked; otherwise a toast asks
                // for a selection, and the dialog closes in both cases.
                if(Functions.file_To_Be_Deleted_Exact.size()>0)
                {

                    try {
                        startExactDeletion();
                    } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError e) {
                        e.printStackTrace();
                    }
                }else
                {
                    try {
                        Toast.makeText(context,"Please select at least one photo.", Toast.LENGTH_SHORT).show();

                    } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError e) {
                        e.printStackTrace();
                    }
                }
                dialog.dismiss();
            }
        });
        dialog_conform_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }});
        dialog.show();
    }


    /**
     * Picks the singular alert message when exactly one photo is marked and the plural one
     * otherwise; for example, 1 marked uses DELETE_ALERT_MESSAGE_EXACT_SINGLE and 3 use
     * DELETE_ALERT_MESSAGE_EXACT.
     */
    public void startExactDeletion() {

        if(Functions.file_To_Be_Deleted_Exact.size()==1)
        {
            try {
                // Passes the static list itself, not a copy, with all exact groups and this
                // fragment as the listener.
                DeleteAsync async = new DeleteAsync(context, activity, Functions.DELETE_ALERT_MESSAGE_EXACT_SINGLE, Functions.file_To_Be_Deleted_Exact, Functions.getGroupOfDuplicatesExact(), this);
                async.execute();
            }catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            try {
                DeleteAsync async = new DeleteAsync(context, activity, Functions.DELETE_ALERT_MESSAGE_EXACT, Functions.file_To_Be_Deleted_Exact, Functions.getGroupOfDuplicatesExact(), this);
                async.execute();
            }catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError e)
            {
                e.printStackTrace();
            }
        }
    }
    // region For selecting all and deselecting all images

    public void ExactSelectAllAndDeselectAll(boolean isSelected) {

        // setCheckBox runs first, so the static deletion list and marked label are updated before
        // the adapter is attached.
        individualGroupAda = new DuplicateGrpAdapter(context, activity, setCheckBox(isSelected), this,imageLoader,options);
        recyler_exact_photos = view.findViewById(R.id.rvDuplicate);
        recyler_exact_photos.setLayoutManager(new CustomLinearlayoutManager(context));
        recyler_exact_photos.setAdapter(individualGroupAda);
    }

    /**
     * Clears and refills the static deletion list and total size, then returns a new list holding
     * the same GrpData objects after setting their checkboxes.
     */
    private List<GrpData> setCheckBox(boolean isSet) {

        ArrayList<GrpData> tempgroupData = new ArrayList<>();
        Functions.file_To_Be_Deleted_Exact.clear();
        Functions.size_Of_File_Exact = 0;

        // The first image of every group is kept; the others are marked for deletion when isSet is true.
        if (sortedGroups != null) {
            for (int i = 0; i < sortedGroups.size(); i++) {
                ArrayList<ImageItem> temporaryImageItems;
                GrpData data = sortedGroups.get(i);
                // The group checkbox follows isSet, while the first image of the group is always
                // left unchecked.
                data.setGroupSetCheckBox(isSet);
                temporaryImageItems = new ArrayList<>();
                for (int j = 0; j < data.getIndividualGrpOfDupes().size(); j++) {
                    ImageItem item = data.getIndividualGrpOfDupes().get(j);
                    if (j == 0) {
                        item.setImageCheckBox(false);
                        temporaryImageItems.add(item);
                    } else {
                        if (isSet) {
                            // For groups of 3 and 2 images with isSet true, this runs 2 + 1 = 3
                            // times, and the total size is the sum of those three files.
                            Functions.file_To_Be_Deleted_Exact.add(item);
                            Functions.addSizeExact(item.getSizeOfTheFile());
                            // Called for each extra copy, so the label is rewritten many times and
                            // ends showing the final count; with isSet false it ends at 0.
                            updateMarkedExact();
                        } else {
                            updateMarkedExact();
                        }

                        item.setImageCheckBox(isSet);
                        temporaryImageItems.add(item);
                    }
                }
                // Writes the rebuilt list back into the shared group object, so sortedGroups and
                // the adapter see the same checkbox states.
                data.setIndividualGrpOfDupes(temporaryImageItems);
                tempgroupData.add(data);
            }
        }
        return tempgroupData;
    }

    @Override
    public void updateMarkedExact() {
        // Text shape is "Marked: <count> (<size string>)", for example "Marked: 4 (2.1 MB)", using
        // the size of the photos marked on this tab.
        txt_exact_marked.setText("Marked: " + Functions.file_To_Be_Deleted_Exact.size() + " (" + Functions.getStringSizeLengthFile(Functions.size_Of_File_Exact) + ")");
    }



    // endregion
    @Override
    public void updateDuplicateFoundSimilar(int noduplicates) {
    }

    @Override
    public void updateDuplicateFoundExact(int noduplicates) {
    }

    /**
     * Empty: this fragment takes no action on deletion responses or count updates passed through
     * these listener methods.
     */
    @Override
    public void deletionResponseLister(Object deletedata, boolean isLast, String rightclick, Object position) {

    }




    @Override
    public void photosCleanedExact(int Addedsize) {
    }
    @Override
    public void photosCleanedSimilar(int Addedsize) {
    }

}
