/*
 * Robolectric tests that drive the image screens end to end: the viewer pages whichever shared
 * list its "image_type" extra names, its favourite and slideshow buttons, the crop screen's ratio,
 * flip and rotation, the editor's panels and preset filters, and the screen that opens an image
 * another app sends. The helpers media and show fill the static lists and launch the viewer with
 * an intent. Most checks read the static lists in Global, Constants and the screens themselves, so
 * each test fills the lists it needs before it launches a screen. Clicks and touches run on
 * Robolectric's paused main looper, which the tests idle so that posted work finishes.
 */
package com.selbetec.playit.videoplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selbetec.playit.videoplayer.Filters.IFInkwellFilter;
import com.selbetec.playit.videoplayer.Media;
import com.selbetec.playit.videoplayer.Models.CustomMedia;
import com.selbetec.playit.videoplayer.Models.PlaceModel;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.playit.videoplayer.Utils.DBHelper;
import com.selbetec.playit.videoplayer.Utils.DataBinder;
import com.selbetec.playit.videoplayer.Utils.Global;
import com.selbetec.playit.videoplayer.Utils.SharedPref;
import com.selbetec.playit.videoplayer.crop.CropActivity;
import com.selbetec.xnxplayer.R;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewersTest {
    /**
     * Builds CustomMedia rows under /sdcard/DCIM with ids counting up from 100: the first name
     * gets id 100, the second 101, and so on. The favourite check below relies on the first row
     * having id 100.
     */
    private static ArrayList<CustomMedia> media(String... names) {
        ArrayList<CustomMedia> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            list.add(new CustomMedia(100 + i, 1, 0, "", "b", "DCIM", "/sdcard/DCIM/" + names[i]));
        }
        return list;
    }

    /**
     * Launches the viewer through create, start and resume, with the list type and start position
     * as extras; show(null, 0) stores a null type extra.
     */
    private static Act_ShowImage show(String type, int position) {
        Intent intent = new Intent().putExtra("image_type", type).putExtra(Constants.INT_position, position);
        return Robolectric.buildActivity(Act_ShowImage.class, intent).setup().get();
    }

    @Test
    public void imageViewerPagesTheListItsTypeNamesFromThePosition() {
        Global.FAVOURITE_LIST = media("a.jpg", "b.jpg", "c.jpg");
        Act_ShowImage viewer = show("fav", 1);
        // "fav" makes the viewer page Global.FAVOURITE_LIST itself rather than a copy, hence
        // assertSame.
        assertSame(Global.FAVOURITE_LIST, Act_ShowImage.CUSTOM_LIST);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewpager)).getCurrentItem());
        // The toolbar title is the file name of the item at position 1, b.jpg.
        assertEquals("b.jpg", ((TextView) viewer.findViewById(R.id.tvTooltitle)).getText().toString());

        // For "places" the rows are PlaceModel entries, and the viewer's list takes their path and
        // id, as the checks with id 7 show.
        Global.PLACEITEM_IMAGELIST = new ArrayList<>();
        Global.PLACEITEM_IMAGELIST.add(new PlaceModel(7, 1, 0, "", "bucket", "DCIM", "/sdcard/DCIM/p.jpg", "", "", "", ""));
        show("places", 0);
        assertEquals("/sdcard/DCIM/p.jpg", Act_ShowImage.CUSTOM_LIST.get(0).getMediaPath());
        assertEquals(7, Act_ShowImage.CUSTOM_LIST.get(0).getMediaId());

        // PHOTO_LIST is cleared and refilled in place, because "album" makes the viewer use that
        // very list object.
        Constants.PHOTO_LIST.clear();
        Constants.PHOTO_LIST.addAll(media("d.jpg"));
        show("album", 0);
        assertSame(Constants.PHOTO_LIST, Act_ShowImage.CUSTOM_LIST);
        // With no type the viewer ends up with an empty list.
        show(null, 0);
        assertTrue(Act_ShowImage.CUSTOM_LIST.isEmpty());
    }

    @Test
    public void favouriteToggleAndSlideshowFromTheViewer() {
        // The first moment row has id 100, so the favourite table is checked under that id.
        Constants.MOMENT_LIST.clear();
        Constants.MOMENT_LIST.addAll(media("a.jpg", "b.jpg", "c.jpg"));
        Act_ShowImage viewer = show("moment", 0);
        DBHelper db = new DBHelper(viewer);
        // ivUnFav adds the shown item to the favourites and ivFav removes it; each click is
        // checked through a separate DBHelper on the same database.
        viewer.findViewById(R.id.ivUnFav).performClick();
        assertTrue(db.getFavoriteData(100));
        viewer.findViewById(R.id.ivFav).performClick();
        assertFalse(db.getFavoriteData(100));

        // The slideshow starts from the current page, so the intent carries position 0.
        viewer.findViewById(R.id.ivSlideShow).performClick();
        Intent slides = shadowOf(viewer).getNextStartedActivity();
        assertEquals(0, slides.getIntExtra(Constants.INT_position, -1));
        // Three slideshows are built from the same intent and all run on the one main looper, so
        // the single idleFor below advances them together.
        Act_SlideShow show = Robolectric.buildActivity(Act_SlideShow.class, slides).setup().get();
        // Stopped in its first second, a slideshow stays put; with a 5 s delay set it steps once
        // in that time.
        // A tap stops it and leaves the screen open.
        Act_SlideShow stopped = Robolectric.buildActivity(Act_SlideShow.class, slides).setup().get();
        // The tap reaches the window's decor view at the pager's centre as a down and an up 50 ms
        // later, so the screen's own touch handling sees a full tap.
        View screen = stopped.getWindow().getDecorView();
        View pages = stopped.findViewById(R.id.viewpager);
        float x = pages.getWidth() / 2f, y = pages.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertFalse(stopped.isFinishing());
        // The delay is stored before slow is built, so only slow reads 5 s; show and stopped were
        // set up with whatever delay was stored before.
        SharedPref.setSharedPrefData(viewer, "SlideTimeDelay", "5");
        Act_SlideShow slow = Robolectric.buildActivity(Act_SlideShow.class, slides).setup().get();
        // After 3.1 s of looper time, show has moved two pages, stopped is still on page 0 and
        // slow has moved one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(2, ((ViewPager) show.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(0, ((ViewPager) stopped.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(1, ((ViewPager) slow.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void cropOfTheGivenImageByRatioFlipAndRotationOpensTheEditor() throws Exception {
        // The image is 400 by 200, red on the left and blue on the right, so after the crop the
        // colours show which way it was turned.
        Bitmap halves = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.RED);
        for (int x = 200; x < 400; x++) {
            for (int y = 0; y < 200; y++) {
                halves.setPixel(x, y, Color.BLUE);
            }
        }
        // Saved as PNG in the app cache, so the crop screen reads the colours back without lossy
        // changes.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "halves.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            halves.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropActivity crop = Robolectric.buildActivity(CropActivity.class,
                new Intent().putExtra(Constants.INT_imgPath, image.getAbsolutePath())).setup().get();
        RecyclerView ratios = crop.findViewById(R.id.recyclerViewCrop);
        // The ratio row at position 1 is bound into a holder made by hand and its border is
        // clicked. The 200 by 200 result shows this ratio is square, and a square inside a 400 by
        // 200 image is at most 200 on a side.
        RecyclerView.ViewHolder square = ratios.getAdapter().createViewHolder(ratios, 0);
        ratios.getAdapter().bindViewHolder(square, 1);
        square.itemView.findViewById(R.id.border).performClick();
        crop.findViewById(R.id.llFlip).performClick();
        crop.findViewById(R.id.llRotate1).performClick();
        // Done runs the crop; idling lets its posted work store the result in
        // CropActivity.OriginalImages and start the editor.
        crop.onOptionsItemSelected(new RoboMenuItem(R.id.menu_done));
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap result = CropActivity.OriginalImages;
        assertEquals(200, result.getWidth());
        assertEquals(200, result.getHeight());
        // Flipped, the blue half is on the left; a quarter turn clockwise puts it on top.
        assertEquals(Color.BLUE, result.getPixel(100, 20));
        assertEquals(Color.RED, result.getPixel(100, 180));
        assertEquals(Act_Editor.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editorOpensOnTheCropAndPresetsPickTheirFilter() throws Exception {
        // The editor's GPUImage view needs OpenGL ES 2.0, which ConfigurationInfo encodes as
        // 0x20000; it is set on the ActivityManager shadow before the editor is built.
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        // The editor takes its picture from the static CropActivity.OriginalImages, here 300 by
        // 200, and sizes the GPU view to its width of 300.
        CropActivity.OriginalImages = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Act_Editor editor = Robolectric.buildActivity(Act_Editor.class).setup().get();
        assertEquals(300, editor.findViewById(R.id.gpuImageView).getLayoutParams().width);

        // An untouched panel's Apply keeps its own value, and a cancelled preset stays cancelled.
        RecyclerView controls = editor.findViewById(R.id.rvControl);
        // Control rows are tapped the way a finger would, through Media.tap; positions 1 and 4
        // open panels whose Apply is saveLayout(null), and their stored values are read from
        // dFilterOldValue at indexes 0 and 3.
        Media.tap(controls, 1);
        editor.dBrightnessSeekbar.setProgress(70);
        editor.saveLayout(null);
        Media.tap(controls, 4);
        editor.saveLayout(null);
        assertEquals(0.2f, editor.dFilterOldValue[0], 0.001f);
        assertEquals(1f, editor.dFilterOldValue[3], 0.001f);
        // Every preset shows its thumbnail and takes a finger; every control shows its whole word.
        Media.tap(controls, 0);
        RecyclerView presets = editor.findViewById(R.id.recyclerViewFilter);
        Media.tap(presets, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(5, editor.dNewFilterPosition);
        assertTrue(presets.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.imgFilter).isShown());
        // A line count of 1 means the name of control 1 fits on a single line.
        assertEquals(1, ((TextView) controls.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtName)).getLineCount());
        // closeLayout(null) cancels the preset, so reopening a panel and applying it leaves
        // dOldFilterPosition at 0.
        editor.closeLayout(null);
        Media.tap(controls, 1);
        editor.saveLayout(null);
        assertEquals(0, editor.dOldFilterPosition);
        // A crop result replaces the edited image.
        File cropped = Media.photo("Pictures/cropped.jpg", Color.GREEN);
        // The crop result carries the output file's uri under UCrop.EXTRA_OUTPUT_URI, as UCrop
        // returns it.
        editor.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        // GPUImage keeps its bitmap in the private field currentBitmap, read here by reflection to
        // see that it is no longer the crop screen's bitmap.
        Field current = GPUImage.class.getDeclaredField("currentBitmap");
        current.setAccessible(true);
        assertNotSame(CropActivity.OriginalImages, current.get(editor.dGpuImageView.getGPUImage()));

        // applyFilter maps a preset position to a filter: 0 gives the plain GPUImageFilter, 4 the
        // inkwell filter, 18 a lookup filter, and 19 gives null.
        assertEquals(GPUImageFilter.class, DataBinder.applyFilter(editor, 0).getClass());
        assertTrue(DataBinder.applyFilter(editor, 4) instanceof IFInkwellFilter);
        assertTrue(DataBinder.applyFilter(editor, 18) instanceof GPUImageLookupFilter);
        assertNull(DataBinder.applyFilter(editor, 19));
    }

    @Test
    public void imageFromAnotherAppCanBeDeletedEditedAndShared() throws Exception {
        // The photo lies under Download and Media.host registers MediaStore; the _id of the first
        // row builds the content uri that the view intent carries.
        File photo = Media.photo("Download/shared.jpg", 0xFF00AA00);
        Media.host();
        Cursor row = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, null, null, null);
        row.moveToFirst();
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getString(0)), "image/jpeg");
        // Only MediaStore's uris reach the screen, whose path lookup reads them.
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // resolveActivity and queryIntentActivities match against the app's manifest as
        // Robolectric loads it.
        assertEquals(ExploreIntentActivity.class.getName(), pm.resolveActivity(view, 0).activityInfo.name);
        Uri shared = androidx.core.content.FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.selbetec.xnxplayer.provider", photo);
        assertTrue(pm.queryIntentActivities(new Intent(Intent.ACTION_VIEW).setDataAndType(shared, "image/jpeg"), 0).isEmpty());
        // Without a type the data's own type is taken; without an action, or for a row that is
        // gone, the screen opens empty.
        Intent untyped = new Intent(Intent.ACTION_VIEW, view.getData());
        // The screen keeps the file it resolved in its field file, which is how each launch is
        // checked.
        assertEquals(photo, Robolectric.buildActivity(ExploreIntentActivity.class, untyped).setup().get().file);
        assertNull(Robolectric.buildActivity(ExploreIntentActivity.class, new Intent()).setup().get().file);
        Intent gone = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "999"), "image/jpeg");
        assertNull(Robolectric.buildActivity(ExploreIntentActivity.class, gone).setup().get().file);
        ExploreIntentActivity explore = Robolectric.buildActivity(ExploreIntentActivity.class, view).setup().get();

        // Edit hands the resolved path to CropActivity under Constants.INT_imgPath.
        explore.findViewById(R.id.llEdit).performClick();
        Intent edit = shadowOf(explore).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), edit.getStringExtra(Constants.INT_imgPath));
        explore.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        // Share and set-as each start a chooser, so the real intent is read from its
        // Intent.EXTRA_INTENT.
        Intent share = shadowOf(explore).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        explore.onOptionsItemSelected(new RoboMenuItem(R.id.menu_set));
        Intent setAs = shadowOf(explore).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("android.intent.action.ATTACH_DATA", setAs.getAction());

        // Delete shows a confirm dialog; confirming removes the file from disk and finishes the
        // screen.
        explore.findViewById(R.id.llDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.txtDialogConfirm).performClick();
        assertFalse(photo.exists());
        assertTrue(explore.isFinishing());
    }
}
