/*
 * Resolves the list to page through into the static CUSTOM_LIST, then drives a ViewPager whose
 * static adapter reads that same field. showPage runs for the start page and on each page change,
 * setting the title and choosing one of the two favourite icons by asking DBHelper. The icon
 * handlers write to the database and call showPage again to swap the icons. A tap on an image
 * toggles both bars through this activity's onClick. For "fav", "moment" and "album", CUSTOM_LIST
 * is the shared list itself, not a copy.
 */
package com.selbetec.playit.videoplayer.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.cuneytayyildiz.gestureimageview.GestureImageView;
import com.selbetec.playit.videoplayer.Models.CustomMedia;
import com.selbetec.playit.videoplayer.Models.PlaceModel;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.playit.videoplayer.Utils.DBHelper;
import com.selbetec.playit.videoplayer.Utils.Global;
import com.selbetec.playit.videoplayer.vplayer.ActivityPlayer;
import com.selbetec.xnxplayer.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Full-screen pager over the list that "image_type" names (fav, places, moment, album), starting
 * at Constants.INT_position, with a favourite toggle and a slideshow of the same list.
 */
public class Act_ShowImage extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static so the static nested SlideAdapter can read it; each onCreate assigns it again.
     */
    public static ArrayList<CustomMedia> CUSTOM_LIST = new ArrayList<>();
    public ViewPager dViewPager;
    public Toolbar dToolbar;
    public LinearLayout dLlOperation;
    public boolean dFlagVisible = true;
    public Activity dActivity;
    public DBHelper dDBHelper;
    public ImageView ivFav;
    public ImageView ivUnFav;
    public TextView dTxtImageName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_show_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dActivity = Act_ShowImage.this;
        dDBHelper = new DBHelper(dActivity);

        dToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(dToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dTxtImageName = dToolbar.findViewById(R.id.tvTooltitle);
        dViewPager = findViewById(R.id.viewpager);
        dLlOperation = findViewById(R.id.llOperation);
        ivFav = findViewById(R.id.ivFav);
        ivUnFav = findViewById(R.id.ivUnFav);

        // String.valueOf turns a missing extra into "null", so the comparisons below cannot throw.
        // An unknown or missing type leaves the empty list and no pages.
        String type = String.valueOf(getIntent().getStringExtra("image_type"));
        CUSTOM_LIST = new ArrayList<>();
        if (type.equals("fav")) {
            // Aliases the shared list with no copy made, so changes made to it elsewhere show up
            // here.
            CUSTOM_LIST = Global.FAVOURITE_LIST;
        } else if (type.equals("places")) {
            // Places are converted into new CustomMedia objects, so this is the only branch that
            // builds its own list.
            for (PlaceModel place : Global.PLACEITEM_IMAGELIST) {
                CUSTOM_LIST.add(new CustomMedia(place.getMediaId(), place.getMediaType(), place.getMediaTakenMilli(), place.getMediaTakenTime(),
                        place.getMediaBucketId(), place.getMediaParent(), place.getMediaPath()));
            }
        } else if (type.equals("moment")) {
            CUSTOM_LIST = Constants.MOMENT_LIST;
        } else if (type.equals("album")) {
            CUSTOM_LIST = Constants.PHOTO_LIST;
        }

        dViewPager.setAdapter(new SlideAdapter(dActivity, this));
        // The default of 0 opens the first page, and ViewPager clamps a start position beyond the
        // last page to the last page.
        dViewPager.setCurrentItem(getIntent().getIntExtra(Constants.INT_position, 0));
        dViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // The listener was added after setCurrentItem, so the first page's title and icons are set
        // here directly.
        showPage(dViewPager.getCurrentItem());

        ivFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ivFav is visible only for a favourite, so tapping it removes the favourite.
                // showPage then rereads the database and swaps the icons.
                dDBHelper.removeFromFavorite(CUSTOM_LIST.get(dViewPager.getCurrentItem()).getMediaId());
                showPage(dViewPager.getCurrentItem());
            }
        });
        ivUnFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The opposite case: ivUnFav adds the whole media object as a favourite.
                dDBHelper.addToFavorite(CUSTOM_LIST.get(dViewPager.getCurrentItem()));
                showPage(dViewPager.getCurrentItem());
            }
        });
        findViewById(R.id.ivSlideShow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(dActivity, Act_SlideShow.class);
                // Passes the current page index under the same position key this screen reads on
                // start.
                intent.putExtra(Constants.INT_position, dViewPager.getCurrentItem());
                startActivity(intent);
            }
        });
    }

    /**
     * Titles the toolbar with the file name and shows the favourite icon that matches the database.
     */
    public void showPage(int position) {
        // Guards an empty list, where getCurrentItem returns 0 although there is no item.
        if (position >= CUSTOM_LIST.size()) {
            return;
        }
        dTxtImageName.setText(new File(CUSTOM_LIST.get(position).getMediaPath()).getName());
        // Favourite state is looked up by media id on every page change rather than kept in
        // memory.
        boolean isFavorite = dDBHelper.getFavoriteData(CUSTOM_LIST.get(position).getMediaId());
        ivFav.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
        ivUnFav.setVisibility(isFavorite ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Tapping the image toggles the toolbar and operation bar.
        dFlagVisible = !dFlagVisible;
        dToolbar.setVisibility(dFlagVisible ? View.VISIBLE : View.GONE);
        dLlOperation.setVisibility(dFlagVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds each page on demand from CUSTOM_LIST; a page's view is added to the container and
     * removed again, never reused.
     */
    public static class SlideAdapter extends PagerAdapter {
        public Context context;
        public View.OnClickListener listener;

        public SlideAdapter(Context context, View.OnClickListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_slide_pager, container, false);
            GestureImageView image = view.findViewById(R.id.image);
            ImageView videoButton = view.findViewById(R.id.ivVideo);
            // Each image reports taps to the listener given, which here is the activity, so a tap
            // toggles the bars.
            image.setOnClickListener(listener);
            Glide.with(context).load(CUSTOM_LIST.get(position).getMediaPath()).into(image);
            // A video page keeps the image loaded by Glide and adds a play button that opens the
            // player on that one file.
            if (CUSTOM_LIST.get(position).getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                videoButton.setVisibility(View.VISIBLE);
                videoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ActivityPlayer.class);
                        intent.putExtra("video_path", CUSTOM_LIST.get(position).getMediaPath());
                        intent.putExtra("FROM", "SINGAL");
                        context.startActivity(intent);
                    }
                });
            }
            // The view is added to the container and returned as its own key, which
            // isViewFromObject and destroyItem rely on.
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return CUSTOM_LIST.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
