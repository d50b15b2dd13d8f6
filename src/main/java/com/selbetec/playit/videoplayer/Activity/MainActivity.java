/*
 * Runs the app's main screen: a navigation drawer, a toolbar, a row of tab buttons and a two-page
 * ViewPager with a video-folder fragment at page 0 and a timeline fragment at page 1. onCreate
 * finds every view and attaches its listener. It builds the pager only when checkPermissions finds
 * all four storage and location permissions already held; otherwise the system request that
 * checkPermissions fires comes back through onRequestPermissionsResult, which builds the pager
 * then. Most screens are started from inside the callback passed to AppManage.show_INTERSTIAL, so
 * each start waits for that callback. Back on page 0 opens a rate/share/exit bottom sheet, and
 * saveRecentPref stores a first-launch time once.
 */
package com.selbetec.playit.videoplayer.Activity;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selbetec.playit.videoplayer.Activity.Pinlock.Act_SetLockPin;
import com.selbetec.playit.videoplayer.AudioPlayer.model.CategoryInfo;
import com.selbetec.playit.videoplayer.AudioPlayer.util.PreferenceUtil;
import com.selbetec.playit.videoplayer.Fragments.Frag_Album;
import com.selbetec.playit.videoplayer.Fragments.Frag_TimeLine;
import com.selbetec.playit.videoplayer.Fragments.Frag_VideoFolder;
import com.selbetec.playit.videoplayer.Utils.AppUtils;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.playit.videoplayer.Utils.SharedPref;
import com.selbetec.playit.videoplayer.ads.Globs;
import com.selbetec.playit.videoplayer.similarimage.Functions;
import com.selbetec.playit.videoplayer.similarimage.ScanningActivity;
import com.selbetec.xnxplayer.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.ornach.bitpermission.BitPermission;
import com.ornach.bitpermission.PermissionListener;
import com.pesonal.adsdk.AppManage;
import com.sardari.anim_utils.AnimUtils;
import com.sardari.anim_utils.Techniques;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Every view field below stays null until onCreate has found it, so the listeners and onResume
 * depend on onCreate having run to the end.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * A new instance is made each time setupViewPager runs, so after a permission result this
     * points at the fragment handed to the newest adapter.
     */
    public Frag_VideoFolder videoAlbumFragment;
    public Frag_Album imageAlbumFragment;
    public Frag_TimeLine galleryFragment;
    public FloatingActionButton dFabCamera;
    /**
     * Read in onCreate from the default preferences key is_first_time, and true when that key has
     * never been written.
     */
    public static boolean isFirstTime;
    public DrawerLayout drawer;
    public NavigationView navigationView;
    /**
     * Static, so it holds the toolbar of whichever instance of this activity ran onCreate last.
     */
    public static Toolbar dToolbar;
    public FragmentManager fm;

    public TextView tvPhotos, tvVideosnav;
    public View navHeader;

    /**
     * Day-month-year pattern with a 24-hour clock and the US locale. saveRecentPref formats the
     * current time with it and parses the text back, which drops the milliseconds.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat(
            "dd-MM-yyyy HH:mm:ss", Locale.US);
    /**
     * Refers to the same object as this; anonymous listeners use it where they need the activity
     * as a Context.
     */
    public Activity dActivity = this;

    public RelativeLayout tab_1, tab_2, tab_3, tab_5, tab_4;
    public ImageView tab_1_img, tab_2_img, tab_5_img, tab_4_img;
    public ImageView setting_menu, camera_menu, folder_menu;

    public ViewPager viewPager;

    /**
     * checkPermissions returns false while any of these four is missing, and the tab_3 and tab_5
     * handlers request all four through BitPermission, including the two location ones.
     */
    public String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Filled in onCreate with five library categories and then stored through PreferenceUtil.
     */
    public List<CategoryInfo> categories = new ArrayList<>();

    /**
     * Formats an epoch time in milliseconds with the given pattern, in the default locale and time
     * zone. For example, 0 with "yyyy" gives 1970 in zones at or east of UTC and 1969 west of it.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Converts dp to pixels using the screen density and truncates the result: 10 dp at a density
     * of 2.75 gives 27.5, which the cast turns into 27.
     */
    public static int getPix(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Binds the header counters and the menu handler, then links the drawer to the hamburger
     * toggle on the toolbar. It reads drawer, navigationView and dToolbar, so onCreate calls it
     * only after finding all three.
     */
    private void setUpNavigationView() {

        // The header sits at index 0. The two counters found here are filled later by onResume.
        navHeader = navigationView.getHeaderView(0);
        tvPhotos = navHeader.findViewById(R.id.tvPhotos);
        tvVideosnav = navHeader.findViewById(R.id.tvVideos);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @SuppressLint("WrongConstant")
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Each case starts a screen or action and closes the drawer. An id with no
                // matching case goes straight to the check-state code below.
                switch (menuItem.getItemId()) {

                    case R.id.nav_fav:

                        startActivity(new Intent(MainActivity.this, FavouriteActivity.class));
                        drawer.closeDrawers();
                        break;
                    case R.id.nav_whatsapp:
                        startActivity(new Intent(MainActivity.this, Act_WhatsAppSaver.class));
                        drawer.closeDrawers();
                        break;

                    case R.id.nav_private:
                        // When the stored dOneTime value is "0", three defaults are written (slide
                        // delay 2, grid columns 3, vibrate 0) and Act_SetLockPin opens. Any other
                        // value opens Act_Private.
                        if (SharedPref.getSharedPrefData(dActivity, SharedPref.dOneTime).equals("0")) {
                            SharedPref.setSharedPrefData(dActivity, SharedPref.dSlideTimeDelay, "2");
                            SharedPref.setSharedPrefData(dActivity, SharedPref.dGridColumn, "3");
                            SharedPref.setSharedPrefData(dActivity, SharedPref.dVibrate, "0");
                            final Intent intent = new Intent(dActivity, Act_SetLockPin.class);

                            // The intent is started inside the callback, so the screen opens only
                            // when show_INTERSTIAL calls back.
                            AppManage.getInstance(MainActivity.this).show_INTERSTIAL(MainActivity.this, new AppManage.MyCallback() {
                                @Override
                                public void callbackCall() {
                                    startActivity(intent);
                                }
                            });
                        } else {
                            final Intent intent = new Intent(MainActivity.this, Act_Private.class);

                            AppManage.getInstance(MainActivity.this).show_INTERSTIAL(MainActivity.this, new AppManage.MyCallback() {
                                @Override
                                public void callbackCall() {
                                    startActivity(intent);
                                }
                            });
                        }
                        // The drawer closes at once and does not wait for the callback.
                        drawer.closeDrawers();
                        break;

                    case R.id.nav_privacy_policy:
                        // A failure to open the policy link is swallowed. This case returns true
                        // directly, so it skips the check-state code after the switch.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globs.privacy)));
                        } catch (Exception e) {

                        }
                        drawer.closeDrawers();
                        return true;

                    // Sharing first writes the banner image into the media store, so storage
                    // access is asked for. The drawer closes only inside the listener, once the
                    // user has answered.
                    case R.id.nav_share:
                        ArrayList<String> dList = new ArrayList<>();
                        dList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        dList.add(Manifest.permission.READ_EXTERNAL_STORAGE);

                        PermissionListener dStoragelistener = new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                Bitmap icon = BitmapFactory.decodeResource(getResources(),
                                        R.drawable.banner);

                                // The title is the current time in milliseconds followed by
                                // "title", so shares made in different milliseconds get different
                                // titles.
                                String path = MediaStore.Images.Media.insertImage(getContentResolver(),
                                        icon, System.currentTimeMillis() + "title", null);
                                shareApps(MainActivity.this, path);
                                drawer.closeDrawers();
                            }

                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                Toasty.warning(MainActivity.this, "Storage permission is necessary").show();
                                drawer.closeDrawers();
                            }
                        };
                        BitPermission.with(MainActivity.this)
                                .setPermissionListener(dStoragelistener)
                                .setPermissions(dList)
                                .build().request();


                        break;

                    case R.id.nav_rate:
                        Globs.rateus(MainActivity.this);
                        drawer.closeDrawers();
                        break;

                    case R.id.more_app:
                        Globs.moreapp(MainActivity.this);
                        drawer.closeDrawers();
                        break;
                    case R.id.nav_setting:
                        // This uses the two-argument show_INTERSTIAL, the same form as the
                        // drawer's private case. The tab buttons use the form that takes an extra
                        // true.
                        final Intent intent = new Intent(MainActivity.this, Act_Setting.class);

                        AppManage.getInstance(MainActivity.this).show_INTERSTIAL(MainActivity.this, new AppManage.MyCallback() {
                            @Override
                            public void callbackCall() {
                                startActivity(intent);
                            }
                        });
                        drawer.closeDrawers();
                        break;
                }

                //Checking if the item is in checked state or not, if not make it in checked state
                if (menuItem.isChecked()) menuItem.setChecked(false);
                else menuItem.setChecked(true);
                // Whatever its state was before, the item ends up checked.
                menuItem.setChecked(true);

                return true;
            }
        });


        // The toggle shows the hamburger icon on dToolbar and opens or closes the drawer when it
        // is tapped. The two string resources are its content descriptions for opening and
        // closing.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, dToolbar, R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        //Setting the actionbarToggle to drawer layout
        drawer.setDrawerListener(actionBarDrawerToggle);

        //calling sync state is necessary or else your hamburger icon wont show up
        actionBarDrawerToggle.syncState();


    }

    /**
     * Builds a new adapter holding the two pages, plus a listener that swaps tab icons. It runs
     * from onCreate and can run again from onRequestPermissionsResult; each run adds one more page
     * listener to the same pager.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        videoAlbumFragment = new Frag_VideoFolder();
        galleryFragment = new Frag_TimeLine();
        adapter.addFragment(videoAlbumFragment);
        adapter.addFragment(galleryFragment);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 highlights tab 1 and page 1 highlights tab 2. Both reset the music icon
                // on tab 4. With only two pages, no other position reaches this listener.
                if (position == 0) {
                    tab_1_img.setImageResource(R.drawable.tab1_s);
                    tab_2_img.setImageResource(R.drawable.tab2);
                    tab_4_img.setImageResource(R.drawable.music_icon_1);
                } else if (position == 1) {
                    tab_1_img.setImageResource(R.drawable.tab1);
                    tab_2_img.setImageResource(R.drawable.tab2_s);
                    tab_4_img.setImageResource(R.drawable.music_icon_1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * path is a URI string; a null path, when insertImage could not store the bitmap, shares the
     * text alone.
     */
    public static void shareApps(Context context, String path) {
        // A null path is never passed to Uri.parse. It leaves the stream extra null while the type
        // stays image/png.
        Uri bmpUri = path == null ? null : Uri.parse(path);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, bmpUri);
        // The message ends with the store listing address built from this app's own package name,
        // so the link always matches the installed package id.
        share.putExtra(
                Intent.EXTRA_TEXT,
                "\n" +
                        "*XNX Video Player - All Format HD Video Player*" +
                        "\n\n🔥 Play HD Video *Without Buffering*." +
                        "\n🗝 *Hide Your Private Video*." +
                        "\n▶\uFE0FFree to Play 4K Videos : All Functionality are *FREE OF COST*." +
                        "\n🔥 *NO Browsing History*." +
                        "\n" +
                        "\nDownload this app now from google play" +
                        "\n\n👇    👇    👇   👇" +
                        "\nhttps://play.google.com/store/apps/details?id=" +
                        context.getPackageName()
        );
        // If no activity can handle the chooser, a toast is shown instead of the exception going
        // further.
        try {
            context.startActivity(Intent.createChooser(share, "Share via"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, " Sorry, Not able to Share!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for a new album name. On confirm it checks whether a folder with that name exists at
     * the top of external storage. If it does not, the name is passed to Act_PhotoSelect and this
     * activity finishes; no folder is created in this method.
     */
    public void add_folder() {

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.superdialog_create_new);
        dialog.show();

        final EditText editText = dialog.findViewById(R.id.txtNewAlbum);
        dialog.findViewById(R.id.tvCopyCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.txtDialogConfirm).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {

                // For the name Trips this gives the storage root plus "/Trips/". An empty name
                // gives the root followed by "//", which File resolves to the root itself; the
                // root exists, so the toast is shown.
                String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/" + editText.getText() + "/";
                File file = new File(fullPath);
                if (file.exists()) {
                    Toast.makeText(dActivity, "Folder is Already Exist, Try New", Toast.LENGTH_SHORT).show();
                } else {
                    String folderName = editText.getText().toString();
                    Intent intent = new Intent(MainActivity.this, Act_PhotoSelect.class);
                    intent.putExtra("folderName", folderName);
                    startActivity(intent);
                    // This activity ends right after Act_PhotoSelect starts, and the dialog is
                    // dismissed after that.
                    finish();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Gathers each permission in the array that is not yet granted. If any are missing, it asks
     * for them with request code 12 and returns false, so callers go on only when all four were
     * already held. An exception inside is swallowed and the method returns true.
     */
    public boolean checkPermissions() {
        try {
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (final String perm : permissions) {
                int pres = ContextCompat.checkSelfPermission(this, perm);
                if (pres != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(perm);
                }
            }

            if (!listPermissionsNeeded.isEmpty()) {
                // The user's answer arrives later in onRequestPermissionsResult, which matches it
                // by the code 12.
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 12);
                return false;
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // From page 1, back moves to page 0. On page 0, and also when no adapter has been set, it
        // shows the rate sheet instead of closing, so the user leaves through that sheet.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        } else {
            rateusdialog();
        }
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Screen always ON
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppUtils.createDirectory(Constants.EXTERNAL_DIRECTORY);
        dToolbar = findViewById(R.id.toolbar);
        // Both icons are inside the toolbar layout, so they are looked up on dToolbar.
        ImageView ivDuplicate = dToolbar.findViewById(R.id.ivDuplicate);
        ImageView ivPlace=dToolbar.findViewById(R.id.ivPlace);
        setSupportActionBar(dToolbar);

        fm = getSupportFragmentManager();

        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        // Every time onCreate runs, this sets classic notifications and stores the category list
        // below.
        PreferenceUtil.getInstance(MainActivity.this).setClassicNotification(true);

        // Five categories, each enabled, in this order: songs, albums, artists, genres, playlists.
        categories.add(new CategoryInfo(CategoryInfo.Category.SONGS, true));
        categories.add(new CategoryInfo(CategoryInfo.Category.ALBUMS, true));
        categories.add(new CategoryInfo(CategoryInfo.Category.ARTISTS, true));
        categories.add(new CategoryInfo(CategoryInfo.Category.GENRES, true));
        categories.add(new CategoryInfo(CategoryInfo.Category.PLAYLISTS, true));
        PreferenceUtil.getInstance(MainActivity.this).setLibraryCategoryInfos(categories);

        tab_1 = findViewById(R.id.tab1);
        tab_2 = findViewById(R.id.tab_2);
        tab_3 = findViewById(R.id.tab_3);
        tab_4 = findViewById(R.id.tab_4);
        tab_5 = findViewById(R.id.tab_5);

        tab_1_img = findViewById(R.id.tab1_img);
        tab_2_img = findViewById(R.id.tab2_img);
        tab_5_img = findViewById(R.id.tab5_img);
        tab_4_img = findViewById(R.id.tab_4_img);


        setting_menu = findViewById(R.id.setting_menu);
        camera_menu = findViewById(R.id.camera_menu);
        folder_menu = findViewById(R.id.folder_menu);

        // Page 0 shows first and no page-change event fires for it, so tab 1's highlighted icon is
        // set here.
        tab_1_img.setImageResource(R.drawable.tab1_s);

        tab_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });
        tab_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
                // The page switches before this call. The empty callback means nothing here
                // depends on when it returns.
                AppManage.getInstance(MainActivity.this).show_INTERSTIAL(MainActivity.this, true, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {

                    }
                });
            }
        });
        tab_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the drawer item, which opens Act_WhatsAppSaver directly, this tab first
                // requests all four permissions. It opens the screen only if they are granted.
                PermissionListener dStoragelistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        final Intent intent=new Intent(MainActivity.this, Act_WhatsAppSaver.class);

                        AppManage.getInstance(MainActivity.this).show_INTERSTIAL(MainActivity.this, true, new AppManage.MyCallback() {
                            @Override
                            public void callbackCall() {
                                startActivity(intent);
                            }
                        });


                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        Toasty.warning(MainActivity.this, "Storage permission is necessary").show();
                    }
                };
                BitPermission.with(MainActivity.this)
                        .setPermissionListener(dStoragelistener)
                        .setPermissions(permissions)
                        .build().request();
            }
        });

        tab_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Intent intent=new Intent(MainActivity.this, com.selbetec.playit.videoplayer.AudioPlayer.ui.activities.MainActivity.class);
                AppManage.getInstance(MainActivity.this).show_INTERSTIAL(MainActivity.this, true, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        startActivity(intent);
                    }
                });

            }
        });
        tab_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same dOneTime choice as the drawer's private item, but only after the
                // four permissions are granted, and with the flagged show_INTERSTIAL form.
                PermissionListener dStoragelistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (SharedPref.getSharedPrefData(dActivity, SharedPref.dOneTime).equals("0")) {
                            SharedPref.setSharedPrefData(dActivity, SharedPref.dSlideTimeDelay, "2");
                            SharedPref.setSharedPrefData(dActivity, SharedPref.dGridColumn, "3");
                            SharedPref.setSharedPrefData(dActivity, SharedPref.dVibrate, "0");
                            final Intent intent = new Intent(dActivity, Act_SetLockPin.class);

                            AppManage.getInstance(MainActivity.this).show_INTERSTIAL(MainActivity.this, true, new AppManage.MyCallback() {
                                @Override
                                public void callbackCall() {
                                    startActivity(intent);
                                }
                            });
                        } else {
                            final Intent intent = new Intent(MainActivity.this, Act_Private.class);

                            AppManage.getInstance(MainActivity.this).show_INTERSTIAL(MainActivity.this, true, new AppManage.MyCallback() {
                                @Override
                                public void callbackCall() {
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        Toasty.warning(MainActivity.this, "Storage permission is necessary").show();
                    }
                };
                BitPermission.with(MainActivity.this)
                        .setPermissionListener(dStoragelistener)
                        .setPermissions(permissions)
                        .build().request();
            }
        });

        setting_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent=new Intent(MainActivity.this, Act_Setting.class);
                AppManage.getInstance(MainActivity.this).show_INTERSTIAL(MainActivity.this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        startActivity(intent);
                    }
                });
            }
        });
        // checkPermissions may raise the system dialog. The camera opens only if every permission
        // was already held, and a failed launch, such as having no camera app, is swallowed.
        camera_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if (checkPermissions()) {
                        startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
                    } else {
                        Toast.makeText(dActivity, "Please Grant Permission", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {

                }
            }
        });
        // The dialog appears first; the ad call comes after it with an empty callback.
        folder_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add_folder();
                AppManage.getInstance(MainActivity.this).show_INTERSTIAL(MainActivity.this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {

                    }
                });
            }
        });


        viewPager = findViewById(R.id.viewPager);
        // One page is kept on each side, so with two pages both fragments stay created.
        viewPager.setOffscreenPageLimit(1);
        // Without all permissions the pager has no adapter here; onRequestPermissionsResult builds
        // it later.
        if (checkPermissions())
            setupViewPager(viewPager);

        dFabCamera = findViewById(R.id.fabCamera);
        dFabCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (checkPermissions()) {
                        startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
                    } else {
                        Toast.makeText(dActivity, "Please Grant Permission", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {

                }

            }
        });

        ivPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Act_Place opens when the 500 ms bounce animation ends, not at the tap itself.
                AnimUtils.with(Techniques.BounceIn)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void call(Animator animator) {
                                if (checkPermissions()) {
                                    startActivity(new Intent(dActivity, Act_Place.class));
                                } else {
                                    Toast.makeText(dActivity, "Please Grant Permission", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).playOn(v);

            }
        });


        isFirstTime = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("is_first_time", true);

        ivDuplicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimUtils.with(Techniques.BounceIn)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void call(Animator animator) {
                                // Clears the scan state kept in Functions (the cancel flag, the
                                // regained-memory texts and the exact and similar duplicate
                                // counts) so ScanningActivity starts from empty values rather than
                                // a previous scan's.
                                if (checkPermissions()) {
                                    Functions.setCancelFlag(MainActivity.this, false);
                                    Functions.setMemoryRegainedExact("");
                                    Functions.setMemoryRegainedSimilar("");
                                    Functions.setTotalDuplicatesExact(0);
                                    Functions.setTotalDuplicatesSimilar(0);
                                    Intent scanIntent = new Intent(MainActivity.this, ScanningActivity.class);
                                    scanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(scanIntent,
                                            ActivityOptionsCompat.makeCustomAnimation(MainActivity.this, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                                } else {
                                    Toast.makeText(dActivity, "Please Grant Permission", Toast.LENGTH_SHORT).show();

                                }

                            }
                        }).playOn(v);
            }
        });

        // Runs after dToolbar, drawer and navigationView are all set, because the toggle and the
        // header need them.
        setUpNavigationView();

        saveRecentPref();
    }

    /**
     * For code 12 with a non-empty result, this builds the pager whatever was granted. A cancelled
     * request arrives with empty arrays and builds nothing. The permissions parameter hides the
     * field of the same name.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        String denied = "";
        if (requestCode == 12 && grantResults.length > 0) {
            for (String permission : permissions) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    denied = denied + "\n" + permission;
                }
            }
            try {
                // Any exception while building the pager is swallowed.
                setupViewPager(viewPager);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A Handler created on the main thread runs the update there one second after resume.
            // The counts therefore show the sizes of the shared lists in Constants at that later
            // moment, not at resume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvPhotos.setText(String.valueOf(Constants.PHOTO_ARRAY_LIST.size()));
                    tvVideosnav.setText(String.valueOf(Constants.VIDEO_ALBUM_LIST.size()));
                }
            }, 1000);
        } catch (Exception e) {

        }
    }


    /**
     * Builds a new bottom sheet on each back press from page 0, with cancel, rate, share and exit
     * actions. Both rate views write rate=true into the israteus preferences before opening the
     * store.
     */
    public void rateusdialog() {

        SharedPreferences israteus;

        israteus = getSharedPreferences("israteus", MODE_PRIVATE);

        final SharedPreferences.Editor editor;
        editor = israteus.edit();

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);

        View view1 = getLayoutInflater().inflate(R.layout.rateusdialog, null);
        bottomSheetDialog.setContentView(view1);

        ImageView imageView = view1.findViewById(R.id.cancel);
        LinearLayout ratenow = view1.findViewById(R.id.img_text);
        TextView exit = view1.findViewById(R.id.exit);
        TextView share = view1.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                Bitmap icon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.banner);

                // Same banner insert as the drawer's share item, but with no permission request
                // before it.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(),
                        icon, System.currentTimeMillis() + "title", null);
                shareApps(MainActivity.this, path);
                drawer.closeDrawers();
            }
        });


        TextView rateus = view1.findViewById(R.id.rateus);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        ratenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                editor.putBoolean("rate", true).apply();
                try {
                    // The market scheme opens the store app. If nothing handles it, the web
                    // address for the same package is tried instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.this.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName())));
                }
            }
        });

        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                editor.putBoolean("rate", true).apply();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.this.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName())));
                }
            }
        });

        // Exit sends the user to the home screen without finishing this activity, so it stays in
        // the back stack.
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        });
        bottomSheetDialog.create();
        bottomSheetDialog.show();
    }

    /**
     * Stores a first-launch time only once: the firstRecent flag in the default preferences guards
     * it. The flag is set even if parsing fails. Formatting then parsing with sdf cuts the time to
     * whole seconds, so 10:15:30.750 is stored as 10:15:30.000.
     */
    public void saveRecentPref() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

        boolean recentSaved = preferences.getBoolean("firstRecent", false);
        if (!recentSaved) {

            try {
                SharedPref.setRecentTime(getApplicationContext(),
                        sdf.parse(sdf.format(Calendar.getInstance().getTime())));

            } catch (ParseException e) {
                e.printStackTrace();
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("firstRecent", true);
            editor.apply();
        }
    }

    /**
     * Returns fragments from a list in the order they were added. FragmentPagerAdapter reuses a
     * fragment the manager already holds for a position and calls getItem only when none exists,
     * so a rebuilt adapter's new instances may go unused.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        /**
         * The order of calls sets the page positions: the first fragment added is page 0.
         */
        public void addFragment(final Fragment fragment) {
            mFragmentList.add(fragment);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
    }
}
