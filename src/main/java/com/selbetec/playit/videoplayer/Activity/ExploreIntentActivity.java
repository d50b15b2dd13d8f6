/*
 * Receives images shared or opened from other apps, shows them full screen, and offers print,
 * delete, edit, set-as and share actions on the file behind them. onCreate reads the intent. For
 * an image VIEW it resolves the content URI to a file path through MediaStore and stores it in
 * `file`. Every action then works on that one File. Print, delete, edit and share do nothing while
 * `file` is null, and only the VIEW image path ever sets it.
 */
package com.selbetec.playit.videoplayer.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.print.PrintHelper;

import com.selbetec.playit.videoplayer.Utils.AppUtils;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.playit.videoplayer.Utils.DialogDismiss;
import com.selbetec.playit.videoplayer.crop.CropActivity;
import com.selbetec.xnxplayer.R;

import java.io.File;
import java.util.ArrayList;

public class ExploreIntentActivity extends AppCompatActivity {

    public Toolbar dToolbar;
    /**
     * Set from the intent data for both SEND and VIEW images. Only the VIEW branch goes on to
     * resolve it into `file`.
     */
    public Uri receivedUri;
    public ImageView ivImage;
    public LinearLayout llDelete, llPrint, llEdit;
    /**
     * Null unless a VIEW image intent carried non-null data. The click handlers test it before
     * acting.
     */
    public File file;

    /**
     * Delegates to the default back handling. The delete confirmation and the home menu item both
     * call it to close the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Asks the content resolver for the MediaStore DATA column of the given URI and returns that
     * column from the first row, or null when the provider gives no cursor, no row or no such
     * column. The finally block closes the cursor whether the lookup returns or throws.
     */
    public String getRealPathFromUri(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            return column_index < 0 || !cursor.moveToFirst() ? null : cursor.getString(column_index);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_intent);
        // Hides the status bar and keeps the screen on while the image is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        dToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(dToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ivImage = findViewById(R.id.ivImage);
        llDelete= findViewById(R.id.llDelete);
        llPrint= findViewById(R.id.llPrint);
        llEdit = findViewById(R.id.llEdit);
        Intent intent = getIntent();
        // An intent without an explicit type takes the one its data resolves to; a missing action
        // or type reads as "null", which matches no branch and leaves the screen empty.
        String action = String.valueOf(intent.getAction());
        String type = String.valueOf(intent.resolveType(this));
        if (action.equals(Intent.ACTION_SEND)) {
            if (type.startsWith("text/")) {
                // A shared text only hides the image view; nothing takes its place on screen.
                ivImage.setVisibility(View.GONE);
            } else if (type.startsWith("image/")) {
                // For a shared image only the URI is kept and `file` stays null, so the file-based
                // actions below do nothing.
                receivedUri = intent.getData();
            }
        } else if (action.equals(Intent.ACTION_VIEW)) {
            if (type.startsWith("text/")) {
            } else if (type.startsWith("image/")) {
                receivedUri = intent.getData();

                if (receivedUri != null){
                    // The resolved path becomes the File that print, delete, edit, set-as and
                    // share all use.
                    String path = getRealPathFromUri(receivedUri);
                    if (path != null)
                        file = new File(path);
                    // Shown from the URI itself, not from the resolved file.
                    ivImage.setImageURI(receivedUri);
                }
            }
        } else if (action.equals(Intent.ACTION_MAIN)) {
        }


        llPrint.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (file != null){
                    PrintHelper photoPrinter = new PrintHelper( ExploreIntentActivity.this);
                    photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    // Strips only the last extension for the print job title: "IMG_01.final.jpg"
                    // becomes "IMG_01.final", and a name without a dot stays unchanged.
                    String printTitle=file.getName().replaceFirst("[.][^.]+$", "");
                    photoPrinter.printBitmap(printTitle, bitmap);}
            }
        });

        // Bounces the button, then asks for confirmation in a custom dialog before anything is
        // deleted.
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (file != null) {
                    findViewById(R.id.llDelete).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                    final Dialog dialog = new Dialog(ExploreIntentActivity.this, R.style.CustomDialog);
                    dialog.setContentView(R.layout.superdialog_delete);
                    TextView txtConfirm = dialog.findViewById(R.id.txtDialogConfirm);
                    TextView txtCancel = dialog.findViewById(R.id.tvCopyCancel);

                    txtCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogDismiss.dismissWithCheck(dialog);
                        }
                    });
                    txtConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Deletes only if the file still exists, and refreshes the media store
                            // only when delete() reports success. The dialog is dismissed and the
                            // screen closed in every case.
                            if (file.exists()) {
                                if (file.delete()) {
                                    AppUtils.refreshMediaStore(ExploreIntentActivity.this, file);
                                }
                            }
                            DialogDismiss.dismissWithCheck(dialog);
                            onBackPressed();

                        }
                    });
                    dialog.show();
                }
            }
        });

        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editing also requires the file to still be on disk. The crop screen receives the
                // absolute path under Constants.INT_imgPath and opens the editor on its crop.
                if (file != null && file.exists()) {
                    Intent intent = new Intent(ExploreIntentActivity.this, CropActivity.class);
                    intent.putExtra(Constants.INT_imgPath, file.getAbsolutePath());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_exploreintent, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen the same way as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_set) {
            try {
                Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                i.addCategory(Intent.CATEGORY_DEFAULT);
                i.setDataAndType(Uri.fromFile(file), "image/*");
                i.putExtra("mimeType", "image/*");
                startActivity(Intent.createChooser(i, "Set as"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.menu_share) {
            if (file != null) {
                ArrayList<Uri> uris = new ArrayList<>();
                Uri uri;
                try {
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                    uris.add(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                    uri = Uri.fromFile(file);
                    uris.add(uri);
                }
                AppUtils.shareMultipleFile(ExploreIntentActivity.this, uris);
            }
        }
        // Always returns the superclass result, including for items handled above.
        return super.onOptionsItemSelected(item);
    }
}
