/*
 * Shows groups of similar photos in a list and lets the user delete the marked ones after a
 * confirmation dialog. onCreateView binds the views and calls SetData. SetData sorts the shared
 * group list by the saved sort setting, clears every checkbox, and builds a DuplicateGrpAdapter
 * from setCheckBox. setCheckBox rebuilds the shared delete list
 * Functions.file_To_Be_Deleted_Similar and its byte total from the groups, so the marked label and
 * the deletion task read the same state. The delete button opens a dialog whose yes button passes
 * that list to DeleteAsync only when it is not empty. onPause saves the scroll position and
 * onResume restores it.
 */
package com.selbetec.playit.videoplayer.similarimage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selbetec.playit.videoplayer.Widget.CustomLinearlayoutManager;
import com.selbetec.xnxplayer.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class similarPhotosFragment extends Fragment implements DeleteListenr, MarkedListener {
    public DuplicateGrpAdapter adapter;
    public ImageLoader imageLoader = Functions.getImageLoadingInstance();
    public DisplayImageOptions displayOptions = Functions.getOptions();
    /**
     * Static, so the view reference is held at class level and is reassigned each time
     * onCreateView or SimilarSelectAllAndDeselectAll runs.
     */
    public static RecyclerView recyler_similar_photos;
    public RelativeLayout deleteButtonLayout;
    public static TextView txt_similar_duplicates;
    public static TextView txt_similar_marked;
    public TextView noDuplicateText;
    public Context appContext;
    public Activity activity;
    public CustomLinearlayoutManager layoutManager;
    /**
     * A value of -1 means no position has been saved yet, and onResume skips restoring in that
     * case.
     */
    public int savedFirstPosition = -1, savedScrollOffset = -1;
    /**
     * sortedGroups starts empty, so if the sort setting matches none of the four sort keys on the
     * first run, the list stays empty and the no-duplicate text is shown.
     */
    public List<GrpData> displayGroups = new ArrayList<>(), sortedGroups = new ArrayList<>();
    public Dialog confirmDialog;
    public String dialogTitle, dialogMessage;
    public TextView headerText, messageText;
    public Button yesButton, noButton;
    public Typeface regularFont,condensedFont;
    public android.view.View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      
    }



    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.superfragment_similarphotos, container, false);
        activity = (Activity) getActivity();
        appContext = activity.getApplicationContext();
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), Helper.roboto_regular_font);
        condensedFont = Typeface.createFromAsset(getActivity().getAssets(), Helper.roboto_condense_font);
        // The loader must be configured before SetData builds the adapter that receives it.
        Functions.configureImageLoader(imageLoader, getActivity());
        noDuplicateText = rootView.findViewById(R.id.tvNoduplicate);
        noDuplicateText.setTypeface(condensedFont);
        noDuplicateText.setVisibility(android.view.View.GONE);
        txt_similar_duplicates = rootView.findViewById(R.id.similar_txt_duplicatefound);
        txt_similar_duplicates.setTypeface(condensedFont);
        txt_similar_duplicates.setVisibility(android.view.View.GONE);
        txt_similar_marked = rootView.findViewById(R.id.similar_txt_marked);
        txt_similar_marked.setTypeface(condensedFont);
        recyler_similar_photos = rootView.findViewById(R.id.recycler_view_similar);
        // SetData uses noDuplicateText, the recycler and, through updateMarkedSimilar,
        // txt_similar_marked, so all three must be bound before this call.
        SetData();
        deleteButtonLayout = rootView.findViewById(R.id.similar_rel_delete);
        deleteButtonLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                ConformDeleteDialog();

            }
        });
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Finishes the scanning and preview activities if they are open, then starts a new
     * ScanningActivity and finishes the host with a fade. Unlike ScanScreen, it leaves the shared
     * similar-deletion state untouched.
     */
    private void HomeScreen(){
        if (ScanningActivity.scan_activity != null){
            ScanningActivity.scan_activity.finish();
        }
        if (duplicatePreviewActivity.preview_activity != null){
            duplicatePreviewActivity.preview_activity.finish();
        }
        activity.startActivity(new Intent(getActivity(), ScanningActivity.class));
        activity.finish();
        activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * Like HomeScreen, but it first resets the shared delete list, the byte total, the popup flag
     * and the similar totals, so the new scan starts with nothing marked.
     */
    private void ScanScreen(){
        if (ScanningActivity.scan_activity != null){
            ScanningActivity.scan_activity.finish();
        }
        if (duplicatePreviewActivity.preview_activity != null){
            duplicatePreviewActivity.preview_activity.finish();
        }
        Functions.file_To_Be_Deleted_Similar.clear();
        Functions.size_Of_File_Similar = 0L;
        Functions.ONE_TIME_POPUP = false;
        Functions.setMemoryRegainedSimilar("");
        Functions.setTotalDuplicatesSimilar(0);
        activity.startActivity(new Intent(getActivity(), ScanningActivity.class));
        activity.finish();
        activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }


    /**
     * Functions.DATE_UP selects sortByDateDescending and DATE_DOWN the ascending variant, and
     * SIZE_UP and SIZE_DOWN map the same way for size. If the setting matches none of these,
     * sortedGroups keeps its previous value.
     */
    @SuppressLint("WrongConstant")
    private void SetData() {

        if (Functions.getSortBy(appContext).equalsIgnoreCase(Functions.DATE_UP)) {
            sortedGroups = DialogClass.sortByDateDescending(Functions.getGroupOfDuplicatesSimilar());

        } else if (Functions.getSortBy(appContext).equalsIgnoreCase(Functions.DATE_DOWN)) {
            sortedGroups = DialogClass.sortByDateAscending(Functions.getGroupOfDuplicatesSimilar());

        } else if (Functions.getSortBy(appContext).equalsIgnoreCase(Functions.SIZE_UP)) {
            sortedGroups = DialogClass.sortBySizeDescending(Functions.getGroupOfDuplicatesSimilar());

        } else if (Functions.getSortBy(appContext).equalsIgnoreCase(Functions.SIZE_DOWN)) {
            sortedGroups = DialogClass.sortBySizeAscending(Functions.getGroupOfDuplicatesSimilar());

        }
        // This pass changes the shared GrpData objects in place. It unticks each group and every
        // photo in it, then gives each group a new list that holds the same items.
        displayGroups = new ArrayList<>();
        if (sortedGroups != null) {
            for (int i = 0; i < sortedGroups.size(); i++) {
                GrpData t = sortedGroups.get(i);
                t.setGroupSetCheckBox(false);
                ArrayList<ImageItem> homeGroup = new ArrayList<ImageItem>();
                for (int j = 0; j < t.getIndividualGrpOfDupes().size(); j++) {
                    ImageItem data = t.getIndividualGrpOfDupes().get(j);
                    if (j == 0) {
                        data.setImageCheckBox(false);
                        homeGroup.add(data);
                    } else {
                        data.setImageCheckBox(false);
                        homeGroup.add(data);
                    }

                }
                t.setIndividualGrpOfDupes(homeGroup);
                displayGroups.add(t);

            }
        }

        Log.e("Similar ::","Similar Images Size"+" : "+String.valueOf(displayGroups.size()));
        // If sortedGroups is null, the null check above skips the loop and size() throws here. The
        // catch then shows the no-duplicate text instead of crashing.
        try {
            if (sortedGroups.size() > 0) {
                noDuplicateText.setVisibility(android.view.View.GONE);
                // setCheckBox(false) also empties the shared delete list and resets its byte
                // total, so the marked label starts at zero.
                adapter = new DuplicateGrpAdapter(getActivity(), getActivity(), setCheckBox(false), this, imageLoader, displayOptions);
                layoutManager = new CustomLinearlayoutManager(getActivity());
                recyler_similar_photos.setLayoutManager(layoutManager);
                recyler_similar_photos.setAdapter(adapter);
            } else {
                noDuplicateText.setVisibility((android.view.View.VISIBLE));
            }
        } catch (Exception e) {
            noDuplicateText.setVisibility((android.view.View.VISIBLE));
        }
    }

    /**
     * Rebuilds the adapter with every non-first photo marked or unmarked, depending on selectFlag.
     * The layout manager is local here, so the layoutManager field that onPause and onResume use
     * is not replaced.
     */
    private void SimilarSelectAllAndDeselectAll(boolean selectFlag) {

        adapter = new DuplicateGrpAdapter(appContext, activity, setCheckBox(selectFlag), this, imageLoader, displayOptions);

        recyler_similar_photos = rootView.findViewById(R.id.recycler_view_similar);
        CustomLinearlayoutManager mLayoutManager = new CustomLinearlayoutManager(appContext);
        recyler_similar_photos.setLayoutManager(mLayoutManager);
        recyler_similar_photos.setAdapter(adapter);
    }


    private void SimilarSortBy() {
        General.logmsg("Sort by in Similar!!!");
    }


    /**
     * Returns the same group objects in sorted order. The first photo of each group is always left
     * unmarked, and every other photo gets the flag. The shared list and byte total are cleared
     * first, so repeated calls do not add photos twice. Example: with groups of 3 and 2 photos and
     * flag true, 2 + 1 = 3 photos are added and their sizes summed.
     */
    private List<GrpData> setCheckBox(boolean flag) {
        List<GrpData> g = new ArrayList<GrpData>();
        Functions.file_To_Be_Deleted_Similar.clear();
        Functions.size_Of_File_Similar = 0;
        if (sortedGroups != null) {
            for (int i = 0; i < sortedGroups.size(); i++) {
                GrpData t = sortedGroups.get(i);
                t.setGroupSetCheckBox(flag);
                ArrayList<ImageItem> homeGroup = new ArrayList<ImageItem>();
                for (int j = 0; j < t.getIndividualGrpOfDupes().size(); j++) {
                    ImageItem data = t.getIndividualGrpOfDupes().get(j);
                    if (j == 0) {
                        data.setImageCheckBox(false);
                        homeGroup.add(data);
                    } else {
                        if (flag) {
                            Functions.file_To_Be_Deleted_Similar.add(data);
                            Functions.addSizeSimilar(data.getSizeOfTheFile());
                            // The label is refreshed after each added photo, so it ends up showing
                            // the final count and size.
                            updateMarkedSimilar();
                        } else {
                            updateMarkedSimilar();
                        }
                        data.setImageCheckBox(flag);
                        homeGroup.add(data);
                    }

                }
                t.setIndividualGrpOfDupes(homeGroup);
                g.add(t);

            }
        }
        return g;
    }


    @Override
    public void updateDuplicateFoundSimilar(int size) {
    }

    @Override
    public void photosCleanedSimilar(int size) {
    }

    /**
     * Shows count and total size, for example "Marked: 3 (4.2 MB)", using the shared delete list
     * and the size of the photos marked on this tab.
     */
    @Override
    public void updateMarkedSimilar() {
        txt_similar_marked.setText("Marked: "+Functions.file_To_Be_Deleted_Similar.size()+" ("+Functions.getStringSizeLengthFile(Functions.size_Of_File_Similar)+")");
    }

    @Override
    public void updateDuplicateFoundExact(int size) {

    }

    @Override
    public void photosCleanedExact(int size) {

    }

    @Override
    public void updateMarkedExact() {

    }


    @Override
    public void deletionResponseLister(Object res, boolean isDataAvailable, String Message, Object POJO) {


    }



    /**
     * Saves the adapter index of the first visible row and its pixel offset from the top padding.
     * For example, a row scrolled 40 px above the padding gives -40, so onResume can return to
     * mid-row. If there is no child, the offset is 0.
     */
    @Override
    public void onPause() {
        super.onPause();

        // layoutManager is only set when SetData found groups, so an empty list saves nothing.
        if (layoutManager != null) {
            savedFirstPosition = layoutManager.findFirstVisibleItemPosition();
            View v = recyler_similar_photos.getChildAt(0);
            savedScrollOffset = (v == null) ? 0 : (v.getTop() - recyler_similar_photos.getPaddingTop());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (savedFirstPosition != -1 && layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(savedFirstPosition, savedScrollOffset);
        }
    }



    /**
     * Builds a new dialog on each call, and it reads the delete list when yes is clicked, not when
     * the dialog opens.
     */
    public void ConformDeleteDialog() {
        confirmDialog = new Dialog(getActivity());
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(R.layout.superdialog_confirm);
        yesButton= confirmDialog.findViewById(R.id.dialog_conform_btn_yes);
        noButton= confirmDialog.findViewById(R.id.dialog_conform_btn_no);
        headerText= confirmDialog.findViewById(R.id.dialog_conform_txt_header);
        messageText= confirmDialog.findViewById(R.id.dialog_conform_txt_message);
        // This local font shadows the regularFont field.
        Typeface regularFont = Typeface.createFromAsset(appContext.getAssets(), Helper.roboto_regular_font);
        yesButton.setTypeface(regularFont);
        noButton.setTypeface(regularFont);
        headerText.setTypeface(regularFont);
        messageText.setTypeface(regularFont);
        dialogTitle= "Delete";
        dialogMessage = "Are you sure you want to delete these photos?";
        headerText.setText("Delete");
        messageText.setText(dialogMessage);
        yesButton.setText("Delete");
        noButton.setText("Cancel");

        yesButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // With nothing marked, yes only shows a toast. The dialog is dismissed in both
                // cases.
                if (Functions.file_To_Be_Deleted_Similar.size() > 0) {
                    startSimilarDeletion();
                } else {
                    Toast.makeText(appContext, "Please select at least one photo.", Toast.LENGTH_SHORT).show();
                }
                confirmDialog.dismiss();
            }
        });

        noButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                confirmDialog.dismiss();

            }
        });
        confirmDialog.show();

    }

    /**
     * Exactly one marked photo selects the singular alert message, and any other count selects the
     * plural one. The task gets the shared delete list, the full group list and this fragment as
     * its listener.
     */
    public void startSimilarDeletion() {
        if (Functions.file_To_Be_Deleted_Similar.size() == 1) {
            new DeleteAsync(appContext, (Activity) activity, Functions.DELETE_ALERT_MESSAGE_SIMILAR_SINGLE, Functions.file_To_Be_Deleted_Similar, Functions.getGroupOfDuplicatesSimilar(), this).execute();
        } else {
            new DeleteAsync(appContext, (Activity) activity, Functions.DELETE_ALERT_MESSAGE_SIMILAR, Functions.file_To_Be_Deleted_Similar, Functions.getGroupOfDuplicatesSimilar(), this).execute();
        }
    }

 
}
