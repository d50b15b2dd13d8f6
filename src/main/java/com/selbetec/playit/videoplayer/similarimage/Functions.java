/*
 * Static state for the duplicate-photo finder: volatile scan and cancel flags, per-tab lists of
 * marked photos with their byte totals, the exact and similar result groups with their counts and
 * recovered-space strings, and the selected tab index. Settings live in one private preferences
 * file. Similarity uses two thresholds that setCorrespondingValueForMatchingLevels sets from a
 * level name. That call has to come before compareRgb, because both thresholds start at zero, and
 * any two lists of equal length then compare as similar. Sorting helpers, size formatting and
 * image loader setup complete the class.
 */
package com.selbetec.playit.videoplayer.similarimage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The duplicate finder's shared state and rules: scan flags and the cancel flag, the exact and
 * similar results with their totals, the photos marked on each tab, sorting, and the pixel
 * comparison of the similar search.
 */
public class Functions {
    /**
     * Volatile, so a flag written on one thread is seen by the others without locking.
     */
    public static volatile boolean SCANNING_FLAG_EXACT;
    public static volatile boolean SCANNING_FLAG_SIMILAR;
    /**
     * Kept only in memory and not written to preferences, so it is lost when the process ends.
     */
    private static volatile boolean cancelFlag;
    public static int index;

    /**
     * Sort keys; getSortBy returns DATE_DOWN when none is stored.
     */
    public static String DATE_UP = "date_up";
    public static String DATE_DOWN = "date_down";
    public static String SIZE_UP = "size_up";
    public static String SIZE_DOWN = "size_down";

    public static boolean ONE_TIME_POPUP;
    /**
     * DeleteAsync sets the current tab's flag after a deletion, and DuplicateActivity clears both
     * once its pop-up shows.
     */
    public static boolean SHOW_REGAIN_POP_UP_ONLY_ON_SCAN_EXACT;
    public static boolean SHOW_REGAIN_POP_UP_ONLY_ON_SCAN_SIMILAR;
    public static String DELETE_ALERT_TITLE = "Delete";
    public static String DELETE_ALERT_MESSAGE_EXACT = "Deleting the marked photos...";
    public static String DELETE_ALERT_MESSAGE_EXACT_SINGLE = "Deleting the marked photo...";
    public static String DELETE_ALERT_MESSAGE_SIMILAR = "Deleting the marked photos...";
    public static String DELETE_ALERT_MESSAGE_SIMILAR_SINGLE = "Deleting the marked photo...";
    public static final int REQUEST_CODE_OPEN_DOCUMENT_TREE = 42;

    /**
     * Photos marked on each tab; DeleteAsync empties the list it is given when it finishes.
     */
    public static ArrayList<ImageItem> file_To_Be_Deleted_Exact = new ArrayList<>();
    public static ArrayList<ImageItem> file_To_Be_Deleted_Similar = new ArrayList<>();
    public static ArrayList<ImageItem> file_To_Be_Deleted_Preview_Exact = new ArrayList<>();
    public static ArrayList<ImageItem> file_To_Be_Deleted_Preview_Similar = new ArrayList<>();
    /**
     * Byte totals of the marked photos; DeleteAsync resets the current tab's total to 0.
     */
    public static long size_Of_File_Exact;
    public static long size_Of_File_Similar;

    /**
     * Null until a setter runs; DeleteAsync skips a null list.
     */
    private static List<GrpData> groupOfDuplicatesExact;
    private static List<GrpData> groupOfDuplicatesSimilar;
    private static int totalDuplicatesExact;
    private static int totalDuplicatesSimilar;
    /**
     * Formatted sizes such as "1.5 MB", empty until a deletion sets them.
     */
    private static String memoryRegainedExact = "";
    private static String memoryRegainedSimilar = "";
    private static long memoryRegainedSimilarInLong;
    /**
     * 0 is the Exact tab and any other value is Similar, as DeleteAsync and DuplicateActivity read
     * it.
     */
    private static int tabSelected;

    /** Largest difference per colour channel for two samples to match. */
    private static int rgbTolerance;
    /** Share of the samples, in percent, that must match for two photos to be similar. */
    private static int matchPercent;

    /**
     * Every setting shares this one private file; the setters use apply(), which writes in the
     * background.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("similarimage", Context.MODE_PRIVATE);
    }

    /**
     * Only the volatile field is written, so a cancel from the UI thread is visible to a scanning
     * thread at once.
     */
    public static void setCancelFlag(Context context, boolean cancel) {
        cancelFlag = cancel;
    }

    public static boolean getCancelFlag(Context context) {
        return cancelFlag;
    }

    public static void setNotifyDupesFlag(Context context, boolean notify) {
        preferences(context).edit().putBoolean("notify_dupes", notify).apply();
    }

    /**
     * Defaults to Medium; the result can be passed straight to
     * setCorrespondingValueForMatchingLevels.
     */
    public static String getCurrentMatchingLevel(Context context) {
        return preferences(context).getString("matching_level", "Medium");
    }

    /**
     * Low, Medium and High matching: each channel within 40, 25 or 10 of the reference, in at
     * least 70, 80 or 90 percent of the samples.
     */
    public static void setCorrespondingValueForMatchingLevels(String level) {
        // Any name other than Low or High, Medium included, gets the middle values; a null level
        // throws NullPointerException.
        if (level.equals("Low")) {
            rgbTolerance = 40;
            matchPercent = 70;
        } else if (level.equals("High")) {
            rgbTolerance = 10;
            matchPercent = 90;
        } else {
            rgbTolerance = 25;
            matchPercent = 80;
        }
    }

    /**
     * Returns a new empty list on every call.
     */
    public static ArrayList<ImageItem> getLockSimilarPhotos(Context context) {
        return new ArrayList<>();
    }

    public static String getSortBy(Context context) {
        return preferences(context).getString("sort_by", DATE_DOWN);
    }

    public static void setStorageAccessFrameWorkURIPermission(Context context, String treeUri) {
        preferences(context).edit().putString("sd_card_tree", treeUri).apply();
    }

    public static String getImageResolution(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, so no pixels are decoded; a 4000 by 3000 photo gives "4000 x
        // 3000".
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth + " x " + options.outHeight;
    }

    /**
     * Milliseconds since the epoch, or 0 when the file does not exist.
     */
    public static long getDateAndTime(String path) {
        return new File(path).lastModified();
    }

    /**
     * Length in bytes, or 0 when the file does not exist.
     */
    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /**
     * "0.#" keeps at most one decimal: 1023 gives "1023 B", 1536 gives 1.5 and "1.5 KB", and
     * 1048576 gives "1 MB".
     */
    public static String getStringSizeLengthFile(long size) {
        DecimalFormat format = new DecimalFormat("0.#");
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024f) + " KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024f * 1024f)) + " MB";
        }
        return format.format(size / (1024f * 1024f * 1024f)) + " GB";
    }

    /**
     * Splits a packed colour into channels from 0 to 255; alpha is dropped.
     */
    public static RgbObj getRgbStringValue(int pixel) {
        return new RgbObj(Color.red(pixel), Color.green(pixel), Color.blue(pixel));
    }

    /**
     * Compares the samples index for index; the photos are similar when enough samples match in
     * every channel. A photo always matches itself.
     */
    public static boolean compareRgb(List<RgbObj> reference, List<RgbObj> other) {
        // Lists of different length never match, so both photos must be sampled the same way.
        if (reference.size() != other.size()) {
            return false;
        }
        int matching = 0;
        for (int i = 0; i < reference.size(); i++) {
            RgbObj a = reference.get(i);
            RgbObj b = other.get(i);
            // With Medium, a pair of samples that differ by 20, 30 and 5 fails, because green
            // exceeds 25.
            if (Math.abs(a.red - b.red) <= rgbTolerance && Math.abs(a.green - b.green) <= rgbTolerance
                    && Math.abs(a.blue - b.blue) <= rgbTolerance) {
                matching++;
            }
        }
        // The test matching/size >= matchPercent/100 in integers without division: 80 of 100
        // samples at 80 percent gives 8000 >= 8000, a match, while 79 fails; two empty lists give
        // 0 >= 0, a match.
        return matching * 100 >= matchPercent * reference.size();
    }

    /**
     * Returns the stored list itself, so DeleteAsync's removals through it change the stored
     * results.
     */
    public static List<GrpData> getGroupOfDuplicatesExact() {
        return groupOfDuplicatesExact;
    }

    public static void setGroupOfDuplicatesExact(List<GrpData> groups) {
        groupOfDuplicatesExact = groups;
    }

    public static List<GrpData> getGroupOfDuplicatesSimilar() {
        return groupOfDuplicatesSimilar;
    }

    public static void setGroupOfDuplicatesSimilar(List<GrpData> groups) {
        groupOfDuplicatesSimilar = groups;
    }

    public static int getTotalDuplicatesExact() {
        return totalDuplicatesExact;
    }

    /**
     * The value is stored as given; DeleteAsync clamps it at zero before calling.
     */
    public static void setTotalDuplicatesExact(int total) {
        totalDuplicatesExact = total;
    }

    public static int getTotalDuplicatesSimilar() {
        return totalDuplicatesSimilar;
    }

    public static void setTotalDuplicatesSimilar(int total) {
        totalDuplicatesSimilar = total;
    }

    public static void setMemoryRegainedExact(String memory) {
        memoryRegainedExact = memory;
    }

    public static void setMemoryRegainedSimilar(String memory) {
        memoryRegainedSimilar = memory;
    }

    public static String getMemoryRegainedExact() {
        return memoryRegainedExact;
    }

    public static String getMemoryRegainedSimilar() {
        return memoryRegainedSimilar;
    }

    public static void setMemoryRegainedSimilarInLong(long memory) {
        memoryRegainedSimilarInLong = memory;
    }

    public static void addSizeExact(long size) {
        size_Of_File_Exact += size;
    }

    /**
     * There is no lower bound: subtracting more than was added leaves a negative total.
     */
    public static void subSizeExact(long size) {
        size_Of_File_Exact -= size;
    }

    public static void addSizeSimilar(long size) {
        size_Of_File_Similar += size;
    }

    public static void subSizeSimilar(long size) {
        size_Of_File_Similar -= size;
    }

    public static int getTabSelected() {
        return tabSelected;
    }

    public static void setTabSelected(int tab) {
        tabSelected = tab;
    }

    public static void sortByDateAscending(List<ImageItem> items) {
        // Collections.sort is stable, so photos with equal times keep their input order.
        Collections.sort(items, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem a, ImageItem b) {
                return Long.compare(a.getDateAndTime(), b.getDateAndTime());
            }
        });
    }

    public static void sortByDateDescending(List<ImageItem> items) {
        // Sorts ascending and then reverses, so photos with equal times end up in the reverse of
        // their input order.
        sortByDateAscending(items);
        Collections.reverse(items);
    }

    public static void sortBySizeAscending(List<ImageItem> items) {
        Collections.sort(items, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem a, ImageItem b) {
                return Long.compare(a.getSizeOfTheFile(), b.getSizeOfTheFile());
            }
        });
    }

    public static void sortBySizeDescending(List<ImageItem> items) {
        // Same approach as the date sort: equal sizes end up in the reverse of their input order.
        sortBySizeAscending(items);
        Collections.reverse(items);
    }

    public static ImageLoader getImageLoadingInstance() {
        // A single loader for the whole process; configureImageLoader has to initialise it before
        // any image loads.
        return ImageLoader.getInstance();
    }

    public static DisplayImageOptions getOptions() {
        // Caches each loaded image both in memory and on disk.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static void configureImageLoader(ImageLoader loader, Context context) {
        // The isInited check turns repeated calls into no-ops, so the first configuration stays in
        // place.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
    }
}
