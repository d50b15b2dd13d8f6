/*
 * Tests of the favourites screen, the favourites tab and the WhatsApp status saver. The favourites
 * tests store rows through DBHelper, then build FavouriteActivity so it reads them, and drive item
 * clicks, multi-choice unfavouriting and pause-resume reloads. The status test creates files under
 * the statuses folder, walks the saver's tabs, downloads, sets as and deletes through the image
 * viewer, and checks that a video page opens ActivityPlayer with the clip's path. The two private
 * helpers find a tab fragment in the saver's nested pager and bind one list row by hand.
 */
package com.selbetec.playit.videoplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selbetec.playit.videoplayer.Fragments.Frag_WCreation;
import com.selbetec.playit.videoplayer.Fragments.Frag_WPhoto;
import com.selbetec.playit.videoplayer.Fragments.Frag_WVideo;
import com.selbetec.playit.videoplayer.Media;
import com.selbetec.playit.videoplayer.Models.CustomMedia;
import com.selbetec.playit.videoplayer.Models.WhatsappModel;
import com.selbetec.playit.videoplayer.Utils.AppUtils;
import com.selbetec.playit.videoplayer.Utils.DBHelper;
import com.selbetec.playit.videoplayer.Utils.Global;
import com.selbetec.playit.videoplayer.vplayer.ActivityPlayer;
import com.selbetec.xnxplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FavouritesAndStatusTest {
    @Test
    public void favouritesOpenTheirItemsAndUnfavourite() throws Exception {
        File photo = Media.photo("DCIM/Camera/liked.jpg", 0xFFAA0000);
        File video = Media.file("Movies/liked.mp4");
        // Robolectric's retriever shadow is given a duration for the clip's URI, so reading the
        // clip's metadata finds one.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(video)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        // This instance is only built, not set up, to give DBHelper a Context before the rows are
        // stored.
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).get();
        DBHelper db = new DBHelper(favourites);
        db.addToFavorite(new CustomMedia(1, 1, 2, "", "b", "Camera", photo.getAbsolutePath()));
        db.addToFavorite(new CustomMedia(2, 3, 1, "", "b", "Movies", video.getAbsolutePath()));
        Robolectric.buildActivity(FavouriteActivity.class).setup();
        favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        Media.idle();
        GridView grid = favourites.findViewById(R.id.gridFav);
        assertEquals(2, grid.getAdapter().getCount());

        // The list order is not fixed here: if the first entry has media type 1 the photo is taken
        // to be at index 0, otherwise at index 1, and the video sits at the other index.
        int image = Global.FAVOURITE_LIST.get(0).getMediaType() == 1 ? 0 : 1;
        grid.performItemClick(null, image, image);
        Intent view = shadowOf(favourites).getNextStartedActivity();
        // The photo opens the image viewer with the "fav" type and its own position; the video is
        // started with its file path as video_path.
        assertEquals("fav", view.getStringExtra("image_type"));
        assertEquals(image, view.getIntExtra("INT_position", -1));
        grid.performItemClick(null, 1 - image, 1 - image);
        assertEquals(video.getAbsolutePath(), shadowOf(favourites).getNextStartedActivity().getStringExtra("video_path"));

        // Checking the photo's cell starts the grid's action mode, read through AbsListView's
        // private mChoiceActionMode field, and its unfavourite item removes only that row.
        grid.setItemChecked(image, true);
        ((ActionMode) ReflectionHelpers.getField(grid, "mChoiceActionMode")).getMenu().performIdentifierAction(R.id.icon_unfav, 0);
        Media.idle();
        assertFalse(db.getFavoriteData(1));
        assertTrue(db.getFavoriteData(2));
        assertEquals(1, Global.FAVOURITE_LIST.size());
    }

    @Test
    public void favouritesShowAfterAnEmptyListAndReloadDuringASelection() throws Exception {
        // Set up with an empty favourites table, the screen shows its no-media view.
        ActivityController<FavouriteActivity> controller = Robolectric.buildActivity(FavouriteActivity.class).setup();
        Media.idle();
        FavouriteActivity favourites = controller.get();
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.llNomedia).getVisibility());
        // A video whose metadata has no duration is listed too.
        DBHelper db = new DBHelper(favourites);
        db.addToFavorite(new CustomMedia(1, 1, 2, "", "b", "Camera", Media.photo("DCIM/Camera/liked.jpg", 0xFFAA0000).getAbsolutePath()));
        db.addToFavorite(new CustomMedia(2, 3, 1, "", "b", "Movies", Media.file("Movies/silent.mp4").getAbsolutePath()));
        // Pausing and resuming makes the screen read the rows added since, and the no-media view
        // hides.
        controller.pause().resume();
        Media.idle();
        assertEquals(View.GONE, favourites.findViewById(R.id.llNomedia).getVisibility());
        GridView grid = favourites.findViewById(R.id.gridFav);
        // A reload during a selection ends the action mode and still shows both items.
        grid.setItemChecked(0, true);
        controller.pause().resume();
        Media.idle();
        assertNull(ReflectionHelpers.getField(grid, "mChoiceActionMode"));
        assertEquals(2, grid.getChildCount());

        // The same for the favourites tab.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // A bare AppCompatActivity hosts Fav_frag in its content view, so the tab is checked on
        // its own; gridFav is read as a static field and dActionMode from the instance.
        Fav_frag tab = new Fav_frag();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        Media.idle();
        Fav_frag.gridFav.setItemChecked(0, true);
        host.pause().resume();
        Media.idle();
        assertNull(tab.dActionMode);
        assertEquals(2, Fav_frag.gridFav.getChildCount());
    }

    /**
     * The saver's tabs live in the child fragment manager of its first fragment; null comes back
     * when no tab of the type is there.
     */
    private static <T extends Fragment> T tab(Act_WhatsAppSaver saver, Class<T> type) {
        for (Fragment fragment : saver.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Creates and binds a holder by hand, as albumRow does in the album tests, so a tile can be
     * clicked without layout.
     */
    private static View tile(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void statusSaverListsMarksDownloadsAndDeletes() throws Exception {
        // Two photos and one clip go under the statuses folder; copy is where a saved status
        // appears in the download folder.
        File saved = Media.photo("WhatsApp/Media/.Statuses/saved.jpg", 0xFF00AA00);
        File fresh = Media.photo("WhatsApp/Media/.Statuses/fresh.jpg", 0xFF0000AA);
        File clip = Media.file("WhatsApp/Media/.Statuses/clip.mp4");
        File copy = new File(Environment.getExternalStorageDirectory(), "Gallery/WDownload/saved.jpg");
        // External storage reports mounted before the saver is set up.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<Act_WhatsAppSaver> controller = Robolectric.buildActivity(Act_WhatsAppSaver.class).setup();
        Act_WhatsAppSaver saver = controller.get();
        // Idling for 100 ms runs main-looper tasks posted with delays up to that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((ViewPager) saver.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The photo and video tabs split the three status files by kind; with nothing downloaded
        // yet, the creation tab is empty and shows its empty view.
        assertEquals(2, Frag_WPhoto.photoList.size());
        assertEquals(1, Frag_WVideo.videoList.size());
        assertEquals(0, Frag_WCreation.creationList.size());
        View creation = tab(saver, Frag_WCreation.class).getView();
        assertEquals(View.VISIBLE, creation.findViewById(R.id.rlNoMedia).getVisibility());
        // Copying saved.jpg into the download folder and then pausing and resuming makes the
        // creation tab list it.
        copy.getParentFile().mkdirs();
        AppUtils.copyFileToOther(saved.getAbsolutePath(), copy.getAbsolutePath());
        controller.pause().resume();
        assertEquals(View.GONE, creation.findViewById(R.id.rlNoMedia).getVisibility());
        assertEquals(View.VISIBLE, creation.findViewById(R.id.recycleWhatsapp).getVisibility());
        // The photo tab marks what the creation tab's previous scan found.
        controller.pause().resume();
        RecyclerView photos = tab(saver, Frag_WPhoto.class).getView().findViewById(R.id.recycleWhatsapp);
        // The photo list order is not fixed, so savedAt is saved.jpg's index and the other index
        // is fresh.jpg.
        int savedAt = Frag_WPhoto.photoList.get(0).getPath().equals(saved.getAbsolutePath()) ? 0 : 1;
        assertEquals(View.VISIBLE, tile(photos, savedAt).findViewById(R.id.llSelected).getVisibility());
        assertEquals(View.GONE, tile(photos, 1 - savedAt).findViewById(R.id.llSelected).getVisibility());

        // Tapping the unmarked photo opens the viewer with wtype set to true.
        tile(photos, 1 - savedAt).performClick();
        Intent open = shadowOf(saver).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("wtype", false));
        Act_WhatsappShowImage viewer = Robolectric.buildActivity(Act_WhatsappShowImage.class, open).setup().get();
        // Download copies fresh.jpg into the download folder; the copy is checked after set-as by
        // its length and by the creation count of 2.
        viewer.clickDownload(null);
        // FileProvider keeps the roots it read first, from an earlier test's storage folder.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        // The started intent carries the set-as intent in EXTRA_INTENT, and its data must be a
        // content URI.
        viewer.clickSetas(null);
        Intent setAs = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", setAs.getData().getScheme());
        assertEquals(fresh.length(), new File(copy.getParentFile(), "fresh.jpg").length());
        assertEquals(2, Frag_WCreation.creationList.size());

        ((ViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(savedAt);
        // With the pager on saved.jpg, delete and its confirm remove only that file.
        viewer.clickDelete(null);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved.exists());
        assertTrue(fresh.exists());

        // After a delete the buttons act on the page shown: deleting B of A, B, C shows C.
        java.util.ArrayList<WhatsappModel> three = new java.util.ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            three.add(new WhatsappModel(Media.photo("WhatsApp/Media/.Statuses/" + name, 0xFF0000AA).getAbsolutePath(), false));
        }
        // The viewer starts at position 1, b.jpg, of the list passed as the "array" extra.
        Act_WhatsappShowImage list = Robolectric.buildActivity(Act_WhatsappShowImage.class,
                new Intent().putExtra("wposition", 1).putParcelableArrayListExtra("array", three)).setup().get();
        list.clickDelete(null);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After b goes, index 1 now holds c.jpg, and the counter reports two pages left.
        assertEquals(1, ((ViewPager) list.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("c.jpg", list.dFile.getName());
        assertEquals("2 OF 2", list.dTxtImageName.getText().toString());

        // A video tile opens the same viewer, built here from the intent the saver started.
        RecyclerView videos = tab(saver, Frag_WVideo.class).getView().findViewById(R.id.recycleWhatsapp);
        tile(videos, 0).performClick();
        Act_WhatsappShowImage player = Robolectric.buildActivity(Act_WhatsappShowImage.class, shadowOf(saver).getNextStartedActivity()).setup().get();
        ViewPager pager = player.findViewById(R.id.viewpager);
        // instantiateItem builds page 0 directly, so its play icon can be clicked without laying
        // out the pager.
        View page = (View) pager.getAdapter().instantiateItem(pager, 0);
        page.findViewById(R.id.ivVideo).performClick();
        Intent play = shadowOf(player).getNextStartedActivity();
        // The play icon starts ActivityPlayer with the clip's path in video_path, the extra that
        // ActivityPlayer reads.
        assertEquals(ActivityPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), play.getStringExtra("video_path"));
    }
}
