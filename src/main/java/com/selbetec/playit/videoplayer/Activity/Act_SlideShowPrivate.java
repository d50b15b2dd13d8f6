/*
 * Slideshow over Constants.PRIVATE_IMAGE_LIST that loads each item from getMediaNewPath. It shares
 * its layout and its handler-driven stepping through dRunnable with Act_SlideShow. Here, though,
 * Back or any touch on the pager cancels the pending step and leaves the screen at once. The delay
 * is taken straight from the stored setting, with no fallback value.
 */
package com.selbetec.playit.videoplayer.Activity;

import android.app.Activity;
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
import com.selbetec.playit.videoplayer.Utils.ZoomOutViewPagerTransformer;
import com.selbetec.playit.videoplayer.Widget.CustomViewPager;
import com.selbetec.xnxplayer.R;
import com.bumptech.glide.Glide;
import com.cuneytayyildiz.gestureimageview.GestureImageView;

public class Act_SlideShowPrivate extends AppCompatActivity {
    /**
     * Alias of the activity, used as the Context for SharedPref.
     */
    public Activity dActivity = this;
    public int dCurrentPos = 0;
    public CustomViewPager dViewPager;

    /**
     * Holds the pending step; set to null once onBackPressed cancels it.
     */
    public Handler dHandler;
    public Runnable dRunnable;

    @Override
    public void onBackPressed() {
        // The pending step is removed before leaving, so it cannot move the pager after the screen
        // closes.
        if (dHandler != null) {
            dHandler.removeCallbacks(dRunnable);
            dHandler = null;
        }
        super.onBackPressed();
        System.gc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_slide_show);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // As in Act_SlideShow, the intent must carry extras; without the position key the show
        // starts at 0.
        dCurrentPos = getIntent().getExtras().getInt(Constants.INT_position, 0);

        dViewPager = findViewById(R.id.viewpager);
        dViewPager.setAdapter(new SimplePagerAdapter());
        dViewPager.setCurrentItem(dCurrentPos);
        // true reverses the drawing order of pages for ZoomOutViewPagerTransformer.
        dViewPager.setPageTransformer(true, new ZoomOutViewPagerTransformer());

        dHandler = new Handler();

        // Stored delay is in seconds and may be fractional
        int delay = (int) (Float.parseFloat(SharedPref.getSharedPrefData(dActivity, SharedPref.dSlideTimeDelay)) * 1000);
        // Stored before it is first posted, so that onBackPressed can cancel it.
        dRunnable = new Runnable() {
            @Override
            public void run() {
                // Moves one page per run and reposts itself; when the check fails, onBackPressed
                // cancels the step and leaves the screen.
                if (dCurrentPos + 1 <= Constants.PRIVATE_IMAGE_LIST.size()) {
                    dViewPager.setCurrentItem(++dCurrentPos, true);
                    dHandler.postDelayed(dRunnable, delay);
                } else
                    onBackPressed();
            }
        };
        // The first step waits a fixed 1 second.
        dHandler.postDelayed(dRunnable, 1000);


        dViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                // Unlike Act_SlideShow, any touch event, starting with the first press, goes
                // through onBackPressed and leaves the screen, so a touch ends the show rather
                // than paging through it.
                onBackPressed();
                return false;
            }
        });
    }

    public class SimplePagerAdapter extends PagerAdapter {
        public SimplePagerAdapter() {
        }

        /**
         * Builds each page the same way Act_SlideShow does, but from the item's new path.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            GestureImageView imageView = new GestureImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(container.getContext()).load(Constants.PRIVATE_IMAGE_LIST.get(position).getMediaNewPath()).override(800, 800).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            return imageView;
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * The page count follows the shared list's current size.
         */
        public int getCount() {
            return Constants.PRIVATE_IMAGE_LIST.size();
        }

        public int getItemPosition(Object object) {
            if (Constants.PRIVATE_IMAGE_LIST.contains(object)) {
                return Constants.PRIVATE_IMAGE_LIST.indexOf(object);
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
