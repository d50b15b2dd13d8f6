/*
 * Tests media helpers on three photos dated days 1, 2 and 3 of one month, two in DCIM/Camera and
 * one in Pictures/Zoo. It covers the recent-time preference, fetching photos and albums into
 * Constants lists, album sorting, copy and delete, and the index mapping of a sectioned
 * RecyclerView adapter.
 */
package com.selbetec.playit.videoplayer.Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selbetec.playit.videoplayer.Adapter.Adapter_Selectable_Gallery_MomentRecycler;
import com.selbetec.playit.videoplayer.Media;
import com.selbetec.playit.videoplayer.Models.CustomMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private Context context;

    /**
     * Runs before each test, so every test starts from the same three files and a registered
     * MediaStore.
     */
    @Before
    public void media() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Media.dated(Media.photo("DCIM/Camera/a.jpg", 0xFF112233), 1);
        Media.dated(Media.photo("DCIM/Camera/b.jpg", 0xFF445566), 2);
        Media.dated(Media.photo("Pictures/Zoo/c.jpg", 0xFF778899), 3);
        Media.host();
    }

    @Test
    public void theRecentTimeReadsBackAsWrittenInTheAfternoon() {
        // The round trip is checked at 15:30, an hour past noon.
        java.util.Date afternoon = new java.util.GregorianCalendar(2026, java.util.Calendar.DECEMBER, 18, 15, 30).getTime();
        SharedPref.setRecentTime(context, afternoon);
        assertEquals(afternoon, SharedPref.getRecentTime(context));
    }

    @Test
    public void photosAreFetchedNewestFirstAndGroupedIntoAlbumsSortedByTheAlbumSortKey() {
        // After two fetches the list still holds three entries, so the second fetch does not
        // append duplicates. c.jpg, dated day 3, is the newest and comes first, with media type 1.
        AppUtils.fetchPhotoData(context);
        AppUtils.fetchPhotoData(context);
        assertEquals(3, Constants.PHOTO_ARRAY_LIST.size());
        assertTrue(Constants.PHOTO_ARRAY_LIST.get(0).getMediaPath().endsWith("c.jpg"));
        assertEquals(1, Constants.PHOTO_ARRAY_LIST.get(0).getMediaType());

        // Camera comes first with two photos, and its cover is b.jpg, its newest photo.
        AppUtils.fetchAlbum(context);
        assertEquals(2, Constants.albumListNew.size());
        assertEquals("Camera", new File(Constants.albumListNew.get(0).getMediaBucketName()).getName());
        assertEquals(2, Constants.albumListNew.get(0).getCount());
        assertTrue(Constants.albumListNew.get(0).getMediaPath().endsWith("b.jpg"));

        // Here the album order follows setSort: NAME_DESC puts Zoo before Camera, and SIZE_ASC
        // puts the one-photo Zoo album first.
        SharedPref.setAlbumListSort(context, SharedPref.NAME_ASC);
        SharedPref.setSort(context, SharedPref.NAME_DESC);
        AppUtils.sortAlbum(context);
        assertEquals("Zoo", new File(Constants.albumListNew.get(0).getMediaBucketName()).getName());
        SharedPref.setSort(context, SharedPref.SIZE_ASC);
        AppUtils.sortAlbum(context);
        assertEquals(1, Constants.albumListNew.get(0).getCount());
    }

    @Test
    public void copyAndDeleteActOnTheFilesAndMediaStore() {
        AppUtils.fetchPhotoData(context);
        // Index 2 of the newest-first list is the oldest photo, a.jpg.
        CustomMedia photo = Constants.PHOTO_ARRAY_LIST.get(2);
        String copy = photo.getMediaPath() + ".copy.jpg";
        assertTrue(AppUtils.copyFileToOther(photo.getMediaPath(), copy));
        assertEquals(new File(photo.getMediaPath()).length(), new File(copy).length());
        // A missing source makes the copy return false.
        assertFalse(AppUtils.copyFileToOther(photo.getMediaPath() + ".missing", copy));

        // deleteFile removes both the file and its MediaStore row, as the query on _data confirms.
        assertTrue(AppUtils.deleteFile(context, photo));
        assertFalse(new File(photo.getMediaPath()).exists());
        Cursor row = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data=?",
                new String[]{photo.getMediaPath()}, null);
        assertEquals(0, row.getCount());
    }

    @Test
    public void sectionedPositionsSkipHeadersAndMapToTheFlatList() {
        // bound records the section, the relative index and the absolute index of the item bound
        // last.
        final int[] bound = new int[3];
        Adapter_Selectable_Gallery_MomentRecycler<RecyclerView.ViewHolder> sections = new Adapter_Selectable_Gallery_MomentRecycler<RecyclerView.ViewHolder>() {
            public int getSectionCount() {
                return 2;
            }

            public int getItemCount(int section) {
                return section == 0 ? 2 : 3;
            }

            public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relative, int absolute) {
                bound[0] = section;
                bound[1] = relative;
                bound[2] = absolute;
            }

            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }
        };
        // Two sections of 2 and 3 items, plus one header each, give 7 positions: a header at 0,
        // items at 1 and 2, a header at 3 and items at 4 to 6. Headers have view type -2.
        assertEquals(7, sections.getItemCount());
        assertEquals(-2, sections.getItemViewType(0));
        assertEquals(-2, sections.getItemViewType(3));
        // Position 2 is the second item of section 0 and absolute item 1. Position 6 is the third
        // item of section 1 and absolute item 4, because the two headers are skipped.
        sections.onBindViewHolder(null, 2);
        assertArrayEquals(new int[]{0, 1, 1}, bound);
        sections.onBindViewHolder(null, 6);
        assertArrayEquals(new int[]{1, 2, 4}, bound);
    }
}
