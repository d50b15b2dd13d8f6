/*
 * Shows the details of one image and handles the storage-permission step that comes before
 * deleting it. onCreate sets up the window, the layout and the fonts, then initUi reads a
 * serialized ImageItem from the launching intent and fills the preview bitmap, size, resolution,
 * date, path and file name. When a folder picker returns, onActivityResult checks the chosen tree,
 * records its URI through Functions, and starts a DeleteAsync. The deletion arguments come from
 * the static "similar" or "exact" state in Functions, chosen by the selected tab. If the chosen
 * folder fails the check, a dialog asks for the SD card root and can relaunch the picker,
 * repeating this cycle.
 */
package com.selbetec.playit.videoplayer.similarimage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import com.selbetec.xnxplayer.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class duplicatePreviewActivity extends AppCompatActivity implements

        DeleteListenr {

    /**
     * Static reference set in onCreate to the most recently created instance. It outlives the
     * activity unless other code clears it.
     */
    public static Activity preview_activity;

    public ImageView preview_img_photo, ivClose;

    public TextView preview_lbl_fileSize, preview_lbl_imgresolution, preview_lbl_date,

            preview_lbl_path, preview_txt_fileSize, preview_txt_imgresolution, preview_txt_date,

            preview_txt_path;
    public TextView tvName;
    public Typeface typeface2, typeface1, typeface;

    /**
     * Filled from the "imageItem" extra in initUi; every detail shown on screen is read from it.
     */
    public ImageItem imageItem;

    /**
     * Application context captured in onCreate and later handed to DeleteAsync, instead of the
     * activity itself.
     */
    public Context context;

    /**
     * Cancels the notification posted with id 0 and no tag; onResume calls it each time the
     * activity comes to the foreground.
     */
    @SuppressLint("WrongConstant")
    private void cancelEveryDayNotification() {

        ((NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
    }

    @Override

    public void onBackPressed() {

        super.onBackPressed();

        finish();

    }

    /**
     * Closes the screen with a fade animation; onBackPressed closes it without one.
     */
    private void BackScreen() {

        finish();

        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    private void initUi() {

        preview_img_photo = findViewById(R.id.ivPreview);
        preview_lbl_fileSize = findViewById(R.id.tvPreviewsize);
        preview_lbl_imgresolution = findViewById(R.id.tvResolve);
        preview_lbl_date = findViewById(R.id.tvDate);
        preview_lbl_path = findViewById(R.id.tvPath);

        preview_txt_fileSize = findViewById(R.id.tvPreviewsize1);
        preview_txt_imgresolution = findViewById(R.id.tvResolve1);
        preview_txt_date = findViewById(R.id.tvDate1);
        preview_txt_path = findViewById(R.id.tvPath1);
        tvName = findViewById(R.id.tvName);

        // Only the label and value views get the font; tvName keeps its layout font. this.typeface
        // must already be loaded, so onCreate creates it before calling initUi.
        preview_lbl_fileSize.setTypeface(this.typeface);
        preview_lbl_imgresolution.setTypeface(this.typeface);
        preview_lbl_date.setTypeface(this.typeface);
        preview_lbl_path.setTypeface(this.typeface);
        preview_txt_fileSize.setTypeface(this.typeface);
        preview_txt_imgresolution.setTypeface(this.typeface);

        preview_txt_date.setTypeface(this.typeface);
        preview_txt_path.setTypeface(this.typeface);

        Bundle extras = getIntent().getExtras();

        // The ImageItem arrives as a Serializable extra. The listed throwables are printed and
        // swallowed, and imageItem stays unchanged. With no extras at all, the lookup is skipped
        // entirely.
        if (extras != null) {
            try {

                imageItem = (ImageItem) extras.getSerializable("imageItem");

            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException notFoundException) {

                notFoundException.printStackTrace();

            } catch (Resources.NotFoundException exception) {
                exception.printStackTrace();
            } catch (NullPointerException exception) {
                exception.printStackTrace();
            } catch (StackOverflowError exception) {
                exception.printStackTrace();
            }

        }

        // Functions turns the raw byte count from the item into the display string.
        String _fileSize = Functions.getStringSizeLengthFile(imageItem.getSizeOfTheFile());

        String _resolution = imageItem.getImageResolution();

        // new Date(long) reads the stored value as milliseconds since the epoch. The pattern gives
        // the abbreviated month and the day, a comma with no space before the year, 24-hour time,
        // and a trailing space. It uses the device's default locale and time zone.
        String _date = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ")
                .format(new Date(imageItem.getDateAndTime()));

        String _filePath = imageItem.getImage();

        // Requests a bitmap for the path with 300 and 300 as its size arguments, rather than
        // decoding the full image. Both the preview and the path text use the same string,
        // _filePath.
        Bitmap bitmap = BitmapLoader.loadBitmap(_filePath, 300, 300);

        preview_img_photo.setImageBitmap(bitmap);

        preview_txt_fileSize.setText(_fileSize);

        preview_txt_imgresolution.setText(_resolution);

        preview_txt_date.setText(_date);

        preview_txt_path.setText(_filePath);

        // Only the last path segment of the stored path is shown as the title.
        tvName.setText(new File(_filePath).getName());



        ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the close icon through onBackPressed, so the icon and the system back key
                // end the screen the same way.
                onBackPressed();
            }
        });

    }

    @Override

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window flags are set before setContentView: the preview is full screen, and the
        // display stays on while it is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.superactivity_duplicatepreview);

        preview_activity = this;

        context = this.getApplicationContext();

        // Three fonts are loaded from assets on each create; initUi applies only typeface.
        this.typeface2 = Typeface.createFromAsset(this.getAssets(), Helper.roboto_regular_font);

        this.typeface1 = Typeface.createFromAsset(this.getAssets(), Helper.roboto_condense_font);

        this.typeface = Typeface.createFromAsset(this.getAssets(), Helper.arial_font);

        initUi();

    }

    @Override

    public void onResume() {

        super.onResume();

        cancelEveryDayNotification();
    }

    @Override

    public void deletionResponseLister(Object listener, boolean isDeleted, String uriPath, Object object) {
    }

    private void showDetailedInformation(String rootFolderName) {

        // Builds a non-cancelable dialog. The user can leave it only through its grant or cancel
        // button.
        AlertDialog.Builder builder = new AlertDialog.Builder(duplicatePreviewActivity.this);

        View view = getLayoutInflater().inflate(R.layout.dialog_permission, null);

        TextView tvDialogDetailedInformation = view.findViewById(R.id.tv_detailed_information);

        // The HTML string shows the rejected folder name in bold red; Html.fromHtml turns the tags
        // into styled text for the TextView.
        final String toShow = "Please select the SD card root directory instead of the folder \"<font color='#EE0000'><b>"

                + rootFolderName + "</b></font>\" to grant permission to delete selected photo(preview_lbl_path)";

        tvDialogDetailedInformation.setText(Html.fromHtml(toShow));

        builder.setView(view);

        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();

        dialog.show();

        view.findViewById(R.id.btn_permission_grand)

                .setOnClickListener(new View.OnClickListener() {

                    @Override

                    public void onClick(View v) {

                        dialog.dismiss();

                        // Dismisses the dialog first, then opens the system folder picker. It uses
                        // the same request code as the first picker, so the new choice goes back
                        // through onActivityResult and is checked again.
                        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),

                                Functions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
                    }
                });

        view.findViewById(R.id.btn_permission_cancel)

                .setOnClickListener(new View.OnClickListener() {

                    @Override

                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

    }

    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Reacts only to the folder-picker request and only on RESULT_OK; a canceled picker or any
        // other request leaves the screen unchanged.
        if (requestCode == Functions.REQUEST_CODE_OPEN_DOCUMENT_TREE) {

            if (resultCode == Activity.RESULT_OK) {
                try {

                    // Wraps the returned tree URI so its display name can be checked against the
                    // expected storage root.
                    DocumentFile treeDocumentFile = DocumentFile.fromTreeUri(duplicatePreviewActivity.this, data.getData());

                    if (General.isSelectedStorageAccessFrameWorkPathIsProper

                            (duplicatePreviewActivity.this, treeDocumentFile.getName())) {
                        try {

                            // Passes the picked URI as a string to Functions, before any deletion
                            // is started.
                            Functions.setStorageAccessFrameWorkURIPermission

                                    (duplicatePreviewActivity.this, String.valueOf(data.getData()));

                            // A non-zero tab selects the "similar" deletion: its message constant,
                            // its pending file and its duplicate group. Tab 0 selects the "exact"
                            // set. For example, with tab 1, DeleteAsync gets
                            // DELETE_ALERT_MESSAGE_SIMILAR_SINGLE,
                            // file_To_Be_Deleted_Preview_Similar and
                            // getGroupOfDuplicatesSimilar().
                            if (Functions.getTabSelected() != 0) {

                                try {

                                    new DeleteAsync(context, duplicatePreviewActivity.this, Functions.DELETE_ALERT_MESSAGE_SIMILAR_SINGLE,
                                            Functions.file_To_Be_Deleted_Preview_Similar, Functions.getGroupOfDuplicatesSimilar(), duplicatePreviewActivity.this).execute();

                                    // Returning right after the task starts skips the explanatory
                                    // dialog below.
                                    return;

                                } catch (OutOfMemoryError outOfMemoryError) {
                                    outOfMemoryError.printStackTrace();
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                } catch (ActivityNotFoundException notFoundException) {

                                    notFoundException.printStackTrace();

                                } catch (Resources.NotFoundException exception) {
                                    exception.printStackTrace();
                                } catch (NullPointerException exception) {
                                    exception.printStackTrace();
                                } catch (StackOverflowError exception) {
                                    exception.printStackTrace();
                                }

                            } else {

                                try {
                                    // Same call as the similar branch, but with the exact-match
                                    // message, file and group. This activity is passed both as the
                                    // activity and as the DeleteListenr.
                                    new DeleteAsync(context, duplicatePreviewActivity.this, Functions.DELETE_ALERT_MESSAGE_EXACT_SINGLE,
                                            Functions.file_To_Be_Deleted_Preview_Exact, Functions.getGroupOfDuplicatesExact(), duplicatePreviewActivity.this).execute();

                                    return;

                                } catch (OutOfMemoryError outOfMemoryError) {
                                    outOfMemoryError.printStackTrace();
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                } catch (ActivityNotFoundException notFoundException) {

                                    notFoundException.printStackTrace();

                                } catch (Resources.NotFoundException exception) {
                                    exception.printStackTrace();
                                } catch (NullPointerException exception) {
                                    exception.printStackTrace();
                                } catch (StackOverflowError exception) {
                                    exception.printStackTrace();
                                }

                            }

                        } catch (OutOfMemoryError outOfMemoryError) {
                            outOfMemoryError.printStackTrace();
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException notFoundException) {

                            notFoundException.printStackTrace();

                        } catch (Resources.NotFoundException exception) {
                            exception.printStackTrace();
                        } catch (NullPointerException exception) {
                            exception.printStackTrace();
                        } catch (StackOverflowError exception) {
                            exception.printStackTrace();
                        }

                    }

                    // Reached when the name check fails, or when a listed throwable is caught
                    // inside the check branch before a return. The dialog then asks the user to
                    // pick the root folder instead.
                    showDetailedInformation(treeDocumentFile.getName());
                } catch (OutOfMemoryError outOfMemoryError) {
                    outOfMemoryError.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException notFoundException) {

                    notFoundException.printStackTrace();

                } catch (Resources.NotFoundException exception) {
                    exception.printStackTrace();
                } catch (NullPointerException exception) {
                    exception.printStackTrace();
                } catch (StackOverflowError exception) {
                    exception.printStackTrace();
                }

            }
        }

    }
}
