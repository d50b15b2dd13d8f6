/*
 * Shows the shared static album list Constants.albumListNew in a RecyclerView, using one of two
 * row layouts chosen by the constructor's view type, and turns row taps and menu picks into
 * actions on that album. A tap puts the album's bucket name, bucket id and parent folder name into
 * an intent for Act_AlbumItem, which is started from the AppManage callback. The menu shows
 * details or runs DeleteAlbum or AddToPrivateAlbum. Each task works through the shared static
 * Constants.PHOTO_ARRAY_LIST on a worker thread, updates DBHelper and drops the album entry.
 * Because both lists are static, every reader of them sees these removals.
 */
package com.selbetec.playit.videoplayer.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.selbetec.playit.videoplayer.Activity.Act_AlbumItem;
import com.selbetec.playit.videoplayer.Models.Album;
import com.selbetec.playit.videoplayer.Models.CustomMedia;
import com.selbetec.playit.videoplayer.Utils.AppUtils;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.playit.videoplayer.Utils.DBHelper;
import com.selbetec.playit.videoplayer.Utils.DialogDismiss;
import com.selbetec.playit.videoplayer.Utils.RandomStringGenerator;
import com.selbetec.xnxplayer.R;
import com.bumptech.glide.Glide;
import com.pesonal.adsdk.AppManage;

import java.io.File;

public class Adapter_Album extends RecyclerView.Adapter<Adapter_Album.ViewHolder> {

    /**
     * An Activity is kept because it is needed to build the dialogs and popup menus and to start
     * Act_AlbumItem.
     */
    public Activity context;
    /**
     * Fixed for the adapter's life. A value of 0 picks the grid row and its binding, and 1 picks
     * the list row. Any other value inflates the grid row in onCreateViewHolder but gets the
     * list-style binding in onBindViewHolder.
     */
    public int viewTypee;
    public Adapter_Album(Activity context,int viewType) {
        this.context = context;
        this.viewTypee=viewType;
    }

    /**
     * The row count reads the static albumListNew directly, so any change to that list needs a
     * notify call before the RecyclerView lays out again.
     */
    public int getItemCount() {
        return Constants.albumListNew.size();
    }

    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        try {
            // The bucket name is treated as a path and only its last segment is shown:
            // "DCIM/Camera" becomes "Camera", and a name without separators is shown unchanged.
            File dir = new File(Constants.albumListNew.get(i).getMediaBucketName());


            // Grid rows get a 200x200 thumbnail and a count line such as "12 images". List rows
            // load the image at its own size, put the count in the title as in "Camera (12
            // images)", and show the full media path underneath.
            if(viewTypee==0)
            {
                viewHolder.txtAlbum.setText(dir.getName());
                Glide.with(context).load(Constants.albumListNew.get(i).getMediaPath()).placeholder(R.drawable.placeholder).override(200,200).into(viewHolder.imgAlbum);
                viewHolder.txtCount.setText(Constants.albumListNew.get(i).getCount()+" images");
            }
            else
            {
                Glide.with(context).load(Constants.albumListNew.get(i).getMediaPath()).placeholder(R.drawable.placeholder).into(viewHolder.imgAlbum);
                viewHolder.txtAlbum.setText(dir.getName()+" ("+Constants.albumListNew.get(i).getCount()+" images)");
                viewHolder.txtCount.setText(Constants.albumListNew.get(i).getMediaPath());
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        }


        // One intent is built per bind and reused by the click listener, so each tap writes its
        // extras over the same keys.
        final Intent intent = new Intent(context, Act_AlbumItem.class);

        // The listener keeps the bind-time position i and reads the list again when clicked. The
        // notifyDataSetChanged after a removal rebinds rows, which gives every listener a current
        // position.
        viewHolder.llMain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // folderName is the directory holding the album's cover file:
                    // "/sdcard/DCIM/Camera/a.jpg" gives "Camera". A path with no parent throws
                    // inside the try, and the tap then does nothing.
                    File file = new File(Constants.albumListNew.get(i).getMediaPath());
                    File  parentFolder = file.getParentFile();
                    String folderName=parentFolder.getName();
                    intent.putExtra(Constants.INT_albumName, Constants.albumListNew.get(i).getMediaBucketName());
                    intent.putExtra(Constants.INT_bucketId, Constants.albumListNew.get(i).getMediaBucketId());
                    intent.putExtra("folderName", folderName);
                    // Act_AlbumItem is started only from the callback handed to AppManage, never
                    // directly after this call.
                    AppManage.getInstance(context).show_INTERSTIAL(context, new AppManage.MyCallback() {
                        @Override
                        public void callbackCall() {
                            context.startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                }
            }
        });

        viewHolder.imgMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The popup is anchored to this row's more button and is built again on every tap.
                PopupMenu popupMenu = new PopupMenu(context, viewHolder.imgMore);
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                menuInflater.inflate(R.menu.menu_album_adapter, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {


                            // Runs in the background; the album row disappears only if every file
                            // of the bucket was moved.
                            case R.id.add_to_private: {
                                new AddToPrivateAlbum().execute(Constants.albumListNew.get(i));
                                break;
                            }

                            case R.id.detail: {
                                AppUtils.getAlbumDetail(context, Constants.albumListNew.get(i), Constants.PHOTO_ARRAY_LIST);
                                break;
                            }

                            case R.id.delete: {

                                final Dialog dialog = new Dialog(context, R.style.CustomDialog);
                                dialog.setContentView(R.layout.superdialog_delete);

                                TextView tvCopyCancel = dialog.findViewById(R.id.tvCopyCancel);
                                TextView btnDelete = dialog.findViewById(R.id.txtDialogConfirm);
                                TextView txtWarning = dialog.findViewById(R.id.txtWarning);

                                // The count in the warning comes from the Album entry, not from a
                                // fresh scan of the files.
                                txtWarning.setText("This will delete your "+Constants.albumListNew.get(i).getCount()+" file from storage. You won't be able to recover this file. Are you sure?");

                                tvCopyCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogDismiss.dismissWithCheck(dialog);
                                    }
                                });

                                btnDelete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogDismiss.dismissWithCheck(dialog);
                                        // The confirm dialog closes before the task starts, so
                                        // only the task's progress dialog stays on screen.
                                        new DeleteAlbum().execute(Constants.albumListNew.get(i));
                                    }
                                });

                                dialog.show();

                                break;
                            }
                        }
                        // Returning true marks every menu click as handled, including ids that
                        // match no case.
                        return true;

                    }
                });
                popupMenu.show();
            }
        });

    }

    /**
     * The layout depends only on viewTypee, not on the i argument, so all rows of one adapter
     * share one layout.
     */
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = null;

        if (viewTypee == 0) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.superadapter_album, viewGroup, false);
        }else if (viewTypee == 1) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.superadapter_album_list, viewGroup, false);
        }
        else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.superadapter_album, viewGroup, false);
        }


        return new ViewHolder(view);
    }

    /**
     * Looks up the row's views once per holder. imgVideo is hidden at creation, and nothing in
     * this adapter shows it again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgAlbum, imgMore, imgVideo;
        public TextView txtAlbum, txtCount;
        public LinearLayout llMain;

        public ViewHolder(View itemView) {
            super(itemView);
            this.imgAlbum = itemView.findViewById(R.id.imgAlbum);
            this.txtAlbum = itemView.findViewById(R.id.txtAlbum);

            imgVideo = itemView.findViewById(R.id.imgVideo);
            imgVideo.setVisibility(View.GONE);
            txtCount = itemView.findViewById(R.id.txtCount);
            imgMore = itemView.findViewById(R.id.imgMore);
            llMain = itemView.findViewById(R.id.llMain);
        }
    }

    /**
     * Deletes every file of the chosen bucket, then drops the album entry. onPreExecute runs on
     * the UI thread and opens the DBHelper and a non-cancellable progress dialog. doInBackground
     * does the file and list work on a worker thread, and onPostExecute closes both back on the UI
     * thread.
     */
    public class DeleteAlbum extends AsyncTask<Album, Void, String> {

        public DBHelper dbHelper;
        public Dialog dDialog;

        private DeleteAlbum() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dbHelper = new DBHelper(context);
            dDialog = new Dialog(context, R.style.CustomDialog);
            dDialog.setContentView(R.layout.superdialog_progress);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public String doInBackground(Album... selectedSample) {
            try {
                // Walking backward lets remove(i) run inside the loop: removing index 3 of 5
                // leaves indices 0 to 2, which are still to be visited, unchanged.
                for (int i = Constants.PHOTO_ARRAY_LIST.size() - 1; i >= 0; i--) {
                    if (Constants.PHOTO_ARRAY_LIST.get(i).getMediaBucketId().equals(selectedSample[0].getMediaBucketId())) {

                        // An entry leaves the favourites table and the list only when deleteFile
                        // reports true; otherwise it keeps its list slot.
                        if (AppUtils.deleteFile(context, Constants.PHOTO_ARRAY_LIST.get(i))) {
                            dbHelper.removeFromFavorite(Constants.PHOTO_ARRAY_LIST.get(i).getMediaId());
                            Constants.PHOTO_ARRAY_LIST.remove(i);
                        }
                    }
                }
                // This runs after the loop with no check of what remains in the bucket.
                // List.remove(Object) finds the entry through Album's equals.
                Constants.albumListNew.remove(selectedSample[0]);
                return "success";
            } catch (Exception e) {
                e.printStackTrace();
            }
            // null is the failure signal that onPostExecute checks. After an exception the lists
            // stay as far as the loop got.
            return null;
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            DialogDismiss.dismissWithCheck(dDialog);
            try {
                // The helper opened in onPreExecute is closed on both outcomes; the refresh and
                // the toast happen only for "success".
                dbHelper.close();
                if (response != null && response.equals("success")) {
                    notifyDataSetChanged();


                    Toast.makeText(context, "Delete successful", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Moves each file of the chosen bucket to a randomly named copy in the same folder and records
     * it through dbHelper.addToPrivate with the copy's path. The album entry is removed only when
     * no file of the bucket remains in the list. Dialog, thread and helper handling match
     * DeleteAlbum.
     */
    public class AddToPrivateAlbum extends AsyncTask<Album, Void, String> {

        public DBHelper dbHelper;
        public Dialog dDialog;

        private AddToPrivateAlbum() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dbHelper = new DBHelper(context);
            dDialog = new Dialog(context, R.style.CustomDialog);
            dDialog.setContentView(R.layout.superdialog_progress);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        @Override
        public String doInBackground(Album... selectedSample) {
            try {
                // Same backward walk as in DeleteAlbum, so remove(i) leaves the unvisited lower
                // indices valid.
                for (int i = Constants.PHOTO_ARRAY_LIST.size() - 1; i >= 0; i--) {
                    if (Constants.PHOTO_ARRAY_LIST.get(i).getMediaBucketId().equals(selectedSample[0].getMediaBucketId())) {

                        // copy under a random name in the same folder, then drop the original
                        File file = new File(Constants.PHOTO_ARRAY_LIST.get(i).getMediaPath());
                        // This path is what addToPrivate stores, so it is the record's link to the
                        // copy once the original is gone.
                        File destination = new File(file.getParent() + File.separator + new RandomStringGenerator(30).nextString());

                        if (AppUtils.copyFileToOther(file.getAbsolutePath(), destination.getAbsolutePath())) {
                            // The original is deleted only after the copy both reports success and
                            // exists on disk, and the item turns private only once the original is
                            // gone. If a check fails, the item stays in place and its copy goes.
                            if (destination.exists() && AppUtils.deleteFile(context, Constants.PHOTO_ARRAY_LIST.get(i))) {
                                // The entry is read by addToPrivate and removeFromFavorite before
                                // remove(i), so the removal has to stay last.
                                dbHelper.addToPrivate(Constants.PHOTO_ARRAY_LIST.get(i), destination.getAbsolutePath());
                                dbHelper.removeFromFavorite(Constants.PHOTO_ARRAY_LIST.get(i).getMediaId());
                                Constants.PHOTO_ARRAY_LIST.remove(i);
                            } else {
                                destination.delete();
                            }
                        }

                    }
                }

                // An album with a file left behind stays, and no success is reported.
                for (CustomMedia media : Constants.PHOTO_ARRAY_LIST) {
                    // Example: in a bucket of 3 files where one copy fails, 1 matching entry is
                    // left, so the method returns null after removing the 2 moved entries.
                    if (media.getMediaBucketId().equals(selectedSample[0].getMediaBucketId())) {
                        return null;
                    }
                }
                Constants.albumListNew.remove(selectedSample[0]);
                return "success";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            DialogDismiss.dismissWithCheck(dDialog);
            try {
                dbHelper.close();
                if (response != null && response.equals("success")) {
                    // Only a full move refreshes the list here. On null the rows keep their old
                    // content even if some files were moved.
                    notifyDataSetChanged();
                    Toast.makeText(context, "Added to private", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
