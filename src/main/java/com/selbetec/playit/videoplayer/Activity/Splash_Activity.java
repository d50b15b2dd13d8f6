/*
 * Splash screen that hands startup to the base class's ADSinit and acts on the result. On success
 * start() routes the launch; the listener can instead show an update dialog or a redirect dialog,
 * or restart this screen. start() checks the launching intent. A VIEW intent with a video MIME
 * type asks for storage permission and opens the player on that content. A VIEW intent with
 * another non-null type launches nothing. Any other launch asks for storage and location
 * permissions and then opens MainActivity.
 */
package com.selbetec.playit.videoplayer.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetec.playit.videoplayer.Utils.HDMXPlayerPathUtils;
import com.selbetec.playit.videoplayer.vplayer.ActivityPlayer;
import com.selbetec.xnxplayer.R;
import com.ornach.bitpermission.BitPermission;
import com.ornach.bitpermission.PermissionListener;
import com.pesonal.adsdk.ADS_SplashActivity;
import com.pesonal.adsdk.getDataListner;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import org.json.JSONObject;

public class Splash_Activity extends ADS_SplashActivity {
    public TextView retry_buttton;
    public LinearLayout retry_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_acticity);
        retry_view = findViewById(R.id.retry_view);
        retry_buttton = findViewById(R.id.retry_buttton);

        // ADSinit is handed the retry view and button and reports back through this listener;
        // start() runs only from onsuccess, so navigation waits for that callback.
        ADSinit(Splash_Activity.this, 1, retry_view, retry_buttton, new getDataListner() {
            @Override
            public void onsuccess() {
                start();
            }

            @Override
            public void onUpdate(String update_link) {
                update(update_link);
            }

            @Override
            public void onRedirect(String redirect_link) {
                redirect(redirect_link);
            }

            @Override
            public void reloadActivity() {
                // Starts a fresh copy of this activity with a bare intent and finishes this one,
                // so the launching intent's action, type and data are not carried over.
                startActivity(new Intent(Splash_Activity.this, Splash_Activity.class));
                finish();
            }

            @Override
            public void ongetExtradata(JSONObject jsonObject) {

            }

        });
    }

    /**
     * Shows a non-cancelable dialog whose button opens url through an ACTION_VIEW intent; nothing
     * here dismisses it, so the user stays on it.
     */
    public void redirect(final String url) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        View layout = getLayoutInflater().inflate(com.pesonal.adsdk.R.layout.installnewappdialog, null);
        dialog.setContentView(layout);


        TextView update = layout.findViewById(com.pesonal.adsdk.R.id.update);


        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                } catch (Exception e) {

                    // When the first attempt throws, the same intent is tried once more; an
                    // ActivityNotFoundException from that second try is swallowed.
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {

                    }

                }

            }
        });

        // The window is sized and its background made transparent after show(), giving a
        // full-width dialog with the layout's own background.
        dialog.create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * Like redirect, but uses this app's layout with English and Hindi text that names the app
     * from its app_name string; the button opens update_link.
     */
    public void update(final String update_link) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        View v = LayoutInflater.from(this).inflate(R.layout.updatenewdialog, null);
        dialog.setContentView(v);


        TextView update = v.findViewById(com.pesonal.adsdk.R.id.update);
        TextView update_text_en = v.findViewById(R.id.update_text_en);
        TextView update_text_hi = v.findViewById(R.id.update_text_hi);
        update_text_en.setText("Please update the " + getResources().getString(com.droidnet.R.string.app_name) + " , Do not miss latest Features.");
        update_text_hi.setText("कृपया " + getResources().getString(com.droidnet.R.string.app_name) + " को अपडेट करें नवीनतम सुविधाओं को न चूकें");

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only ActivityNotFoundException is caught, so if no app can open the link,
                // nothing is launched and the dialog stays up.
                try {
                    Uri uri = Uri.parse(update_link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {

                }
            }
        });

        dialog.create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }


    private void start() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        Uri data = intent.getData();
        try {
            // A VIEW intent with a type goes down the player path. A type that is not "video/…",
            // such as "image/jpeg", launches nothing.
            if (Intent.ACTION_VIEW.equals(action) && type != null) {
                if (Intent.ACTION_VIEW.equals(action) && type.startsWith("video/")) {
                    PermissionListener permissionlistener = new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            // The content URI is turned into a file path (or kept as the uri's
                            // string when the provider gives none), and the player receives it with
                            // is_uri set so it knows the source was an external app.
                            String path = HDMXPlayerPathUtils.getPath(Splash_Activity.this, data);
                            Intent intent = new Intent(Splash_Activity.this, ActivityPlayer.class);
                            intent.putExtra("video_path", path);
                            intent.putExtra("is_uri", true);
                            intent.putExtra("FROM", "OTHER_APP");
                            startActivity(intent);
                            // Finishing the splash means back from the player does not return to
                            // it.
                            finish();
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            // On denial only a toast appears and the splash stays on screen.
                            Toasty.error(Splash_Activity.this, "Storage Permission is Necessary..").show();
                        }
                    };
                    // Playing a video needs storage alone, so a denied location does not stop it.
                    BitPermission.with(Splash_Activity.this)
                            .setPermissionListener(permissionlistener)
                            .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .build()
                            .request();

                }
            } else {
                // A normal launch: storage and both location permissions are requested before
                // MainActivity opens.
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                        Intent intent = new Intent(Splash_Activity.this, MainActivity.class);
                        // Unlike the video path, the splash is not finished here, so it remains
                        // under MainActivity.
                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        Toasty.error(Splash_Activity.this, "Storage Permission is Necessary..").show();
                    }
                };
                BitPermission.with(Splash_Activity.this)
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        .build()
                        .request();
            }
        } catch (Exception e) {
            // Any exception while routing is dropped, leaving the splash on screen.
            e.getMessage();
        }

    }
}
