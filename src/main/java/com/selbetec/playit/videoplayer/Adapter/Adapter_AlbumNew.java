/*
 * Shows the shared static album list Constants.albumListNew as a BaseAdapter grid. Each row shows
 * the bucket's last path segment, a 200x200 cover and a count such as "(12)". A tap opens
 * Act_AlbumItem with the album name and bucket id through the AppManage callback, and the more
 * button offers delete, move to private and details. DeleteAlbum and AddToPrivateAlbum work on a
 * worker thread against the shared Constants.PHOTO_ARRAY_LIST and DBHelper, then call
 * notifyDataSetChanged on this adapter.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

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

public class Adapter_AlbumNew extends BaseAdapter {

    /**
     * An Activity is kept because it builds the dialogs and popup menus and starts Act_AlbumItem.
     */
    public Activity dContext;

    public Adapter_AlbumNew(Activity context) {
        this.dContext = context;
    }

    @Override
    public int getCount() {
        return Constants.albumListNew.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than an Album, so callers index albumListNew
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the passed view is not reused, so each call
        // also builds new listeners bound to this i.
        View inflate = LayoutInflater.from(this.dContext).inflate(R.layout.superadapter_album, viewGroup, false);
        try {
            ImageView imgView = inflate.findViewById(R.id.imgAlbum);
            TextView tvAlbum = inflate.findViewById(R.id.txtAlbum);

            ImageView imgVideo = inflate.findViewById(R.id.imgVideo);
            imgVideo.setVisibility(View.GONE);
            TextView tvCount = inflate.findViewById(R.id.txtCount);
            // A bind error is only logged and leaves the layout's default text, while the
            // listeners below are still attached.
            try {
                File dir = new File(Constants.albumListNew.get(i).getMediaBucketName());
                tvAlbum.setText(dir.getName());
                Glide.with(this.dContext).load(Constants.albumListNew.get(i).getMediaPath()).placeholder(R.drawable.placeholder).override(200, 200).into(imgView);
                tvCount.setText("(" + Constants.albumListNew.get(i).getCount() + ")");

            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The intent is built per row and gets its extras only when the row is tapped.
            final Intent intent = new Intent(this.dContext, Act_AlbumItem.class);

            inflate.findViewById(R.id.imgMore).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // The popup anchors to this row's own more button and is rebuilt on every tap.
                    PopupMenu popupMenu = new PopupMenu(dContext, inflate.findViewById(R.id.imgMore));
                    MenuInflater menuInflater = popupMenu.getMenuInflater();
                    menuInflater.inflate(R.menu.menu_album_adapter, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case R.id.delete: {
                                    final Dialog dialog = new Dialog(dContext, R.style.CustomDialog);
                                    dialog.setContentView(R.layout.superdialog_delete);

                                    TextView tvCopyCancel = dialog.findViewById(R.id.tvCopyCancel);
                                    TextView btnDelete = dialog.findViewById(R.id.txtDialogConfirm);
                                    TextView txtWarning = dialog.findViewById(R.id.txtWarning);
                                    // The count in the warning comes from the Album entry, not
                                    // from a fresh scan of the files.
                                    txtWarning.setText("Are you sure to delete " + Constants.albumListNew.get(i).getCount() + " files?");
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
                                            // The confirm dialog closes first, so only the task's
                                            // progress dialog stays up.
                                            new DeleteAlbum().execute(Constants.albumListNew.get(i));
                                        }
                                    });
                                    dialog.show();
                                    break;
                                }
                                case R.id.add_to_private: {
                                    new AddToPrivateAlbum().execute(Constants.albumListNew.get(i));
                                    break;
                                }
                                case R.id.detail: {
                                    AppUtils.getAlbumDetail(dContext, Constants.albumListNew.get(i), Constants.PHOTO_ARRAY_LIST);
                                    break;
                                }
                            }
                            // true marks every menu click as handled, even ids with no case.
                            return true;

                        }
                    });
                    popupMenu.show();
                }
            });

            inflate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        intent.putExtra(Constants.INT_albumName, Constants.albumListNew.get(i).getMediaBucketName());
                        intent.putExtra(Constants.INT_bucketId, Constants.albumListNew.get(i).getMediaBucketId());
                        // startActivity runs only inside the AppManage callback. An exception
                        // while reading the album makes the tap do nothing.
                        AppManage.getInstance(dContext).show_INTERSTIAL(dContext, new AppManage.MyCallback() {
                            @Override
                            public void callbackCall() {
                                dContext.startActivity(intent);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            });

        } catch (Exception exc) {
        }
        return inflate;
    }

    /**
     * Moves each file of the album's bucket into a randomly named copy and records it as private,
     * with a non-cancellable progress dialog shown meanwhile. onPreExecute and onPostExecute run
     * on the UI thread around doInBackground on a worker thread. dbHelper is open from
     * onPreExecute until onPostExecute closes it.
     */
    public class AddToPrivateAlbum extends AsyncTask<Album, Void, String> {
        public DBHelper dbHelper;
        public Dialog dDialog;

        private AddToPrivateAlbum() {
        }

        public void onPreExecute() {
            super.onPreExecute();
            dbHelper = new DBHelper(dContext);
            dDialog = new Dialog(dContext, R.style.CustomDialog);
            dDialog.setContentView(R.layout.superdialog_progress);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        public String doInBackground(Album... selectedSample) {
            try {
                // Walking backward keeps remove(i) safe inside the loop: removing index 3 of 5
                // leaves indices 0 to 2 unchanged.
                for (int i = Constants.PHOTO_ARRAY_LIST.size() - 1; i >= 0; i--) {
                    if (Constants.PHOTO_ARRAY_LIST.get(i).getMediaBucketId().equals(selectedSample[0].getMediaBucketId())) {
                        // copy under a random name in the same folder, then drop the original
                        File file = new File(Constants.PHOTO_ARRAY_LIST.get(i).getMediaPath());
                        File hidden = new File(file.getParent() + File.separator + new RandomStringGenerator(30).nextString());
                        // The item turns private only once the original is gone; else its copy goes.
                        if (AppUtils.copyFileToOther(file.getAbsolutePath(), hidden.getAbsolutePath()) && hidden.exists() && AppUtils.deleteFile(dContext, Constants.PHOTO_ARRAY_LIST.get(i))) {
                            // The entry is read here and on the next line before remove(i), so the
                            // removal has to stay last.
                            dbHelper.addToPrivate(Constants.PHOTO_ARRAY_LIST.get(i), hidden.getAbsolutePath());
                            dbHelper.removeFromFavorite(Constants.PHOTO_ARRAY_LIST.get(i).getMediaId());
                            Constants.PHOTO_ARRAY_LIST.remove(i);
                        } else {
                            hidden.delete();
                        }
                    }
                }
                // An album with a file left behind stays, and no success is reported.
                for (CustomMedia media : Constants.PHOTO_ARRAY_LIST) {
                    if (media.getMediaBucketId().equals(selectedSample[0].getMediaBucketId())) {
                        return null;
                    }
                }
                // Reached only when no entry of the bucket is left. The Album is found through
                // equals.
                Constants.albumListNew.remove(selectedSample[0]);
                return "success";
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception the result is null, so onPostExecute skips the refresh while
                // the entries moved so far stay removed.
                return null;
            }
        }

        public void onPostExecute(String s) {
            super.onPostExecute(s);
            DialogDismiss.dismissWithCheck(dDialog);
            try {
                // The helper is closed on both outcomes; the refresh and the toast depend only on
                // "success".
                dbHelper.close();
                if (s != null && s.equals("success")) {
                    notifyDataSetChanged();
                    Toast.makeText(dContext, "Added to private", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the files of the chosen bucket and removes the album entry, with the same dialog,
     * thread and helper lifecycle as AddToPrivateAlbum.
     */
    public class DeleteAlbum extends AsyncTask<Album, Void, String> {
        public DBHelper dbHelper;
        public Dialog dDialog;

        private DeleteAlbum() {
        }

        public void onPreExecute() {
            super.onPreExecute();
            dbHelper = new DBHelper(dContext);
            dDialog = new Dialog(dContext, R.style.CustomDialog);
            dDialog.setContentView(R.layout.superdialog_progress);
            dDialog.setCancelable(false);
            dDialog.show();
        }

        public String doInBackground(Album... selectedSample) {
            try {
                for (int i = Constants.PHOTO_ARRAY_LIST.size() - 1; i >= 0; i--) {
                    // Because && short-circuits, deleteFile runs only for entries of the chosen
                    // bucket. An entry whose delete reports false keeps its list slot and its
                    // favourite.
                    if (Constants.PHOTO_ARRAY_LIST.get(i).getMediaBucketId().equals(selectedSample[0].getMediaBucketId()) && (AppUtils.deleteFile(dContext, Constants.PHOTO_ARRAY_LIST.get(i)))) {
                        dbHelper.removeFromFavorite(Constants.PHOTO_ARRAY_LIST.get(i).getMediaId());
                        Constants.PHOTO_ARRAY_LIST.remove(i);
                    }
                }
                // Unlike AddToPrivateAlbum, no check for leftover files precedes this removal.
                Constants.albumListNew.remove(selectedSample[0]);
                return "success";
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        public void onPostExecute(String s) {
            super.onPostExecute(s);
            DialogDismiss.dismissWithCheck(dDialog);
            try {
                dbHelper.close();
                if (s != null && s.equals("success")) {
                    // The redraw reads the shrunk albumListNew, so the deleted album's row
                    // disappears.
                    notifyDataSetChanged();
                    Toast.makeText(dContext, "Delete successful", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
