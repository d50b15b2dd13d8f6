/*
 * Runs as an AsyncTask. onPreExecute raises the exact-scan flag, and doInBackground queries
 * MediaStore for every image path, hashes each file and buckets the paths by checksum. It then
 * turns buckets of two or more into numbered groups and stores the totals in Functions.
 * onPostExecute hands the groups to Functions and notifies the listener unless the shared cancel
 * flag is set. Cancelling goes through that flag kept by Functions, which the loop checks before
 * each row.
 */
package com.selbetec.playit.videoplayer.similarimage;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The exact-duplicate search, run beside the similar one: every photo's MD5 checksum, and one
 * group per checksum that two or more photos share. The first photo of a group is the one kept;
 * the others count as duplicates and as space to regain.
 */
public class SearchDuplicateAsync extends AsyncTask<String, String, List<GrpData>> {
    public Activity activity;
    public Context context;
    public SearchListener searchListener;

    public SearchDuplicateAsync(Activity activity, Context context, SearchListener searchListener) {
        this.activity = activity;
        this.context = context;
        this.searchListener = searchListener;
    }

    /**
     * Sets the shared cancel flag rather than cancelling the task; the cursor loop stops before
     * its next row and onPostExecute then publishes nothing.
     */
    public void stopExactAsync() {
        Functions.setCancelFlag(activity, true);
    }

    @Override
    public void onPreExecute() {
        Functions.SCANNING_FLAG_EXACT = true;
    }

    @Override
    public List<GrpData> doInBackground(String... params) {
        // LinkedHashMap keeps checksums in the order first seen, so groups follow MediaStore's row
        // order and the first path seen for a checksum becomes the kept one.
        LinkedHashMap<String, List<MD5ChecksumImagePath>> byChecksum = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // With no cursor, the flag set by stopExactAsync makes onPostExecute skip publishing, so
        // the null result is never stored.
        if (cursor == null) {
            stopExactAsync();
            return null;
        }
        // A set cancel flag ends the loop early; groups and totals are still built from the rows
        // hashed so far.
        while (cursor.moveToNext() && !Functions.getCancelFlag(context)) {
            String path = cursor.getString(0);
            String checksum = new MD5Checksum().fileToMD5(path);
            // A file whose checksum comes back null is left out of every group.
            if (checksum != null) {
                MD5ChecksumImagePath record = new MD5ChecksumImagePath();
                record.setFilePath(path);
                record.setMd5Checksum(checksum);
                record.setImageResolution(Functions.getImageResolution(path));
                record.setDateAndTime(Functions.getDateAndTime(path));
                if (!byChecksum.containsKey(checksum)) {
                    byChecksum.put(checksum, new ArrayList<MD5ChecksumImagePath>());
                }
                byChecksum.get(checksum).add(record);
            }
        }
        cursor.close();

        List<GrpData> groups = new ArrayList<>();
        int duplicates = 0;
        long space = 0;
        for (List<MD5ChecksumImagePath> records : byChecksum.values()) {
            // A checksum seen only once is a unique photo and forms no group.
            if (records.size() < 2) {
                continue;
            }
            ArrayList<ImageItem> items = new ArrayList<>();
            for (int i = 0; i < records.size(); i++) {
                ImageItem item = new ImageItem();
                item.setImage(records.get(i).getFilePath());
                item.setImageCheckBox(false);
                item.setPosition(i);
                // groups.size() + 1 is the number this group will get, since it is appended only
                // after its items are built; the third qualifying checksum gives tag 3 to its
                // items and to the group.
                item.setImageItemGrpTag(groups.size() + 1);
                item.setSizeOfTheFile(Functions.getFileSize(records.get(i).getFilePath()));
                item.setImageResolution(records.get(i).getImageResolution());
                item.setDateAndTime(records.get(i).getDateAndTime());
                items.add(item);
                // Every item after the first counts; a group of files sized 100, 200 and 300 adds
                // 2 duplicates and 500 to the space total.
                if (i > 0) {
                    duplicates++;
                    space += item.getSizeOfTheFile();
                }
            }
            GrpData group = new GrpData();
            group.setGroupSetCheckBox(false);
            group.setGroupTag(groups.size() + 1);
            group.setIndividualGrpOfDupes(items);
            groups.add(group);
        }
        // These totals are written even after a cancel, though onPostExecute then leaves the
        // groups unpublished.
        Functions.setTotalDuplicatesExact(duplicates);
        Functions.setMemoryRegainedExact(Functions.getStringSizeLengthFile(space));
        return groups;
    }

    @Override
    public void onPostExecute(List<GrpData> result) {
        // When cancelled, SCANNING_FLAG_EXACT stays true and the listener is not called.
        if (!Functions.getCancelFlag(context)) {
            Functions.SCANNING_FLAG_EXACT = false;
            Functions.setGroupOfDuplicatesExact(result);
            searchListener.checkSearchFinish();
        }
    }
}
