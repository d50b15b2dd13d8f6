/*
 * Robolectric tests that write five PNG photos to the camera folder, run the duplicate scan
 * through ScanningActivity and open its results in DuplicateActivity, then check the exact and
 * similar groups, marking, deletion, preview, the storage-permission wait and cancelling. The
 * @Before method photos() creates the files before every test, and scan() is the shared path: it
 * selects the first tab, builds the scanning screen, lets pending work run, and opens the results
 * from the intent the scanner started. The tests read the outcome from static state in Functions
 * rather than from the views.
 */
package com.selbetec.playit.videoplayer.similarimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selbetec.playit.videoplayer.Activity.MainActivity;
import com.selbetec.playit.videoplayer.Media;
import com.selbetec.playit.videoplayer.Utils.AppUtils;
import com.selbetec.xnxplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DuplicatesTest {
    /**
     * original and copy hold the same bytes, near1 and near2 share the cool layout with near2
     * lifted by 8 per channel, and other uses unrelated colours.
     */
    private File original, copy, near1, near2, other;

    /** An 800x800 PNG of four coloured quarters, each channel raised by lift. */
    private static File quarters(String name, int[] colours, int lift) throws Exception {
        // Pixels are set one at a time, so the colours are exact with no scaling or blending.
        Bitmap bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 800; x++) {
            for (int y = 0; y < 800; y++) {
                // The quarter index is (x / 400) + 2 * (y / 400): x=500, y=100 gives 1, the
                // top-right quarter, and x=100, y=500 gives 2, the bottom-left.
                int c = colours[(x / 400) + 2 * (y / 400)];
                // Math.min caps each channel, so lifting yellow by 8 leaves red and green at 255
                // and only blue rises to 8.
                bitmap.setPixel(x, y, Color.rgb(Math.min(255, Color.red(c) + lift), Math.min(255, Color.green(c) + lift), Math.min(255, Color.blue(c) + lift)));
            }
        }
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        // The folder is created first because FileOutputStream cannot create a missing parent
        // directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the lift of 8 survives as the only difference between near1 and
            // near2.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Before
    public void photos() throws Exception {
        int[] warm = {Color.RED, Color.YELLOW, Color.rgb(200, 80, 0), Color.rgb(120, 0, 0)};
        int[] cool = {Color.BLUE, Color.CYAN, Color.rgb(0, 80, 200), Color.rgb(0, 0, 120)};
        // original gets 1 and copy 2, and the exact tab then keeps original and marks copy.
        original = Media.dated(quarters("original.png", warm, 0), 1);
        copy = new File(original.getParent(), "copy.png");
        // A byte copy rather than a redraw, so the pair forms an exact-duplicate group.
        AppUtils.copyFileToOther(original.getAbsolutePath(), copy.getAbsolutePath());
        Media.dated(copy, 2);
        near1 = Media.dated(quarters("near1.png", cool, 0), 3);
        near2 = Media.dated(quarters("near2.png", cool, 8), 4);
        other = Media.dated(quarters("other.png", new int[]{Color.GREEN, Color.WHITE, Color.BLACK, Color.GRAY}, 0), 5);
        Media.host();
        Media.idle();
    }

    private DuplicateActivity scan() throws Exception {
        // Tab 0 is the exact tab; the second test shows page 1 reporting tab 1 for the similar
        // results.
        Functions.setTabSelected(0);
        ScanningActivity scanning = Robolectric.buildActivity(ScanningActivity.class).setup().get();
        Media.idle();
        // The scanner ends by starting DuplicateActivity, and this intent carries its results into
        // the screen built next.
        Intent results = shadowOf(scanning).getNextStartedActivity();
        DuplicateActivity duplicates = Robolectric.buildActivity(DuplicateActivity.class, results).setup().get();
        // Advancing the main looper by 100 ms runs work the results screen posted before the
        // assertions read it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return duplicates;
    }

    @Test
    public void scanFindsExactAndSimilarGroupsAndDeletesTheMarkedCopy() throws Exception {
        DuplicateActivity duplicates = scan();
        // The scan's progress shows as notification 1.
        assertNotNull(shadowOf((NotificationManager) duplicates.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
        // Exact: one group, original with copy, holding one extra photo. Similar: two groups,
        // near1 with near2 and original with copy, two extras in all.
        assertEquals(1, Functions.getGroupOfDuplicatesExact().size());
        assertEquals(1, Functions.getTotalDuplicatesExact());
        assertEquals(2, Functions.getGroupOfDuplicatesSimilar().size());
        assertEquals(2, Functions.getTotalDuplicatesSimilar());
        // The exact tab opens with all but the oldest photo of each group marked.
        assertEquals(Arrays.asList(copy.getAbsolutePath()), Arrays.asList(Functions.file_To_Be_Deleted_Exact.get(0).getImage()));

        // The delete button opens a confirmation dialog, and its yes button starts the deletion.
        duplicates.findViewById(R.id.floatDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        Media.idle();
        assertFalse(copy.exists());
        assertTrue(original.exists());
        // The MediaStore row must go too, not only the file on disk.
        Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, "_data=?", new String[]{copy.getAbsolutePath()}, null);
        assertEquals(0, rows.getCount());
        assertEquals(0, Functions.getTotalDuplicatesExact());
        // The copy also left the similar tab, whose group of it and the original is gone.
        assertEquals(1, Functions.getGroupOfDuplicatesSimilar().size());

        // The info dialog reopens the results, which offer a rescan.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        // Confirming the info dialog started a new DuplicateActivity, which is built from that
        // intent.
        Intent reopened = shadowOf(duplicates).getNextStartedActivity();
        DuplicateActivity again = Robolectric.buildActivity(DuplicateActivity.class, reopened).setup().get();
        // On reopening, the results show a dialog offering the rescan.
        Dialog recovered = ShadowDialog.getLatestDialog();
        recovered.findViewById(R.id.tvRescan).performClick();
        assertEquals(ScanningActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void similarTabMarksAllButTheFirstOfAGroupOrSinglePhotos() throws Exception {
        DuplicateActivity duplicates = scan();
        ViewPager pager = duplicates.findViewById(R.id.viewpager);
        // Page 1 is the similar tab, which starts with nothing marked, unlike the exact tab.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, Functions.getTabSelected());
        assertTrue(Functions.file_To_Be_Deleted_Similar.isEmpty());

        RecyclerView groups = duplicates.findViewById(R.id.recycler_view_similar);
        // The holder is built and bound by hand at position 1, the group the size checks show to
        // hold near1 and near2.
        RecyclerView.ViewHolder group = groups.getAdapter().createViewHolder(groups, 0);
        groups.getAdapter().bindViewHolder(group, 1);
        ((CheckBox) group.itemView.findViewById(R.id.checkGrp)).performClick();
        assertEquals(1, Functions.file_To_Be_Deleted_Similar.size());
        // Ticking the group marks one photo, near2, so the first photo, near1, is kept.
        assertEquals(near2.length(), Functions.size_Of_File_Similar);

        GridView photos = group.itemView.findViewById(R.id.gridGrp);
        ((CheckBox) photos.getAdapter().getView(0, null, photos).findViewById(R.id.checkIndividual)).performClick();
        assertEquals(1, Functions.file_To_Be_Deleted_Similar.size());

        // Only marked photos give their size back: unticking the group after its first photo alone
        // was marked frees exactly that, and ticking it then marks the others only.
        CheckBox groupBox = group.itemView.findViewById(R.id.checkGrp);
        groupBox.performClick();
        ((CheckBox) photos.getAdapter().getView(0, null, photos).findViewById(R.id.checkIndividual)).performClick();
        // With the group unticked and only the first photo marked, the freed size is near1's
        // alone.
        assertEquals(near1.length(), Functions.size_Of_File_Similar);
        groupBox.performClick();
        assertEquals(0, Functions.size_Of_File_Similar);
        assertTrue(Functions.file_To_Be_Deleted_Similar.isEmpty());
        ((CheckBox) photos.getAdapter().getView(0, null, photos).findViewById(R.id.checkIndividual)).performClick();
        // setChecked changes the box without a click, so the next performClick ticks the group
        // afresh.
        groupBox.setChecked(false);
        groupBox.performClick();
        assertEquals(Arrays.asList(near2.length()), Arrays.asList(Functions.size_Of_File_Similar));
        // A cell recycled for another photo, here of 3 KB, shows that photo's size.
        ((DuplicateAdapter) photos.getAdapter()).app_data.get(1).setSizeOfTheFile(3072);
        View first = photos.getAdapter().getView(0, null, photos);
        // Passing the first cell as the convert view makes the adapter reuse it; 3072 / 1024 = 3
        // gives "3 KB".
        assertEquals("3 KB", ((TextView) photos.getAdapter().getView(1, first, photos).findViewById(R.id.ivSize)).getText().toString());

        // Clicking the second photo opens a preview whose intent carries that photo's ImageItem.
        photos.getAdapter().getView(1, null, photos).findViewById(R.id.ivDuplicate).performClick();
        Intent preview = shadowOf(duplicates).getNextStartedActivity();
        assertEquals(near2.getAbsolutePath(), ((ImageItem) preview.getSerializableExtra("imageItem")).getImage());
        // Building the preview from that intent checks that it starts with the extra it is given.
        Robolectric.buildActivity(duplicatePreviewActivity.class, preview).setup();
    }

    @Test
    public void theScanWaitsForStorageAccess() throws Exception {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both storage permissions are denied, so the scan must ask before it can run.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        ScanningActivity scanning = Robolectric.buildActivity(ScanningActivity.class).setup().get();
        Media.idle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(scanning).getNextStartedActivity().getAction());
        // Nothing else was started, so the results did not open without access.
        assertNull(shadowOf(scanning).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Simulates the answer to request code 101 with both permissions granted.
        scanning.onRequestPermissionsResult(101, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Media.idle();
        assertEquals(DuplicateActivity.class.getName(), shadowOf(scanning).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDuringTheScanCancelsIt() {
        ScanningActivity scanning = Robolectric.buildActivity(ScanningActivity.class).setup().get();
        // Back during the scan sets the cancel flag and returns to MainActivity.
        scanning.onBackPressed();
        assertTrue(Functions.getCancelFlag(scanning));
        assertEquals(MainActivity.class.getName(), shadowOf(scanning).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void similarityToleratesSmallDifferencesOnly() {
        // At "Medium", channel differences of 20 pass and a difference of 50 fails, as the next
        // checks show.
        Functions.setCorrespondingValueForMatchingLevels("Medium");
        java.util.List<RgbObj> a = Arrays.asList(new RgbObj(100, 100, 100), new RgbObj(10, 20, 30));
        assertTrue(Functions.compareRgb(a, a));
        // Differences per channel are 20, 10 and 0 in the first sample and 20 in each channel of
        // the second, all accepted.
        assertTrue(Functions.compareRgb(a, Arrays.asList(new RgbObj(120, 90, 100), new RgbObj(30, 40, 50))));
        // Only the second sample's red differs, by 50, and that alone fails the match.
        assertFalse(Functions.compareRgb(a, Arrays.asList(new RgbObj(100, 100, 100), new RgbObj(60, 20, 30))));
        // Lists of different lengths never match, even when their shared samples are equal.
        assertFalse(Functions.compareRgb(a, a.subList(0, 1)));
        // 1536 / 1024 = 1.5, so the size shows as "1.5 KB".
        assertEquals("1.5 KB", Functions.getStringSizeLengthFile(1536));
        // Each image gets its own samples, however often one sampler is used.
        RgbValue sampler = new RgbValue();
        Bitmap plain = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Two calls on one bitmap give equal counts, so samples do not pile up across calls on the
        // same sampler.
        assertEquals(sampler.getRgbValue(plain).size(), sampler.getRgbValue(plain).size());
    }
}
