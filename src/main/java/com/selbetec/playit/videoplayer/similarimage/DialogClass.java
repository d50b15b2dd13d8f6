/*
 * Builds the confirmation and information dialogs of the duplicate-photo screens, the screen
 * changes that follow them, and static helpers that sort the photos inside each duplicate group.
 * Each dialog branches on Functions.getTabSelected(): 0 works on the exact-duplicate lists and
 * counters kept in Functions, 1 on the similar ones. The confirm dialog starts a DeleteAsync over
 * the tab's preview deletion list or clears that list. The info dialogs clear shared marked state
 * and then call ShowDuplicatePhotoScreen or ScanDuplicatePhotoScreen, which finish the activities
 * held in static fields and the host activity before starting the next screen.
 */
package com.selbetec.playit.videoplayer.similarimage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetec.xnxplayer.R;

import java.util.List;

public class DialogClass {
    public Activity activity;
    public Context context;
    public int groupCount;
    public int groupIndex;

    public DialogClass(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Shows a Delete/Cancel dialog whose message is str. Delete passes the current tab's preview
     * deletion list, its group list and deleteListenr to a new DeleteAsync, then dismisses at
     * once, so the task runs with the dialog already closed. Cancel clears the tab's preview list
     * so the next confirmation starts empty. With a tab value other than 0 or 1 neither branch
     * runs and both buttons only dismiss.
     */
    public void ConformDeleteDialog(String str, final DeleteListenr deleteListenr) {
        final Dialog dialog = new Dialog(this.activity);
        // No title bar, so the custom layout fills the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.superdialog_confirm);
        Button button = dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button button2 = dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView textView = dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView textView2 = dialog.findViewById(R.id.dialog_conform_txt_message);
        // The font is loaded from assets each time the dialog opens, using the constructor's
        // context rather than the activity.
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), Helper.roboto_regular_font);
        button.setTypeface(typeface);
        button2.setTypeface(typeface);
        textView.setTypeface(typeface);
        textView2.setTypeface(typeface);
        // The header is always the fixed alert title; only the message text comes from the caller.
        textView.setText(Functions.DELETE_ALERT_TITLE);
        textView2.setText(str);
        button.setText("Delete");
        button2.setText("Cancel");
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Tab 1 selects the similar-photo message and lists, tab 0 the exact ones.
                if (Functions.getTabSelected() == 1) {
                    new DeleteAsync(DialogClass.this.context, DialogClass.this.activity, Functions.DELETE_ALERT_MESSAGE_SIMILAR_SINGLE, Functions.file_To_Be_Deleted_Preview_Similar, Functions.getGroupOfDuplicatesSimilar(), deleteListenr).execute();
                } else if (Functions.getTabSelected() == 0) {
                    new DeleteAsync(DialogClass.this.context, DialogClass.this.activity, Functions.DELETE_ALERT_MESSAGE_EXACT_SINGLE, Functions.file_To_Be_Deleted_Preview_Exact, Functions.getGroupOfDuplicatesExact(), deleteListenr).execute();
                }
                dialog.dismiss();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Functions.getTabSelected() == 1) {
                    Functions.file_To_Be_Deleted_Preview_Similar.clear();
                } else if (Functions.getTabSelected() == 0) {
                    Functions.file_To_Be_Deleted_Preview_Exact.clear();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @SuppressLint("WrongConstant")
    public void MemoryRecoverInfoDialog(String str, String str2) {
        final Dialog dialog = new Dialog(this.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.superdialog_confirm);
        Button button = dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button button2 = dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView textView = dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView textView2 = dialog.findViewById(R.id.dialog_conform_txt_message);
        Typeface typeface = Typeface.createFromAsset(this.activity.getAssets(), Helper.roboto_regular_font);
        button.setTypeface(typeface);
        button2.setTypeface(typeface);
        textView.setTypeface(typeface);
        textView2.setTypeface(typeface);
        String str3 = str + "\n" + str2;
        textView.setText("Information");
        textView2.setText(str3);
        button.setText("Ok");
        button2.setText("Cancel");
        // Cancel is hidden, so Ok is the only way out apart from the back key.
        button2.setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Functions.getTabSelected() == 0) {
                    Functions.file_To_Be_Deleted_Preview_Exact.clear();
                    DialogClass.this.ShowDuplicatePhotoScreen();
                } else {
                    Functions.file_To_Be_Deleted_Preview_Similar.clear();
                    DialogClass.this.ShowDuplicatePhotoScreen();
                }
                // By this point ShowDuplicatePhotoScreen has already called finish() on the host
                // activity; the dialog is dismissed afterwards.
                dialog.dismiss();
            }
        });
        // This listener only matters if the hidden button is made visible again.
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the rescan dialog after a clean-up, with str and str2 as two message lines. Both the
     * close icon and the rescan text reset the current tab's marked deletion list, byte total and
     * regained-memory text; only any tab other than 0 takes the similar branch. The size is read
     * before clear() because clear() drops it to 0, so three marked files report
     * photosCleanedExact(3).
     */
    public void MemoryRecoveredInfoDialog(String str, String str2, String str3, double d, final MarkedListener markedListener) {
        final Dialog dialog = new Dialog(this.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.superdialog_rescan);
        // The dialog spans the screen width.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = dialog.findViewById(R.id.tvRescan);
        ImageView imageView = dialog.findViewById(R.id.tvClose);
        ((TextView) dialog.findViewById(R.id.tvMessage)).setText(str + "\n" + str2);
        // Closing stays on the current screen: the listener is told to refresh the marked count
        // and duplicates found, then how many photos were cleaned.
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Functions.getTabSelected() == 0) {
                    int size = Functions.file_To_Be_Deleted_Exact.size();
                    Functions.file_To_Be_Deleted_Exact.clear();
                    Functions.size_Of_File_Exact = 0L;
                    Functions.setMemoryRegainedExact("");
                    markedListener.updateMarkedExact();
                    markedListener.updateDuplicateFoundExact(Functions.getTotalDuplicatesExact());
                    markedListener.photosCleanedExact(size);
                } else {
                    int size2 = Functions.file_To_Be_Deleted_Similar.size();
                    Functions.file_To_Be_Deleted_Similar.clear();
                    Functions.size_Of_File_Similar = 0L;
                    Functions.setMemoryRegainedSimilar("");
                    markedListener.updateMarkedSimilar();
                    markedListener.updateDuplicateFoundSimilar(Functions.getTotalDuplicatesSimilar());
                    markedListener.photosCleanedSimilar(size2);
                }
                dialog.dismiss();
            }
        });
        // Rescanning also sets the tab's total duplicates to 0 and, instead of refreshing counts,
        // goes to the scanning screen through ScanDuplicatePhotoScreen.
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Functions.getTabSelected() == 0) {
                    int size = Functions.file_To_Be_Deleted_Exact.size();
                    Functions.file_To_Be_Deleted_Exact.clear();
                    Functions.size_Of_File_Exact = 0L;
                    Functions.setMemoryRegainedExact("");
                    Functions.setTotalDuplicatesExact(0);
                    markedListener.photosCleanedExact(size);
                    DialogClass.this.ScanDuplicatePhotoScreen();
                } else {
                    int size2 = Functions.file_To_Be_Deleted_Similar.size();
                    Functions.file_To_Be_Deleted_Similar.clear();
                    Functions.size_Of_File_Similar = 0L;
                    Functions.setMemoryRegainedSimilar("");
                    Functions.setTotalDuplicatesSimilar(0);
                    markedListener.photosCleanedSimilar(size2);
                    DialogClass.this.ScanDuplicatePhotoScreen();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @SuppressLint("WrongConstant")
    public void ScanDuplicatePhotoScreen() {
        Activity scanActivity = ScanningActivity.scan_activity;
        if (scanActivity != null) {
            scanActivity.finish();
        }
        Activity previewActivity = duplicatePreviewActivity.preview_activity;
        if (previewActivity != null) {
            previewActivity.finish();
        }
        Intent intent = new Intent(this.activity, ScanningActivity.class);
        // setFlags replaces any flags the intent already had.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    @SuppressLint("WrongConstant")
    public void ShowDuplicatePhotoScreen() {
        Activity showDuplicateActivity = DuplicateActivity.show_duplicate_activity;
        if (showDuplicateActivity != null) {
            showDuplicateActivity.finish();
        }
        Activity previewActivity = duplicatePreviewActivity.preview_activity;
        if (previewActivity != null) {
            previewActivity.finish();
        }
        Intent intent = new Intent(this.activity, DuplicateActivity.class);
        // addFlags keeps any flags already on the intent, where the scan path uses setFlags and
        // replaces them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("memoryPopUpAndRecoverPopUp", "showRecoverPopUp");
        intent.putExtra("tS", "similar");
        intent.putExtra("showSimilarRegainedPopUpExact", Functions.SHOW_REGAIN_POP_UP_ONLY_ON_SCAN_EXACT);
        intent.putExtra("showSimilarRegainedPopUpSimilar", Functions.SHOW_REGAIN_POP_UP_ONLY_ON_SCAN_SIMILAR);
        this.activity.startActivity(intent);
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * Sorts each group's photo list with the Functions method of the same name and stores it back
     * in its group; the order itself is decided there. The outer list is returned as passed, and
     * null comes back as null; the other three sort helpers work the same way.
     */
    public static List<GrpData> sortByDateAscending(List<GrpData> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                List<ImageItem> individualGrpOfDupes = list.get(i).getIndividualGrpOfDupes();
                Functions.sortByDateAscending(individualGrpOfDupes);
                // The same list reference is written back, so the group holds the list that
                // Functions received.
                list.get(i).setIndividualGrpOfDupes(individualGrpOfDupes);
            }
        }
        return list;
    }

    /**
     * Same loop as sortByDateAscending, using the descending date sort.
     */
    public static List<GrpData> sortByDateDescending(List<GrpData> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                List<ImageItem> individualGrpOfDupes = list.get(i).getIndividualGrpOfDupes();
                Functions.sortByDateDescending(individualGrpOfDupes);
                list.get(i).setIndividualGrpOfDupes(individualGrpOfDupes);
            }
        }
        return list;
    }

    /**
     * Same loop, sorting each group by file size ascending.
     */
    public static List<GrpData> sortBySizeAscending(List<GrpData> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                List<ImageItem> individualGrpOfDupes = list.get(i).getIndividualGrpOfDupes();
                Functions.sortBySizeAscending(individualGrpOfDupes);
                list.get(i).setIndividualGrpOfDupes(individualGrpOfDupes);
            }
        }
        return list;
    }

    /**
     * Same loop, sorting each group by file size descending.
     */
    public static List<GrpData> sortBySizeDescending(List<GrpData> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                List<ImageItem> individualGrpOfDupes = list.get(i).getIndividualGrpOfDupes();
                Functions.sortBySizeDescending(individualGrpOfDupes);
                list.get(i).setIndividualGrpOfDupes(individualGrpOfDupes);
            }
        }
        return list;
    }
}
