/*
 * Tests of the album tab of the main screen. Each test creates three photos, two in one camera
 * folder and one in another folder, and launches the main activity with the pager on its second
 * page. albumRow binds a fresh view holder of the album list so a row can be clicked without
 * layout, and albumMenu opens a row's popup and taps one entry by its place. The tests cover
 * opening and deleting inside an album, details, hiding to private storage, deleting an album, and
 * the floating-menu and toolbar shortcuts.
 */
package com.selbetec.playit.videoplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selbetec.playit.videoplayer.Fragments.Frag_Album;
import com.selbetec.playit.videoplayer.Media;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.playit.videoplayer.Utils.DBHelper;
import com.selbetec.playit.videoplayer.similarimage.ScanningActivity;
import com.selbetec.xnxplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {
    private Act_Main home;
    private File a, b, zoo;

    @Before
    public void launch() throws Exception {
        // Two photos share DCIM/Camera and one sits in Pictures/Zoo, so the album list holds two
        // albums, the first with two photos.
        a = Media.dated(Media.photo("DCIM/Camera/a.jpg", 0xFF112233), 1);
        b = Media.dated(Media.photo("DCIM/Camera/b.jpg", 0xFF445566), 2);
        zoo = Media.dated(Media.photo("Pictures/Zoo/zoo.jpg", 0xFF778899), 3);
        Media.host();
        home = Robolectric.buildActivity(Act_Main.class).setup().get();
        Media.idle();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        Media.idle();
    }

    private View albumRow(int position) {
        RecyclerView albums = null;
        // The last Frag_Album found is used; if none is attached, albums stays null and the
        // adapter call below throws.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Frag_Album) {
                albums = fragment.getView().findViewById(R.id.gvAlbum);
            }
        }
        // The holder is created and bound by hand instead of read from the laid-out list, so the
        // row exists whether or not the list has laid it out.
        RecyclerView.ViewHolder holder = albums.getAdapter().createViewHolder(albums, 0);
        albums.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Opens an album's menu and taps its entry at a place (add to private, detail, delete). */
    private void albumMenu(int position, int entry) {
        albumRow(position).findViewById(R.id.imgMore).performClick();
        // Idling the main looper lets the popup show before its entry is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Media.popupEntry(entry);
    }

    @Test
    public void tabsAndAlbumsOpenTheAlbumsPhotos() {
        LinearLayout tabs = home.findViewById(R.id.tabLayout);
        assertEquals("Album", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(2, Constants.albumListNew.size());
        assertEquals(2, Constants.albumListNew.get(0).getCount());

        // Clicking the first album starts Act_AlbumItem, and that intent is replayed to build the
        // album screen.
        albumRow(0).findViewById(R.id.llMain).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        Act_AlbumItem album = Robolectric.buildActivity(Act_AlbumItem.class, open).setup().get();
        GridView grid = album.findViewById(R.id.gridAlbumItem);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Camera", ((TextView) album.findViewById(R.id.tvTooltitle)).getText().toString());
        // Tapping the first cell opens the viewer with the "album" type, and b comes first in
        // Constants.PHOTO_LIST.
        grid.performItemClick(null, 0, 0);
        Intent view = shadowOf(album).getNextStartedActivity();
        assertEquals("album", view.getStringExtra("image_type"));
        assertEquals(b.getAbsolutePath(), Constants.PHOTO_LIST.get(0).getMediaPath());

        // Cell 1 holds a, since b is at cell 0; deleting the checked cell removes only a's file
        // and leaves one cell.
        grid.setItemChecked(1, true);
        Act_AlbumItem.dActionMode.getMenu().performIdentifierAction(R.id.delete, 0);
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void albumMenuShowsDetailsDeletesAndHides() throws Exception {
        // Entry 1 is details: the second album, Zoo, reports one file.
        albumMenu(1, 1);
        assertEquals("1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvFiles)).getText().toString());

        // A photo gone from disk is not hidden, so its album stays.
        zoo.delete();
        // Entry 0 hides the album; with zoo.jpg already deleted nothing moves, and both albums
        // remain.
        albumMenu(1, 0);
        Media.idle();
        assertEquals(2, Constants.albumListNew.size());

        // Hiding the camera album moves both photos out: their files are gone, the private table
        // holds two rows and the camera folder still has two entries.
        albumMenu(0, 0);
        Media.idle();
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertEquals(2, new DBHelper(home).getPrivateData().size());
        assertEquals(2, a.getParentFile().list().length);

        // Entry 2 deletes the first album after its confirm dialog, and afterwards no album is
        // left.
        albumMenu(0, 2);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.txtDialogConfirm).performClick();
        Media.idle();
        assertFalse(zoo.exists());
        assertTrue(Constants.albumListNew.isEmpty());
    }

    @Test
    public void floatingMenuAndToolbarOpenTheirScreens() {
        // The folder button asks for a name and passes it as the folderName extra of the screen it
        // starts.
        home.findViewById(R.id.fabFolder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtNewAlbum)).setText("Trip");
        dialog.findViewById(R.id.txtDialogConfirm).performClick();
        assertEquals("Trip", shadowOf(home).getNextStartedActivity().getStringExtra("folderName"));
        // The toolbar icons open the duplicate scan and the places screen, and the camera button
        // fires the still-image camera action.
        home.findViewById(R.id.ivDuplicate).performClick();
        assertEquals(ScanningActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.ivPlace).performClick();
        assertEquals(Act_Place.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.fabCamera).performClick();
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", shadowOf(home).getNextStartedActivity().getAction());
    }
}
