/*
 * Tests the places screens over four geotagged photos, three near Paris and one in London, each
 * dated on its own day, plus one photo with no location. Setup registers MediaStore, resets
 * Act_Place's running flag and lets its scan fill the place database and the static album list.
 * Helpers bind grid rows by hand to click them, and open the Paris place screen and the viewer it
 * starts. The tests cover grouping by city, the day grid and its search, selection actions and
 * viewer edits. They check the static lists that Act_Place, Act_PlaceItem and PlacesPhotoandVideo
 * share with the screens.
 */
package com.selbetec.playit.videoplayer.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.selbetec.playit.videoplayer.Activity.Act_Place;
import com.selbetec.playit.videoplayer.Activity.Act_PlaceItem;
import com.selbetec.playit.videoplayer.Activity.Act_PlaceItem2;
import com.selbetec.playit.videoplayer.Activity.Act_PlaceShow;
import com.selbetec.playit.videoplayer.DbHelper.PlaceDbManager;
import com.selbetec.playit.videoplayer.Media;
import com.selbetec.playit.videoplayer.Models.AdItem;
import com.selbetec.playit.videoplayer.Models.ContentItem;
import com.selbetec.playit.videoplayer.Models.Header;
import com.selbetec.playit.videoplayer.Models.PlaceModel;
import com.selbetec.playit.videoplayer.Models.PlacesAlbum;
import com.selbetec.playit.videoplayer.Utils.DBHelper;
import com.selbetec.playit.videoplayer.Utils.Global;
import com.selbetec.playit.videoplayer.Utils.LoadLocation;
import com.selbetec.playit.videoplayer.Utils.PlacesPhotoandVideo;
import com.selbetec.playit.videoplayer.Utils.StorageUtils;
import com.selbetec.playit.videoplayer.crop.CropActivity;
import com.selbetec.xnxplayer.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import host.GeocoderStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderStandIn.class)
public class PlacesTest {
    /**
     * Days: louvre 1, eiffel 2, bigBen 3, opera 5. bigBen lies in DCIM/Trip and the rest in
     * DCIM/Camera.
     */
    private File louvre, eiffel, opera, bigBen;
    private Act_Place places;

    @Before
    public void photos() throws Exception {
        louvre = Media.dated(Media.geotag(Media.photo("DCIM/Camera/louvre.jpg", 0xFF884422), 48.8606, 2.3376), 1);
        eiffel = Media.dated(Media.geotag(Media.photo("DCIM/Camera/eiffel.jpg", 0xFF224488), 48.8584, 2.2945), 2);
        bigBen = Media.dated(Media.geotag(Media.photo("DCIM/Trip/bigben.jpg", 0xFF448822), 51.5007, -0.1246), 3);
        opera = Media.dated(Media.geotag(Media.photo("DCIM/Camera/opera.jpg", 0xFF123456), 48.8720, 2.3316), 5);
        Media.photo("DCIM/Camera/nowhere.jpg", 0xFF000000);
        Media.host();
        // Act_Place.dIsTaskRunning is static, so it is reset before each test's screen is built.
        Act_Place.dIsTaskRunning = false;
        // Idling before the build drains pending work; idling after it runs the scan that the new
        // screen starts.
        Media.idle();
        places = Robolectric.buildActivity(Act_Place.class).setup().get();
        Media.idle();
    }

    /**
     * Creates and binds a holder for a position without laying out the list, so the views clicked
     * are not attached and positions off screen work too.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Taps a place grid's row and opens the viewer it starts. */
    private static Act_PlaceShow viewer(Act_PlaceItem place, int position) {
        row(place.findViewById(R.id.rvGallery), position).findViewById(R.id.frmAlbum).performClick();
        // The viewer is built from the intent the grid started, and idling lets it finish loading
        // its pages.
        Act_PlaceShow show = Robolectric.buildActivity(Act_PlaceShow.class, shadowOf(place).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return show;
    }

    private static PlacesAlbum album(int position) {
        return (PlacesAlbum) Act_Place.placesAlbums.get(position);
    }

    private Act_PlaceItem openParis() throws Exception {
        // The albums list London at 0 and Paris at 1, so row 1 opens Paris, and its intent carries
        // the city under dCity.
        row(places.findViewById(R.id.rvImages), 1).findViewById(R.id.frmAlbum).performClick();
        Intent open = shadowOf(places).getNextStartedActivity();
        assertEquals("Paris", open.getStringExtra("dCity"));
        Act_PlaceItem paris = Robolectric.buildActivity(Act_PlaceItem.class, open).setup().get();
        Media.idle();
        return paris;
    }

    @Test
    public void geotaggedPhotosAreIndexedAndGroupedByCityEvenOffline() throws Exception {
        // bigBen alone gives London a count of 1; louvre, eiffel and opera give Paris 3, and the
        // place database stores France as their country.
        assertEquals("London", album(0).getdCity());
        assertEquals(1, album(0).getCount());
        assertEquals("Paris", album(1).getdCity());
        assertEquals(3, album(1).getCount());
        assertEquals("France", new PlaceDbManager(places).open().getMediaOfCity("Paris").get(0).getCountry());
        // A photo without a location keeps an empty one when its index row moves.
        File nowhere = new File(louvre.getParentFile(), "nowhere.jpg");
        // getLocations returns an empty first entry for a photo with no location.
        assertEquals("", new StorageUtils(places).getLocations(nowhere.getAbsolutePath(), "img")[0]);
        // A scan that is cancelled judges nothing deleted.
        LoadLocation cancelled = new LoadLocation(places);
        // The task is cancelled and then doInBackground is called directly on the test thread, so
        // no executor takes part.
        cancelled.cancel(false);
        cancelled.doInBackground();
        assertEquals(3, new PlaceDbManager(places).open().getMediaOfCity("Paris").size());
        // A photo the geocoder cannot place is left out, not put in the city scanned before it.
        Media.dated(Media.geotag(Media.photo("DCIM/Camera/sea.jpg", 0xFF0000FF), 0, 10), 4);
        Robolectric.buildActivity(Act_Place.class).setup();
        Media.idle();
        assertEquals(3, new PlaceDbManager(places).open().getMediaOfCity("Paris").size());

        // notre.jpg lies near Paris, but with no active network the fresh screen still counts
        // three Paris items.
        Media.dated(Media.geotag(Media.photo("DCIM/Camera/notre.jpg", 0xFF654321), 48.8530, 2.3499), 4);
        shadowOf((ConnectivityManager) places.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Act_Place offline = Robolectric.buildActivity(Act_Place.class).setup().get();
        Media.idle();
        assertEquals(3, album(1).getCount());
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) offline.findViewById(R.id.srlPlace)).setRefreshing(true);
        Act_Place.srlPlace.setRefreshing(false);
    }

    @Test
    public void aPlaceShowsItsDaysSearchesAndOpensItems() throws Exception {
        // Paris has one photo per day, so its grid reads header, opera, header, eiffel, header,
        // louvre. That makes six rows, newest day first, with eiffel at position 3 and louvre at
        // 5, and the header in row 0 names the place.
        Act_PlaceItem paris = openParis();
        RecyclerView grid = paris.findViewById(R.id.rvGallery);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertTrue(((TextView) row(grid, 0).findViewById(R.id.tvLocate)).getText().toString().contains("Paris"));

        SearchView search = (SearchView) shadowOf(paris).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // The grid has drawn its cells before the search narrows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The query narrows the grid to eiffel and its header, so row 1 is eiffel, and a tap opens
        // it under image_name.
        search.setQuery("eiffel", false);
        assertEquals(2, grid.getAdapter().getItemCount());
        Media.tap(grid, 1);
        assertEquals(eiffel.getName(), shadowOf(paris).getNextStartedActivity().getStringExtra("image_name"));
        // Clearing the query brings back the six rows used by the click below.
        search.setQuery("", false);

        row(grid, 3).findViewById(R.id.frmAlbum).performClick();
        Intent show = shadowOf(paris).getNextStartedActivity();
        assertEquals(Act_PlaceShow.class.getName(), show.getComponent().getClassName());
        assertEquals(eiffel.getName(), show.getStringExtra("image_name"));
    }

    @Test
    public void selectedItemsOfAPlaceAreDeletedHiddenAndRenamed() throws Exception {
        openParis();
        Act_PlaceItem paris = openParis();
        RecyclerView grid = paris.findViewById(R.id.rvGallery);
        // A long press on eiffel starts selection mode and shows the options bar.
        row(grid, 3).findViewById(R.id.frmAlbum).performLongClick();
        assertEquals(View.VISIBLE, paris.findViewById(R.id.llOptions).getVisibility());
        // The counter counts this place's photos once, however often it was opened.
        assertEquals("1/3", ((TextView) paris.findViewById(R.id.tvCount)).getText().toString());

        // Rename takes the one photo still selected, not the last one tapped.
        row(grid, 1).findViewById(R.id.frmAlbum).performClick();
        // In selection mode, clicking opera's cell adds it and its tick removes it again, leaving
        // eiffel alone selected.
        row(grid, 1).findViewById(R.id.llSelected).performClick();
        paris.findViewById(R.id.ivMore).performClick();
        // Popup entry 9 is rename: the dialog takes the new name without its extension, and
        // eiffel.jpg becomes tower.jpg.
        Media.popupEntry(9);
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.txtRename);
        name.setText("tower");
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogConfirm).performClick();
        Media.idle();
        File tower = new File(eiffel.getParent(), "tower.jpg");
        assertTrue(tower.exists());
        assertFalse(eiffel.exists());

        // Row 5 is louvre; ivPrivate moves it off its path and into the private table, which then
        // holds one row.
        row(grid, 5).findViewById(R.id.frmAlbum).performLongClick();
        paris.findViewById(R.id.ivPrivate).performClick();
        Media.idle();
        assertFalse(louvre.exists());
        assertEquals(1, new DBHelper(paris).getPrivateData().size());

        // Deleting the first day's photo keeps the next day's in the grid, and ends the selection.
        assertEquals(4, grid.getAdapter().getItemCount());
        // Row 1 is opera. Confirming the dialog deletes its file, its place row and its MediaStore
        // row, leaving tower's header and tower as the two grid rows.
        row(grid, 1).findViewById(R.id.frmAlbum).performLongClick();
        paris.findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(opera.exists());
        assertEquals(1, new PlaceDbManager(paris).open().getMediaOfCity("Paris").size());
        assertTrue(tower.exists());
        assertEquals(2, grid.getAdapter().getItemCount());
        Cursor rows = paris.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data=?",
                new String[]{opera.getAbsolutePath()}, null);
        assertEquals(0, rows.getCount());
        // Row 1 now holds tower, so a tap opens it.
        Media.tap(grid, 1);
        assertEquals(tower.getName(), shadowOf(paris).getNextStartedActivity().getStringExtra("image_name"));
    }

    /** Picks the external storage root in the folder picker shown last. */
    private static void pickStorageRoot() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling then runs the work that the choice posts to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void selectedItemsAreCopiedMovedAndDescribed() throws Exception {
        Act_PlaceItem paris = openParis();
        RecyclerView grid = paris.findViewById(R.id.rvGallery);
        row(grid, 3).findViewById(R.id.frmAlbum).performLongClick();
        paris.findViewById(R.id.ivMore).performClick();
        // Popup entry 10 opens a details dialog that names the selected photo.
        Media.popupEntry(10);
        assertEquals(eiffel.getName(), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvName)).getText().toString());

        // The copy takes the selection it was started with, though the selection ends while the
        // copy waits to run.
        ArrayList<Runnable> waiting = new ArrayList<>();
        // AsyncTasks are queued into waiting instead of run, so the selection can end before the
        // copy starts.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        row(grid, 3).findViewById(R.id.frmAlbum).performLongClick();
        paris.findViewById(R.id.ivMore).performClick();
        // Popup entry 7 is copy, and the picker's positive button chooses the storage root.
        Media.popupEntry(7);
        pickStorageRoot();
        paris.findViewById(R.id.ivBack).performClick();
        // The queued copy runs only now. Media.idle then installs a fresh executor, which ends the
        // override, and drains the work that follows.
        waiting.get(0).run();
        Media.idle();
        // Three parents up from DCIM/Camera/eiffel.jpg is the external storage root.
        File root = eiffel.getParentFile().getParentFile().getParentFile();
        assertEquals(eiffel.length(), new File(root, eiffel.getName()).length());
        assertTrue(eiffel.exists());

        // The copy is a place item of its own, the newest one: the louvre photo is now last.
        Act_PlaceItem again = openParis();
        // Eight rows hold four items (the three photos plus the copy), so each item has its own
        // day header, and louvre, the oldest, sits at row 7.
        assertEquals(8, ((RecyclerView) again.findViewById(R.id.rvGallery)).getAdapter().getItemCount());
        row(again.findViewById(R.id.rvGallery), 7).findViewById(R.id.frmAlbum).performLongClick();
        again.findViewById(R.id.ivMore).performClick();
        // Popup entry 8 is move: louvre leaves DCIM/Camera for the root, and the place database
        // holds one row at its new path.
        Media.popupEntry(8);
        pickStorageRoot();
        Media.idle();
        assertFalse(louvre.exists());
        assertTrue(new File(root, louvre.getName()).exists());
        Cursor moved = new PlaceDbManager(paris).open().getMediaInfo(new File(root, louvre.getName()).getAbsolutePath());
        assertEquals(1, moved.getCount());
    }

    @Test
    public void theViewerMenuRotatesSavesHidesAndDeletes() throws Exception {
        // A wide louvre photo shows how far it was turned.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(louvre)) {
            android.graphics.Bitmap.createBitmap(300, 200, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Position 5 of the Paris grid is louvre.
        Act_PlaceItem paris = openParis();
        Act_PlaceShow show = viewer(paris, 5);
        // Each tap turns by its own step: left twice is half a turn.
        show.onOptionsItemSelected(new RoboMenuItem(R.id.anti90));
        show.onOptionsItemSelected(new RoboMenuItem(R.id.anti90));
        // Two anticlockwise quarter turns make a half turn, so the width stays 300.
        assertEquals(300, show.editedBitmap.getWidth());
        // Another page starts from its own photo.
        androidx.viewpager.widget.ViewPager pager = show.findViewById(R.id.vpImages);
        int at = pager.getCurrentItem();
        // Switching pages and then back makes the next turn start from that page's own photo.
        pager.setCurrentItem(at == 0 ? 1 : 0);
        show.onOptionsItemSelected(new RoboMenuItem(R.id.clock90));
        assertEquals(300, show.editedBitmap.getHeight());
        pager.setCurrentItem(at);
        show.onOptionsItemSelected(new RoboMenuItem(R.id.clock90));
        // Saving writes a second file, whose name also starts with louvre, beside the original,
        // hence two matches.
        show.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        Media.idle();
        assertEquals(2, louvre.getParentFile().list(new java.io.FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith("louvre");
            }
        }).length);

        // A vault move that fails, of a photo gone from disk, says so and keeps the page.
        int pages = show.imageAlbums.size();
        pager.setCurrentItem(at == 0 ? 1 : 0);
        new File(show.imageAlbums.get(pager.getCurrentItem()).getPath()).delete();
        show.onOptionsItemSelected(new RoboMenuItem(R.id.vault));
        assertEquals("Not moved", ShadowToast.getTextOfLatestToast());
        assertEquals(pages, show.imageAlbums.size());
        pager.setCurrentItem(at);
        // On the louvre page the move succeeds, and the file goes to .gaVault under the storage
        // root.
        show.onOptionsItemSelected(new RoboMenuItem(R.id.vault));
        Media.idle();
        assertFalse(louvre.exists());
        assertTrue(new File(louvre.getParentFile().getParentFile().getParentFile(), ".gaVault/" + louvre.getName()).exists());
    }

    /**
     * Builds a timeline row that holds only a file path, which is all the delete checks read.
     */
    private static ContentItem item(File file) {
        ContentItem item = new ContentItem();
        item.setAl_imagepath(file.getAbsolutePath());
        return item;
    }

    @Test
    public void viewerDeletesLeaveTheRowsAroundThePhotoAndTheFolderRecords() throws Exception {
        Act_PlaceItem paris = openParis();
        // Position 3 is eiffel.
        Act_PlaceShow show = viewer(paris, 3);
        // The eiffel photo sits alone in its day, and before an ad in the timeline: both lists keep
        // the rows after it.
        PlacesPhotoandVideo.dDatess = new ArrayList<>(Arrays.asList(new Header(), item(eiffel), new AdItem(), new Header(), item(opera)));
        // Deleting eiffel drops its row and its day header from both lists. Act_PlaceItem.items
        // goes from six rows to four, with louvre's header at index 2, and dDatess goes from five
        // to three, with the ad first and opera at index 2.
        show.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(eiffel.exists());
        assertEquals(4, Act_PlaceItem.items.size());
        assertTrue(Act_PlaceItem.items.get(2) instanceof Header);
        assertEquals(3, PlacesPhotoandVideo.dDatess.size());
        assertEquals(opera.getAbsolutePath(), PlacesPhotoandVideo.dDatess.get(2).getAl_imagepath());

        // A bottom-bar delete and then a menu delete of the timeline's last row: the folder
        // records stay image records.
        Act_PlaceShow second = viewer(paris, 1);
        second.findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(opera.exists());
        androidx.viewpager.widget.ViewPager pager = second.findViewById(R.id.vpImages);
        // The page shown after that delete is read from the pager, and the timeline is set to only
        // that photo and a header.
        String shown = second.imageAlbums.get(pager.getCurrentItem()).getPath();
        PlacesPhotoandVideo.dDatess = new ArrayList<>(Arrays.asList(new Header(), item(new File(shown))));
        second.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(shown).exists());
        assertEquals(1, PlacesPhotoandVideo.dDatess.size());
        // The folder records form a JSON array stored under icdir in the default shared
        // preferences; after the deletes it holds three entries.
        assertEquals(3, new JSONArray(PreferenceManager.getDefaultSharedPreferences(paris).getString("icdir", null)).length());

    }

    @Test
    public void aPlacesVideoIsRenamedAndMovedAsAVideo() throws Exception {
        File clip = Media.dated(Media.file("DCIM/Camera/clip.mp4"), 4);
        // clip.mp4 is dated day 4 and written straight into the place database as a Paris video of
        // type vid with id 99. In the grid it lands at row 3, after opera's day and before
        // eiffel's.
        new PlaceDbManager(places).open().insert(99, clip.getName(), clip.getAbsolutePath(), String.valueOf(clip.length()), "Camera", "",
                clip.getParent(), "", "Paris", "", "France", String.valueOf(clip.lastModified()), "vid");
        Act_PlaceItem paris = openParis();
        RecyclerView grid = paris.findViewById(R.id.rvGallery);
        row(grid, 3).findViewById(R.id.frmAlbum).performLongClick();
        paris.findViewById(R.id.ivMore).performClick();
        // Rename keeps the .mp4 extension and moves the place database row to the new path.
        Media.popupEntry(9);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txtRename)).setText("walk");
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogConfirm).performClick();
        File walk = new File(clip.getParent(), "walk.mp4");
        assertTrue(walk.exists());
        assertEquals(1, new PlaceDbManager(paris).open().getMediaInfo(walk.getAbsolutePath()).getCount());

        // Moved, it leaves no image folder records.
        row(grid, 3).findViewById(R.id.frmAlbum).performLongClick();
        paris.findViewById(R.id.ivMore).performClick();
        // After the move, no icdir record is stored at all.
        Media.popupEntry(8);
        pickStorageRoot();
        assertFalse(walk.exists());
        assertNull(PreferenceManager.getDefaultSharedPreferences(paris).getString("icdir", null));
    }

    @Test
    public void aLongPressOnAPlacesGridRowSelectsItsItemAndOnAHeaderNothing() throws Exception {
        // Two Paris models dated on different days give four timeline rows: header, opera, header,
        // eiffel.
        Global.PLACE_ARRAY_LIST = new ArrayList<>(Arrays.asList(
                new PlaceModel(1, 1, opera.lastModified(), "", "b", "Camera", opera.getAbsolutePath(), "", "Paris", "", ""),
                new PlaceModel(2, 1, eiffel.lastModified(), "", "b", "Camera", eiffel.getAbsolutePath(), "", "Paris", "", "")));
        Act_PlaceItem2 grid = Robolectric.buildActivity(Act_PlaceItem2.class, new Intent().putExtra(Global.TIMESTAMP, "Paris")).setup().get();
        Media.idle();
        RecyclerView list = grid.findViewById(R.id.rvTimeLine);
        assertEquals(4, list.getAdapter().getItemCount());
        // Each long press first waits for the list to lay out its holders. The press on row 3
        // selects eiffel, and the later press on header row 2 changes nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        list.findViewHolderForAdapterPosition(3).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        list.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        // selectedItems is read at key 1, and eiffel is entry 1 of Global.PLACE_ARRAY_LIST.
        assertEquals(1, grid.placeItemAdapter.getSelectedItemCount());
        assertTrue(grid.placeItemAdapter.selectedItems.get(1));
    }

    @Test
    public void deletingAPlacesLastPhotoFromTheViewerMenuReturnsToTheGrid() throws Exception {
        // Row 0 opens London, whose only photo, bigBen, sits at grid position 1 under its header;
        // deleting it empties the place and the viewer finishes.
        row(places.findViewById(R.id.rvImages), 0).findViewById(R.id.frmAlbum).performClick();
        Act_PlaceItem london = Robolectric.buildActivity(Act_PlaceItem.class, shadowOf(places).getNextStartedActivity()).setup().get();
        Media.idle();
        Act_PlaceShow last = viewer(london, 1);
        last.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bigBen.exists());
        assertTrue(last.isFinishing());
    }

    @Test
    public void selectedAlbumsOfThePlacesListAreDeleted() {
        // Paris, the last album, stays the one selected after London is ticked and unticked.
        RecyclerView albums = places.findViewById(R.id.rvImages);
        // Long-pressing Paris starts selection; clicking London's cell and then its tick leaves
        // Paris as the only album selected.
        row(albums, 1).findViewById(R.id.frmAlbum).performLongClick();
        assertEquals(View.VISIBLE, places.findViewById(R.id.llOptions).getVisibility());
        row(albums, 0).findViewById(R.id.frmAlbum).performClick();
        row(albums, 0).findViewById(R.id.llSelected).performClick();
        // The timeline keeps the rows of other photos, and an ad taken out with a day goes back.
        AdItem ad = new AdItem();
        // The timeline mixes both cities' photos, with an ad after louvre's day.
        PlacesPhotoandVideo.dDatess = new ArrayList<>(Arrays.asList(new Header(), item(louvre), ad, new Header(), item(eiffel),
                new Header(), item(opera), new Header(), item(bigBen)));
        places.findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting Paris removes louvre and opera from disk and leaves London as the only album.
        // The timeline then holds no null, starts with the ad and ends with bigBen.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(louvre.exists());
        assertFalse(opera.exists());
        assertTrue(bigBen.exists());
        assertEquals(1, Act_Place.placesAlbums.size());
        assertEquals("London", album(0).getdCity());
        assertFalse(PlacesPhotoandVideo.dDatess.contains(null));
        assertSame(ad, PlacesPhotoandVideo.dDatess.get(0));
        assertEquals(bigBen.getAbsolutePath(), PlacesPhotoandVideo.dDatess.get(PlacesPhotoandVideo.dDatess.size() - 1).getAl_imagepath());
    }

    @Test
    public void severalAlbumsAreDeletedWithTheirTimelineRows() {
        RecyclerView albums = places.findViewById(R.id.rvImages);
        // Long-pressing Paris and then clicking London selects both albums.
        row(albums, 1).findViewById(R.id.frmAlbum).performLongClick();
        row(albums, 0).findViewById(R.id.frmAlbum).performClick();
        PlacesPhotoandVideo.dDatess = new ArrayList<>(Arrays.asList(new Header(), item(eiffel), new Header(), item(bigBen)));
        places.findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both albums are deleted, bigBen with them, which empties the album list and the given
        // timeline.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bigBen.exists());
        assertTrue(Act_Place.placesAlbums.isEmpty());
        assertTrue(PlacesPhotoandVideo.dDatess.isEmpty());
    }

    @Test
    public void theTimelineHasOneRowPerDayNewestFirst() throws Exception {
        // nowhere.jpg is removed and three videos are added on days 6, 5 and 0. Day 0 rolls back
        // to the last day of the month before, since GregorianCalendar is lenient.
        new File(louvre.getParentFile(), "nowhere.jpg").delete();
        File sky = Media.dated(Media.photo("DCIM/Camera/sky.jpg", 0xFF00FFFF), 20);
        Media.dated(Media.file("DCIM/Camera/walk.mp4"), 6);
        Media.dated(Media.file("DCIM/Camera/talk.mp4"), 5);
        Media.dated(Media.file("DCIM/Camera/late.mp4"), 0);
        // doInBackground runs on the test thread and fills dDatess. Its headers read dd/MM/yyyy,
        // one per day and newest first, and opera and talk.mp4 share one header for day 5.
        new PlacesPhotoandVideo(places).doInBackground();
        assertEquals(Arrays.asList("20/12/2026", "06/12/2026", "05/12/2026", "03/12/2026", "02/12/2026", "01/12/2026", "30/11/2026"), days());
        // Videos alone make a timeline too.
        for (File photo : new File[]{louvre, eiffel, opera, bigBen, sky}) {
            // With every photo deleted, only the three videos' days remain.
            photo.delete();
        }
        new PlacesPhotoandVideo(places).doInBackground();
        assertEquals(Arrays.asList("06/12/2026", "05/12/2026", "30/11/2026"), days());
    }

    /**
     * Collects the date of each Header row in dDatess, in order.
     */
    private static ArrayList<String> days() {
        ArrayList<String> days = new ArrayList<>();
        for (Object row : PlacesPhotoandVideo.dDatess) {
            if (row instanceof Header) {
                days.add(((Header) row).getDate());
            }
        }
        return days;
    }

    @Test
    public void theViewerOpensTheEditorAndCopiesThePath() throws Exception {
        Act_PlaceItem paris = openParis();
        Act_PlaceShow show = viewer(paris, 5);
        Media.idle();
        // The edit button passes louvre's path to CropActivity under INT_imgPath.
        show.findViewById(R.id.ivEdit).performClick();
        Intent edit = shadowOf(show).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(louvre.getAbsolutePath(), edit.getStringExtra("INT_imgPath"));

        // The path menu item puts louvre's absolute path on the clipboard as the first clip item.
        show.onOptionsItemSelected(new RoboMenuItem(R.id.path));
        ClipboardManager clipboard = (ClipboardManager) show.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(louvre.getAbsolutePath(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
