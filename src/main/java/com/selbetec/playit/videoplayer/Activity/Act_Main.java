/*
 * Sets up the app's main screen: a toolbar, a three-tab pager of timeline, album and video
 * fragments, and a floating menu whose buttons open the system camera or a new-album dialog.
 * Toolbar icons reset the shared duplicate-scan counters in Functions before starting
 * ScanningActivity, or open Act_Place. On first launch it stores a recent-time baseline through
 * SharedPref. Back must be pressed twice within two seconds to exit.
 */
package com.selbetec.playit.videoplayer.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selbetec.playit.videoplayer.Fragments.Frag_Album;
import com.selbetec.playit.videoplayer.Fragments.Frag_TimeLine;
import com.selbetec.playit.videoplayer.Fragments.Frag_VideoFolder;
import com.selbetec.playit.videoplayer.Utils.AppUtils;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.playit.videoplayer.Utils.SharedPref;
import com.selbetec.playit.videoplayer.Widget.NonSwipeableViewPager;
import com.selbetec.playit.videoplayer.similarimage.Functions;
import com.selbetec.playit.videoplayer.similarimage.ScanningActivity;
import com.selbetec.xnxplayer.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@SuppressLint("WrongConstant")
public class Act_Main extends AppCompatActivity {

    /**
     * Static, so it is overwritten by each onCreate and stays reachable through the class after
     * this activity is destroyed.
     */
    public static Toolbar dToolbar;
    public static boolean isFirstTime = false;
    /**
     * Shared by saveRecentPref for both formatting and parsing, so the stored value only keeps the
     * fields this pattern prints.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
    public FloatingActionButton dFabCamera;
    public SlidingTabLayout dTabLayout;
    public NonSwipeableViewPager dViewPager;
    public ViewPagerAdapter dViewPagerAdapter;
    public Activity dActivity = this;
    /**
     * True only during the two-second window after a first back press; onBackPressed sets it and a
     * delayed task clears it.
     */
    public boolean doubleBackToExitPressedOnce = false;
    public FloatingActionButton fabFolder;
    public FloatingActionsMenu fabMenu;

    /**
     * Builds a new formatter per call and formats in the default time zone and locale.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Converts density-independent pixels, so 16 at a density of 2.0 gives 32; the cast truncates
     * any fraction.
     */
    public static int getPix(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private boolean isServiceRunning() {
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if ("com.Photo_Editing_Trend.magic_touch_effect.letest.notification.RecentService".equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Second press inside the window: finishAffinity also closes the activities beneath this
        // one in the same task.
        if (this.doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();
            finishAffinity();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // Clears the flag after 2000 ms, so a second press after that only shows the toast again.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Act_Main.this.doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.superactivity_main);
        // Fullscreen, and the screen stays on while this activity is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppUtils.createDirectory(Constants.EXTERNAL_DIRECTORY);

        dToolbar = findViewById(R.id.toolbar);
        ImageView ivDuplicate = dToolbar.findViewById(R.id.ivDuplicate);
        ImageView ivPlace = dToolbar.findViewById(R.id.ivPlace);
        setSupportActionBar(dToolbar);

        dViewPager = findViewById(R.id.viewpager);
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        // Back-stack entries can exist here only if they were restored with the activity. One
        // asynchronous pop is scheduled per entry, so the whole stack is cleared before the pager
        // attaches its fragments.
        int backStackEntryCount = supportFragmentManager.getBackStackEntryCount();

        for (int i = 0; i < backStackEntryCount; i++) {

            supportFragmentManager.popBackStack();

        }

        dViewPagerAdapter = new ViewPagerAdapter(supportFragmentManager);
        dViewPager.setAdapter(dViewPagerAdapter);

        dTabLayout = findViewById(R.id.tabLayout);
        // The tab strip takes its titles from the adapter's getPageTitle, so adding a page means
        // changing both getItem and getCount.
        dTabLayout.setViewPager(dViewPager);


        dFabCamera = findViewById(R.id.fabCamera);

        dFabCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // fabMenu is assigned only at the end of onCreate; this works because clicks
                // cannot arrive before onCreate returns.
                fabMenu.collapse();
                // If no app handles the still-image intent, the exception is swallowed and the
                // click does nothing beyond collapsing the menu.
                try {
                    startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
                } catch (Exception unused) {
                }
            }
        });


        ivPlace.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Act_Main.this.startActivity(new Intent(Act_Main.this.dActivity, Act_Place.class));
            }
        });

        // Read with a default of true, so it stays true until something stores false under that
        // key.
        isFirstTime = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_first_time", true);

        ivDuplicate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Clears the cancel flag and zeroes the exact and similar totals before each scan,
                // so results from an earlier run never carry over.
                Functions.setCancelFlag(Act_Main.this, false);
                Functions.setMemoryRegainedExact("");
                Functions.setMemoryRegainedSimilar("");
                Functions.setTotalDuplicatesExact(0);
                Functions.setTotalDuplicatesSimilar(0);

                // Starts the scanner in a new task with a slide-in-from-right animation.
                Act_Main.this.startActivity(new Intent(Act_Main.this, ScanningActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), ActivityOptionsCompat.makeCustomAnimation(Act_Main.this, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());

            }
        });


        fabFolder = findViewById(R.id.fabFolder);
        fabFolder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                fabMenu.collapse();

                final Dialog dialog = new Dialog(Act_Main.this);
                dialog.setContentView(R.layout.superdialog_create_new);
                dialog.show();

                final EditText editText = dialog.findViewById(R.id.txtNewAlbum);

                dialog.findViewById(R.id.tvCopyCancel).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                // As on the home screen: a name not yet taken opens the photo picker for it.
                dialog.findViewById(R.id.txtDialogConfirm).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (new File(Environment.getExternalStorageDirectory(), editText.getText().toString()).exists()) {
                            Toast.makeText(dActivity, "Folder is Already Exist, Try New", Toast.LENGTH_SHORT).show();
                        } else {
                            startActivity(new Intent(dActivity, Act_PhotoSelect.class).putExtra("folderName", editText.getText().toString()));
                            dialog.dismiss();
                        }
                    }
                });


            }
        });

        saveRecentPref();

        // Must run before any FAB click, since both click handlers collapse this menu.
        fabMenu = findViewById(R.id.fabMenu);

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * FragmentPagerAdapter keeps a created fragment per position, so getItem normally runs once
     * for each of positions 0 to 2.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public Fragment getItem(int position) {
            if (position == 0) {
                return new Frag_TimeLine();
            }
            if (position == 1) {
                return new Frag_Album();
            }
            if (position == 2) {
                return new Frag_VideoFolder();
            }
            // Unreachable while getCount returns 3, because the pager never asks for an index
            // outside 0 to 2.
            return null;
        }

        public int getCount() {
            return 3;
        }

        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "Moment";
            }
            if (position == 1) {
                return "Album";
            }
            if (position == 2) {
                return "Video";
            }
            // Same range rule as getItem; the three titles label tabs 0, 1 and 2 in order.
            return null;
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The item id is read but not used, so every selection goes to the superclass handling.
        menuItem.getItemId();
        return super.onOptionsItemSelected(menuItem);
    }

    public void onPause() {
        super.onPause();
    }

    public void onRestart() {
        super.onRestart();
    }

    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    /**
     * Runs its body only once per install, guarded by the "firstRecent" preference flag.
     */
    public void saveRecentPref() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (!defaultSharedPreferences.getBoolean("firstRecent", false)) {
            try {
                // Formatting and then re-parsing reduces the current time to what the pattern
                // holds, dropping milliseconds, before it is stored as the recent time.
                SharedPref.setRecentTime(getApplicationContext(), sdf.parse(sdf.format(Calendar.getInstance().getTime())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The flag is written even when parsing fails, so a failed first attempt is never
            // retried.
            SharedPreferences.Editor edit = defaultSharedPreferences.edit();
            edit.putBoolean("firstRecent", true);
            edit.apply();
        }
    }
}
