/*
 * Runs an automatic image slideshow on a CustomViewPager backed by the static
 * Act_ShowImage.CUSTOM_LIST. onCreate opens the pager at the passed position and posts dRunnable
 * on dHandler, and each run moves one page and reposts itself with the configured delay. dHandler
 * also serves as the running flag. Pressing Back, touching the pager or reaching the end removes
 * the pending run and sets the handler to null, after which Back leaves the screen.
 */
package com.selbetec.playit.videoplayer.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.playit.videoplayer.Utils.SharedPref;
import com.selbetec.playit.videoplayer.Utils.ZoomInPageTransformer;
import com.selbetec.playit.videoplayer.Widget.CustomViewPager;
import com.selbetec.xnxplayer.R;
import com.bumptech.glide.Glide;
import com.cuneytayyildiz.gestureimageview.GestureImageView;

/**
 * Full-screen slideshow over Act_ShowImage.CUSTOM_LIST. It starts at the passed position and
 * advances every SlideTimeDelay seconds (2 while unset) after a 1 second start delay.
 */
public class Act_SlideShow extends AppCompatActivity {
    /**
     * Index of the page the slideshow is on; dRunnable increments it before each page change.
     */
    public int dCurrentPos = 0;
    public CustomViewPager dViewPager;

    /**
     * Non-null only while the slideshow runs; onBackPressed and the touch listener test it to tell
     * stopping apart from leaving.
     */
    public Handler dHandler;
    public Runnable dRunnable;

    // The first back press only stops the running slideshow; the next one leaves.
    @Override
    public void onBackPressed() {
        try {
            if (dHandler != null) {
                dHandler.removeCallbacks(dRunnable);
                dHandler = null;
            } else {
                super.onBackPressed();
                System.gc();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_slide_show);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // getExtras() must return non-null, so the starting intent needs extras; if the position
        // key is missing, the show starts at 0.
        dCurrentPos = getIntent().getExtras().getInt(Constants.INT_position, 0);

        dViewPager = findViewById(R.id.viewpager);
        dViewPager.setAdapter(new SimplePagerAdapter());
        dViewPager.setCurrentItem(dCurrentPos);
        // false keeps the normal drawing order of pages while ZoomInPageTransformer animates each
        // swipe.
        dViewPager.setPageTransformer(false, new ZoomInPageTransformer());

        dHandler = new Handler();
        // The step follows the SlideTimeDelay setting in seconds; while it is unset ("0") it is 2 s.
        float seconds = Float.parseFloat(SharedPref.getSharedPrefData(this, SharedPref.dSlideTimeDelay));
        // For example, a stored "1.5" gives 1500 ms; the cast drops any fraction of a millisecond.
        int delay = seconds > 0 ? (int) (seconds * 1000) : 2000;
        // Stored before it is first posted, so that onBackPressed can remove it from the handler.
        dRunnable = new Runnable() {
            @Override
            public void run() {
                // Each run scrolls smoothly to the next page and reposts itself. Once the check
                // fails, it calls onBackPressed, which, with dHandler still set, only stops the
                // slideshow and leaves the screen open.
                if (dCurrentPos + 1 <= Act_ShowImage.CUSTOM_LIST.size()) {
                    dViewPager.setCurrentItem(++dCurrentPos, true);
                    dHandler.postDelayed(dRunnable, delay);
                } else
                    onBackPressed();
            }
        };
        // The first step waits a fixed 1 second, whatever the setting.
        dHandler.postDelayed(dRunnable, 1000);


        dViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                // A touch stops the running slideshow as a back press does; once it is stopped,
                // touches page through the images and Back leaves the screen.
                if (dHandler != null)
                    onBackPressed();
                // Returning false leaves the event to the pager, so the same touch can still start
                // a swipe.
                return false;
            }
        });
    }

    public class SimplePagerAdapter extends PagerAdapter {
        public SimplePagerAdapter() {
        }

        /**
         * Each page is a new GestureImageView that Glide fills from the item's media path at an
         * 800 by 800 target size. The view itself is returned as the page key, which
         * isViewFromObject compares by identity.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            GestureImageView imageView = new GestureImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(container.getContext()).load(Act_ShowImage.CUSTOM_LIST.get(position).getMediaPath()).override(800, 800).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            return imageView;
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added.
            container.removeView((View) object);
        }

        /**
         * Reads the shared static list on every call, so the pager follows that list's current
         * size.
         */
        public int getCount() {
            return Act_ShowImage.CUSTOM_LIST.size();
        }

        public int getItemPosition(Object object) {
            if (Act_ShowImage.CUSTOM_LIST.contains(object)) {
                return Act_ShowImage.CUSTOM_LIST.indexOf(object);
            }
            return POSITION_NONE;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
