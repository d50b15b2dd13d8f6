/*
 * Shows a full-screen progress screen while two background tasks search for exact and similar
 * duplicate images, and receives their progress through the SearchListener callbacks. onCreate
 * asks for storage access if needed and loads fonts before initUi applies them. The scan starts
 * either from initUi, when access is already granted, or from onRequestPermissionsResult after the
 * grant. scanClick resets shared Functions state and starts both tasks on the thread-pool executor
 * so they run side by side. Once neither scanning flag is set, checkSearchFinish opens
 * DuplicateActivity in a cleared task; back navigation stops both tasks and returns to
 * MainActivity.
 */
package com.selbetec.playit.videoplayer.similarimage;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.selbetec.playit.videoplayer.Activity.MainActivity;
import com.selbetec.xnxplayer.R;
import com.droidnet.DroidListener;
import com.droidnet.DroidNet;
import com.sardari.anim_utils.AnimUtils;
import com.sardari.anim_utils.Techniques;

public class ScanningActivity extends AppCompatActivity implements SearchListener, DroidListener {

    @SuppressLint("StaticFieldLeak")
    public static Activity scan_activity = null;
    public Context context;
    public ImageView ivBack;

    public TextView scan_txt_scanninginfo, scan_txt_photonumber, scan_txt_progressmessage;
    public boolean active = true;
    public Typeface regularType, condenseType, gothicType;
    public PowerManager.WakeLock wakeLock;
    /**
     * Unbound in onDestroy only when non-null; any failure while unbinding is logged.
     */
    public ServiceConnection serviceConnection;
    /**
     * Task for similar-image matching, created anew by each scanClick and told to stop in
     * onBackPressed.
     */
    public com.selbetec.playit.videoplayer.similarimage.SearchSimilarDuplicatesTask SearchSimilarDuplicatesTask;
    public LinearLayout fl_adplaceholder;
    public DroidNet mDroidNet;
    public TextView tvAlert;
    /**
     * Task for exact-duplicate matching, created and stopped alongside the similar-image task.
     */
    public com.selbetec.playit.videoplayer.similarimage.SearchDuplicateAsync SearchDuplicateAsync;

    @SuppressLint("WrongConstant")
    private void cancelEveryDayNotification() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(0);
    }

    @SuppressLint("WrongConstant")
    private void initUi() {
        scan_txt_scanninginfo = findViewById(R.id.tvScanning);
        scan_txt_photonumber = findViewById(R.id.tvProcess);
        scan_txt_progressmessage = findViewById(R.id.tvInfo);
        scan_txt_scanninginfo.setTypeface(condenseType);
        scan_txt_photonumber.setTypeface(condenseType);
        scan_txt_progressmessage.setTypeface(condenseType);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Routing the click through onBackPressed stops both tasks exactly as the hardware
                // back key does; the bounce animation then plays on the pressed view.
                onBackPressed();

                AnimUtils.with(Techniques.BounceIn)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {

                            }
                        })
                        .playOn(v);
            }
        });
        // Any exception from the check or from starting the scan is swallowed, so a failure leaves
        // the screen idle.
        try {
            // Without storage access the scan waits for the grant, in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                scanClick();
            }
        } catch (Exception e1) {
        }
        tvAlert = findViewById(R.id.tvAlert);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 101 matches the request made in onCreate. The storage permission is
        // rechecked instead of reading grantResults, because three permissions were asked for
        // together and only storage gates the scan.
        if (requestCode == 101 && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            scanClick();
        }
    }

    @SuppressLint("WrongConstant")
    public void cancelNotification() {
        try {
            General.logmsg("Notification progress is got cancelled!!!");
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (StackOverflowError e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void checkSearchFinish() {

        try {
            if (!Functions.SCANNING_FLAG_EXACT && !Functions.SCANNING_FLAG_SIMILAR) {
                Intent intent = new Intent(this, DuplicateActivity.class);
                // The clear-task flags make DuplicateActivity the only activity in its task, so
                // back from the results does not return to this scan screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The extras ask for the memory pop-up, set "tS" to the exact-match set, and turn
                // off both regained pop-ups.
                intent.putExtra("memoryPopUpAndRecoverPopUp", "showMemoryPopUp");
                intent.putExtra("tS", "exact");
                intent.putExtra("showSimilarRegainedPopUpExact", false);
                intent.putExtra("showSimilarRegainedPopUpSimilar", false);
                startActivity(intent);
            }
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first; both tasks are then told to stop and
        // MainActivity is started.
        super.onBackPressed();
        SearchSimilarDuplicatesTask.stopSimilarAsync();
        SearchDuplicateAsync.stopExactAsync();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen, and the display stays on for as long as the scan screen is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.superactivity_scanning);

        // Runtime permission requests exist only from API 23; earlier versions grant the
        // permissions at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            // The storage grant, which the scan needs, is checked, and all three permissions are
            // asked for together.
            if (hasReadStoragePermission == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{
                        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            }
        }
        // Publishes this instance through the static field.
        scan_activity = this;

        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);

        // Fonts must be loaded before initUi, which applies condenseType to the three progress
        // labels.
        regularType = Typeface.createFromAsset(getAssets(), Helper.roboto_regular_font);
        condenseType = Typeface.createFromAsset(getAssets(), Helper.roboto_condense_font);
        gothicType = Typeface.createFromAsset(getAssets(), Helper.century_gothic_font);


        // The application context, not the activity, is kept and handed to Functions and to both
        // tasks.
        context = getApplicationContext();
        Functions.setNotifyDupesFlag(context, true);
        cancelEveryDayNotification();
        initUi();

        // The listener is registered after initUi so that tvAlert exists when
        // onInternetConnectivityChanged runs; it is removed again in onDestroy.
        mDroidNet = DroidNet.getInstance();
        mDroidNet.addInternetConnectivityListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelNotification();
        mDroidNet.removeInternetConnectivityChangeListener(this);
        if (this.serviceConnection != null) {
            try {
                unbindService(this.serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        if (isConnected) {
            tvAlert.setVisibility(View.GONE);
            tvAlert.clearAnimation();
            fl_adplaceholder.setVisibility(View.VISIBLE);
        } else {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking_animation);
            tvAlert.setVisibility(View.VISIBLE);
            tvAlert.startAnimation(animation);
            fl_adplaceholder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs when the user returns to a stopped screen, so the progress notification is cleared.
        cancelNotification();
    }

    @Override
    public void onUserLeaveHint() {
        // Called when the user leaves by choice, such as with the home key, but not on back; it
        // then calls showNotification.
        super.onUserLeaveHint();
        General.logmsg("App is minimized!!!!!!!!!");
        showNotification();
    }

    /**
     * Shared state is reset before the tasks are built: the thresholds are set from the saved
     * matching level, Functions.index goes to 0 and the cancel flag to false. Both tasks get this
     * activity as their SearchListener.
     */
    public void scanClick() {
        Functions.setCorrespondingValueForMatchingLevels(Functions.getCurrentMatchingLevel(context));
        Functions.index = 0;
        Functions.setCancelFlag(ScanningActivity.this, false);
        SearchSimilarDuplicatesTask = new com.selbetec.playit.videoplayer.similarimage.SearchSimilarDuplicatesTask(this, context, this);
        SearchDuplicateAsync = new com.selbetec.playit.videoplayer.similarimage.SearchDuplicateAsync(this, context, this);
        try {
            // THREAD_POOL_EXECUTOR lets the two tasks run concurrently instead of queueing on
            // AsyncTask's default serial executor.
            SearchSimilarDuplicatesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (StackOverflowError e) {
            e.printStackTrace();
        }
        // Kept in its own try block so that a failure to start the similar-image task does not
        // stop the exact task from starting.
        try {
            SearchDuplicateAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (StackOverflowError e) {
            e.printStackTrace();
        }
    }

    @TargetApi(16)
    public void showNotification() {
    }

    @Override
    public void updateUi(String... strArr) {
        if (strArr[0].equalsIgnoreCase("scanning")) {
            try {
                scan_txt_photonumber.setText(strArr[1]);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        } else if (strArr[0].equalsIgnoreCase("sorting")) {
            try {
                scan_txt_scanninginfo.setText(strArr[1]);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }

        }
    }
}
