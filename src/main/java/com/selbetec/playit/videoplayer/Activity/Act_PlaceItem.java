/*
 * Shows the photos and videos recorded for one place (the "dCity" intent extra) in a four-column
 * grid, grouped under headers by day and location. The rows come from the place database through
 * loadImages, or from the JSON held in Act_Place.dJson1 while that screen's task is running.
 * generateItems flattens them into the static items list of Header and ContentItem entries, and
 * setData wraps that list in an adapter. A long press starts selection mode, in which
 * selectedImages and positions grow in step. The toolbar buttons and the popup menu then delete,
 * rename, copy, move, share, inspect or hide the selection. Each of these edits the files, the
 * place database, the saved folder-change lists and items, then sets "isAlbumChanged" so onResume
 * reloads.
 */
package com.selbetec.playit.videoplayer.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbetec.playit.videoplayer.Adapter.Adapter_SubPlaceAnimatedRecycler;
import com.selbetec.playit.videoplayer.DbHelper.PlaceDbHelper;
import com.selbetec.playit.videoplayer.DbHelper.PlaceDbManager;
import com.selbetec.playit.videoplayer.Fragments.Frag_Album;
import com.selbetec.playit.videoplayer.Models.ChangedDirectory;
import com.selbetec.playit.videoplayer.Models.ContentItem;
import com.selbetec.playit.videoplayer.Models.Header;
import com.selbetec.playit.videoplayer.Models.ListItems;
import com.selbetec.playit.videoplayer.Models.PlacesImages;
import com.selbetec.playit.videoplayer.Utils.AppUtils;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.playit.videoplayer.Utils.DBHelper;
import com.selbetec.playit.videoplayer.Utils.DialogDismiss;
import com.selbetec.playit.videoplayer.Utils.LoadLocation;
import com.selbetec.playit.videoplayer.Utils.PlacesPhotoandVideo;
import com.selbetec.playit.videoplayer.Utils.RandomStringGenerator;
import com.selbetec.playit.videoplayer.Utils.StorageUtils;
import com.selbetec.playit.videoplayer.vplayer.ActivityPlayer;
import com.selbetec.xnxplayer.R;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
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
import java.text.DecimalFormat;
import java.util.ArrayList;

import yogesh.firzen.filelister.FileListerDialog;
import yogesh.firzen.filelister.OnFileSelectedListener;

/**
 * The activity is its own click and long-click listener. The adapter gets it in setData, and each
 * grid cell carries the entry it shows as its view tag, so onClick and onLongClick look the tapped
 * entry up in items, whatever a search or a delete did to the list shown.
 */
public class Act_PlaceItem extends AppCompatActivity implements View.OnLongClickListener, View.OnClickListener {
    /**
     * Replaced with a fresh adapter on every setData call. The span lookup, the listeners and the
     * search filter all reach the current one through this static field.
     */
    public static Adapter_SubPlaceAnimatedRecycler placeItemAdapter;
    /**
     * Raw place records, either queried from the database or parsed from Act_Place.dJson1. They
     * are the only input generateItems reads.
     */
    public static ArrayList<PlacesImages> placesImages;
    public static String city;
    /**
     * Denominator of the "selected/total" counter. generateItems resets it and adds one for every
     * ContentItem it creates.
     */
    public static int counts;
    /**
     * Flat display list in which every day group is a Header followed by its ContentItem entries.
     * generateItems always puts a Header at index 0, so a ContentItem never sits at index 0. The
     * delete loops read items.get(i - 1) and depend on that.
     */
    public static ArrayList<ListItems> items;
    /**
     * Set just before an image is opened in Act_PlaceShow. This class only writes it.
     */
    public static boolean isPlace;
    public LinearLayout adContainer;

    public static ArrayList<ListItems> itemSelect = new ArrayList<>();
    public GridLayoutManager manager;
    /**
     * Parallel to selectedImages: entry k is the index in items of selectedImages.get(k). Removals
     * from either list must be done at the same index, or move and deselect act on the wrong
     * entry.
     */
    public ArrayList<Integer> positions = new ArrayList<>();
    public ArrayList<ListItems> selectedImages = new ArrayList<>();
    public PlaceDbManager dbManager;
    /**
     * Scratch list. Before each append it is reloaded from the "icdir" (images) or "vcdir"
     * (videos) JSON in preferences, then written back whole.
     */
    public ArrayList<ChangedDirectory> directories;
    public Dialog infoDialog;
    public boolean isSelection;
    public ImageView ivBack;
    public ImageView ivDelete;
    public ImageView ivMore;
    public ImageView ivPrivate;
    public LinearLayout llOptions;
    /**
     * Index in items of the last cell tapped or long-pressed in selection mode. Rename sets it to
     * the selected entry before reading it.
     */
    public int position;
    /**
     * Editor on the default SharedPreferences. Every change is committed with apply(), so the
     * write finishes in the background. The "isAlbumChanged" flag it sets is what onResume checks.
     */
    public SharedPreferences.Editor prefsEditor;
    public DotProgressBar progress;
    public RecyclerView rvGallery;
    public StorageUtils storageUtils;
    public Toolbar toolbar;
    public TextView tvCount;

    /**
     * Confirm button of the rename dialog. It checks the typed name, renames the file on disk
     * while keeping its extension, then updates the storage index, the list entry and the place
     * database row.
     */
    class RenameConfirmListener implements View.OnClickListener {
        final EditText editText;
        final Dialog dialog;
        final String oldName;
        final PopupMenu popupMenu;

        RenameConfirmListener(EditText editText, Dialog dialog, String oldName, PopupMenu popupMenu) {
            this.editText = editText;
            this.dialog = dialog;
            this.oldName = oldName;
            this.popupMenu = popupMenu;
        }

        @Override
        public void onClick(View v) {
            // An empty name or the unchanged old name only sets an error on the field and leaves
            // the dialog open.
            if (this.editText.getText().toString().isEmpty()) {
                this.editText.setError("Enter new name first");
            } else if (this.editText.getText().toString().equals(this.oldName)) {
                this.editText.setError("Enter different name");
            } else {
                // Works on items.get(position), the selected entry. The extension is taken from
                // the old file, so the user can only change the part before the dot.
                String oldPath = items.get(position).getAl_imagepath();
                String ext = StorageUtils.getExtFromFilename(new File(oldPath).getName());
                // Example: old path /sdcard/DCIM/a.jpg and typed "b" give /sdcard/DCIM/b.jpg.
                String new_name = new File(oldPath).getParentFile().getAbsolutePath() + "/" + this.editText.getText().toString() + "." + ext;
                // On a clash it tries "b (1).jpg", "b (2).jpg" and so on in the same folder. It
                // stops at the first name that is free or after 32 tries, keeping the last
                // candidate either way.
                if (new File(new_name).exists()) {
                    String tmpName = new_name.substring(0, new_name.lastIndexOf('.'));
                    tmpName = tmpName.substring(tmpName.lastIndexOf('/') + 1);
                    String newName = tmpName;
                    int i = 0;
                    File outputFile = new File(new_name);
                    while (true) {
                        if (!outputFile.exists() || i >= 32) {
                            break;
                        }
                        i++;
                        StorageUtils.getExtFromFilename(this.editText.getText().toString());
                        outputFile = new File(new File(oldPath).getParentFile(), newName + " (" + i + ")." + ext);
                        new_name = outputFile.getAbsolutePath();
                    }
                }
                // File.renameTo reports failure by returning false, for example when the target is
                // on another mount. That case ends in the "Not renamed" toast with nothing else
                // changed.
                boolean success = new File(oldPath).renameTo(new File(new_name));
                if (success) {
                    try {
                        // The extension picks the media type. Anything other than .mp4, .mkv, .wmv
                        // or .3gp counts as an image and takes this branch, which also updates the
                        // place database row.
                        if (!new_name.endsWith(".mp4") && !new_name.endsWith(".mkv") && !new_name.endsWith(".wmv") && !new_name.endsWith(".3gp")) {
                            storageUtils.updateData("img", new_name, oldPath);
                            items.get(position).setChecked(false);
                            items.get(position).setAl_imagepath(new_name);
                            items.get(position).setTitle(new File(new_name).getName());
                            placeItemAdapter.filterNewData(items);
                            // The place row is found by its old path and updated by its COLUMN_ID,
                            // so the update has to happen after the file is renamed but with the
                            // old path as the key. When no row matches, only the file and the list
                            // change.
                            Cursor cursor = dbManager.getMediaInfo(oldPath);
                            int count = cursor.getCount();
                            if (count > 0) {
                                cursor.moveToFirst();
                                String id = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_ID));
                                dbManager.updateMedia(new_name, new File(new_name).getName(), id);
                            }
                            cursor.close();
                            Toast.makeText(Act_PlaceItem.this, "Renamed successfully", Toast.LENGTH_SHORT).show();
                            llOptions.setVisibility(View.GONE);
                            toolbar.setVisibility(View.VISIBLE);
                            // Both the dialog and the popup that opened it are closed, and the
                            // selection is reset before returning.
                            this.dialog.dismiss();
                            this.popupMenu.dismiss();
                            clearSelections();
                            return;
                        }
                        // Video files are re-indexed as "vid". The list entry is then updated
                        // below in the same way as for images.
                        storageUtils.updateData("vid", new_name, oldPath);
                    } catch (Exception e) {
                        // the list is still updated below
                    }
                    // Also reached when the storage update throws, so the list always shows the
                    // new name once the disk rename has worked.
                    items.get(position).setChecked(false);
                    items.get(position).setAl_imagepath(new_name);
                    items.get(position).setTitle(new File(new_name).getName());
                    placeItemAdapter.filterNewData(items);
                    Cursor cursor = dbManager.getMediaInfo(oldPath);
                    if (cursor.moveToFirst()) {
                        dbManager.updateMedia(new_name, new File(new_name).getName(), cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_ID)));
                    }
                    cursor.close();
                    Toast.makeText(Act_PlaceItem.this, "Renamed successfully", Toast.LENGTH_SHORT).show();

                    llOptions.setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                    this.dialog.dismiss();
                    this.popupMenu.dismiss();

                    clearSelections();
                    return;
                }
                Log.d("Rename", "failed");
                Toast.makeText(Act_PlaceItem.this, "Not renamed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * "YES" handler of the delete dialog. For each selected file it removes the place database row
     * and deletes the file. It then records the touched folder in the saved folder-change list and
     * prunes the entry from items and from PlacesPhotoandVideo.dDatess.
     */
    class DeleteConfirmListener implements DialogInterface.OnClickListener {
        DeleteConfirmListener() {
        }

        @Override
        public void onClick(final DialogInterface dialog, int which) {
            for (int index = 0; index < selectedImages.size(); index++) {
                String number;
                String path = selectedImages.get(index).getAl_imagepath();
                File file = new File(path);
                File dir = file.getParentFile();
                // The bucket id is worked out from the path before the file is deleted. It is
                // later stored as the folder id of the ChangedDirectory record.
                if (path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".wmv") || path.endsWith(".3gp")) {
                    number = storageUtils.getBucketId(file.getAbsolutePath(), dir.getName(), "vid");
                } else {
                    number = storageUtils.getBucketId(file.getAbsolutePath(), dir.getName(), "img");
                }
                // The stored COLUMN_MEDIA_PATH of the matching row is the key for
                // deleteMediaOfCity. When no row exists the string stays empty and nothing is
                // deleted.
                Cursor cursor = dbManager.getMediaInfo(path);
                int count = cursor.getCount();
                String mediaPath = "";
                if (count > 0) {
                    cursor.moveToFirst();
                    mediaPath = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH));
                }

                if (!mediaPath.isEmpty()) {
                    dbManager.deleteMediaOfCity(mediaPath);
                }
                cursor.close();
                if (file.delete()) {
                    int position = positions.get(index);

                    ChangedDirectory newPlace = new ChangedDirectory();

                    // Only the folder name is known at this point. The folder id and the existed
                    // flag are filled in just before the record is appended.
                    newPlace.setFolder(dir.getName());
                    try {
                        if (!path.endsWith(".mp4") && !path.endsWith(".mkv") && !path.endsWith(".wmv") && !path.endsWith(".3gp")) {
                            storageUtils.deleteData("img", path);
                            // Read-modify-write of a JSON array in preferences. A missing key
                            // parses to null and is replaced by an empty list, so the first record
                            // starts a new array.
                            directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(Act_PlaceItem.this).
                                    getString("icdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                            }.getType());
                            if (directories == null) {
                                directories = new ArrayList<>();
                            }
                            newPlace.setFolderId(number);
                            newPlace.setExisted(true);

                            directories.add(newPlace);
                            prefsEditor.putString("icdir", new Gson().toJson(directories));
                            prefsEditor.apply();

                            // The index is not advanced after a removal, because the next entry
                            // shifts into slot i. When the deleted item is the last one under its
                            // header, the header goes too. Example: [H1, A] deleting A at i=1: H1
                            // precedes it and i is the last index, so both go and the list is
                            // empty. [H1, A, B] deleting A only removes A, giving [H1, B].
                            int i = 0;
                            while (i < items.size()) {
                                Log.d("Constraints", "onClick: " + items.size());
                                if (items.get(i) instanceof ContentItem
                                        && ((ContentItem) items.get(i)).getAl_imagepath().equals(path)) {
                                    if (items.get(i - 1) instanceof Header) {
                                        if (i + 1 < items.size() && items.get(i + 1) instanceof Header) {
                                            ArrayList<ListItems> listItems = new ArrayList<>();
                                            listItems.add(items.get(i - 1));
                                            listItems.add(items.get(i));
                                            items.removeAll(listItems);
                                            continue;
                                        }
                                    }
                                    if (items.get(i - 1) instanceof Header && i == items.size() - 1) {
                                        ArrayList<ListItems> listItems = new ArrayList<>();
                                        listItems.add(items.get(i - 1));
                                        listItems.add(items.get(i));
                                        items.removeAll(listItems);
                                        continue;
                                    }
                                    items.remove(i);
                                    continue;
                                }
                                i++;
                            }

                            int k = 0;
                            // The same pruning is done on PlacesPhotoandVideo.dDatess, a list held
                            // by another class, so that screen does not keep showing the deleted
                            // file.
                            while (k < PlacesPhotoandVideo.dDatess.size()) {
                                if (PlacesPhotoandVideo.dDatess.get(k) instanceof ContentItem
                                        && PlacesPhotoandVideo.dDatess.get(k).getAl_imagepath().equals(path)) {
                                    if (PlacesPhotoandVideo.dDatess.get(k - 1) instanceof Header && (k + 1 == PlacesPhotoandVideo.dDatess.size() || PlacesPhotoandVideo.dDatess.get(k + 1) instanceof Header)) {
                                        ArrayList<ListItems> listItems = new ArrayList<>();
                                        listItems.add(PlacesPhotoandVideo.dDatess.get(k - 1));
                                        listItems.add(PlacesPhotoandVideo.dDatess.get(k));
                                        PlacesPhotoandVideo.dDatess.removeAll(listItems);
                                        continue;
                                    }
                                    PlacesPhotoandVideo.dDatess.remove(k);
                                    continue;
                                }
                                k++;
                            }
                        }

                        storageUtils.deleteData("vid", path);
                        directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(Act_PlaceItem.this).
                                getString("vcdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                        }.getType());
                        if (directories == null) {
                            directories = new ArrayList<>();
                        }
                        newPlace.setFolderId(number);
                        newPlace.setExisted(true);

                        directories.add(newPlace);
                        prefsEditor.putString("vcdir", new Gson().toJson(directories));
                        prefsEditor.apply();
                    } catch (Exception e) {
                        Log.d("delete", e.toString());
                    }
                    // A file that was deleted skips the "Can't delete" toast below. That toast
                    // appears once for each file that could not be removed.
                    continue;
                }
                Toast.makeText(Act_PlaceItem.this, "Can't delete", Toast.LENGTH_SHORT).show();
            }

            // After the loop the adapter gets the pruned list. "isAlbumChanged" is set so screens
            // that check it reload, and the selection state is reset.
            Toast.makeText(Act_PlaceItem.this, "Deleted successfully", Toast.LENGTH_SHORT).show();
            positions.clear();
            placeItemAdapter.filterNewData(items);
            llOptions.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            prefsEditor.putBoolean("isAlbumChanged", true);
            prefsEditor.apply();

            clearSelections();

        }
    }

    /**
     * "NO" handler: cancels the dialog and leaves the selection as it was.
     */
    class DeleteCancelListener implements DialogInterface.OnClickListener {
        DeleteCancelListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * Background task that hides files. Each file is copied to a random 30-character name in its
     * own folder, and the original is deleted and recorded as private. The entries come from
     * Constants.RECENT_IMAGES, while the loop count comes from selectedImages.
     */
    public class AddPrivateMultiple extends AsyncTask<Void, Void, Void> {
        public DBHelper dDbHelper;
        public Dialog dDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The helper is opened here on the UI thread and closed in onPostExecute, so it stays
            // open for the whole background loop.
            dDbHelper = new DBHelper(Act_PlaceItem.this);
            dDialog = new Dialog(Act_PlaceItem.this, R.style.CustomDialog);
            dDialog.setContentView(R.layout.superdialog_progress);
            // A progress dialog that cannot be cancelled keeps the user from changing the
            // selection while the loop runs.
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                File to;
                // Walks from the last index down, so that RECENT_IMAGES.remove(j) only shifts
                // entries already visited.
                for (int j = Act_PlaceItem.this.selectedImages.size() - 1; j >= 0; --j) {
                    File from = new File(Constants.RECENT_IMAGES.get(j).getMediaPath());
                    to = new File(from.getParent() + File.separator + new RandomStringGenerator(30).nextString());
                    // The original is deleted only after the copy reports success and the copy
                    // exists on disk, and the item turns private only once the original is gone.
                    // Otherwise the original stays where it was and the copy goes.
                    if (AppUtils.copyFileToOther(from.getAbsolutePath(), to.getAbsolutePath()) && to.exists() && AppUtils.deleteFile(Act_PlaceItem.this, Constants.RECENT_IMAGES.get(j))) {
                        dDbHelper.addToPrivate(Constants.RECENT_IMAGES.get(j), to.getAbsolutePath());
                        dDbHelper.removeFromFavorite(Constants.RECENT_IMAGES.get(j).getMediaId());
                        Constants.RECENT_IMAGES.remove(j);
                    } else {
                        to.delete();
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
            dDbHelper.close();
            // Back on the UI thread: the shared photo and album data are rebuilt, then both the
            // album fragment adapter and this screen's adapter are told to redraw.
            AppUtils.fetchPhotoData(Act_PlaceItem.this);
            AppUtils.fetchAlbum(Act_PlaceItem.this);
            Frag_Album.adapterNew.notifyDataSetChanged();
            placeItemAdapter.notifyDataSetChanged();
            DialogDismiss.dismissWithCheck(dDialog);
            Toast.makeText(Act_PlaceItem.this, "Added to private", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the entries of the "more" popup. Each one acts on selectedImages; rename points
     * position at the one selected entry.
     */
    class MoreMenuClickListener implements PopupMenu.OnMenuItemClickListener {
        final PopupMenu popupMenu;

        MoreMenuClickListener(PopupMenu popupMenu) {
            this.popupMenu = popupMenu;
        }

        @Override
        @SuppressLint("ResourceType")
        public boolean onMenuItemClick(MenuItem item) {

            switch (item.getItemId()) {
                case R.id.copyTo:
                    // Folder-only picker rooted at external storage. The folder picked goes to
                    // CopyToListener, which starts a MoveTask that copies.
                    FileListerDialog dialog = FileListerDialog.createFileListerDialog(Act_PlaceItem.this);
                    dialog.setTitle("Copy to");
                    dialog.setFileFilter(FileListerDialog.FILE_FILTER.DIRECTORY_ONLY);
                    dialog.setDefaultDir(Environment.getExternalStorageDirectory());

                    dialog.show();
                    dialog.setOnFileSelectedListener(new CopyToListener(popupMenu));

                    break;
                case R.id.moveTO:
                    // Same picker, but the folder picked goes to MoveToListener, which renames the
                    // files into it on the UI thread.
                    FileListerDialog moveDialog = FileListerDialog.createFileListerDialog(Act_PlaceItem.this);
                    moveDialog.setTitle("Move to");
                    moveDialog.setDefaultDir(Environment.getExternalStorageDirectory());
                    moveDialog.setFileFilter(FileListerDialog.FILE_FILTER.DIRECTORY_ONLY);

                    moveDialog.show();
                    moveDialog.setOnFileSelectedListener(new MoveToListener(popupMenu));
                    break;
                case R.id.rename:

                    {
                        // Rename needs at most one selected item. With two or more it only shows a
                        // toast.
                        if (selectedImages.size() >= 2) {

                            popupMenu.dismiss();
                            Toast.makeText(Act_PlaceItem.this, "Select only one image", Toast.LENGTH_SHORT).show();
                        } else {
                            final Dialog renameDialog = new Dialog(Act_PlaceItem.this);
                            // No title, so the dialog shows only its custom layout.
                            renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            renameDialog.setContentView(R.layout.superdialog_rename);
                            renameDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            renameDialog.setCanceledOnTouchOutside(true);


                            EditText txtRename = renameDialog.findViewById(R.id.txtRename);
                            Act_PlaceItem.this.position = items.indexOf(selectedImages.get(0));
                            // The title without its extension fills the field, for example "b.jpg"
                            // becomes "b". The title must contain a dot for this substring to
                            // work.
                            String oldName = items.get(Act_PlaceItem.this.position).getTitle()
                                    .substring(0, items.get(Act_PlaceItem.this.position).getTitle().lastIndexOf('.'));
                            txtRename.setText(oldName);

                            renameDialog.findViewById(R.id.tvCopyCancel).setOnClickListener(new RenameCancelListener(renameDialog));

                            renameDialog.findViewById(R.id.txtDialogConfirm).setOnClickListener(new RenameConfirmListener(txtRename,
                                    renameDialog, oldName, popupMenu));
                            renameDialog.show();


                        }
                    }

                    break;
                // Info dialog. With several items selected it shows only the count and the
                // combined size. With one it shows name, path, size, resolution and date.
                case R.id.info:


                    {

                        popupMenu.dismiss();

                        infoDialog = new Dialog(Act_PlaceItem.this);
                        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        infoDialog.setContentView(R.layout.placedialog_info);
                        infoDialog.setCanceledOnTouchOutside(true);
                        TextView tvName = infoDialog.findViewById(R.id.tvName);
                        TextView lblPath = infoDialog.findViewById(R.id.lblPath);
                        TextView tvPath = infoDialog.findViewById(R.id.tvPath);
                        TextView tvSize = infoDialog.findViewById(R.id.tvSize);
                        TextView tvFiles = infoDialog.findViewById(R.id.tvFiles);
                        TextView lblModified = infoDialog.findViewById(R.id.lblModified);
                        TextView lblFiles = infoDialog.findViewById(R.id.lblFiles);
                        TextView lblName = infoDialog.findViewById(R.id.lblName);
                        TextView tvModified = infoDialog.findViewById(R.id.tvModified);
                        TextView btnOk = infoDialog.findViewById(R.id.btnOk);
                        if (selectedImages.size() > 1) {
                            lblPath.setVisibility(View.GONE);
                            tvPath.setVisibility(View.GONE);
                            tvModified.setVisibility(View.GONE);
                            lblModified.setVisibility(View.GONE);
                            int i = 0;
                            long totalSize = 0;
                            while (i < selectedImages.size()) {
                                // Sizes are stored as decimal strings (File.length from
                                // generateItems) and parsed back here before being added up.
                                totalSize += Long.parseLong(selectedImages.get(i).getSize());
                                i++;
                            }
                            lblName.setText("Total item selected");
                            tvName.setText("" + selectedImages.size());
                            tvSize.setText(Formatter.formatFileSize(Act_PlaceItem.this, totalSize));
                            lblFiles.setVisibility(View.GONE);
                            tvFiles.setVisibility(View.GONE);

                        } else {
                            lblPath.setVisibility(View.VISIBLE);
                            tvPath.setVisibility(View.VISIBLE);
                            tvModified.setVisibility(View.VISIBLE);
                            lblModified.setVisibility(View.VISIBLE);

                            final String path = selectedImages.get(0).getAl_imagepath();
                            tvName.setText(selectedImages.get(0).getTitle());
                            tvPath.setText(path);
                            tvSize.setText(Formatter.formatFileSize(Act_PlaceItem.this, Long.parseLong(selectedImages.get(0).getSize())));

                            Bitmap bitmap = null;
                            try {
                                // The full bitmap is decoded just to read its size. If decoding
                                // fails or gives null, the resolution row is hidden, as happens
                                // for files that are not images.
                                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver()
                                        ,
                                        Uri.fromFile(new File(path)));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (bitmap != null) {
                                float width = bitmap.getWidth();
                                float height = bitmap.getHeight();
                                tvFiles.setVisibility(View.VISIBLE);
                                lblFiles.setVisibility(View.VISIBLE);
                                DecimalFormat decimal = new DecimalFormat("#.#");
                                // Megapixels are width times height divided by 1,024,000. A
                                // 4000x3000 image gives 12,000,000 / 1,024,000 = 11.71875, which
                                // "#.#" shows as "11.7mp". The sides are floats, so they print as
                                // "4000.0x3000.0".
                                float megapixels = (width * height) / 1024000.0f;
                                decimal.format(megapixels);
                                tvFiles.setText(width + "x" + height + " (" + decimal.format(megapixels) + "mp)");
                            } else {
                                lblFiles.setVisibility(View.GONE);
                                tvFiles.setVisibility(View.GONE);
                            }
                            String dateTaken = selectedImages.get(0).getLast_modified();
                            // A value shorter than 13 digits is taken as seconds and made
                            // milliseconds by appending "000". For example "1500000000" becomes
                            // "1500000000000" before formatting.
                            if (dateTaken.length() < 13)
                                dateTaken = dateTaken + "000";
                            tvModified.setText(MainActivity.getDate(Long.parseLong(dateTaken), "dd/MM/yyyy hh:mm:ss a"));

                        }
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                infoDialog.dismiss();
                            }
                        });


                        infoDialog.show();

                    }

                    break;
                case R.id.selectAll:

                    {

                        popupMenu.dismiss();
                        // Adds every ContentItem index not already in positions, skipping headers,
                        // so selectedImages and positions stay parallel and hold no duplicates
                        // from this path.
                        for (int i = 0; i < items.size(); i++) {
                            if (!positions.contains(i) && items.get(i) instanceof ContentItem) {
                                positions.add(i);
                                selectedImages.add(items.get(i));
                                items.get(i).setChecked(true);
                            }
                            placeItemAdapter.notifyDataSetChanged();
                            tvCount.setText(selectedImages.size() + "/" + counts);
                        }
                    }

                    break;
                case R.id.share:


                    {

                        // Shares all selected files in one ACTION_SEND_MULTIPLE intent. Each path
                        // becomes a content URI through FileProvider with the app's own authority, and
                        // the read grant lets the receiving app open those URIs.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some images.");
                        intent.setType("image/*");
                        final ArrayList<Uri> files = new ArrayList<>();
                        for (int i = 0; i < selectedImages.size(); i++) {
                            Uri imageUri = FileProvider.getUriForFile(Act_PlaceItem.this,
                                    getPackageName() + ".provider", new File(selectedImages.get(i).getAl_imagepath()));
                            files.add(imageUri);
                        }
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                        startActivity(intent);
                    }

                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Receives the folder picked for "Copy to" and starts the background copy of the current
     * selection into it.
     */
    class CopyToListener implements OnFileSelectedListener {
        final PopupMenu popupMenu;

        CopyToListener(PopupMenu popupMenu) {
            this.popupMenu = popupMenu;
        }

        @Override
        public void onFileSelected(File file, String path) {
            // A copy of the selection, which the UI goes on changing while the task runs.
            new MoveTask(new ArrayList<>(selectedImages), path, false).execute();
            popupMenu.dismiss();
        }
    }

    /**
     * Receives the folder picked for "Move to". Each selected file is renamed into that folder on
     * the UI thread, and its list entry, storage index, folder-change records and place database
     * row are updated.
     */
    class MoveToListener implements OnFileSelectedListener {
        final PopupMenu popupMenu;

        MoveToListener(PopupMenu popupMenu) {
            this.popupMenu = popupMenu;
        }

        @Override
        public void onFileSelected(File file, String path) {
            for (int i = 0; i < positions.size(); i++) {


                // positions supplies the index in items, so this relies on items not having
                // changed shape since the selection was made.
                String oldPath = items.get(positions.get(i)).getAl_imagepath();
                File from = new File(oldPath);
                File fromFolder = from.getParentFile();
                String newPath = path + "/" + items.get(positions.get(i)).getTitle();


                String dir;
                if (newPath.endsWith(".mp4") || newPath.endsWith(".mkv") || newPath.endsWith(".wmv") || newPath.endsWith(".3gp")) {
                    dir = storageUtils.getBucketId(new File(oldPath).getAbsolutePath(), fromFolder.getName(), "vid");
                } else {
                    dir = storageUtils.getBucketId(new File(oldPath).getAbsolutePath(), fromFolder.getName(), "img");
                }

                // outputFile starts as the picked folder itself, which exists, so the loop always
                // runs at least once. Moving "a.jpg" into a folder that already has it tries "a
                // (1).jpg", "a (2).jpg" and so on, up to 32 tries.
                if (new File(newPath).exists()) {
                    String tmpName = newPath.substring(0, newPath.lastIndexOf('.'));
                    tmpName = tmpName.substring(tmpName.lastIndexOf('/') + 1);
                    String newLocalPath = newPath;
                    int d = 0;
                    File outputFile = new File(path);
                    while (outputFile.exists() && d < 32) {
                        d++;
                        String fileName = tmpName + " (" + d + ")." + StorageUtils.getExtFromFilename(items.get(positions.get(i)).getTitle());
                        outputFile = new File(path, fileName);
                        newLocalPath = outputFile.getAbsolutePath();
                    }
                    newPath = newLocalPath;
                }
                // On failure, such as a move across mount points that renameTo cannot do, only a
                // "Not moved" toast is shown and the entry keeps its old path.
                boolean success = new File(oldPath).renameTo(new File(newPath));
                if (success) {

                    items.get(positions.get(i)).setAl_imagepath(newPath);
                    items.get(positions.get(i)).setTitle(new File(newPath).getName());
                    Toast.makeText(Act_PlaceItem.this, "Moved successfully", Toast.LENGTH_SHORT).show();
                    // directory describes the source folder and toDir the destination. Both are
                    // appended so that both folders are marked as changed.
                    ChangedDirectory directory = new ChangedDirectory();
                    ChangedDirectory toDir = new ChangedDirectory();
                    File toFolder = new File(path);
                    directory.setFolder(fromFolder.getName());
                    directory.setExisted(true);
                    toDir.setFolder(toFolder.getName());
                    toDir.setExisted(true);
                    try {

                        if (newPath.endsWith(".mp4") || newPath.endsWith(".mkv") || newPath.endsWith(".wmv") || newPath.endsWith(".3gp")) {
                            storageUtils.updateData("vid", newPath, oldPath);
                            directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(Act_PlaceItem.this).
                                    getString("vcdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                            }.getType());
                            if (directories == null) {
                                directories = new ArrayList<>();
                            }
                            directory.setFolderId(dir);
                            String toId = storageUtils.getBucketId(new File(newPath).getAbsolutePath(), file.getName(), "vid");
                            toDir.setFolderId(toId);
                            directories.add(toDir);
                            directories.add(directory);

                            prefsEditor.putString("vcdir", new Gson().toJson(directories));
                            prefsEditor.apply();
                            Cursor cursor = dbManager.getMediaInfo(oldPath);
                            int count = cursor.getCount();
                            if (count > 0) {
                                cursor.moveToFirst();

                                dbManager.update(new File(newPath).getName(), newPath, file.getName(), toId, file.getAbsolutePath()
                                        , cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_ID)));
                            }
                            cursor.close();


                            llOptions.setVisibility(View.GONE);
                            toolbar.setVisibility(View.VISIBLE);

                            popupMenu.dismiss();
                            continue;
                        }
                        // Image bookkeeping: the storage index moves from oldPath to newPath, the
                        // two folder records are appended to "icdir", and the place row (found by
                        // old path, updated by COLUMN_ID) gets the new name, path, folder name,
                        // bucket id and folder path.
                        storageUtils.updateData("img", newPath, oldPath);
                        directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(Act_PlaceItem.this).
                                getString("icdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                        }.getType());
                        if (directories == null) {
                            directories = new ArrayList<>();
                        }
                        directory.setFolderId(dir);
                        // The destination bucket id is worked out from the new path, after the
                        // rename, so the file already sits in the picked folder.
                        String toId = storageUtils.getBucketId(new File(newPath).getAbsolutePath(), file.getName(), "img");
                        toDir.setFolderId(toId);
                        directories.add(toDir);
                        directories.add(directory);

                        prefsEditor.putString("icdir", new Gson().toJson(directories));
                        prefsEditor.apply();
                        Cursor cursor = dbManager.getMediaInfo(oldPath);
                        int count = cursor.getCount();
                        if (count > 0) {
                            cursor.moveToFirst();

                            dbManager.update(new File(newPath).getName(), newPath, file.getName(), toId, file.getAbsolutePath()
                                    , cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_ID)));
                        }
                        cursor.close();


                    } catch (Exception e) {
                        Log.d("Constraints", "onFileSelected: " + e.toString());
                    }

                    llOptions.setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);

                    popupMenu.dismiss();

                } else {
                    Toast.makeText(Act_PlaceItem.this, "Not moved", Toast.LENGTH_SHORT).show();
                }


            }
            // After all items, the selection is reset, the album is flagged as changed and the
            // adapter gets the list with the new paths and titles.
            clearSelections();
            prefsEditor.putBoolean("isAlbumChanged", true);
            prefsEditor.apply();
            placeItemAdapter.filterNewData(items);
        }
    }

    class RenameCancelListener implements View.OnClickListener {
        final Dialog dialog;

        RenameCancelListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            this.dialog.dismiss();
        }
    }

    /**
     * Loads the place items off the UI thread. While Act_Place's task is running it reuses that
     * screen's JSON snapshot. Otherwise it calls loadImages, which queries the database and posts
     * the rebuild to the UI thread.
     */
    public class FetchPlaceItem extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            if (!Act_Place.dIsTaskRunning) {
                loadImages();
                return null;
            }
            placesImages = new Gson().fromJson(Act_Place.dJson1, new TypeToken<ArrayList<PlacesImages>>() {
            }.getType());
            Log.d("dJson1", "doInBackground: " + Act_Place.dJson1);
            generateItems(placesImages);
            setData();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progress.setVisibility(View.GONE);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }
    }

    public class MoveTask extends AsyncTask<Void, String, Boolean> {
        public Button background;
        public Button cancel;
        public TextView curFile;
        public TextView curProg;
        public ProgressBar current;
        public Dialog dialog;
        public int fileCount;
        public TextView from;
        public TextView name;
        public Notification.Builder notification;
        public NotificationManager notificationManager;
        public String tempName;
        public TextView to;
        public TextView totFile;
        public TextView totFiles;
        public TextView totProg;
        public TextView totSize;
        public ProgressBar total;
        public TextView txtTitle;
        /**
         * Number of items started so far. doInBackground increments it and onProgressUpdate reads
         * it to compute the overall percentage.
         */
        public int count = 0;
        /**
         * Bucket id of the last copy's destination, set inside copyFileOrDirectory and stored in
         * the folder-change record.
         */
        public String folderId = null;
        public boolean isExist = false;
        public NotificationChannel notificationChannel = null;
        public final ArrayList<ListItems> docs;
        public final String toDoc;
        public boolean deleteAfter;

        public MoveTask(ArrayList<ListItems> docs, String toDoc, boolean deleteAfter) {
            this.docs = docs;
            this.toDoc = toDoc;
            this.deleteAfter = deleteAfter;
            Log.d("movetask", "run");
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            notification = new Notification.Builder(Act_PlaceItem.this);
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and later, channel "1" with low importance is prepared here, but it is
                // registered only on the first progress update that posts the notification.
                notificationChannel = new NotificationChannel("1", "progress", NotificationManager.IMPORTANCE_LOW);
            }
            notification.setContentIntent(PendingIntent.getActivity(Act_PlaceItem.this, 0, new Intent(), 0));
            dialog = new Dialog(Act_PlaceItem.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.placeprogress_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.findViewById(R.id.llProgress).setBackgroundColor(getResources().getColor(R.color.colorAccent));
            // Evaluates to docs.size() in every case. It is passed as the total file count in each
            // progress update.
            fileCount = docs.size() == 1 ? 1 : docs.size();
            name = dialog.findViewById(R.id.name);
            totFiles = dialog.findViewById(R.id.totFiles);
            totSize = dialog.findViewById(R.id.totSize);
            from = dialog.findViewById(R.id.from);
            to = dialog.findViewById(R.id.to);
            txtTitle = dialog.findViewById(R.id.txtTitle);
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
            // "Background" only hides the dialog. The task keeps running and the notification
            // stays as the visible progress.
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        @Override
        public Boolean doInBackground(Void... voidArr) {

            // Becomes true if any item throws, but the loop goes on to the rest of the items.
            boolean failed = false;
            for (ListItems doc : docs) {
                count++;
                try {
                    if (deleteAfter) {
                        String imagePath = doc.getAl_imagepath();
                        String folder = toDoc;
                        String title = doc.getTitle();
                        File path = new File(folder + "/" + title);

                        if (!imagePath.endsWith(".mp4") && !imagePath.endsWith(".mkv") && !imagePath.endsWith(".wmv") && !imagePath.endsWith(".3gp")) {
                            storageUtils.broadcastUri(path, "img");
                        }
                        storageUtils.broadcastUri(path, "vid");

                    } else {
                        copyFileOrDirectory(doc.getAl_imagepath(), toDoc);
                    }
                } catch (Exception e) {

                    failed = true;
                    Log.w("Constraints", "Failed to move ".concat(String.valueOf(doc)));
                }
            }
            return failed;
        }

        @Override
        public void onPostExecute(Boolean bool) {
            // The dialog is closed, notification id 0 is cancelled and the selection is reset.
            // This happens whatever the result flag says.
            dialog.dismiss();
            notification.setAutoCancel(true);
            notification.setOngoing(false);
            notification.setContentText("Copied File Successful");
            notificationManager.cancel(0);
            clearSelections();
        }

        /**
         * Array layout from copyFile: [0] percent of the current file, [1] its length, [2] total
         * files, [3] file name, [4] total bytes of all items, [5] source path, [6] destination
         * folder. Overall percent is count*100/tot, so the second of four files shows 50%.
         */
        @Override
        public void onProgressUpdate(String... values) {
            String fileName;
            boolean isNewDoc = false;
            long cur = Long.parseLong(values[0]);
            int curProgInt = (int) cur;
            int tot = Integer.parseInt(values[2]);
            int totProgInt = (count * 100) / tot;
            fileName = values[3];
            Long.parseLong(values[4]);
            String fromPath = values[5];
            String toPath = values[6];
            String size = Formatter.formatFileSize(Act_PlaceItem.this, Long.parseLong(values[4]));
            // tempName is set only here, so isNewDoc is true just on the first update of the task.
            // Only then is the notification built and posted. Later updates change the dialog but
            // not the posted notification.
            if (TextUtils.isEmpty(tempName)) {
                tempName = fileName;
                isNewDoc = true;
            } else if (fileName.equals(tempName)) {
                isNewDoc = false;
            }
            name.setText(fileName);
            totFiles.setText("" + tot);
            totSize.setText(size);
            from.setText(fromPath);
            to.setText(toPath);
            curFile.setText(fileName);
            curProg.setText(cur + "%");
            totFile.setText(count + "/" + tot);
            current.setProgress(curProgInt);
            // With a single file the overall bar mirrors that file's percentage, because
            // count*100/1 would show 100% from the first chunk.
            if (tot > 1) {
                total.setProgress(totProgInt);
                totProg.setText(totProgInt + "%");
            } else {
                total.setProgress(curProgInt);
                totProg.setText(curProgInt + "%");
            }
            if (deleteAfter) {
                notification.setContentTitle("Moving " + tot + " Files");
            } else {
                notification.setContentTitle("Copying " + fileName + "   Total " + tot + " Files");
            }
            if (isNewDoc) {
                notification.setAutoCancel(false);
                notification.setSmallIcon(R.drawable.ic_launcher);
                notification.setOngoing(true);
                notification.setContentText(fileName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notification.setChannelId("1");
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                notificationManager.notify(0, notification.build());
            }
        }

        /**
         * Copies one path into dstDir. A directory is only recreated when it is empty. A file goes
         * through copyFile and, once copied, is announced to the media scanner and recorded in the
         * fileName-change lists.
         */
        public void copyFileOrDirectory(String srcDir, String dstDir) {
            File src;
            File dst;
            try {
                src = new File(srcDir);
                dst = new File(dstDir, src.getName());
                if (new File(dstDir).exists()) {
                    // isExist records whether the destination folder already existed. In this
                    // method it is only logged.
                    isExist = true;
                } else {
                    isExist = false;
                }
                Log.d("Exist?", "" + isExist);
                if (src.isDirectory()) {
                    if (src.list().length == 0) {
                        dst.mkdirs();

                    }
                } else if (copyFile(src, dst)) {
                    Log.d("Copied", "Successfully");
                    ChangedDirectory directory = new ChangedDirectory();
                    File fromFolder = new File(toDoc);
                    directory.setFolder(fromFolder.getName());
                    directory.setExisted(true);
                    // For images, the copy also gets a place database row cloned from the source
                    // row: same area, city, state, country and type, but its own MediaStore id and
                    // the new name, path, size, folder and modified time. This lets it show under
                    // the same place beside its original.
                    if (!srcDir.endsWith(".mp4") && !srcDir.endsWith(".mkv") && !srcDir.endsWith(".wmv") && !srcDir.endsWith(".3gp")) {
                        storageUtils.broadcastUri(dst, "img");
                        directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(Act_PlaceItem.this).
                                getString("icdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                        }.getType());
                        if (directories == null) {
                            directories = new ArrayList<>();
                        }
                        folderId = storageUtils.getBucketId(dst.getAbsolutePath(), fromFolder.getName(), "img");
                        directory.setFolderId(folderId);
                        directories.add(directory);

                        prefsEditor.putString("icdir", new Gson().toJson(directories));
                        prefsEditor.apply();
                        // The source row is looked up by the source path. Without a row, no place
                        // entry is made for the copy.
                        Cursor cursor = dbManager.getMediaInfo(src.getAbsolutePath());
                        int count = cursor.getCount();

                        if (count > 0) {
                            cursor.moveToFirst();

                            String area = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_AREA));
                            String city = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_CITY));
                            String state = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_STATE));
                            String country = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_COUNTRY));
                            String type = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_TYPE));
                            int id = cursor.getInt(cursor.getColumnIndex(PlaceDbHelper.COLUMN_ID));


                            File newFile = new File(dst.getAbsolutePath());
                            File folder = dst.getParentFile();
                            dbManager.insert(storageUtils.getMediaId(dst.getAbsolutePath()), newFile.getName(), dst.getAbsolutePath(), String.valueOf(dst.length()), folder.getName(), folderId
                                    , folder.getAbsolutePath(),
                                    area, city, state, country, String.valueOf(newFile.lastModified()), type);
                        }
                        cursor.close();
                    }

                    storageUtils.broadcastUri(dst, "vid");
                    directories = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(Act_PlaceItem.this).
                            getString("vcdir", null), new TypeToken<ArrayList<ChangedDirectory>>() {
                    }.getType());
                    if (directories == null) {
                        directories = new ArrayList<>();
                    }
                    folderId = storageUtils.getBucketId(dst.getAbsolutePath(), fromFolder.getName(), "vid");
                    directory.setFolderId(folderId);
                    directories.add(directory);

                    prefsEditor.putString("vcdir", new Gson().toJson(directories));
                    prefsEditor.apply();
                    Cursor cursor = dbManager.getMediaInfo(src.getAbsolutePath());
                    cursor.getCount();
                    cursor.close();


                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Error", e.toString());
            }
        }

        /**
         * Copies source into the folder of target, choosing a free "name (n).ext" there. It
         * streams in 100 KiB chunks and publishes progress after each chunk. It returns false when
         * the folder cannot be created or no free name is found.
         */
        public boolean copyFile(File source, File target) throws IOException {
            String path = target.getPath();
            File folder = new File(path.substring(0, path.lastIndexOf('/')));
            byte[] buf = new byte[102400];
            BufferedOutputStream out = null;
            BufferedInputStream in = null;
            try {
                FileInputStream fin = new FileInputStream(source);
                // Missing parent folders are created first. If that fails nothing is written.
                if (!folder.exists() && !folder.mkdirs()) {
                    return false;
                }
                String nameNotExt;
                if (!TextUtils.isEmpty(null)) {
                    nameNotExt = null + "." + StorageUtils.getExtFromFilename(source.getName());
                } else {
                    nameNotExt = source.getName();
                }
                File outputFile = new File(folder, nameNotExt);
                // The base name without extension: "/a/b/clip.mp4" gives "clip", so the candidates
                // are "clip (1).mp4", "clip (2).mp4" and so on. If the extension is empty the
                // candidate has no dot. If the base name is empty the plain source name is reused.
                String newName = source.getAbsolutePath().substring(0, source.getAbsolutePath().lastIndexOf('.'));
                newName = newName.substring(newName.lastIndexOf('/') + 1);
                int i = 0;
                // pick a free "name (n).ext" in the target folder
                while (outputFile.exists() && i < 32) {
                    i++;
                    String fileName = TextUtils.isEmpty(StorageUtils.getExtFromFilename(source.getName()))
                            ? !TextUtils.isEmpty(newName) ? newName + " (" + i + ")" : source.getName()
                            : !TextUtils.isEmpty(newName) ? newName + " (" + i + ")." + StorageUtils.getExtFromFilename(source.getName()) : source.getName();
                    outputFile = new File(folder, fileName);
                }
                // createNewFile returns false when the name is still taken after 32 tries. The
                // copy is then skipped rather than written over an existing file.
                if (!outputFile.createNewFile()) {
                    return false;
                }
                long tot;
                // The byte total of all items, sent in every progress update as the overall size.
                // The sizes come from the stored decimal strings.
                if (docs.size() != 1) {
                    tot = 0;
                    for (int j = 0; j < docs.size(); j++) {
                        tot += Long.parseLong(docs.get(j).getSize());
                    }
                } else {
                    tot = Long.parseLong(docs.get(0).getSize());
                }
                if (docs.size() == 1 && fileCount > 1 && count >= 1) {
                    count++;
                }
                long length = source.length();
                out = new BufferedOutputStream(new FileOutputStream(outputFile));
                in = new BufferedInputStream(new FileInputStream(source));
                long copied = 0;
                int read;
                while ((read = in.read(buf, 0, 102400)) != -1) {
                    out.write(buf, 0, read);
                    copied += read;
                    // Per-file percent is 100*copied/length. For a 256,000-byte file the first
                    // chunk of 102,400 bytes gives 40. A zero-length file never enters the loop,
                    // so the division is not reached.
                    publishProgress(String.valueOf(100L * copied / length), String.valueOf(length), String.valueOf(fileCount),
                            source.getName(), String.valueOf(tot), source.getPath(), folder.getPath());
                }
                out.flush();
                in.close();
                out.close();
                fin.close();
                return true;
            } catch (FileNotFoundException e) {
                Log.e("Constraints", "copyDocument: file not found, " + source);
                e.printStackTrace();
            } catch (IOException e) {
                Log.e("Constraints", "copyDocument: " + e.toString());
            }
            // The error path closes the streams only if the output was opened. An IOException
            // thrown while closing leaves this method and is caught by copyFileOrDirectory.
            if (out != null) {
                out.flush();
                if (in != null) {
                    in.close();
                }
                out.close();
            }
            return false;
        }
    }

    /**
     * Search box listener. Every text change re-filters the full items list through the adapter.
     * Submit returns false, so the SearchView handles it the default way.
     */
    class NewSearchView implements SearchView.OnQueryTextListener {
        NewSearchView() {
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            Act_PlaceItem.placeItemAdapter.placeFilter(items, newText);
            return true;
        }
    }

    /**
     * Byte-for-byte copy of pathFrom into the file named by filename, in 100 KiB reads. Any
     * exception is logged and turned into false.
     */
    private boolean copyFile(String pathFrom, String pathTo, String filename) {
        try {
            FileInputStream in = new FileInputStream(pathFrom);
            FileOutputStream out = new FileOutputStream(filename);
            byte[] buf = new byte[102400];
            while (true) {
                int read = in.read(buf);
                if (read == -1) {
                    break;
                }
                out.write(buf, 0, read);
            }
            in.close();
            out.flush();
            out.close();
            return true;
        } catch (FileNotFoundException fileNotFoundException) {
            Log.e("tag", fileNotFoundException.getMessage());
            return false;
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
            return false;
        }
    }

    /**
     * Groups the records by calendar day. The first record opens a Header and its item. Each later
     * record is put right after the header whose date starts with its "dd MMM yy" day, or else
     * starts a new header at the end. Example with days D1, D2, D1 for a, b, c: [H1, a], then [H1,
     * a, H2, b], then [H1, c, a, H2, b].
     */
    public static void generateItems(ArrayList<PlacesImages> al_img) {
        items = new ArrayList<>();
        counts = 0;
        boolean exist = false;
        int index = 0;
        for (int i = 0; i < al_img.size(); i++) {
            PlacesImages image = al_img.get(i);
            if (i == 0) {
                String date = al_img.get(i).getDate();
                // Dates under 13 digits are taken as seconds and padded to milliseconds before
                // formatting, the same rule the info dialog uses.
                if (date.length() < 13) {
                    date = date + "000";
                }
                String day = MainActivity.getDate(Long.parseLong(date), "dd MMM yy");
                Header header = new Header();
                // The location label joins area, city, state and country with commas and drops a
                // part that repeats another. With area and state empty and city equal to country
                // only the country shows. With a different city the label is "city,country".
                if (image.getArea().isEmpty()) {
                    if (image.getState().isEmpty()) {
                        if (image.getCity().equals(image.getCountry())) {
                            header.setDate(day);
                            header.setLocation(image.getCountry());
                        } else {
                            header.setDate(day);
                            header.setLocation(image.getCity() + "," + image.getCountry());
                        }
                    } else if (image.getCity().equals(image.getState())) {
                        header.setDate(day);
                        header.setLocation(image.getState() + "," + image.getCountry());
                    } else {
                        header.setDate(day);
                        header.setLocation(image.getCity() + "," + image.getState() + "," + image.getCountry());
                    }
                } else if (image.getState().isEmpty() || !image.getCity().equals(image.getState())) {
                    if (!image.getCity().equals(image.getCountry())) {
                        header.setDate(day);
                        header.setLocation(image.getArea() + "," + image.getCity() + "," + image.getState() + "," + image.getCountry());
                    } else if (image.getArea().isEmpty()) {
                        header.setDate(day);
                        header.setLocation(image.getCountry());
                    } else {
                        header.setDate(day);
                        header.setLocation(image.getArea() + "," + image.getCountry());
                    }
                } else if (image.getArea().isEmpty()) {
                    header.setDate(day);
                    header.setLocation(image.getState() + "," + image.getCountry());
                } else {
                    header.setDate(day);
                    header.setLocation(image.getArea() + "," + image.getState() + "," + image.getCountry());
                }
                items.add(header);
                ContentItem item = new ContentItem();
                item.setTitle(image.getTitle());
                // Size is read from the file on disk at build time, so the info dialog and the
                // copy totals see the current length. A missing file gives 0.
                item.setSize(String.valueOf(new File(image.getPath()).length()));
                item.setLast_modified(image.getDate());
                item.setChecked(false);
                item.setAl_imagepath(image.getPath());
                item.setMediaBucketId(image.getFolderId());
                item.setMediaParent(image.getFolderPath());
                item.setId(image.getId());
                item.setTakenMilli(image.getTakenMilli());
                items.add(item);
                counts++;
            } else {
                String date2 = al_img.get(i).getDate();
                if (date2.length() < 13) {
                    date2 = date2 + "000";
                }
                String day2 = MainActivity.getDate(Long.parseLong(date2), "dd MMM yy");
                // look for a header of the same day
                for (int h = 0; h < items.size(); h++) {
                    if (items.get(h) instanceof Header) {
                        if (((Header) items.get(h)).getDate().startsWith(day2)) {
                            exist = true;
                            index = h;
                            break;
                        }
                        exist = false;
                    }
                }
                ContentItem item;
                if (exist) {
                    item = new ContentItem();
                    item.setTitle(image.getTitle());
                    item.setSize(String.valueOf(new File(image.getPath()).length()));
                    item.setLast_modified(image.getDate());
                    item.setChecked(false);
                    item.setAl_imagepath(image.getPath());
                    item.setMediaBucketId(image.getFolderId());
                    item.setMediaParent(image.getFolderPath());
                    item.setId(image.getId());
                    item.setTakenMilli(image.getTakenMilli());
                    // Inserted just after the matching header, so within a day group the record
                    // processed last appears first.
                    items.add(index + 1, item);
                    counts++;
                } else {
                    Header header = new Header();
                    if (image.getArea().isEmpty()) {
                        if (image.getState().isEmpty()) {
                            if (image.getCity().equals(image.getCountry())) {
                                header.setDate(day2);
                                header.setLocation(image.getCountry());
                            } else {
                                header.setDate(day2);
                                header.setLocation(image.getCity() + "," + image.getCountry());
                            }
                        } else if (image.getCity().equals(image.getState())) {
                            header.setDate(day2);
                            header.setLocation(image.getState() + "," + image.getCountry());
                        } else {
                            header.setDate(day2);
                            header.setLocation(image.getCity() + "," + image.getState() + "," + image.getCountry());
                        }
                    } else if (image.getState().isEmpty() || !image.getCity().equals(image.getState())) {
                        if (!image.getCity().equals(image.getCountry())) {
                            header.setDate(day2);
                            header.setLocation(image.getArea() + "," + image.getCity() + "," + image.getState() + "," + image.getCountry());
                        } else if (image.getArea().isEmpty()) {
                            header.setDate(day2);
                            header.setLocation(image.getCountry());
                        } else {
                            header.setDate(day2);
                            header.setLocation(image.getArea() + "," + image.getCountry());
                        }
                    } else if (image.getArea().isEmpty()) {
                        header.setDate(day2);
                        header.setLocation(image.getState() + "," + image.getCountry());
                    } else {
                        header.setDate(day2);
                        header.setLocation(image.getArea() + "," + image.getState() + "," + image.getCountry());
                    }
                    items.add(header);
                    item = new ContentItem();
                    item.setTitle(image.getTitle());
                    item.setSize(String.valueOf(new File(image.getPath()).length()));
                    item.setLast_modified(image.getDate());
                    item.setChecked(false);
                    item.setAl_imagepath(image.getPath());
                    item.setMediaBucketId(image.getFolderId());
                    item.setMediaParent(image.getFolderPath());
                    item.setId(image.getId());
                    item.setTakenMilli(image.getTakenMilli());
                    items.add(item);
                    counts++;
                }
            }
        }
    }

    /**
     * Builds the screen, opens the place database for the activity's lifetime and loads the items
     * for the city passed in the intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.placeactivity_place);


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        rvGallery = findViewById(R.id.rvGallery);
        progress = findViewById(R.id.progress);
        llOptions = findViewById(R.id.llOptions);
        tvCount = findViewById(R.id.tvCount);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        ivDelete = findViewById(R.id.ivDelete);
        ivDelete.setMaxWidth(ivDelete.getHeight());
        ivDelete.setOnClickListener(this);
        ivPrivate = findViewById(R.id.ivPrivate);
        ivPrivate.setOnClickListener(this);
        ivMore = findViewById(R.id.ivMore);
        ivMore.setOnClickListener(this);
        storageUtils = new StorageUtils(this);
        prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        manager = new GridLayoutManager(this, 4);
        // A header row spans all 4 columns and every other row takes one cell. The
        // lookup reads the static adapter, so it works only once setData has attached one.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return placeItemAdapter.getItemViewType(position) != Adapter_SubPlaceAnimatedRecycler.TYPE_HEADER ? 1 : 4;
            }
        });
        adContainer = findViewById(R.id.adContainer);
        dbManager = new PlaceDbManager(this);
        dbManager.open();
        rvGallery.setLayoutManager(manager);
        placesImages = new ArrayList<>();
        city = getIntent().getStringExtra("dCity");
        getSupportActionBar().setTitle(city);
        getSupportActionBar().setElevation(15.0f);


        // While Act_Place's task is running, its JSON snapshot is used instead of a fresh database
        // query, and the progress dots stay up until setData hides them.
        if (!Act_Place.dIsTaskRunning) {
            loadImages();
        } else {
            progress.setVisibility(View.VISIBLE);
            placesImages = new Gson().fromJson(Act_Place.dJson1, new TypeToken<ArrayList<PlacesImages>>() {
            }.getType());
            generateItems(placesImages);
            setData();
        }


    }

    /**
     * Besides closing the screen, this starts a new LoadLocation and stores it in
     * Act_Place.loadLocation, so the place list is rebuilt when that screen is shown again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LoadLocation loadLocation = new LoadLocation(this);
        Act_Place.loadLocation = loadLocation;
        loadLocation.execute();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // A tap on a cell. In selection mode it adds that entry to both parallel lists and
            // updates the counter. Otherwise it opens the file.
            case R.id.frmAlbum: {
                // The tag is the entry the cell shows.
                int i = items.indexOf(v.getTag());
                if (isSelection) {
                    selectedImages.add(items.get(i));
                    positions.add(i);
                    items.get(i).setChecked(true);
                    placeItemAdapter.notifyDataSetChanged();
                    position = i;
                    tvCount.setText(selectedImages.size() + "/" + counts);
                    return;
                }
                placesImages.size();
                String imagePath = items.get(i).getAl_imagepath();
                // The check ignores case. Anything not ending in jpg, jpeg, png, gif or webp is
                // sent to ActivityPlayer as a single video.
                if (!imagePath.toLowerCase().endsWith(".jpg") && !imagePath.toLowerCase().endsWith("jpeg")
                        && !imagePath.toLowerCase().endsWith(".png")
                        && !imagePath.toLowerCase().endsWith(".gif")
                        && !imagePath.toLowerCase().endsWith(".webp")) {
                    Intent videoIntent = new Intent(this, ActivityPlayer.class);
                    videoIntent.putExtra("video_path", new File(items.get(i).getAl_imagepath()).getAbsolutePath());
                    videoIntent.putExtra("FROM", "SINGAL");
                    startActivity(videoIntent);
                } else {
                    isPlace = true;
                    final Intent intent = new Intent(this, Act_PlaceShow.class);
                    intent.putExtra("folder_name", new File(items.get(i).getAl_imagepath()).getParentFile().getName());
                    intent.putExtra("folder_path", new File(items.get(i).getAl_imagepath()).getAbsolutePath());
                    intent.putExtra("image_name", new File(items.get(i).getAl_imagepath()).getName());
                    // Act_PlaceShow is started only from the callback, after
                    // AppManage.show_INTERSTIAL has finished its own display.
                    AppManage.getInstance(this).show_INTERSTIAL(this, new AppManage.MyCallback() {
                        @Override
                        public void callbackCall() {
                            startActivity(intent);
                        }
                    });
                }
                return;
            }
            // Back arrow of the selection bar: plays the bounce animation and leaves selection
            // mode.
            case R.id.ivBack:
                findViewById(R.id.ivBack).startAnimation(AnimationUtils.
                        loadAnimation(getApplicationContext(), R.anim.bounce));


                clearSelections();
                break;
            case R.id.ivDelete:
                findViewById(R.id.ivDelete).startAnimation(AnimationUtils.
                        loadAnimation(getApplicationContext(), R.anim.bounce));


                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Delete");
                builder.setMessage("Are you sure you want to delete?");
                builder.setPositiveButton("YES", new DeleteConfirmListener());
                builder.setNegativeButton("NO", new DeleteCancelListener());
                builder.show();
                break;

            // Deselects the tapped cell. Removing the last selected item also ends selection mode
            // and brings back the toolbar.
            case R.id.llSelected:
                // The tag is the entry the cell shows.
                int j = items.indexOf(v.getTag());
                if (isSelection) {
                    if (selectedImages.size() > 1) {

                        // indexOf returns the slot of this items index in positions, and
                        // remove(int) then drops that same slot from both lists, which keeps them
                        // parallel.
                        int indexOfRemove = positions.indexOf(j);


                        positions.remove(indexOfRemove);
                        selectedImages.remove(indexOfRemove);
                    } else {
                        positions.clear();
                        selectedImages.clear();
                        isSelection = false;

                        llOptions.setVisibility(View.GONE);
                        toolbar.setVisibility(View.VISIBLE);

                    }

                    items.get(j).setChecked(false);
                    placeItemAdapter.notifyDataSetChanged();
                    tvCount.setText(selectedImages.size() + "/" + counts);
                    return;
                }

                return;
            case R.id.ivMore:
                findViewById(R.id.ivMore).startAnimation(AnimationUtils.
                        loadAnimation(getApplicationContext(), R.anim.bounce));


                PopupMenu popupMenu = new PopupMenu(this, ivMore);
                popupMenu.getMenuInflater().inflate(R.menu.menu_place, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new MoreMenuClickListener(popupMenu));
                popupMenu.show();
                break;
            // Hides the selected files on the UI thread. Each file is copied to a random name in
            // its folder, and only once the copy exists is the original deleted, recorded as
            // private and removed from favorites, the place row and items.
            case R.id.ivPrivate:
                findViewById(R.id.ivPrivate).startAnimation(AnimationUtils.
                        loadAnimation(getApplicationContext(), R.anim.bounce));

                DBHelper helper = new DBHelper(this);
                File from, to;
                for (int i = 0; i < selectedImages.size(); i++) {
                    try {

                        from = new File(selectedImages.get(i).getAl_imagepath());
                        to = new File(from.getParent() + File.separator + new RandomStringGenerator(30).nextString());
                        if (AppUtils.copyFileToOther(from.getAbsolutePath(), to.getAbsolutePath())) {
                            // The item turns private only once the original is gone; else its copy
                            // goes.
                            if (to.exists() && AppUtils.deleteFileList(this, selectedImages.get(i))) {
                                helper.addToPrivatePlace1(selectedImages.get(i), to.getAbsolutePath());
                                helper.removeFromFavorite(selectedImages.get(i).getId());
                                Cursor cursor = dbManager.getMediaInfo(from.getAbsolutePath());
                                int count = cursor.getCount();
                                String mediaPath = "";
                                if (count > 0) {
                                    cursor.moveToFirst();
                                    mediaPath = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH));
                                }

                                if (!mediaPath.isEmpty()) {
                                    dbManager.deleteMediaOfCity(mediaPath);
                                }
                                cursor.close();
                                int k = 0;
                                while (true) {
                                    if (k >= items.size()) {
                                        break;
                                    }
                                    Log.d("Constraints", "onClick: " + items.size());
                                    if (items.get(k) instanceof ContentItem
                                            && ((ContentItem) items.get(k)).getAl_imagepath().equals(from.getAbsolutePath())) {
                                        // Same header pruning as in the delete handler. The index
                                        // advances only when nothing was removed, because a
                                        // removal shifts the next entry into slot k.
                                        if (items.get(k - 1) instanceof Header) {
                                            if (k + 1 < items.size() && items.get(k + 1) instanceof Header) {
                                                ArrayList<ListItems> listItems = new ArrayList<>();
                                                listItems.add(items.get(k - 1));
                                                listItems.add(items.get(k));
                                                items.removeAll(listItems);
                                                continue;
                                            }
                                        }
                                        if (items.get(k - 1) instanceof Header && k == items.size() - 1) {
                                            ArrayList<ListItems> listItems = new ArrayList<>();
                                            listItems.add(items.get(k - 1));
                                            listItems.add(items.get(k));
                                            items.removeAll(listItems);
                                        } else {
                                            items.remove(k);
                                        }


                                    } else {
                                        ++k;
                                    }
                                }
                            } else {
                                to.delete();
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, "Something Wrong, Try again", Toast.LENGTH_SHORT).show();
                    }

                }
                // After the loop the adapter gets the pruned list, the selection is reset, the
                // helper is closed and "isAlbumChanged" is set.
                placeItemAdapter.filterNewData(items);
                Toast.makeText(this, "Moved successfully", Toast.LENGTH_SHORT).show();

                llOptions.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);

                clearSelections();
                helper.close();
                prefsEditor.putBoolean("isAlbumChanged", true);
                prefsEditor.apply();
                break;
            default:
                break;
        }
    }

    /**
     * Entry point that forwards to handleMenuAction. It returns false when nothing is selected.
     */
    public boolean onClicking(View v) {
        return handleMenuAction(v);
    }

    /**
     * No view id is handled here, so this returns false for every view.
     */
    public boolean handleMenuAction(View v, ArrayList<ListItems> images) {
        switch (v.getId()) {
            default:
                return false;
        }
    }

    public boolean handleMenuAction(View v) {
        if (selectedImages.isEmpty()) {
            return false;
        }
        return handleMenuAction(v, selectedImages);
    }

    /**
     * Queries the city's records unless Act_Place's task is running, in which case the current
     * placesImages is kept. The rebuild is posted to the UI thread, because FetchPlaceItem calls
     * this from a background thread and setData touches views.
     */
    public void loadImages() {

        if (!Act_Place.dIsTaskRunning) {
            placesImages = dbManager.getMediaOfCity(city);
        }
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    generateItems(placesImages);
                    setData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the search action. setIconified(false) opens the search field at once, and each change
     * of text filters the grid.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint("Search...");
        searchView.setOnQueryTextListener(new NewSearchView());
        searchView.setIconified(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * A long press on a cell starts selection mode with that cell and swaps the toolbar for the
     * options bar. Long presses on other views return false so the system handles them.
     */
    @Override
    public boolean onLongClick(View v) {
        // The tag is the entry the cell shows.
        int i = items.indexOf(v.getTag());
        if (v.getId() != R.id.frmAlbum) {
            return false;
        }
        isSelection = true;
        selectedImages.add(items.get(i));
        positions.add(i);
        items.get(i).setChecked(true);
        placeItemAdapter.notifyDataSetChanged();
        this.position = i;
        llOptions.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.GONE);

        tvCount.setText(selectedImages.size() + "/" + counts);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it also starts the LoadLocation
        // refresh.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When some edit has set "isAlbumChanged", the list is rebuilt from the database before the
     * screen resumes.
     */
    @Override
    public void onResume() {
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isAlbumChanged", false)) {
            loadImages();
        }
        super.onResume();
    }

    /**
     * The adapter gets a copy of items, so its own filtering does not reorder or shrink items.
     * Edits later pass the updated list in through filterNewData. An empty list shows a toast and
     * leaves the screen through onBackPressed.
     */
    public void setData() {
        if (items.size() > 0) {
            placeItemAdapter = new Adapter_SubPlaceAnimatedRecycler(this, new ArrayList<>(items), this, this);
            rvGallery.setAdapter(placeItemAdapter);
            if (progress.getVisibility() == View.VISIBLE) {
                progress.setVisibility(View.GONE);
            }
            return;
        }
        Toast.makeText(this, "Items not found", Toast.LENGTH_SHORT).show();
        rvGallery.setAdapter(null);
        if (progress.getVisibility() == View.VISIBLE) {
            progress.setVisibility(View.GONE);
        }
        onBackPressed();
    }

    /**
     * Unchecks every stored position and empties both selection lists. It runs only while
     * selectedImages is non-empty. An index that no longer exists after removals is skipped by the
     * catch. Selection mode ends and the toolbar is shown again.
     */
    public void clearSelections() {
        if (selectedImages.size() > 0) {
            selectedImages.clear();
            if (positions.size() > 0) {
                for (int j = 0; j < positions.size(); j++) {
                    try {
                        items.get(positions.get(j)).setChecked(false);
                    } catch (Exception e) {
                        // the position may no longer exist in the list
                    }
                    placeItemAdapter.notifyDataSetChanged();
                }
                positions.clear();
            }
            llOptions.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            isSelection = false;
        }
    }
}
