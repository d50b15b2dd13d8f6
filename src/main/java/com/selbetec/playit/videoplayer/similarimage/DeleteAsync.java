package com.selbetec.playit.videoplayer.similarimage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.selbetec.playit.videoplayer.Utils.StorageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Deletes the marked photos of the selected tab (files and MediaStore rows), takes them out of
 * both tabs' groups, drops groups left with one photo, lowers the tab's total and reports the space
 * freed. Its dialog reopens the results.
 */
public class DeleteAsync extends AsyncTask<Void, Void, Integer> {
    public Context context;
    public Activity activity;
    public String message;
    public ArrayList<ImageItem> toDelete;
    public List<GrpData> groups;
    public DeleteListenr listener;
    public ProgressDialog dialog;
    public long bytesFreed;

    public DeleteAsync(Context context, Activity activity, String message, ArrayList<ImageItem> toDelete, List<GrpData> groups, DeleteListenr listener) {
        this.context = context;
        this.activity = activity;
        this.message = message;
        this.toDelete = toDelete;
        this.groups = groups;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        dialog = ProgressDialog.show(activity, Functions.DELETE_ALERT_TITLE, message, true, false);
    }

    @Override
    public Integer doInBackground(Void... voids) {
        int deleted = 0;
        for (ImageItem item : new ArrayList<>(toDelete)) {
            new StorageUtils(context).deleteData("img", item.getImage());
            deleted++;
            bytesFreed += item.getSizeOfTheFile();
            // An exact copy also sits in a similar group under its own item: both tabs lose the path.
            for (List<GrpData> tabGroups : Arrays.asList(Functions.getGroupOfDuplicatesExact(), Functions.getGroupOfDuplicatesSimilar())) {
                if (tabGroups == null) {
                    continue;
                }
                Iterator<GrpData> iterator = tabGroups.iterator();
                while (iterator.hasNext()) {
                    List<ImageItem> dupes = iterator.next().getIndividualGrpOfDupes();
                    for (Iterator<ImageItem> it = dupes.iterator(); it.hasNext(); ) {
                        if (it.next().getImage().equals(item.getImage())) {
                            it.remove();
                        }
                    }
                    if (dupes.size() < 2) {
                        iterator.remove();
                    }
                }
            }
        }
        return deleted;
    }

    @Override
    public void onPostExecute(Integer deleted) {
        dialog.dismiss();
        toDelete.clear();
        String freed = Functions.getStringSizeLengthFile(bytesFreed);
        // The results reopen after the info dialog with the space recovered and a rescan offer.
        if (Functions.getTabSelected() == 0) {
            Functions.SHOW_REGAIN_POP_UP_ONLY_ON_SCAN_EXACT = true;
            Functions.size_Of_File_Exact = 0;
            Functions.setTotalDuplicatesExact(Math.max(0, Functions.getTotalDuplicatesExact() - deleted));
            Functions.setMemoryRegainedExact(freed);
        } else {
            Functions.SHOW_REGAIN_POP_UP_ONLY_ON_SCAN_SIMILAR = true;
            Functions.size_Of_File_Similar = 0;
            Functions.setTotalDuplicatesSimilar(Math.max(0, Functions.getTotalDuplicatesSimilar() - deleted));
            Functions.setMemoryRegainedSimilar(freed);
        }
        listener.deletionResponseLister(deleted, true, freed, groups);
        new DialogClass(context, activity).MemoryRecoverInfoDialog(deleted + " photo(s) deleted", freed + " recovered");
    }
}
