/*
 * Shows the images in the shared static list Act_PlaceItem.placesImages as a full-screen swipeable
 * pager, opening at the index given by the "placePos" intent extra. onCreate binds the toolbar and
 * views first, and then initData builds the adapter and jumps to the start page. initData also
 * keeps the toolbar title and the favourite or unfavourite icon in step with the current page,
 * asking DBHelper about each item's id. Tapping an image shows or hides the toolbar and operation
 * bar together. The nested adapter reads the same static list for both its page count and its
 * content, so that list must be filled before this screen opens.
 */
package com.selbetec.playit.videoplayer.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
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

import com.selbetec.playit.videoplayer.Models.PlacesImages;
import com.selbetec.playit.videoplayer.Utils.AppUtils;
import com.selbetec.playit.videoplayer.Utils.DBHelper;
import com.selbetec.playit.videoplayer.Utils.ReaderViewPagerTransformer;
import com.selbetec.xnxplayer.R;
import com.bumptech.glide.Glide;
import com.cuneytayyildiz.gestureimageview.GestureImageView;

import java.io.File;
import java.util.ArrayList;

public class Act_PlaceShow2 extends AppCompatActivity implements View.OnClickListener {

    public ViewPager dViewPager;
    public SlideAdapter2 dAdapter;
    public File dFile;
    public Toolbar dToolbar;
    public LinearLayout dLlOperation;
    /**
     * Starts false to match the bars being hidden in onCreate; onClick flips it each time it
     * changes both bars.
     */
    public boolean dFlagVisible = false;
    public Activity dActivity;
    public DBHelper dDBHelper;


    public ImageView ivFav;
    public ImageView ivUnFav;
    public TextView dTxtImageName;
    public int dPagerPosition=0;

    private void bindControl() {
        // Falls back to page 0 when the extra is absent.
        dPagerPosition=getIntent().getIntExtra("placePos",0);
        dViewPager = findViewById(R.id.viewpager);
        dLlOperation = findViewById(R.id.llOperation);

        ivFav=findViewById(R.id.ivFav);
        ivUnFav=findViewById(R.id.ivUnFav);
    }

    private void initData() {
        // If the list is empty or the index is out of range, get throws here; onCreate catches it,
        // leaving the bars hidden and the title as "Image".
        dFile = new File(Act_PlaceItem.placesImages.get(dPagerPosition).getPath());
        dAdapter = new SlideAdapter2(Act_PlaceShow2.this, this);
        dViewPager.setAdapter(dAdapter);
        // Called before the page change listener is added, so onPageSelected does not fire for the
        // starting page; the title is therefore set at the end of this method.
        dViewPager.setCurrentItem(dPagerPosition);
        dViewPager.setPageTransformer(true,new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.DEPTH));
        dViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // onPageScrolled fires on every scroll step with the left-hand visible page. When
                // dragging from page 3 back toward page 2 it reports 2, so the icon can show page
                // 2's state before the page settles. Each call queries the database.
                if(dDBHelper.getFavoriteData(Act_PlaceItem.placesImages.get(position).getId())) {
                    ivUnFav.setVisibility(View.GONE);
                    ivFav.setVisibility(View.VISIBLE);
                } else {
                    ivUnFav.setVisibility(View.VISIBLE);
                    ivFav.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageSelected(int position) {
                dPagerPosition=position;
                // dFile and dPagerPosition track the settled page, and the title shows only the
                // file name from its path.
                dFile = new File(Act_PlaceItem.placesImages.get(position).getPath());
                dTxtImageName.setText(dFile.getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        //Favourites
        if(dDBHelper.getFavoriteData(Act_PlaceItem.placesImages.get(dPagerPosition).getId())){
            ivUnFav.setVisibility(View.GONE);
            ivFav.setVisibility(View.VISIBLE);
        } else {
            ivUnFav.setVisibility(View.VISIBLE);
            ivFav.setVisibility(View.GONE);
        }

        // Sets the first title; after setCurrentItem above, the current item equals
        // dPagerPosition.
        dTxtImageName.setText( new File(Act_PlaceItem.placesImages.get(dViewPager.getCurrentItem()).getPath()).getName());
    }

    @Override
    public void onClick(View view) {
        // Only taps on the image view are handled; clicks from any other view id fall through and
        // do nothing.
        switch (view.getId()) {
            // Tapping the image toggles the toolbar and operation bar
            case R.id.image:
                if (dFlagVisible) {
                    dToolbar.setVisibility(View.GONE);
                    dLlOperation.setVisibility(View.GONE);
                    dFlagVisible = false;
                } else {
                    dToolbar.setVisibility(View.VISIBLE);
                    dLlOperation.setVisibility(View.VISIBLE);
                    dFlagVisible = true;
                }
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_show_image);
        // Hides the status bar and keeps the screen awake while images are viewed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dActivity = Act_PlaceShow2.this;
        // Must exist before initData, which queries favourites for the first page.
        dDBHelper = new DBHelper(dActivity);
        // Both binds must run before initData, which writes to dTxtImageName, ivFav, ivUnFav and
        // dViewPager.
        bindToolbar();
        bindControl();
        dToolbar.setVisibility(View.GONE);
        dLlOperation.setVisibility(View.GONE);
        // Any failure while building the pager is only printed, and the activity stays open.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    private void bindToolbar() {
        dToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(dToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dTxtImageName =dToolbar.findViewById(R.id.tvTooltitle);
       // Placeholder title, replaced by the current file name once initData succeeds.
       dTxtImageName.setText("Image");
    }


    public static class SlideAdapter2 extends PagerAdapter {

        public LayoutInflater inflater;
        public Context context;
        public View.OnClickListener listener;

        public int pos = 0;
        public SlideAdapter2(Context context, View.OnClickListener listener) {
            this.context = context;
            this.listener = listener;
           inflater = LayoutInflater.from(context);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View view = inflater.inflate(R.layout.item_slide_pager, container, false);
            final GestureImageView image = view.findViewById(R.id.image);
            final ImageView videoButton = view.findViewById(R.id.ivVideo);
            image.setOnClickListener(listener);
            // Glide loads the image from the item's path into the gesture view without blocking
            // this call.
            Glide.with(context).load(Act_PlaceItem.placesImages.get(position).getPath()).into(image);
            videoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // position is captured per page, so each button opens the path of the page it
                   // was built for.
                   AppUtils.videoIntent(context,Act_PlaceItem.placesImages.get(position).getPath());
                }
            });

            container.addView(view, 0);
            view.setTag(position);
            return view;
        }


        @Override
        public int getCount() {
            return Act_PlaceItem.placesImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This works because instantiateItem returns the inflated view itself as the page key.
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and rebuild every page on
            // notifyDataSetChanged, so a replaced list is shown in full.
            return POSITION_NONE;
        }

        public void filterNewData(ArrayList<PlacesImages> filter) {
            // Replaces the static list for every reader of Act_PlaceItem.placesImages, not just
            // this adapter, and then redraws the pages.
            Act_PlaceItem.placesImages = filter;
            notifyDataSetChanged();
        }
    }
}
