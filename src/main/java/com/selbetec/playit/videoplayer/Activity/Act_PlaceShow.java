/*
 * Shows the images of one folder, or of a place list, in a swipeable pager and runs the actions on
 * the shown image: rotate or flip and save, delete, copy, move, rename, hide, vault, share, print,
 * set as and info. onCreate reads the opened path and position from the intent and fills
 * imageAlbums through getFolderImages, which picks folder or place mode from the static
 * Act_PlaceItem.isPlace. That list backs Adapter_Slide, so every action edits imageAlbums and then
 * refreshes the adapter. Most actions also record the touched folder in the "icdir" JSON list in
 * default shared preferences and set "isAlbumChanged". They also prune the static lists
 * PlacesPhotoandVideo.dDatess and Act_PlaceItem.items in place. Two AsyncTasks do the longer jobs:
 * MoveTask copies files with a progress dialog and notification, and AddToPrivate hides one file
 * under a random name.
 */
package com.selbetec.playit.videoplayer.Activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.print.PrintHelper;
import androidx.viewpager.widget.ViewPager;

import com.selbetec.xnxplayer.R;
import com.selbetec.playit.videoplayer.Adapter.Adapter_Slide;
import com.selbetec.playit.videoplayer.DbHelper.PlaceDbHelper;
import com.selbetec.playit.videoplayer.DbHelper.PlaceDbManager;
import com.selbetec.playit.videoplayer.Models.AdItem;
import com.selbetec.playit.videoplayer.Models.AllImageAlbum;
import com.selbetec.playit.videoplayer.Models.ChangedDirectory;
import com.selbetec.playit.videoplayer.Models.ContentItem;
import com.selbetec.playit.videoplayer.Models.Header;
import com.selbetec.playit.videoplayer.Utils.AppUtils;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.playit.videoplayer.Utils.DBHelper;
import com.selbetec.playit.videoplayer.Utils.PlacesPhotoandVideo;
import com.selbetec.playit.videoplayer.Utils.RandomStringGenerator;
import com.selbetec.playit.videoplayer.Utils.StorageUtils;
import com.selbetec.playit.videoplayer.crop.CropActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pesonal.adsdk.AppManage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import yogesh.firzen.filelister.FileListerDialog;
import yogesh.firzen.filelister.OnFileSelectedListener;

public class Act_PlaceShow extends AppCompatActivity implements View.OnClickListener{
    /**
     * One editor on the default shared preferences, shared by all actions and both tasks; each
     * write is followed by apply, so later reads in this class see the "icdir", "vcdir" and flag
     * values written before.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Raw listing of the last folder read by getFolderImages or onActivityResult. It holds every
     * entry, so non-image files are counted in its length.
     */
    public File[] images;
    /**
     * Folder change records loaded from the "icdir" JSON in onCreate. Actions append to this list
     * and write the whole list back, so entries accumulate and the same record can appear more
     * than once.
     */
    public ArrayList<ChangedDirectory> directories;

    public Dialog infoDialog;

    /**
     * Bottom bar holding the private, edit, delete and share buttons; it is slid in and out
     * together with the toolbar.
     */
    public LinearLayout llOptions;
    public LinearLayout ivPrivate;
    public LinearLayout ivShare;
    public LinearLayout ivDelete;
    public LinearLayout ivEdit;

    /**
     * Kept from onCreateOptionsMenu. Item 0 is shown after each rotate or flip and hidden again on
     * a page change and after storeImage writes the file.
     */
    public Menu currentMenu;

    public StorageUtils storageUtils;
    public Adapter_Slide slideAdapter;

    public ViewPager viewPager;
    public Toolbar toolbar;
    /**
     * folderPath is the intent's path of the opened image file, not of a folder: its parent is the
     * folder that gets listed, and in place mode the path itself is matched against placePaths.
     */
    public String folderName, folderPath;
    /**
     * Decoded copy of the shown image with all rotations and flips so far applied; null means
     * nothing is decoded yet, so the next menu selection decodes the file again.
     */
    public Bitmap editedBitmap = null;
    /**
     * Record for the opened image's parent folder, filled in onCreate with its name and bucket id;
     * rename, vault, save and the delete menu append it to directories.
     */
    public ChangedDirectory directory;
    /**
     * True while the toolbar and options bar are hidden, which matches onCreate sliding both out
     * at start.
     */
    public boolean fullscreen;
    /**
     * Pager data, passed by reference to Adapter_Slide, so a removal or insert here followed by
     * notifyDataSetChanged changes the pages shown.
     */
    public ArrayList<AllImageAlbum> imageAlbums = new ArrayList<>();
    /**
     * File names added in folder mode in the same order as imageAlbums on first load; onCreate
     * looks up the image_name extra here to find the start page.
     */
    public ArrayList<String> names = new ArrayList<>();
    /**
     * Image paths added in place mode in the same order as imageAlbums on first load; onCreate
     * finds the opened path here to choose the start page.
     */
    public ArrayList<String> placePaths = new ArrayList<>();
    /**
     * Set true just before CropActivity is started from the edit button and false when a
     * successful edit result comes back in onActivityResult.
     */
    public static boolean previewAct;
    /**
     * Index of the page the code treats as current; onPageSelected keeps it in step with swipes,
     * and several actions reset it to 0 after removing an item.
     */
    public int pagerPosition = 0;
    /**
     * File name suffix of the last rotate or flip, used by the save action. Only the last step is
     * named: clock90 then flipH leaves "_flipedH" although editedBitmap holds both changes.
     */
    public String rotation = "";
    /**
     * Place table access, opened in onCreate; rows are found by file path through getMediaInfo
     * before they are deleted or updated.
     */
    public PlaceDbManager dbManager;

    public Act_PlaceShow() {
        // fullscreen starts true because onCreate slides the bars out at once.
        directory = new ChangedDirectory();
        fullscreen = true;
    }

    /**
     * Rebuilds imageAlbums in one of two modes. In folder mode it lists the parent of folderPath
     * and keeps files whose lowercased path ends in .jpg, .jpeg, .png, .gif or .webp, or any of
     * these followed by .crypt, in listFiles order. In place mode it walks Act_PlaceItem.items and
     * keeps ContentItem rows with .jpg, .jpeg, .png or .webp paths, in list order. Each entry gets
     * the title, size and last-modified time as decimal strings, the bucket folder name and path,
     * and checked set to false.
     */
    public void getFolderImages() {
        // Clearing makes a reload after delete rebuild the pager from scratch; names and
        // placePaths are only appended to.
        imageAlbums.clear();
        File file = new File(folderPath);
        file = file.getParentFile();
        // The static flag decides the source: disk listing when false, the in-memory place items
        // when true.
        if (!Act_PlaceItem.isPlace) {
            images = file.listFiles();

            for (int i = 0; i < images.length; i++) {
                File im = images[i];
                // The path is lowercased first, so "PHOTO.JPG" matches ".jpg".
                if (images[i].getAbsolutePath().toLowerCase().endsWith(".jpg") || images[i].getAbsolutePath().toLowerCase().endsWith(".jpeg") || images[i].getAbsolutePath().toLowerCase().endsWith(".png") || images[i].getAbsolutePath().toLowerCase().endsWith(".gif") || images[i].getAbsolutePath().toLowerCase().endsWith(".webp")) {
                    AllImageAlbum allImageAlbum = new AllImageAlbum();
                    allImageAlbum.setTitle(im.getName());
                    allImageAlbum.setSize(String.valueOf(im.length()));
                    allImageAlbum.setLast_modified(String.valueOf(im.lastModified()));
                    allImageAlbum.setBucket(im.getParentFile().getName());
                    // Counts every directory entry, not just images: a folder with 3 .jpg and 2
                    // .txt files gives "5" on each entry.
                    allImageAlbum.setTotalImages(String.valueOf(images.length));
                    allImageAlbum.setPathOfBucket(file.getAbsolutePath());
                    allImageAlbum.setPath(im.getAbsolutePath());
                    allImageAlbum.setChecked(false);
                    imageAlbums.add(allImageAlbum);
                    names.add(im.getName());
                } else if (images[i].getAbsolutePath().toLowerCase().endsWith(".jpg.crypt") || images[i].getAbsolutePath().toLowerCase().endsWith(".jpeg.crypt") || images[i].getAbsolutePath().toLowerCase().endsWith(".png.crypt") || images[i].getAbsolutePath().toLowerCase().endsWith(".gif.crypt") || images[i].getAbsolutePath().toLowerCase().endsWith(".webp.crypt")) {
                    AllImageAlbum allImageAlbum = new AllImageAlbum();
                    allImageAlbum.setTitle(im.getName());
                    allImageAlbum.setSize(String.valueOf(im.length()));
                    allImageAlbum.setLast_modified(String.valueOf(im.lastModified()));
                    allImageAlbum.setBucket(im.getParentFile().getName());
                    allImageAlbum.setTotalImages(String.valueOf(images.length));
                    allImageAlbum.setPathOfBucket(file.getAbsolutePath());
                    allImageAlbum.setPath(im.getAbsolutePath());
                    allImageAlbum.setChecked(false);
                    imageAlbums.add(allImageAlbum);
                    names.add(im.getName());
                }
            }
        }else {
            // Items are read by index from the static list, so its content at this moment decides
            // the pages; the delete button rebuilds it first for that reason.
            for (int i = 0; i < Act_PlaceItem.items.size(); i++) {
                if (Act_PlaceItem.items.get(i) instanceof ContentItem) {
                    // Only ContentItem rows are cast; header and other rows fail the instanceof
                    // test and are skipped. Unlike folder mode, .gif is not in this list.
                    if (Act_PlaceItem.items.get(i).getAl_imagepath().toLowerCase().endsWith(".jpg") || Act_PlaceItem.items.get(i).getAl_imagepath().toLowerCase().endsWith(".jpeg") || Act_PlaceItem.items.get(i).getAl_imagepath().toLowerCase().endsWith(".png") || Act_PlaceItem.items.get(i).getAl_imagepath().toLowerCase().endsWith(".webp")) {
                        ContentItem contentItem = (ContentItem) Act_PlaceItem.items.get(i);
                        Log.d("preview_place", "getFolderImages: "+(i+1));
                        File im = new File(contentItem.getAl_imagepath());
                        AllImageAlbum allImageAlbum = new AllImageAlbum();
                        // The title comes from the item, not the file name, while size and
                        // modified time are read from the file on disk.
                        allImageAlbum.setTitle(contentItem.getTitle());
                        allImageAlbum.setSize(String.valueOf(im.length()));
                        allImageAlbum.setBucket(im.getParentFile().getName());
                        allImageAlbum.setChecked(false);
                        allImageAlbum.setLast_modified(String.valueOf(im.lastModified()));
                        allImageAlbum.setPathOfBucket(im.getParentFile().getAbsolutePath());
                        // Place entries carry "0" as the total count.
                        allImageAlbum.setTotalImages(String.valueOf(0));
                        allImageAlbum.setPath(contentItem.getAl_imagepath());
                        imageAlbums.add(allImageAlbum);
                        placePaths.add(contentItem.getAl_imagepath());
                    }
                }
            }
        }
    }

    /**
     * Handles the return from the editor started with request code 2. Only a successful result
     * whose extras carry saved_after_editing reloads the pager from the folder it names.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 2 with RESULT_OK and the saved_after_editing flag reloads; any other
        // result leaves the pager as it is.
        if (resultCode == RESULT_OK && requestCode == 2 && intent.getBooleanExtra("saved_after_editing", false)) {
            previewAct = false;
            imageAlbums.clear();
            folderName = intent.getStringExtra("folder_name");
            String folderPath2 = intent.getStringExtra("folder_path");
            Log.d("foldername", "onActivityResult: " + folderName + "---->" + folderPath2);
            // Lists the folder named by the result's folder_path, which can differ from the folder
            // first opened.
            File file = new File(folderPath2);
            images = file.listFiles();

            for (int i2 = 0; i2 < images.length; i2++) {
                File im = images[i2];
                // Only plain image extensions are kept here; ".crypt" files are left out, unlike
                // getFolderImages.
                if (images[i2].getAbsolutePath().toLowerCase().endsWith(".jpg") || images[i2].getAbsolutePath().toLowerCase().endsWith(".jpeg") || images[i2].getAbsolutePath().toLowerCase().endsWith(".png") || images[i2].getAbsolutePath().toLowerCase().endsWith(".gif") || images[i2].getAbsolutePath().toLowerCase().endsWith(".webp")) {
                    AllImageAlbum allImageAlbum = new AllImageAlbum();
                    allImageAlbum.setTitle(im.getName());
                    allImageAlbum.setSize(String.valueOf(im.length()));
                    allImageAlbum.setLast_modified(String.valueOf(im.lastModified()));
                    allImageAlbum.setBucket(im.getParentFile().getName());
                    allImageAlbum.setTotalImages(String.valueOf(images.length));
                    allImageAlbum.setPathOfBucket(file.getAbsolutePath());
                    allImageAlbum.setPath(im.getAbsolutePath());
                    allImageAlbum.setChecked(false);
                    imageAlbums.add(allImageAlbum);
                }
                // The sort, title and adapter setup sit inside the file loop, so they run once per
                // listed entry and the state after the last pass is what stays. Last-modified
                // values are compared as strings, which matches numeric order when the digits are
                // of equal length: "1700000000000" sorts before "1700000000500". The list ends up
                // oldest first.
                Collections.sort(imageAlbums, new Comparator<AllImageAlbum>() {
                    public int compare(AllImageAlbum o, AllImageAlbum o1) {
                        return o.getLast_modified().compareTo(o1.getLast_modified());
                    }
                });
                // Title reads "n/n" because the newest, last entry is the one selected.
                getSupportActionBar().setTitle(imageAlbums.size() + "/" + imageAlbums.size());
                // After the ascending sort the last index is the most recently modified file, so
                // the pager opens on the newest image.
                pagerPosition = imageAlbums.size() - 1;
                viewPager.setAdapter(new Adapter_Slide(Act_PlaceShow.this, imageAlbums, Act_PlaceShow.this));
                viewPager.setCurrentItem(imageAlbums.size() - 1);
            }
        }
    }

    public void onBackPressed() {
        // The delete actions call this to close the screen when no image is left.
        super.onBackPressed();
    }

    /**
     * Adapter_Slide receives this activity as its click listener, so taps on a page's image view
     * come here and toggle the bars; fullscreen records which way the next tap goes.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.image) {
            if (fullscreen) {
                animateLayouts(true);
                fullscreen = false;
                return;
            }
            animateLayouts(false);
            fullscreen = true;
        }
    }

    /**
     * Reads the intent extras, loads the folder change records, builds the record for the opened
     * image's folder, hides the bars once laid out, fills the pager and wires the four option
     * buttons and the page listener. getFolderImages must run before the start page is chosen,
     * since the lookups read names and placePaths.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps the display on while images are being viewed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_preview);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        folderName = getIntent().getStringExtra("folder_name");
        folderPath = getIntent().getStringExtra("folder_path");
        // position defaults to 0 when absent; 0 is also read below as "no position given".
        pagerPosition = getIntent().getIntExtra("position", 0);
        storageUtils = new StorageUtils(Act_PlaceShow.this);
        prefsEditor = PreferenceManager.getDefaultSharedPreferences(Act_PlaceShow.this).edit();
        // A missing "icdir" key gives null here, and Gson returns null for null input, so the
        // check below starts an empty list instead.
        String json = PreferenceManager.getDefaultSharedPreferences(Act_PlaceShow.this).getString("icdir", null);
        Type type = new TypeToken<ArrayList<ChangedDirectory>>() {
        }.getType();
        Gson gson = new Gson();
        directories = gson.fromJson(json, type);
        if (directories == null) {
            directories = new ArrayList<ChangedDirectory>();
        }
        // The bucket record is for the parent folder of the opened image path.
        File file = new File(folderPath);
        file = file.getParentFile();
        directory.setFolder(file.getName());
        // id stays null when getBucketId throws; the record is still stored with a null folder id.
        String id = null;
        try {
            id = storageUtils.getBucketId(folderPath, file.getName(), "img");
        } catch (Exception e) {
            Log.d("Preiview_bucketId", "storeImage: " + e.toString());
        }
        directory.setFolderId(id);
        directory.setExisted(true);
        dbManager = new PlaceDbManager(this);
        dbManager.open();
        llOptions = findViewById(R.id.llOptions);
        // Posted so it runs after layout, when getHeight returns the real sizes. Each bar slides
        // off by its own height in 10 ms and is set GONE at the end, so the screen opens with the
        // bars hidden.
        llOptions.post(new Runnable() {
            public void run() {
                llOptions.animate().translationY(llOptions.getHeight()).setDuration(10).setListener(new Animator.AnimatorListener() {
                    public void onAnimationCancel(Animator animator) {
                    }

                    public void onAnimationRepeat(Animator animator) {
                    }

                    public void onAnimationStart(Animator animator) {
                    }

                    public void onAnimationEnd(Animator animator) {
                        llOptions.setVisibility(View.GONE);
                    }
                }).start();
                toolbar.animate().translationY(-toolbar.getHeight()).setDuration(10).setListener(new Animator.AnimatorListener() {
                    public void onAnimationCancel(Animator animator) {
                    }

                    public void onAnimationRepeat(Animator animator) {
                    }

                    public void onAnimationStart(Animator animator) {
                    }

                    public void onAnimationEnd(Animator animator) {
                        toolbar.setVisibility(View.GONE);
                    }
                }).start();
            }
        });
        viewPager = findViewById(R.id.vpImages);
        getFolderImages();

        // When no position was passed the start page is looked up by the image_name extra; indexOf
        // returns -1 when that name is not in names.
        if (pagerPosition == 0) {
            pagerPosition = names.indexOf(getIntent().getStringExtra("image_name"));
        }
        // In place mode the start page is always taken from the opened path, replacing any
        // position found above.
        if (Act_PlaceItem.isPlace) {
            pagerPosition = placePaths.indexOf(folderPath);// finding the postion of the path of the image from the places array list
        }
        // The adapter gets this activity as listener so image taps reach onClick.
        slideAdapter = new Adapter_Slide(Act_PlaceShow.this, imageAlbums, this);
        this.viewPager.setAdapter(slideAdapter);
        this.viewPager.setCurrentItem(pagerPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Swiping keeps pagerPosition equal to the shown page and renumbers the title, for
            // example position 2 of 10 gives "3 OF 10".
            public void onPageSelected(int position) {
                pagerPosition = position;
                // A rotation or flip belongs to the page it was made on.
                editedBitmap = null;
                currentMenu.getItem(0).setVisible(false);
                getSupportActionBar().setTitle((position+1) + " OF " + imageAlbums.size());
            }
        });

        // Hides the shown image through AddToPrivate, which copies, deletes and updates the lists
        // off the UI thread.
        ivPrivate = findViewById(R.id.ivPrivate);
        ivPrivate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                 // just to show the animation when clicking the button
                ivPrivate.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                // adding the selected image or video to folder
                new AddToPrivate().execute();
            }
        });

        // Opens CropActivity for the shown image; the activity is only started from the callback
        // given to show_INTERSTIAL, not directly.
        ivEdit = findViewById(R.id.ivEdit);
        ivEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ivEdit.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce)); // just to show the animation when clicking the button
                previewAct = true;
                final Intent intent = new Intent(Act_PlaceShow.this, CropActivity.class);
                // Uses pagerPosition, which onPageSelected keeps equal to the visible page.
                intent.putExtra(Constants.INT_imgPath, imageAlbums.get(pagerPosition).getPath());
                AppManage.getInstance(Act_PlaceShow.this).show_INTERSTIAL(Act_PlaceShow.this, true, new AppManage.MyCallback() {
                    public void callbackCall() {
                        startActivity(intent);
                    }
                });
            }
        });

        // Deletes the shown image after a YES: removes its place row, deletes the file, records
        // the change, prunes the place lists, then rebuilds the place items and the pager from
        // their sources. All of it runs on the UI thread inside the click handler, with the
        // progress dialog shown for the duration.
        ivDelete = findViewById(R.id.ivDelete);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Act_PlaceShow.this);
                builder.setTitle("Delete");
                builder.setMessage("Are you sure you want to delete?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        final Dialog dialog = new Dialog(Act_PlaceShow.this, R.style.CustomDialog);
                        dialog.setContentView(R.layout.superdialog_progress);
                        dialog.setCancelable(false);
                        dialog.show();
                        // The item is read from the pager's current index, not from pagerPosition.
                        String path = imageAlbums.get(viewPager.getCurrentItem()).getPath();
                        File fdelete = new File(path);
                        String mediaPath = "";
                        // The database row is looked up by the file path. When no row matches,
                        // mediaPath stays empty and nothing is deleted from the place table.
                        Cursor cur = dbManager.getMediaInfo(path);
                        if (cur.getCount() > 0) {
                            cur.moveToFirst();
                            mediaPath = cur.getString(cur.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH));
                        }
                        if (!mediaPath.isEmpty()) {
                            dbManager.deleteMediaOfCity(mediaPath);
                        }
                        cur.close();
                        // The file must really be gone before any records are written; on failure
                        // only a toast is shown, though the reload below still runs.
                        if (fdelete.delete()) {
                            ChangedDirectory dir = new ChangedDirectory();
                            dir.setFolder(fdelete.getParentFile().getName());
                            try {
                                // The extension test is case-sensitive. Paths not ending in .mp4,
                                // .mkv, .wmv or .3gp get the image bookkeeping: storage removal,
                                // an "icdir" record, dDatess pruning and a media scan. The "vid"
                                // block after this if runs for every path, images included.
                                if (!path.endsWith(".mp4") && !path.endsWith(".mkv") && !path.endsWith(".wmv") && !path.endsWith(".3gp")) {
                                    storageUtils.deleteData("img", path);
                                    String json = PreferenceManager.getDefaultSharedPreferences(Act_PlaceShow.this).getString("icdir", null);
                                    Type type = new TypeToken<ArrayList<ChangedDirectory>>() {
                                    }.getType();
                                    Gson gson = new Gson();
                                    directories = gson.fromJson(json, type);
                                    if (directories == null) {
                                        directories = new ArrayList<ChangedDirectory>();
                                    }
                                    // The bucket id is asked for after the file was deleted, using
                                    // its former path and folder name.
                                    dir.setFolderId(storageUtils.getBucketId(fdelete.getAbsolutePath(), fdelete.getParentFile().getName(), "img"));
                                    dir.setExisted(true);
                                    directories.add(dir);
                                    prefsEditor.putString("icdir", new Gson().toJson(directories));
                                    prefsEditor.apply();
                                    int j = 0;
                                    // When the removed item sits alone between two headers, its
                                    // header goes too, so no empty section is left. The index is
                                    // not advanced after a removal, because the next element has
                                    // shifted into j.
                                    while (j < PlacesPhotoandVideo.dDatess.size()) {//to remove the the particular position of the image from the places list
                                        // Only ContentItem rows are compared by path; headers and
                                        // other rows just move j forward.
                                        if (PlacesPhotoandVideo.dDatess.get(j) instanceof ContentItem) {
                                            if (PlacesPhotoandVideo.dDatess.get(j).getAl_imagepath().equals(path)) {
                                                // The last row of the list also takes its header.
                                                if (PlacesPhotoandVideo.dDatess.get(j - 1) instanceof Header && (j + 1 == PlacesPhotoandVideo.dDatess.size() || PlacesPhotoandVideo.dDatess.get(j + 1) instanceof Header)) {
                                                    ArrayList listItems = new ArrayList<>();
                                                    listItems.add(PlacesPhotoandVideo.dDatess.get(j - 1));
                                                    listItems.add(PlacesPhotoandVideo.dDatess.get(j));
                                                    PlacesPhotoandVideo.dDatess.removeAll(listItems);
                                                    continue;
                                                }
                                                PlacesPhotoandVideo.dDatess.remove(j);
                                                continue;
                                            }
                                        }
                                        j++;
                                    }

                                    // Scanning the deleted path lets the media index drop its
                                    // entry.
                                    MediaScannerConnection.scanFile(Act_PlaceShow.this, new String[]{path}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                                        public void onMediaScannerConnected() {
                                        }

                                        public void onScanCompleted(String path, Uri uri) {
                                        }
                                    });
                                }
                                // Runs for every deleted path, images included, and records the
                                // folder in the "vcdir" list.
                                storageUtils.deleteData("vid", path);
                                String json = PreferenceManager.getDefaultSharedPreferences(Act_PlaceShow.this).getString("vcdir", null);
                                Type type = new TypeToken<ArrayList<ChangedDirectory>>() {
                                }.getType();
                                Gson gson = new Gson();
                                // A local list, so the field keeps the "icdir" records that later
                                // edits append to.
                                ArrayList<ChangedDirectory> directories = gson.fromJson(json, type);
                                if (directories == null) {
                                    directories = new ArrayList<ChangedDirectory>();
                                }
                                dir.setFolderId(storageUtils.getBucketId(path, fdelete.getParentFile().getName(), "vid"));
                                dir.setExisted(true);
                                directories.add(dir);
                                prefsEditor.putString("vcdir", new Gson().toJson(directories));
                                prefsEditor.apply();
                            } catch (Exception e) {
                                Log.d("delete", e.toString());
                                MediaScannerConnection.scanFile(Act_PlaceShow.this, new String[]{path}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                                    public void onMediaScannerConnected() {
                                    }

                                    public void onScanCompleted(String s, Uri uri) {

                                    }
                                });
                            }
                        } else {
                            Toast.makeText(Act_PlaceShow.this, "Can\'t delete", Toast.LENGTH_SHORT).show();
                        }
                        // Set whether or not the file was deleted.
                        prefsEditor.putBoolean("isAlbumChanged", true);
                        prefsEditor.apply();

                        // Rebuilds the static place items from the database rows for
                        // Act_PlaceItem.city and refreshes that list's adapter. This must come
                        // before getFolderImages, which in place mode reads those items.
                        Act_PlaceItem.generateItems(dbManager.getMediaOfCity(Act_PlaceItem.city));
                        Act_PlaceItem.placeItemAdapter.notifyDataSetChanged();

                        getFolderImages();
                        // A fresh adapter is set and the pager goes back to the old pagerPosition,
                        // so the item that followed the deleted one is shown at that index.
                        if (imageAlbums.size() > 0) {
                            slideAdapter = new Adapter_Slide(Act_PlaceShow.this, imageAlbums, Act_PlaceShow.this);
                            viewPager.setAdapter(slideAdapter);
                            viewPager.setCurrentItem(pagerPosition);
                        } else {
                            onBackPressed();
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();

            }
        });

        // Shares the shown image as a one-element ACTION_SEND_MULTIPLE with a content URI from the
        // FileProvider authority packageName + ".provider", granting read access to the receiver.
        ivShare = findViewById(R.id.ivShare);
        ivShare.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View view) {

                ivShare.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some images.");
                intent.setType("image/*");
                ArrayList arrayList = new ArrayList();
                arrayList.add(FileProvider.getUriForFile(Act_PlaceShow.this, getPackageName() + ".provider", new File(imageAlbums.get(viewPager.getCurrentItem()).getPath())));
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
                startActivity(intent);
            }
        });
        // Title for the start page, for example position 4 of 12 gives "5 OF 12".
        getSupportActionBar().setTitle((pagerPosition + 1) + " OF " + imageAlbums.size());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(15);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_place, menu);
        currentMenu = menu;

        menu.getItem(0).setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint({"WrongConstant", "ResourceType"})
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The current image is decoded once and kept in editedBitmap. Later rotations and flips
        // build on this cached bitmap until the page changes, which drops it.
        if (editedBitmap == null) {
            editedBitmap = BitmapFactory.decodeFile(imageAlbums.get(viewPager.getCurrentItem()).getPath());
        }



        switch (id) {
            case android.R.id.home:
                // Up navigation simply closes the screen.
                finish();
                return true;
            case R.id.anti180:
                // Finds the shown page by looking up the view whose tag equals the current index,
                // then its image view, so the edited bitmap replaces what is displayed without
                // touching the file.
                ImageView imageView = viewPager.findViewWithTag(viewPager.getCurrentItem()).findViewById(R.id.image);
                Matrix matrix = new Matrix();
                // Each tap turns editedBitmap, which already holds the previous result, by its own
                // step.
                matrix.postRotate(-180);
                // createBitmap with a matrix returns a new bitmap sized to the transformed bounds,
                // with filtering on. A 180 degree turn keeps the size.
                Bitmap rotatedBitmap = Bitmap.createBitmap(editedBitmap,
                        0,
                        0,
                        editedBitmap.getWidth(),
                        editedBitmap.getHeight(),
                        matrix,
                        true);
                imageView.setImageBitmap(rotatedBitmap);
                // Showing item 0 marks that there is an unsaved edit.
                currentMenu.getItem(0).setVisible(true);
                editedBitmap = rotatedBitmap;
                rotation = "_rotated_anti180";
                return true;
            case R.id.anti90:
                ImageView imageView0 = viewPager.findViewWithTag(viewPager.getCurrentItem()).findViewById(R.id.image);
                Matrix matrix0 = new Matrix();
                // A 90 degree turn swaps the sides: a 4000x3000 bitmap becomes 3000x4000.
                matrix0.postRotate(-90);
                Bitmap rotatedBitmap0 = Bitmap.createBitmap(editedBitmap,
                        0,
                        0,
                        editedBitmap.getWidth(),
                        editedBitmap.getHeight(),
                        matrix0,
                        true);
                imageView0.setImageBitmap(rotatedBitmap0);
                currentMenu.getItem(0).setVisible(true);
                editedBitmap = rotatedBitmap0;
                rotation = "_rotated_anti90";
                return true;
            case R.id.clock180:
                ImageView imageView1 = viewPager.findViewWithTag(viewPager.getCurrentItem()).findViewById(R.id.image);
                Matrix matrix1 = new Matrix();
                // A 180 degree turn gives the same pixels as the -180 case; only the suffix stored
                // in rotation differs.
                matrix1.postRotate(180);
                Bitmap rotatedBitmap1 = Bitmap.createBitmap(editedBitmap,
                        0,
                        0,
                        editedBitmap.getWidth(),
                        editedBitmap.getHeight(),
                        matrix1,
                        true);
                imageView1.setImageBitmap(rotatedBitmap1);
                currentMenu.getItem(0).setVisible(true);
                editedBitmap = rotatedBitmap1;
                rotation = "_rotated180";
                return true;
            case R.id.clock90:
                ImageView imageView2 = viewPager.findViewWithTag(viewPager.getCurrentItem()).findViewById(R.id.image);
                Matrix matrix2 = new Matrix();
                // Same step as anti90 in the other direction; four taps bring the image back to
                // its start orientation.
                matrix2.postRotate(90);
                Bitmap rotatedBitmap2 = Bitmap.createBitmap(editedBitmap,
                        0,
                        0,
                        editedBitmap.getWidth(),
                        editedBitmap.getHeight(),
                        matrix2,
                        true);
                imageView2.setImageBitmap(rotatedBitmap2);
                currentMenu.getItem(0).setVisible(true);
                editedBitmap = rotatedBitmap2;
                rotation = "_rotated90";
                return true;
            case R.id.copyTo:
                // Lets the user pick a directory, starting at the external storage root, then
                // copies the shown image there.
                FileListerDialog dialog = FileListerDialog.createFileListerDialog(Act_PlaceShow.this);
                dialog.setTitle("Copy to");
                dialog.setFileFilter(FileListerDialog.FILE_FILTER.DIRECTORY_ONLY);
                dialog.setDefaultDir(Environment.getExternalStorageDirectory());
                dialog.show();
                dialog.setOnFileSelectedListener(new OnFileSelectedListener() {
                    @Override
                    public void onFileSelected(File file, String path) {
                        ArrayList<AllImageAlbum> copies = new ArrayList<>();
                        // The task gets a one-item list; deleteAfter false makes it copy rather
                        // than only rebroadcast.
                        copies.add(imageAlbums.get(viewPager.getCurrentItem()));
                        new MoveTask(copies, path, false).execute();
                    }
                });
                return true;
            case R.id.flipH:
                ImageView imageView3 = viewPager.findViewWithTag(viewPager.getCurrentItem()).findViewById(R.id.image);
                Matrix matrix3 = new Matrix();
                // A scale of -1 on x mirrors left to right.
                matrix3.postScale(-1.0f, 1.0f);
                Bitmap rotatedBitmap3 = Bitmap.createBitmap(editedBitmap,
                        0,
                        0,
                        editedBitmap.getWidth(),
                        editedBitmap.getHeight(),
                        matrix3,
                        true);
                imageView3.setImageBitmap(rotatedBitmap3);
                currentMenu.getItem(0).setVisible(true);
                editedBitmap = rotatedBitmap3;
                rotation = "_flipedH";
                return true;
            case R.id.flipV:
                ImageView imageView4 = viewPager.findViewWithTag(viewPager.getCurrentItem()).findViewById(R.id.image);
                Matrix matrix4 = new Matrix();
                // A scale of -1 on y mirrors top to bottom.
                matrix4.postScale(1.0f, -1.0f);
                Bitmap rotatedBitmap4 = Bitmap.createBitmap(editedBitmap,
                        0,
                        0,
                        editedBitmap.getWidth(),
                        editedBitmap.getHeight(),
                        matrix4,
                        true);
                imageView4.setImageBitmap(rotatedBitmap4);
                currentMenu.getItem(0).setVisible(true);
                editedBitmap = rotatedBitmap4;
                rotation = "_flipedV";
                return true;
            // Menu delete differs from the delete button: it edits imageAlbums in place instead of
            // reloading, returns the pager to the first item, keeps and re-inserts an ad row
            // removed with the item, and prunes Act_PlaceItem.items only in place mode.
            case R.id.delete:

                AlertDialog.Builder builder = new AlertDialog.Builder(Act_PlaceShow.this);
                builder.setTitle("Delete");
                builder.setMessage("Are you sure you want to delete?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Set only when an ad row was removed together with the deleted item.
                        AdItem removedAd = null;
                        String path = imageAlbums.get(viewPager.getCurrentItem()).getPath();
                        File fdelete = new File(path);
                        // Only a successful file delete changes imageAlbums and the place table;
                        // the list pruning below runs either way but only removes rows whose path
                        // matches.
                        if (fdelete.delete()) {

                            try {
                                storageUtils.deleteData("img", path);
                            } catch (Exception e) {
                                Log.w("Constraints", "Failed to delete " + e.toString());
                            }
                            // The page leaves the pager, which returns to the first item.
                            imageAlbums.remove(viewPager.getCurrentItem());
                            pagerPosition = 0;
                            Cursor cur = dbManager.getMediaInfo(path);
                            if (cur.getCount() > 0) {
                                cur.moveToFirst();
                                // The row is removed through the media path stored in the found
                                // row.
                                dbManager.deleteMediaOfCity(cur.getString(cur.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH)));
                            }
                            cur.close();
                        }

                        int j = 0;
                        while (true) {
                            //to remove the the particular item from places array
                            if (j >= PlacesPhotoandVideo.dDatess.size())
                                break;
                            else {
                                if (PlacesPhotoandVideo.dDatess.get(j) instanceof ContentItem && PlacesPhotoandVideo.dDatess.get(j).getAl_imagepath().equals(path)) {
                                    // When the item is flanked by a header and an ad, all three
                                    // are removed, and the ad is kept in removedAd so it can be
                                    // placed again.
                                    if (PlacesPhotoandVideo.dDatess.get(j - 1) instanceof Header && j + 1 < PlacesPhotoandVideo.dDatess.size() && PlacesPhotoandVideo.dDatess.get(j + 1) instanceof AdItem) {
                                        AdItem ad = (AdItem) PlacesPhotoandVideo.dDatess.get(j + 1);
                                        ArrayList listItems = new ArrayList<>();
                                        listItems.add(PlacesPhotoandVideo.dDatess.get(j - 1));
                                        listItems.add(PlacesPhotoandVideo.dDatess.get(j));
                                        listItems.add(PlacesPhotoandVideo.dDatess.get(j + 1));
                                        PlacesPhotoandVideo.dDatess.removeAll(listItems);
                                        removedAd = ad;
                                        continue;
                                    }
                                    PlacesPhotoandVideo.dDatess.remove(j);
                                    continue;
                                }
                                j++;
                            }
                        }
                        // Puts the kept ad back. The scan stops at the second Header and inserts
                        // at index - 1, one slot before the item that precedes it: [H, C, H, C]
                        // finds the header at 2 and gives [H, Ad, C, H, C]. With fewer than two
                        // headers the ad goes to index 0.
                        if (removedAd != null) {
                            // put the ad back before the second header, or at the top if there is none
                            int index = 0;
                            int headers = 0;
                            while (true) {
                                if (index >= PlacesPhotoandVideo.dDatess.size()) {
                                    PlacesPhotoandVideo.dDatess.add(0, removedAd);
                                    break;
                                } else {
                                    if (PlacesPhotoandVideo.dDatess.get(index) instanceof Header) {
                                        headers++;
                                        if (headers == 2) {
                                            PlacesPhotoandVideo.dDatess.add(index - 1, removedAd);
                                            break;
                                        }
                                    }
                                    index++;
                                }
                            }
                        }
                        // The place-mode list gets its own pruning, since getFolderImages reads it
                        // on the next reload.
                        if (Act_PlaceItem.isPlace) {
                            int k = 0;
                            while (k < Act_PlaceItem.items.size()) {//to remove the the particular position of the image from the places list
                                if (Act_PlaceItem.items.get(k) instanceof ContentItem) {
                                    if (Act_PlaceItem.items.get(k).getAl_imagepath().equals(path)) {
                                        // An item alone between two headers takes its header with
                                        // it, so no empty section is left.
                                        if (Act_PlaceItem.items.get(k - 1) instanceof Header && (k + 1 < Act_PlaceItem.items.size() && Act_PlaceItem.items.get(k + 1) instanceof Header)) {
                                            ArrayList listItems = new ArrayList<>();
                                            listItems.add(Act_PlaceItem.items.get(k - 1));
                                            listItems.add(Act_PlaceItem.items.get(k));
                                            Act_PlaceItem.items.removeAll(listItems);
                                            continue;
                                        }
                                        // An item that is the last row, right after its header,
                                        // also takes the header.
                                        if (Act_PlaceItem.items.get(k - 1) instanceof Header && k == Act_PlaceItem.items.size() - 1) {
                                            ArrayList listItems = new ArrayList<>();
                                            listItems.add(Act_PlaceItem.items.get(k - 1));
                                            listItems.add(Act_PlaceItem.items.get(k));
                                            Act_PlaceItem.items.removeAll(listItems);
                                            continue;
                                        }
                                        Act_PlaceItem.items.remove(k);
                                        continue;
                                    }
                                }
                                k++;
                            }
                        }

                        pagerPosition = 0;

                        prefsEditor.putBoolean("isAlbumChanged", true);
                        prefsEditor.apply();
                        // The opened folder's record is appended on every delete, even a failed
                        // one, and the whole list is saved.
                        directories.add(directory);
                        prefsEditor.putString("icdir", new Gson().toJson(directories));
                        prefsEditor.apply();
                        // An empty result closes the screen instead of showing an empty pager.
                        if (imageAlbums.isEmpty()) {
                            onBackPressed();
                            return;
                        }
                        // The existing adapter sees the shorter list; the title becomes "1/n"
                        // because pagerPosition is 0.
                        slideAdapter.notifyDataSetChanged();
                        getSupportActionBar().setTitle((pagerPosition + 1) + "/" + imageAlbums.size());
                        viewPager.setCurrentItem(pagerPosition);
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
                return true;

            case R.id.moveTO:
                // Moves the shown image into a chosen directory by renaming the file, then updates
                // storage, folder records, the pager and the place row.
                FileListerDialog moveDialog = FileListerDialog.createFileListerDialog(Act_PlaceShow.this);
                moveDialog.setDefaultDir(Environment.getExternalStorageDirectory());
                moveDialog.setFileFilter(FileListerDialog.FILE_FILTER.DIRECTORY_ONLY);
                moveDialog.show();
                moveDialog.setOnFileSelectedListener(new OnFileSelectedListener() {
                    @Override
                    public void onFileSelected(File file, String path) {
                        Log.d("Constraints", "onFileSelected: " + path);
                        String oldPath = imageAlbums.get(viewPager.getCurrentItem()).getPath();
                        File prevFile = new File(oldPath);
                        // The target keeps the item's title as its name inside the chosen folder.
                        String newPath = path + "/" + imageAlbums.get(viewPager.getCurrentItem()).getTitle();
                        // When that name is taken, candidates "name (1).ext" up to "name (32).ext"
                        // are tried; file2 starts as the chosen folder, which exists, so the first
                        // pass always runs. "a.jpg" taken gives "a (1).jpg". After 32 tries the
                        // last candidate is kept.
                        if (new File(newPath).exists()) {
                            String title = newPath.substring(0, newPath.lastIndexOf('.'));
                            String name = title.substring(title.lastIndexOf('/') + 1);
                            File file2 = new File(path);
                            for (int k = 0; file2.exists() && k < 32; k++) {
                                title = name + " (" + (k + 1) + ")." + StorageUtils.getExtFromFilename(imageAlbums.get(viewPager.getCurrentItem()).getTitle());
                                file2 = new File(path, title);
                                newPath = file2.getAbsolutePath();
                            }
                        }
                        // renameTo returns false when the move fails; the item then stays in the
                        // pager and only a log line is written.
                        if (new File(oldPath).renameTo(new File(newPath))) {
                            Log.d("Moved", "Successfully");
                            Toast.makeText(Act_PlaceShow.this, "Moved successfully", Toast.LENGTH_SHORT).show();
                            try {
                                storageUtils.updateData("img", newPath, oldPath);
                            } catch (Exception e) {
                                Log.d("Constraints", "onFileSelected: " + e.toString());
                            }
                            String id = null;
                            ChangedDirectory dir = new ChangedDirectory();
                            dir.setFolder(file.getName());
                            dir.setExisted(true);
                            try {
                                // id stays null when the bucket lookup throws; it is used below
                                // for both the folder record and the database row.
                                id = storageUtils.getBucketId(newPath, file.getName(), "img");
                            } catch (Exception e) {
                                Log.d("Preiview_bucketId", "storeImage: " + e.toString());
                            }
                            dir.setFolderId(id);
                            // Both the source folder's record and the target folder's record are
                            // added, so both folders are marked changed.
                            directories.add(directory);
                            directories.add(dir);
                            prefsEditor.putString("icdir", new Gson().toJson(directories));
                            prefsEditor.apply();
                            imageAlbums.remove(viewPager.getCurrentItem());
                            Cursor cur = dbManager.getMediaInfo(oldPath);
                            if (cur.getCount() > 0) {
                                cur.moveToFirst();
                                // The row found by the old path gets the new file name, path,
                                // folder name, bucket id and folder path.
                                dbManager.update(new File(newPath).getName(), newPath, file.getName(), id, file.getAbsolutePath(), cur.getString(cur.getColumnIndex(PlaceDbHelper.COLUMN_ID)));
                            }
                            cur.close();
                        } else {
                            Log.d("Moved", "failed");
                        }
                        // The reset and refresh also run after a failed move, so the pager returns
                        // to the first item either way.
                        pagerPosition = 0;
                        prefsEditor.putBoolean("isAlbumChanged", true);
                        prefsEditor.apply();
                        slideAdapter.notifyDataSetChanged();
                        getSupportActionBar().setTitle((pagerPosition + 1) + "/" + imageAlbums.size());
                        viewPager.setCurrentItem(pagerPosition);
                    }
                });

                return true;
            case R.id.path:
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Puts the shown image's full path on the clipboard as plain text labelled "copy
                // path".
                ClipData clip = ClipData.newPlainText("copy path", imageAlbums.get(viewPager.getCurrentItem()).getPath());
                clipboardManager.setPrimaryClip(clip);
                Toast.makeText(this, "Path copied successfully", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.print:
                PrintHelper printHelper = new PrintHelper(this);
                printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                // The job name is the file name without its last extension: the pattern
                // "[.][^.]+$" removes from the final dot, so "beach.day.jpg" becomes "beach.day".
                // The full-size file is decoded for printing and scaled to fit the page.
                printHelper.printBitmap(new File(imageAlbums.get(viewPager.getCurrentItem()).getPath()).getName().replaceFirst("[.][^.]+$", ""), BitmapFactory.decodeFile(imageAlbums.get(viewPager.getCurrentItem()).getPath()));
                return true;
            case R.id.rename:
                final Dialog renameDialog = new Dialog(Act_PlaceShow.this);
                renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                renameDialog.setContentView(R.layout.superdialog_rename);
                renameDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                renameDialog.setCanceledOnTouchOutside(true);
                final EditText editText = renameDialog.findViewById(R.id.txtRename);
                // The field is filled with the title up to its last dot, so "cat.png" shows "cat"
                // and the extension is added back on apply.
                editText.setText(imageAlbums.get(viewPager.getCurrentItem()).getTitle().substring(0, imageAlbums.get(viewPager.getCurrentItem()).getTitle().lastIndexOf('.')));
                TextView txtCancel = renameDialog.findViewById(R.id.tvCopyCancel);
                txtCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        renameDialog.dismiss();
                    }
                });
                TextView txtApply = renameDialog.findViewById(R.id.txtDialogConfirm);

                txtApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty name keeps the dialog open with an error.
                        if (editText.getText().toString().isEmpty()) {
                            editText.setError("Enter album name first");
                            return;
                        }
                        String oldPath = imageAlbums.get(viewPager.getCurrentItem()).getPath();
                        String ext = StorageUtils.getExtFromFilename(new File(oldPath).getName());
                        // The new file stays in the same folder and keeps the old extension, for
                        // example "cat.png" renamed to "dog" gives "dog.png".
                        String newPath = new File(oldPath).getParentFile().getAbsolutePath() + "/" + editText.getText().toString() + "." +ext;
                        // A taken name is replaced by "name (1).ext", "name (2).ext" and so on, at
                        // most 32 tries, in the same folder.
                        if (new File(newPath).exists()) {
                            String title = newPath.substring(0, newPath.lastIndexOf('.'));
                            String name = title.substring(title.lastIndexOf('/') + 1);
                            File file2 = new File(newPath);
                            for (int k = 0; file2.exists() && k < 32; k++) {
                                title = name + " (" + (k + 1) + ")." + ext;
                                file2 = new File(new File(oldPath).getParentFile(), title);
                                newPath = file2.getAbsolutePath();
                            }
                        }
                        if (new File(oldPath).renameTo(new File(newPath))) {
                            Log.d("Rename", "Successfully");
                            try {
                                storageUtils.updateData("img", newPath, oldPath);
                            } catch (Exception e) {
                                Log.d("Constraints", "onClick: " + e.toString());
                            }
                            Cursor cur = dbManager.getMediaInfo(oldPath);
                            if (cur.getCount() > 0) {
                                cur.moveToFirst();
                                // The row found by the old path gets the new path and name.
                                dbManager.updateMedia(newPath, new File(newPath).getName(), cur.getString(cur.getColumnIndex(PlaceDbHelper.COLUMN_ID)));
                            }
                            cur.close();
                            // The pager entry is changed in place rather than reloaded, so the
                            // page stays where it is.
                            imageAlbums.get(viewPager.getCurrentItem()).setChecked(false);
                            imageAlbums.get(viewPager.getCurrentItem()).setPath(newPath);
                            imageAlbums.get(viewPager.getCurrentItem()).setTitle(new File(newPath).getName());
                            slideAdapter.notifyDataSetChanged();
                            Toast.makeText(Act_PlaceShow.this, "Renamed successfully", Toast.LENGTH_SHORT).show();
                            renameDialog.dismiss();
                            prefsEditor.putBoolean("isAlbumChanged", true);
                            prefsEditor.apply();
                            directories.add(directory);
                            prefsEditor.putString("icdir", new Gson().toJson(directories));
                            prefsEditor.apply();
                        } else {
                            Log.d("Rename", "failed");
                        }
                    }
                });
                renameDialog.show();
                return true;
            case R.id.save:
                // Splits the title at dots and puts the rotation suffix between the first two
                // parts: "IMG.jpg" after a clock90 gives "IMG_rotated90.jpg". The file is written
                // in the item's bucket folder.
                String[] parts = imageAlbums.get(viewPager.getCurrentItem()).getTitle().split("\\.");
                String newName = parts[0] + rotation + "." + parts[1];
                storeImage(imageAlbums.get(viewPager.getCurrentItem()).getPathOfBucket() + "/" + newName);
                return true;
            case R.id.setAs:
                try {
                    File imageFile = new File(imageAlbums.get(viewPager.getCurrentItem()).getPath());
                    // From Android N a content URI from the FileProvider is used; older versions
                    // get a plain file URI.
                    Uri uri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile) : Uri.fromFile(imageFile);
                    // ACTION_ATTACH_DATA with the image type lets a chooser offer apps that can
                    // use the image, for example as wallpaper or contact photo.
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    wallpaperIntent.setDataAndType(uri, "image/*");
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    startActivity(Intent.createChooser(wallpaperIntent, "Set as"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.share:
                // Same sharing as the share button: one content URI sent through
                // ACTION_SEND_MULTIPLE with read permission granted.
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND_MULTIPLE);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_SUBJECT, "Here are some images.");
                share.setType("image/*");
                ArrayList<Uri> files = new ArrayList<Uri>();
                files.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(imageAlbums.get(viewPager.getCurrentItem()).getPath())));
                share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                startActivity(share);
                return true;
            case R.id.vault:
                // Moves the shown image into the ".gaVault" folder under the external storage
                // root, which is created on first use.
                String extraPath = Environment.getExternalStorageDirectory() + "/.gaVault";
                File extraDir = new File(extraPath);
                if (!extraDir.exists()) {
                    extraDir.mkdirs();
                }
                if (extraDir.exists()) {
                    String oldPath = imageAlbums.get(viewPager.getCurrentItem()).getPath();
                    String fileName = new File(oldPath).getName();
                    File prevFile = new File(oldPath);
                    String newPath = extraPath + "/" + fileName;
                    // A taken name is replaced by "name (1).ext" and up, at most 32 tries; file2
                    // starts as the vault folder, which exists, so the first pass always runs.
                    if (new File(newPath).exists()) {
                        String title = newPath.substring(0, newPath.lastIndexOf('.'));
                        String name = title.substring(title.lastIndexOf('/') + 1);
                        File file2 = new File(extraPath);
                        for (int k = 0; file2.exists() && k < 32; k++) {
                            String ext = StorageUtils.getExtFromFilename(fileName);
                            title = name + " (" + (k + 1) + ")." + ext;
                            file2 = new File(extraPath, title);
                            newPath = file2.getAbsolutePath();
                        }
                    }
                    // The bookkeeping below runs only when the rename into the vault succeeded; a
                    // failure shows "Not moved" and leaves the pager as it is.
                    if (new File(oldPath).renameTo(new File(newPath))) {
                        Cursor cur = dbManager.getMediaInfo(oldPath);
                        if (cur.getCount() > 0) {
                            cur.moveToFirst();
                            // The found row is updated through updateType with its own id and
                            // current media type.
                            dbManager.updateType(cur.getString(cur.getColumnIndex(PlaceDbHelper.COLUMN_ID)), cur.getString(cur.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_TYPE)));
                        }
                        cur.close();
                        Log.d("Path", newPath);
                        try {
                            storageUtils.updateData("img", newPath, oldPath);
                        } catch (Exception e) {
                            Log.d("vault", "onClick: " + e.toString());
                        }
                        // remember where the vaulted file came from
                        prefsEditor.putString(newPath, oldPath);
                        prefsEditor.apply();
                        Log.d("Moved", "Successfully");
                        directories.add(directory);
                        prefsEditor.putString("icdir", new Gson().toJson(directories));
                        prefsEditor.apply();
                        int index = 0;
                        while (true) {
                            if (index >= PlacesPhotoandVideo.dDatess.size()) {
                                break;
                            } else {
                                if (PlacesPhotoandVideo.dDatess.get(index) instanceof ContentItem && PlacesPhotoandVideo.dDatess.get(index).getAl_imagepath().equals(oldPath)) {
                                    // Same neighbour rule as delete: a header plus ad around the
                                    // item are removed together.
                                    if (PlacesPhotoandVideo.dDatess.get(index - 1) instanceof Header && index + 1 < PlacesPhotoandVideo.dDatess.size() && PlacesPhotoandVideo.dDatess.get(index + 1) instanceof AdItem) {
                                        ArrayList listItems = new ArrayList<>();
                                        listItems.add(PlacesPhotoandVideo.dDatess.get(index - 1));
                                        listItems.add(PlacesPhotoandVideo.dDatess.get(index));
                                        listItems.add(PlacesPhotoandVideo.dDatess.get(index + 1));
                                        PlacesPhotoandVideo.dDatess.removeAll(listItems);
                                        continue;
                                    }
                                    PlacesPhotoandVideo.dDatess.remove(index);
                                    continue;
                                }
                                index++;
                            }
                        }
                    } else {
                        Log.d("Moved", "failed");
                        Toast.makeText(this, "Not moved", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                // Also runs when the folder could not be created.
                imageAlbums.remove(viewPager.getCurrentItem());
                pagerPosition = 0;
                slideAdapter.notifyDataSetChanged();
                getSupportActionBar().setTitle((pagerPosition + 1) + "/" + imageAlbums.size());
                viewPager.setCurrentItem(pagerPosition);
                Toast.makeText(this, "Moved successfully", Toast.LENGTH_SHORT).show();
                prefsEditor.putBoolean("isAlbumChanged", true);
                prefsEditor.apply();
                return true;
            case R.id.info:
                // Builds and shows the info dialog for the shown image: name, path, formatted
                // size, pixel dimensions with megapixels, and the last-modified time.
                infoDialog = new Dialog(this);
                infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                infoDialog.setContentView(R.layout.placedialog_info);
                infoDialog.setCanceledOnTouchOutside(true);
                TextView tvName = infoDialog.findViewById(R.id.tvName);//to show the name of the image
                TextView tvPath = infoDialog.findViewById(R.id.tvPath);//to show the path of the image
                TextView tvSize = infoDialog.findViewById(R.id.tvSize);//to show the size of the image
                TextView tvFiles = infoDialog.findViewById(R.id.tvFiles);
                TextView lblModified = infoDialog.findViewById(R.id.lblModified);
                TextView lblFiles = infoDialog.findViewById(R.id.lblFiles);
                TextView lblName = infoDialog.findViewById(R.id.lblName);
                TextView tvModified = infoDialog.findViewById(R.id.tvModified);
                TextView btnOk = infoDialog.findViewById(R.id.btnOk);
                TextView lblPath = infoDialog.findViewById(R.id.lblPath);
                lblPath.setVisibility(View.VISIBLE);
                tvPath.setVisibility(View.VISIBLE);
                tvModified.setVisibility(View.VISIBLE);
                lblModified.setVisibility(View.VISIBLE);
                String proPath = imageAlbums.get(viewPager.getCurrentItem()).getPath();
                tvName.setText(imageAlbums.get(viewPager.getCurrentItem()).getTitle());
                tvPath.setText(proPath);
                // The size string stored by getFolderImages or storeImage is parsed back and
                // formatted, for example 2,500,000 bytes as a few MB.
                tvSize.setText(Formatter.formatFileSize(Act_PlaceShow.this,
                        Long.parseLong(imageAlbums.get(viewPager.getCurrentItem()).getSize())));
                Bitmap bmp = null;
                try {
                    // The whole image is decoded through MediaStore only to read its width and
                    // height; a failed decode leaves bmp null and hides the dimensions row.
                    bmp = MediaStore.Images.Media.getBitmap(getContentResolver(),
                            Uri.fromFile(new File(proPath)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                float imageWidth = 0;
                float imageHeight = 0;
                if (bmp != null) {
                    imageWidth = bmp.getWidth();
                    imageHeight = bmp.getHeight();
                } else {
                    lblFiles.setVisibility(View.GONE);
                    tvFiles.setVisibility(View.GONE);
                }
                if (!(imageWidth == 0 || imageHeight == 0)) {
                    tvFiles.setVisibility(View.VISIBLE);
                    lblFiles.setVisibility(View.VISIBLE);
                    // Megapixels are width times height over 1,024,000 with one decimal: 4000x3000
                    // gives 12,000,000 / 1,024,000 = 11.71875, shown as "11.7". The sides are
                    // floats, so the text reads "4000.0x3000.0 (11.7mp)".
                    DecimalFormat decimalFormat = new DecimalFormat("#.#");
                    float a = 1024 * 1000;
                    String res = decimalFormat.format(imageWidth * imageHeight / a);
                    tvFiles.setText(imageWidth + "x" + imageHeight + " (" + res + "mp)");
                }
                // The stored last-modified millis are formatted by MainActivity.getDate with a
                // 12-hour pattern and AM or PM marker.
                tvModified.setText(MainActivity.getDate(Long.parseLong(imageAlbums.get(viewPager.getCurrentItem()).getLast_modified()), "dd/MM/yyyy hh:mm:ss a"));
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        infoDialog.dismiss();
                    }
                });
                infoDialog.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public class MoveTask extends AsyncTask<Void, String, Boolean> {
        public final ArrayList<AllImageAlbum> docs;
        public boolean deleteAfter;
        public Dialog dialog;
        public Button background;
        public TextView from;
        public TextView to;
        public TextView name;
        public TextView totFiles;
        public TextView totSize;
        public TextView curFile;
        public TextView curProg;
        public TextView totFile;
        public TextView totProg;
        public TextView txtTitle;
        /**
         * 1-based index of the item being processed, incremented in doInBackground before each
         * copy and used for the overall percentage.
         */
        public int count = 0;
        public ProgressBar current;
        public ProgressBar total;
        public final String toDoc;
        /**
         * Name of the first file seen by onProgressUpdate; it makes the notification post only on
         * that first update.
         */
        public String tempName;
        public Notification.Builder notification;
        public NotificationManager notificationManager;
        /**
         * Number of queued items, set in onPreExecute and passed through publishProgress as the
         * total file count.
         */
        public int fileCount;
        /**
         * Never assigned in this task, so the database rows inserted for copies get a null folder
         * id.
         */
        public String folderId = null;
        /**
         * Whether the destination folder existed before the copy; it is only logged.
         */
        public boolean isExist = false;
        public NotificationChannel notificationChannel = null;

        public MoveTask(ArrayList<AllImageAlbum> docs, String toDoc, boolean deleteAfter) {
            this.docs = docs;
            this.toDoc = toDoc;
            this.deleteAfter = deleteAfter;
            Log.d("movetask", "run");
        }

        /**
         * Copies source into dest's folder under a free name. It creates the folder if needed,
         * picks "name (j).ext" when the name is taken, creates the empty target, then streams in
         * 100 KB chunks and publishes progress after each chunk. It returns true after a full
         * copy, and false when the folder or target cannot be created or an IOException was
         * logged.
         */
        public boolean copyFile(File source, File dest) throws IOException {
            String path = dest.getPath();
            // dest is dstDir plus the source name, so the text before the last '/' is the
            // destination folder.
            File folder = new File(path.substring(0, path.lastIndexOf('/')));
            // Buffer of 102400 bytes, so a 1 MB file is read in about ten chunks, each followed by
            // a progress update.
            byte[] buf = new byte[102400];
            BufferedOutputStream out = null;
            FileInputStream fileInputStream = null;
            BufferedInputStream bufferedInputStream = null;
            try {
                fileInputStream = new FileInputStream(source);
                try {
                    try {
                        int buffer_size = 102400;
                        long totalSize = 0;
                        if (!folder.exists() && !folder.mkdirs()) {
                            return false;
                        }

                        // targetName is always empty at this point, so the target name is the
                        // source name.
                        String targetName = "";

                        if (!TextUtils.isEmpty(targetName)) {
                            targetName = targetName + "." + StorageUtils.getExtFromFilename(source.getName());
                        } else {
                            targetName = source.getName();
                        }
                        File file = new File(folder,
                                    targetName);
                        // baseName is the source name with the folder and the last extension
                        // removed. For example "/a/b/pic.jpg" gives "pic".
                        String baseName = source.getAbsolutePath().substring(0, source.getAbsolutePath().lastIndexOf('.'));
                        baseName = baseName.substring(baseName.lastIndexOf('/') + 1);
                        int j = 0;
                        File outputFile = file;
                        // pick a free name like "name (1).ext" in the target folder
                        while (true) {
                            if (!outputFile.exists() || j >= 32) {
                                break;
                            }
                            j++;
                            String name;
                            // Without an extension the candidate is "name (j)"; an empty baseName
                            // falls back to the source name.
                            if (TextUtils.isEmpty(StorageUtils.getExtFromFilename(source.getName()))) {
                                if (baseName.isEmpty()) {
                                    name = source.getName();
                                } else {
                                    name = baseName + " (" + j + ")";
                                }
                            } else {
                                if (!baseName.isEmpty()) {
                                    name = baseName + " (" + j + ")." + StorageUtils.getExtFromFilename(source.getName());
                                } else {
                                    name = source.getName();
                                }
                            }
                            outputFile = new File(folder, name);
                        }
                        // createNewFile returns false if the chosen name exists, which makes the
                        // copy report false.
                        if (!outputFile.createNewFile()) {
                            return false;
                        }
                        // totalSize is the total byte size of all queued docs. It is shown as the
                        // total size in the dialog.
                        if (docs.size() == 1) {
                            totalSize += Long.parseLong(docs.get(0).getSize());
                        } else {
                            for (int i = 0; i < docs.size(); i++) {
                                totalSize += Long.parseLong(docs.get(i).getSize());
                            }
                        }
                        long copied = 0;
                        if (docs.size() == 1) {
                            if (fileCount > 1) {
                                if (count >= 1) {
                                    count++;
                                }
                            }
                        }
                        long fileSize = source.length();
                        out = new BufferedOutputStream(new FileOutputStream(outputFile));
                        bufferedInputStream = new BufferedInputStream(new FileInputStream(source));
                        int data;
                        while (true) {
                            data = bufferedInputStream.read(buf, 0, buffer_size);
                            if (data == -1) {
                                break;
                            }
                            out.write(buf, 0, data);
                            copied += data;
                            // Percent of the current file as integer division: 51,200 of 204,800
                            // bytes gives 25. An empty source reads -1 at once, so nothing is
                            // published and its zero size is never divided by.
                            publishProgress(String.valueOf((copied * 100) / fileSize),
                                    String.valueOf(fileSize),
                                    String.valueOf(fileCount),
                                    source.getName(),
                                    String.valueOf(totalSize),
                                    source.getPath(),
                                    folder.getPath());
                        }

                        // On success the streams are flushed and closed here before returning
                        // true.
                        out.flush();
                        bufferedInputStream.close();
                        out.close();
                        fileInputStream.close();
                        return true;
                    } catch (FileNotFoundException e) {
                        Log.e("Constraints", "copyDocument: file not found, " + source);
                        e.printStackTrace();
                    } catch (IOException e) {
                        Log.e("Constraints", "copyDocument: " + e.toString());
                    } finally {
                        out.flush();
                        out.close();
                        if (bufferedInputStream != null) {
                            bufferedInputStream.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    }
                } catch (FileNotFoundException e) {
                    Log.e("Constraints", "copyDocument: file not found, " + source);
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.e("Constraints", "copyDocument: " + e.toString());
                } finally {
                    out.flush();
                    out.close();
                    if (bufferedInputStream != null) {
                        bufferedInputStream.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                }
            } catch (FileNotFoundException e) {
                Log.e("Constraints", "copyDocument: file not found, " + source);
                e.printStackTrace();
            } catch (IOException e) {
                Log.e("Constraints", "copyDocument: " + e.toString());
            } finally {
                out.flush();
                out.close();
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            return false;
        }

        /**
         * Copies one path into dstDir. A directory is only recreated when empty. A file goes
         * through copyFile, and after a successful copy it is broadcast and, if the source has a
         * place row, a matching row is inserted for the copy. Exceptions are caught and logged
         * here, so they do not reach doInBackground.
         */
        public void copyFileOrDirectory(String srcDir, String dstDir) {
            try {
                File src = new File(srcDir);
                // The copy's intended path is dstDir plus the source name; copyFile may still
                // choose a numbered name, while the broadcast and row use this path.
                File dst = new File(dstDir, src.getName());
                File dstdir = new File(dstDir);
                if (!dstdir.exists()) {
                    isExist = false;
                } else {
                    isExist = true;
                }
                Log.d("Exist?", isExist + "");
                if (src.isDirectory()) {
                    if (src.list().length == 0) {
                        dst.mkdirs();
                    }
                } else if (copyFile(src, dst)) {
                    Log.d("Copied", "Successfully");
                    try {
                        storageUtils.broadcastUri(dst, "img");
                    } catch (Exception e) {
                        Log.w("Constraints", "Failed to copy " + e.toString());
                    }
                    // The source row is found by its absolute path; without a row the copy gets no
                    // place entry.
                    Cursor cur = dbManager.getMediaInfo(src.getAbsolutePath());
                    if (cur.getCount() > 0) {
                        cur.moveToFirst();
                        int id = cur.getInt(cur.getColumnIndex(PlaceDbHelper.COLUMN_ID));
                        String area = cur.getString(cur.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_AREA));
                        String city = cur.getString(cur.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_CITY));
                        String state = cur.getString(cur.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_STATE));
                        String country = cur.getString(cur.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_COUNTRY));
                        String type = cur.getString(cur.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_TYPE));
                        File file = new File(dst.getAbsolutePath());
                        File folder = dst.getParentFile();
                        // The copy keeps the source row's area, city, state, country and type, with
                        // its own MediaStore id. folderId is never set in this task, so it stays null.
                        dbManager.insert(storageUtils.getMediaId(dst.getAbsolutePath()), file.getName(), dst.getAbsolutePath(), String.valueOf(dst.length()), folder.getName(), folderId, folder.getAbsolutePath(), area, city, state, country, String.valueOf(file.lastModified()), type);
                    }
                    cur.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Error", e.toString());
            }
        }

        /**
         * Runs on the UI thread before the copy: prepares the notification builder, and on Android
         * O and later a low-importance channel "1". It then builds and shows the progress dialog
         * with its labels.
         */
        public void onPreExecute() {
            notification = new Notification.Builder(Act_PlaceShow.this);
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationChannel = new NotificationChannel("1", "progress", NotificationManager.IMPORTANCE_LOW);
            }
            // An empty intent with flags 0 is attached as the content intent.
            notification.setContentIntent(PendingIntent.getActivity(Act_PlaceShow.this, 0, new Intent(), 0));
            dialog = new Dialog(Act_PlaceShow.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.placeprogress_dialog);
            dialog.setCanceledOnTouchOutside(false);
            LinearLayout llProgress = dialog.findViewById(R.id.llProgress);
            llProgress.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            // fileCount is the number of queued files. It is at least 1 only when docs is not
            // empty.
            if (docs.size() == 1) {
                fileCount = 1;
            } else {
                fileCount = docs.size();
            }
            name = dialog.findViewById(R.id.name);
            totFiles = dialog.findViewById(R.id.totFiles);
            totSize = dialog.findViewById(R.id.totSize);
            from = dialog.findViewById(R.id.from);
            to = dialog.findViewById(R.id.to);
            txtTitle = dialog.findViewById(R.id.txtTitle);
            // deleteAfter only changes the wording here: "Moving" or "Copying".
            if (deleteAfter) {
                txtTitle.setText("Moving");
            } else {
                txtTitle.setText("Copying");
            }
            curFile = dialog.findViewById(R.id.curFile);
            curProg = dialog.findViewById(R.id.curProg);
            totFile = dialog.findViewById(R.id.totFile);
            totProg = dialog.findViewById(R.id.totProg);
            current = dialog.findViewById(R.id.current);
            total = dialog.findViewById(R.id.total);
            background = dialog.findViewById(R.id.background);
            // This button only dismisses the dialog; the task keeps running and onPostExecute
            // still runs.
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            boolean result = false;
            for (AllImageAlbum f : docs) {
                count++;
                try {
                    if (!deleteAfter) {
                        copyFileOrDirectory(f.getPath(), toDoc);
                    } else {
                        final File to = new File(toDoc + "/" + f.getTitle());
                        try {
                            storageUtils.broadcastUri(to, "img");
                        } catch (Exception e) {
                            Log.w("Constraints", "Failed to move " + f);
                            result = true;
                        }
                    }
                } catch (Exception e) {
                    Log.w("Constraints", "Failed to move " + f);
                    result = true;
                }
            }
            return result;
        }

        /**
         * Runs on the UI thread after all items. The result is not read. The builder changes are
         * not posted again, since cancel(0) removes the notification shown during the copy. The
         * pager is refreshed, the flag set, and the destination folder recorded in "icdir" with a
         * bucket id found through its first image file.
         */
        public void onPostExecute(Boolean f) {
            dialog.dismiss();
            notification.setAutoCancel(true);
            notification.setOngoing(false);
            notification.setContentText("Copied File Successful");
            notificationManager.cancel(0);
            slideAdapter.notifyDataSetChanged();
            getSupportActionBar().setTitle((pagerPosition + 1) + "/" + imageAlbums.size());
            viewPager.setCurrentItem(pagerPosition);
            prefsEditor.putBoolean("isAlbumChanged", true);
            prefsEditor.apply();
            // Lists the destination after the copy, so the image just copied is there to be found.
            File[] files = new File(toDoc).listFiles();
            String imagePath = "";
            int i = 0;
            // first image in the target folder is used to look up its bucket id
            while (true) {
                // When no image is found, imagePath stays an empty string and is passed to the
                // bucket lookup.
                if (i >= files.length) {
                    break;
                } else if (files[i].getName().toLowerCase().endsWith(".jpg") ||
                        files[i].getName().toLowerCase().endsWith(".jpeg") ||
                        files[i].getName().toLowerCase().endsWith(".png") ||
                        files[i].getName().toLowerCase().endsWith(".gif") ||
                        files[i].getName().toLowerCase().endsWith(".webp")) {
                    imagePath = files[i].getAbsolutePath();
                    break;
                }
                i++;
            }
            // The bucket id is asked for with the image path found above, or an empty string, and
            // the destination folder name.
            String id = storageUtils.getBucketId(imagePath, new File(toDoc).getName(), "img");
            ChangedDirectory changedDirectory = new ChangedDirectory();
            changedDirectory.setFolder(new File(toDoc).getName());
            changedDirectory.setFolderId(id);
            changedDirectory.setExisted(true);
            directories.add(changedDirectory);
            prefsEditor.putString("icdir", new Gson().toJson(directories));
            prefsEditor.apply();
        }

        /**
         * Receives the seven strings from copyFile in order: file percent, file size, file count,
         * file name, total size, source path and folder path. It updates the dialog and, on the
         * first call only, posts the notification.
         */
        public void onProgressUpdate(String... values) {
            boolean notif = false;
            long progress = Long.parseLong(values[0]);
            int progressInt = (int) progress;
            int totalFiles = Integer.parseInt(values[2]);
            // Overall percent from finished count: item 2 of 4 gives 2 * 100 / 4 = 50.
            int totalPercent = ((count * 100) / totalFiles);
            String fileName = values[3];
            Integer.parseInt(values[4]);
            String fromPath = values[5];
            String toPath = values[6];
            // The size label shows the total of all queued items, not the current file.
            String size = Formatter.formatFileSize(Act_PlaceShow.this, Long.parseLong(values[4]));
            if (TextUtils.isEmpty(tempName)) {
                tempName = fileName;
                notif = true;
            } else if (fileName.equals(tempName)) {
                notif = false;
            }
            this.name.setText(fileName);
            totFiles.setText(totalFiles + "");
            totSize.setText(size);
            from.setText(fromPath);
            to.setText(toPath);
            curFile.setText(fileName);
            curProg.setText(progress + "%");
            totFile.setText(count + "/" + totalFiles);
            current.setProgress(progressInt);
            // With one file the overall bar mirrors the file's own progress.
            if (totalFiles > 1) {
                total.setProgress(totalPercent);
                totProg.setText(totalPercent + "%");
            } else {
                total.setProgress(progressInt);
                totProg.setText(progressInt + "%");
            }
            if (deleteAfter) {
                notification.setContentTitle("Moving " + totalFiles + " Files");
            } else {
                notification.setContentTitle("Copying " + fileName + "   Total " + totalFiles + " Files");
            }
            if (notif) {
                notification.setAutoCancel(false);
                notification.setSmallIcon(R.drawable.ic_launcher);
                notification.setOngoing(true);
                notification.setContentText(fileName);
                // On Android O and later the builder is tied to channel "1" and that channel is
                // created before posting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notification.setChannelId("1");
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                // Id 0 is the same id that onPostExecute cancels.
                notificationManager.notify(0, notification.build());
            }
        }
    }

    /**
     * Hides the shown image: copies it to a random name in the same folder, deletes the original,
     * and records the copy in the private table of DBHelper. It also drops it from favorites,
     * updates its place row and prunes dDatess. The pager entry is removed in onPostExecute on the
     * UI thread.
     */
    public class AddToPrivate extends AsyncTask<Void, Void, Void> {

        public DBHelper dbHelper;
        /**
         * Progress dialog that cannot be cancelled, shown until onPostExecute.
         */
        public Dialog dDialog;
        /**
         * The shown item, taken on the UI thread; once dHidden is set it leaves imageAlbums there
         * too.
         */
        public AllImageAlbum dItem;
        /**
         * Set in doInBackground only after every step succeeded and read in onPostExecute;
         * AsyncTask makes values written in the background visible there.
         */
        public boolean dHidden;

        // move the selected image or video to vault folder is executed
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The item is taken on the UI thread before the background work starts, so a swipe
            // during the task does not change which file is hidden.
            dItem = imageAlbums.get(viewPager.getCurrentItem());
            // This instance is only closed in onPostExecute; the background work opens its own
            // DBHelper.
            dbHelper = new DBHelper(Act_PlaceShow.this);
            dDialog = new Dialog(Act_PlaceShow.this, R.style.CustomDialog);
            dDialog.setContentView(R.layout.superdialog_progress);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                DBHelper db = new DBHelper(Act_PlaceShow.this);
                String old_path = dItem.getPath();             // getting the selected image path

                // The copy gets a 30-character random name with no extension, in the original's
                // folder.
                String new_path = new File(old_path).getParent() + File.separator + new RandomStringGenerator(30).nextString();// new path of the selected image
                if (AppUtils.copyFileToOther(old_path, new_path)) {
                    // It turns private only once the original is gone; otherwise its copy goes.
                    if (new File(new_path).exists() && AppUtils.deleteFilePreview(Act_PlaceShow.this, dItem)) {

                        // The private record links the item to the path of its copy.
                        db.addToPrivatePreview(dItem, new_path);     // adding an image or video to vault folder
                        db.removeFromFavorite(dItem.getId()); // remove from favorite folder
                        dHidden = true;
                        Cursor cur = dbManager.getMediaInfo(old_path);
                        if (cur.getCount() > 0) {
                            cur.moveToFirst();
                            dbManager.updateType(cur.getString(cur.getColumnIndex(PlaceDbHelper.COLUMN_ID)), cur.getString(cur.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_TYPE)));

                        }
                        cur.close();

                        int i = 0;
                        // The same neighbour rule as the delete button: an item alone under its
                        // header, or the last row after a header, takes the header with it.
                        while (i < PlacesPhotoandVideo.dDatess.size()) {//to remove the the particular position of the image from the places list
                            if (PlacesPhotoandVideo.dDatess.get(i) instanceof ContentItem) {
                                if (PlacesPhotoandVideo.dDatess.get(i).getAl_imagepath().equals(old_path)) {
                                    if (PlacesPhotoandVideo.dDatess.get(i - 1) instanceof Header && (i + 1 == PlacesPhotoandVideo.dDatess.size() || PlacesPhotoandVideo.dDatess.get(i + 1) instanceof Header)) {
                                        ArrayList listItems = new ArrayList<>();
                                        listItems.add(PlacesPhotoandVideo.dDatess.get(i - 1));
                                        listItems.add(PlacesPhotoandVideo.dDatess.get(i));
                                        PlacesPhotoandVideo.dDatess.removeAll(listItems);
                                        continue;
                                    }
                                    PlacesPhotoandVideo.dDatess.remove(i);
                                    continue;
                                }
                            }
                            i++;
                        }
                        Log.d("Moved", "Successfully");
                    } else {
                        new File(new_path).delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dbHelper.close();
            if (dHidden) {
                imageAlbums.remove(dItem);
            }

            // Refreshes even when nothing was hidden, so the page count is redrawn either way.
            slideAdapter.notifyDataSetChanged();
            getSupportActionBar().setTitle((pagerPosition + 1) + "/" + imageAlbums.size());
            // The next item has moved into pagerPosition's place.
            viewPager.setCurrentItem(pagerPosition);

            if (dDialog.isShowing()) {
                dDialog.dismiss();
            }
        }
    }

    /**
     * Writes editedBitmap as JPEG at quality 99 to path, then inserts it right after the current
     * pager item.
     */
    public void storeImage(String path) {
        // editedBitmap must be set before this is called, which the save case guarantees by its
        // decode step.
        File mediaFile = new File(path);
        String path1 = mediaFile.getAbsolutePath();
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(mediaFile);
            editedBitmap.compress(Bitmap.CompressFormat.JPEG, 99, fileOutputStream);
            Toast.makeText(getApplicationContext(), "saved " + path1, Toast.LENGTH_LONG).show();
            fileOutputStream.flush();
            fileOutputStream.close();
            currentMenu.getItem(0).setVisible(false);
        } catch (Exception e) {}
        galleryAddPic(path1);
        AllImageAlbum allImageAlbum = new AllImageAlbum();
        allImageAlbum.setPath(path);
        allImageAlbum.setChecked(false);
        allImageAlbum.setBucket(mediaFile.getParentFile().getName());
        // Modified time and size are read from the file just written.
        allImageAlbum.setLast_modified(String.valueOf(mediaFile.lastModified()));
        allImageAlbum.setPathOfBucket(mediaFile.getParentFile().getAbsolutePath());
        allImageAlbum.setSize(String.valueOf(mediaFile.length()));
        allImageAlbum.setTitle(mediaFile.getName());
        // The saved copy goes right after the shown page, so "IMG.jpg" at index 3 is followed by
        // its edited copy at index 4 while the pager stays on 3.
        imageAlbums.add(viewPager.getCurrentItem() + 1, allImageAlbum);
        slideAdapter.notifyDataSetChanged();
        prefsEditor.putBoolean("isAlbumChanged", true);
        prefsEditor.apply();
        // The opened folder's record is appended and the whole list saved, marking the folder
        // changed.
        directories.add(directory);
        prefsEditor.putString("icdir", new Gson().toJson(directories));
        prefsEditor.apply();
    }

    private void galleryAddPic(String path) {
        // Passes the new file to storageUtils.broadcastUri with the "img" type.
        storageUtils.broadcastUri(new File(path), "img");
    }

    /**
     * Slides the bars over 300 ms. Showing makes them visible when the animation starts and moves
     * them back to offset 0. Hiding moves the options bar down and the toolbar up by their own
     * heights and sets them GONE when it ends, so each stays visible while it moves.
     */
    private void animateLayouts(boolean show) {
        if (show) {
            llOptions.animate().translationY(0).setDuration(300).setListener(new Animator.AnimatorListener() {
                public void onAnimationCancel(Animator animator) {
                }

                public void onAnimationRepeat(Animator animator) {
                }

                public void onAnimationStart(Animator animator) {
                    llOptions.setVisibility(View.VISIBLE);
                }

                public void onAnimationEnd(Animator animator) {
                }
            }).start();
            this.toolbar.animate().translationY(0).setDuration(300).setListener(new Animator.AnimatorListener() {
                public void onAnimationCancel(Animator animator) {
                }

                public void onAnimationRepeat(Animator animator) {
                }

                public void onAnimationStart(Animator animator) {
                    toolbar.setVisibility(View.VISIBLE);
                }

                public void onAnimationEnd(Animator animator) {
                }
            }).start();
            return;
        }
        llOptions.animate().translationY(llOptions.getHeight()).setDuration(300).setListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                llOptions.setVisibility(View.GONE);
            }
        }).start();
        toolbar.animate().translationY(-toolbar.getHeight()).setDuration(300).setListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                toolbar.setVisibility(View.GONE);
            }
        }).start();
    }

    public void onResume() {
        super.onResume();
    }
}
