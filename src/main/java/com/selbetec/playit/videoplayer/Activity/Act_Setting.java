/*
 * Settings screen that reads and writes user preferences through SharedPref and links out to the
 * PIN, security question, store and share actions. onCreate shows the stored slide delay, grid
 * column count and vibrate flag. Each btn* handler receives the tapped View, bounces it and then
 * opens a dialog, a screen or an intent. Dialog choices are written to SharedPref first and then
 * copied into the matching label, so the label shows what was just saved. Share first requests
 * storage permissions, stores a banner image in MediaStore and hands its URI to shareApps, which
 * any Context can call.
 */
package com.selbetec.playit.videoplayer.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.selbetec.playit.videoplayer.Activity.Pinlock.Act_ChangePass;
import com.selbetec.playit.videoplayer.Activity.Pinlock.Act_ChangeQuestion;
import com.selbetec.playit.videoplayer.Utils.DialogDismiss;
import com.selbetec.playit.videoplayer.Utils.SharedPref;
import com.selbetec.xnxplayer.R;
import com.ornach.bitpermission.BitPermission;
import com.pesonal.adsdk.AppManage;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class Act_Setting extends AppCompatActivity {
    /**
     * Alias of the activity, used as the Context inside anonymous listeners, where this would
     * refer to the listener instead.
     */
    public Activity dActivity = this;

    /**
     * Labels for the stored slide delay, suffixed " s", and the grid column count, suffixed "
     * column"; the dialogs rewrite them after saving.
     */
    public TextView dTxtSlideSecond, dTxtGridColumn;
    public Switch dSwitchVibrate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_setting);
        // Keeps the display on while this screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        bindToolbar();

        dNativeAdContainer = findViewById(R.id.supernative_ad_container);

        dTxtSlideSecond = findViewById(R.id.txtSecond);
        dTxtGridColumn = findViewById(R.id.txtGridColumn);
        dSwitchVibrate = findViewById(R.id.switchVibrate);

        // SharedPref keeps these values as strings, so they are shown exactly as stored; for
        // example "2.5" becomes "2.5 s".
        dTxtSlideSecond.setText(SharedPref.getSharedPrefData(dActivity, SharedPref.dSlideTimeDelay) + " s");
        dTxtGridColumn.setText(SharedPref.getSharedPrefData(dActivity, SharedPref.dGridColumn) + " column");

        // Vibrate counts as on only when the stored flag is exactly "1"; any other value leaves
        // the switch off. The state is set before the listener is attached, so restoring it does
        // not write back to SharedPref.
        if (SharedPref.getSharedPrefData(dActivity, SharedPref.dVibrate).equals("1")) {
            dSwitchVibrate.setChecked(true);
        } else
            dSwitchVibrate.setChecked(false);

        dSwitchVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                // Stores "1" or "0", which are the values the check in onCreate reads.
                if (isChecked) {
                    SharedPref.setSharedPrefData(dActivity, SharedPref.dVibrate, "1");
                } else {
                    SharedPref.setSharedPrefData(dActivity, SharedPref.dVibrate, "0");
                }
            }
        });
    }

    /**
     * Uses the toolbar as the action bar, with a back icon as the home indicator;
     * setSupportActionBar must run before getSupportActionBar, which returns the bar it installed.
     * The title goes into the TextView inside the toolbar.
     */
    private void bindToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.tvTooltitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitle.setText("Setting");
    }

    public LinearLayout dNativeAdContainer;

    /**
     * Shares the image at the given URI string as a PNG, together with a promo text that includes
     * this app's store link; a null string, when the image could not be stored, shares the text
     * alone. If no app can take the share, a toast is shown instead of crashing.
     */
    public static void shareApps(Context c, String pathofImage) {
        Uri bmpUri;
        bmpUri = pathofImage == null ? null : Uri.parse(pathofImage);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "\n*XNX Video Player - All Format HD Video Player*\n\n" +
                "\uD83D\uDD25 Play HD Video *Without Buffering*.\n" +
                "\uD83D\uDDDD *Hide Your Private Video*.\n" +
                "▶\uFE0FFree to Play 4K Videos : All Functionality are *FREE OF COST*.\n" +
                "\uD83D\uDD25 *NO Browsing History*.\n\n" +
                "Download this app now from google play\n\n\uD83D\uDC47    \uD83D\uDC47    \uD83D\uDC47   \uD83D\uDC47\n" +
                "https://play.google.com/store/apps/details?id=" + c.getPackageName());
        try {
            // The chooser asks the user to pick a target each time; if nothing can take the
            // intent, startActivity throws ActivityNotFoundException, which is caught below.
            c.startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(c, " Sorry, Not able to Share!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Opens a dialog of column choices from 2 to 5. Each choice saves its count as a string,
     * updates the label and closes the dialog, while Close only dismisses it. For example, tapping
     * the 3 row stores "3" and shows "3 column".
     */
    public void btnChangeGridColumn(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
        final Dialog dialog = new Dialog(dActivity, R.style.CustomDialog);
        dialog.setContentView(R.layout.superdialog_grid_column);
        // The dialog is shown before its rows are wired, but the listeners are attached in this
        // same call on the main thread, before any tap can be handled.
        dialog.show();
        dialog.findViewById(R.id.tvInfoClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogDismiss.dismissWithCheck(dialog);
            }
        });
        dialog.findViewById(R.id.ll2Column).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPref.setSharedPrefData(dActivity, SharedPref.dGridColumn, "2");
                dTxtGridColumn.setText("2 column");
                DialogDismiss.dismissWithCheck(dialog);
            }
        });
        dialog.findViewById(R.id.ll3Column).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPref.setSharedPrefData(dActivity, SharedPref.dGridColumn, "3");
                dTxtGridColumn.setText("3 column");
                DialogDismiss.dismissWithCheck(dialog);
            }
        });
        dialog.findViewById(R.id.ll4Column).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPref.setSharedPrefData(dActivity, SharedPref.dGridColumn, "4");
                dTxtGridColumn.setText("4 column");
                DialogDismiss.dismissWithCheck(dialog);
            }
        });
        dialog.findViewById(R.id.ll5Column).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPref.setSharedPrefData(dActivity, SharedPref.dGridColumn, "5");
                dTxtGridColumn.setText("5 column");
                DialogDismiss.dismissWithCheck(dialog);
            }
        });
    }


    /**
     * Builds the intent first and starts the PIN change screen only from the callback passed to
     * AppManage.show_INTERSTIAL, so the screen opens when that callback runs.
     */
    public void btnChangePin(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
        final Intent intent = new Intent(dActivity, Act_ChangePass.class);
        AppManage.getInstance(Act_Setting.this)
                .show_INTERSTIAL(Act_Setting.this, new AppManage.MyCallback() {
                    public void callbackCall() {
                        startActivity(intent);
                    }
                });
    }

    /**
     * Same flow as btnChangePin, but the callback opens the security question screen.
     */
    public void btnChangeQuestion(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
        final Intent intent = new Intent(dActivity, Act_ChangeQuestion.class);
        AppManage.getInstance(Act_Setting.this)
                .show_INTERSTIAL(Act_Setting.this, new AppManage.MyCallback() {
                    public void callbackCall() {
                        startActivity(intent);
                    }
                });
    }

    /**
     * Opens a dialog prefilled with the stored slide delay and checks the typed value before
     * saving it as seconds.
     */
    public void btnChangeSlideDelay(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
        final Dialog dialog = new Dialog(dActivity, R.style.CustomDialog);
        dialog.setContentView(R.layout.superdialog_slide_time);
        dialog.show();

        final EditText editText = dialog.findViewById(R.id.txtInterval);
        editText.setText(SharedPref.getSharedPrefData(dActivity, SharedPref.dSlideTimeDelay));
        // Moves the cursor after the prefilled text, so typing appends to it instead of inserting
        // at the start.
        editText.setSelection(editText.getText().length());

        dialog.findViewById(R.id.tvCopyCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogDismiss.dismissWithCheck(dialog);
            }
        });
        dialog.findViewById(R.id.txtDialogConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: empty text, then the number format, then the range 1 to
                // 9 inclusive. For example, "0.5" and "10" fail the range check, while "9.0"
                // passes.
                if (editText.getText().toString().isEmpty()) {
                    editText.setError("Required");
                    editText.requestFocus();
                } else if (!editText.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
                    // Text that is not a plain decimal number, such as a lone ".", is refused as
                    // well, because parseFloat would throw on it.
                    editText.setError("1 - 9 seconds");
                    editText.requestFocus();
                } else if (Float.parseFloat(editText.getText().toString()) < 1 || Float.parseFloat(editText.getText().toString()) > 9) {
                    editText.setError("1 - 9 seconds");
                    editText.requestFocus();
                } else {
                    // The text is saved as typed and not normalised, so "03" is stored and shown
                    // as "03 s".
                    SharedPref.setSharedPrefData(dActivity, SharedPref.dSlideTimeDelay, editText.getText().toString());
                    dTxtSlideSecond.setText(editText.getText().toString() + " s");
                    DialogDismiss.dismissWithCheck(dialog);
                }
            }
        });
    }

    /**
     * Opens this app's store page through the market scheme; the flags keep that page out of this
     * screen's history and open it as its own document. If no app handles market links, the web
     * address of the same page is opened instead.
     */
    public void btnRateUs(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
        String appPackageName = getPackageName();
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Requests storage read and write permission through BitPermission; the listener decides what
     * happens once the user answers.
     */
    public void btnShare(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));

        ArrayList<String> listPermission = new ArrayList<>();
        listPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        listPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        com.ornach.bitpermission.PermissionListener permissionlistener = new com.ornach.bitpermission.PermissionListener() {
            public void onPermissionGranted() {
                // On grant, decodes the banner drawable and inserts it into MediaStore under a
                // title built from the current time, so each share gets a new name. The returned
                // URI string goes to shareApps; insertImage returns null when the insert fails.
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.banner);
                String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), icon, System.currentTimeMillis() + "title", null);
                shareApps(Act_Setting.this, pathofBmp);
            }

            // Without the permissions nothing is stored or shared; only a warning toast appears.
            public void onPermissionDenied(ArrayList<String> permissionsDenied) {
                Toasty.warning(Act_Setting.this, "Storage permission is necessary").show();
            }
        };
        BitPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setPermissions(listPermission)
                .build()
                .request();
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The up arrow set in bindToolbar arrives as android.R.id.home and is handled as a back press;
     * the item is still passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
