/*
 * Drives the main screen and the screens it opens through Robolectric, over a small media tree
 * that each test starts from. The setup writes two photos and three videos with day stamps, then
 * builds the activity and lets queued work run. Each test then clicks views, menus or dialogs and
 * checks the intents the screens start, the shared lists in Constants and the stored preferences.
 * Intents are read in launch order through a queue, so each assertion takes the next one. Screens
 * reached from the main screen are built from the captured intent, so the extras it checks are
 * exactly what those screens receive.
 */
package com.selbetec.playit.videoplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.selbetec.playit.videoplayer.Media;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.playit.videoplayer.Utils.SharedPref;
import com.selbetec.playit.videoplayer.ads.Globs;
import com.selbetec.playit.videoplayer.similarimage.ScanningActivity;
import com.selbetec.playit.videoplayer.vplayer.ActivityPlayer;
import com.selbetec.xnxplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;
    /**
     * Kept so that tests can compare list entries and file state with the files the setup created.
     */
    private File older, newer, clip;

    @Before
    public void launch() throws Exception {
        // The second argument of dated orders the files by day: newer (5) sorts first, clip (4)
        // second and older (3) third. The two Trips videos share day 1, so they form a single
        // section of two items.
        older = Media.dated(Media.photo("DCIM/Camera/older.jpg", 0xFF3366CC), 3);
        newer = Media.dated(Media.photo("DCIM/Camera/newer.jpg", 0xFFCC6633), 5);
        clip = Media.dated(Media.file("Movies/clip.mp4"), 4);
        Media.dated(Media.file("Movies/Trips/a.mp4"), 1);
        Media.dated(Media.file("Movies/Trips/b.mp4"), 1);
        // Media runs before the activity is built, so the screen's first load already finds these
        // five files.
        Media.host();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Work that the activity queued during setup has to finish before any test reads lists or
        // adapters.
        Media.idle();
    }

    /** The photo of the timeline row at an adapter position, bound as the list binds it. */
    private static View row(RecyclerView list, int position) {
        // A fresh holder is created and bound for the position, so a row can be clicked whatever
        // rows the list has laid out. Its click handlers are the ones the adapter attaches when it
        // binds.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.ivSplash);
    }

    private Intent next() {
        // Each call removes one intent from the queue. Two calls in a row return two separate
        // launches, and the order must follow the order of the clicks.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void videoFolderOpensItsVideosAndPlaysOne() {
        RecyclerView folders = main.findViewById(R.id.gvAlbum);
        // The two folders are Trips and Movies. Before any sort key is chosen, Trips comes first
        // and holds the two videos a.mp4 and b.mp4.
        assertEquals(2, folders.getAdapter().getItemCount());
        assertEquals("Trips", new File(Constants.VideoList.get(0).getMediaBucketName()).getName());
        assertEquals(2, Constants.VideoList.get(0).getCount());

        folders.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = next();
        // The value 3 is the media type the folder click sends to the album screen, and the album
        // screen is then built from that same intent.
        assertEquals(3, open.getIntExtra("mediaType", 0));
        Act_AlbumItem videos = Robolectric.buildActivity(Act_AlbumItem.class, open).setup().get();
        GridView grid = videos.findViewById(R.id.gridAlbumItem);
        assertEquals(2, grid.getAdapter().getCount());
        // Clicking the second grid cell must pass index 1 as videoPos, together with the path of
        // entry 1 in VIDEO_LIST.
        grid.performItemClick(null, 1, 1);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(ActivityPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("other", play.getStringExtra("videoType"));
        assertEquals(1, play.getIntExtra("videoPos", -1));
        assertEquals(Constants.VIDEO_LIST.get(1).getMediaPath(), play.getStringExtra("video_path"));
    }

    @Test
    public void videoFoldersSortByTheStoredKeyAndToggleGrid() {
        main.findViewById(R.id.ivSort).performClick();
        // The listener is taken from the shadow and called directly, which is the same as picking
        // the name-ascending entry in the sort popup.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.nameAsc));
        assertEquals(SharedPref.NAME_ASC, SharedPref.getVideoAlbumSort(main));
        // Once sorted by name in ascending order, Movies comes before Trips.
        assertEquals("Movies", new File(Constants.VideoList.get(0).getMediaBucketName()).getName());

        RecyclerView folders = main.findViewById(R.id.gvAlbum);
        assertTrue(folders.getLayoutManager() instanceof GridLayoutManager);
        // The view-type button changes the layout manager of the same list and also stores the
        // choice.
        main.findViewById(R.id.ivViewtype).performClick();
        assertFalse(folders.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("listVideo", SharedPref.getViewtypeVideo(main));
    }

    @Test
    public void momentTabGroupsByDayNewestFirstAndOpensItems() {
        assertEquals(newer.getAbsolutePath(), Constants.MOMENT_LIST.get(0).getMediaPath());
        // There are five moments in four sections: newer, clip and older each have their own day,
        // and the two Trips videos share a day. In the adapter this gives header 0 and item 1 for
        // newer, header 2 and item 3 for clip, header 4 and item 5 for older, and header 6 with
        // items 7 and 8 for Trips.
        assertEquals(5, Constants.MOMENT_LIST.size());
        assertEquals(4, Constants.sectionList.size());
        assertEquals(2, Constants.sectionList.get(3).getItemCount());
        assertEquals("05 Dec 2026", Constants.sectionList.get(0).getTimestamp());

        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The timeline view is only found once the looper has run the page change.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView moments = main.findViewById(R.id.rvTimeLine);
        // Position 1 is the first day's photo (0 is its header).
        row(moments, 1).performClick();
        Intent view = next();
        assertEquals(Act_ShowImage.class.getName(), view.getComponent().getClassName());
        assertEquals("moment", view.getStringExtra("image_type"));
        // The image position counts only media and leaves out headers, so adapter row 1 becomes
        // index 0.
        assertEquals(0, view.getIntExtra(Constants.INT_position, -1));
        // Row 3 is the item under the second header, which is the clip, so this opens the player
        // and not the image viewer.
        row(moments, 3).performClick();
        Intent play = next();
        assertEquals(clip.getAbsolutePath(), play.getStringExtra("video_path"));
        assertEquals("moment", play.getStringExtra("videoType"));
    }

    @Test
    public void momentSelectionDeletesTheSelectedFiles() {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView moments = main.findViewById(R.id.rvTimeLine);
        // A long click starts the selection with newer's row. The delete entry is then taken from
        // the fragment's static action mode and confirmed in its dialog.
        row(moments, 1).performLongClick();
        com.selbetec.playit.videoplayer.Fragments.Frag_TimeLine.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(newer.exists());
        assertEquals(4, Constants.MOMENT_LIST.size());
        // With newer removed, clip moves to index 0 and older to index 1.
        assertEquals(older.getAbsolutePath(), Constants.MOMENT_LIST.get(1).getMediaPath());
        // The rebuilt sections show once the selection has ended, not only the first header.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(moments.getChildCount() > 1);
    }

    @Test
    public void tabsAndToolbarOpenTheirScreens() {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Changing the page also sets the selected drawable on the second tab icon.
        assertEquals(R.drawable.tab2_s, shadowOf(((android.widget.ImageView) main.findViewById(R.id.tab2_img)).getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.ivDuplicate).performClick();
        // The duplicate and place buttons start their screens only after a delay, so the looper
        // has to run first or next() would return nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ScanningActivity.class.getName(), next().getComponent().getClassName());
        main.findViewById(R.id.ivPlace).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Act_Place.class.getName(), next().getComponent().getClassName());
        main.findViewById(R.id.setting_menu).performClick();
        assertEquals(Act_Setting.class.getName(), next().getComponent().getClassName());
        main.findViewById(R.id.camera_menu).performClick();
        // The camera entry starts an action intent for any still-image camera, not a component
        // inside the app.
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, next().getAction());
        main.findViewById(R.id.tab_4).performClick();
        assertEquals(com.selbetec.playit.videoplayer.AudioPlayer.ui.activities.MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void newFolderDialogOpensThePhotoPicker() {
        main.findViewById(R.id.folder_menu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtNewAlbum)).setText("Holiday");
        dialog.findViewById(R.id.txtDialogConfirm).performClick();
        Intent pick = next();
        assertEquals(Act_PhotoSelect.class.getName(), pick.getComponent().getClassName());
        assertEquals("Holiday", pick.getStringExtra("folderName"));
        // When the name is confirmed, the main screen also finishes, so the picker is the only
        // screen that remains.
        assertTrue(main.isFinishing());
    }

    @Test
    public void photoPickerCopiesThePickedPhotosIntoTheNewFolder() {
        Act_PhotoSelect picker = Robolectric.buildActivity(Act_PhotoSelect.class,
                new Intent().putExtra("folderName", "Holiday")).setup().get();
        ((GridView) picker.findViewById(R.id.gridPhotos)).performItemClick(null, 0, 0);
        picker.findViewById(R.id.tvDone).performClick();
        // Three getParentFile calls go from DCIM/Camera up to the media root, where the new folder
        // is created.
        File copy = new File(newer.getParentFile().getParentFile().getParentFile(), "Holiday/newer.jpg");
        // Equal lengths show that the file's bytes were copied, not only that an empty file was
        // created.
        assertEquals(newer.length(), copy.length());
        assertFalse(new File(copy.getParentFile(), "older.jpg").exists());
        assertEquals(MainActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerItemsAndHeaderCounts() {
        // The header counts fill in after a delay, so the looper runs for two seconds first. The
        // totals are the two photos and the three videos.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("2", ((TextView) header.findViewById(R.id.tvPhotos)).getText().toString());
        assertEquals("3", ((TextView) header.findViewById(R.id.tvVideos)).getText().toString());

        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_fav, 0);
        assertEquals(FavouriteActivity.class.getName(), next().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.nav_whatsapp, 0);
        assertEquals(Act_WhatsAppSaver.class.getName(), next().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.nav_private, 0);
        assertEquals(com.selbetec.playit.videoplayer.Activity.Pinlock.Act_SetLockPin.class.getName(), next().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.nav_privacy_policy, 0);
        assertEquals(Globs.privacy, next().getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        assertEquals("market://details?id=com.selbetec.xnxplayer", next().getDataString());
        nav.getMenu().performIdentifierAction(R.id.more_app, 0);
        assertTrue(next().getDataString().startsWith("market://search"));
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = next();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share chooser wraps an intent that has an image stream attached.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).hasExtra(Intent.EXTRA_STREAM));
        nav.getMenu().performIdentifierAction(R.id.nav_setting, 0);
        assertEquals(Act_Setting.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void backOnTheFirstPageOffersRatingAndExit() {
        main.onBackPressed();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.exit).performClick();
        // Exit from the back sheet sends the user to the home screen and does not just finish the
        // activity.
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
        // A banner the image store could not take is left out of the share.
        MainActivity.shareApps(main, null);
        assertNull(((Intent) next().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
