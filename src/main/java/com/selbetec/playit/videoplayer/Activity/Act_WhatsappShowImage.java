/*
 * Shows the media items passed in the launching intent as a swipeable pager, one page per item,
 * and lets the user copy, share, set as or delete the file of the page in view. onCreate reads the
 * start index, the "wtype" flag and the list from the extras, builds the toolbar and wires the
 * action buttons. It then attaches WSlideAdapter and a page listener that keeps dPagerPosition,
 * dFile, the "N OF M" counter and the set-as button in step with the selected page. Download and
 * delete both rebuild Frag_WCreation's static creationList from the GALLERY/WDownload folder, but
 * only download notifies its adapter.
 */
package com.selbetec.playit.videoplayer.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selbetec.playit.videoplayer.Fragments.Frag_WCreation;
import com.selbetec.playit.videoplayer.Models.WhatsappModel;
import com.selbetec.playit.videoplayer.Utils.AppUtils;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.playit.videoplayer.Utils.ReaderViewPagerTransformer;
import com.selbetec.playit.videoplayer.Widget.HackyViewPager;
import com.selbetec.playit.videoplayer.vplayer.ActivityPlayer;
import com.selbetec.xnxplayer.R;
import com.bumptech.glide.Glide;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.github.chrisbanes.photoview.PhotoView;
import com.pesonal.adsdk.AppManage;

import java.io.File;
import java.util.ArrayList;

public class Act_WhatsappShowImage extends AppCompatActivity {
    public HackyViewPager dViewPager;
    public WSlideAdapter dAdapter;
    /**
     * Replaced in onCreate by the list from the extras; the adapter is given this same object, so
     * a removal here changes what the pager counts.
     */
    public ArrayList<WhatsappModel> CUSTOM_LIST = new ArrayList<>();
    /**
     * Zero-based index into CUSTOM_LIST of the page in view; the counter shows it plus one.
     */
    public int dPagerPosition = 0;
    public TextView dTxtImageName;
    public Toolbar dToolbar;
    /**
     * Set from the "wtype" extra; it only decides whether the download button is shown.
     */
    public boolean isDownload = false;
    public FloatingActionsMenu fabMenu;
    /**
     * The file of the page shown: set at launch and on each page change. Download, repost, set-as
     * and delete all act on it.
     */
    public File dFile;
    /**
     * Kept in a field so clickDelete can call onPageSelected directly after a removal.
     */
    public ViewPager.OnPageChangeListener dPageListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wshowimage);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The start index must be a valid index into the list read below, because that list is
        // indexed with it at once.
        dPagerPosition = getIntent().getExtras().getInt("wposition", 0);
        isDownload = getIntent().getBooleanExtra("wtype", false);
        CUSTOM_LIST = getIntent().getExtras().getParcelableArrayList("array");
        // The page listener is attached only after setCurrentItem, so no onPageSelected fires for
        // the first page; dFile and the counter are set here by hand instead.
        dFile = new File(CUSTOM_LIST.get(dPagerPosition).getPath());

        bindToolbar();

        if (isDownload) {
            findViewById(R.id.fabDownload).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.fabDownload).setVisibility(View.GONE);
        }
        findViewById(R.id.fabDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show_INTERSTIAL is called with an empty callback and clickDownload runs straight
                // after, so the copy does not wait for that callback; repost and set-as follow the
                // same pattern, while delete calls it only after confirmation.
                AppManage.getInstance(Act_WhatsappShowImage.this).show_INTERSTIAL(Act_WhatsappShowImage.this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                    }
                });
                clickDownload(v);
            }
        });
        findViewById(R.id.repost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManage.getInstance(Act_WhatsappShowImage.this).show_INTERSTIAL(Act_WhatsappShowImage.this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                    }
                });
                clickRepost(v);
            }
        });
        findViewById(R.id.fabSetas).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManage.getInstance(Act_WhatsappShowImage.this).show_INTERSTIAL(Act_WhatsappShowImage.this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                    }
                });
                clickSetas(v);
            }
        });
        findViewById(R.id.clickDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDelete(v);
            }
        });
        String path = CUSTOM_LIST.get(dPagerPosition).getPath();
        // Only these four lower-case endings count as video, so a path such as "clip.MP4" keeps
        // the set-as button visible.
        if (path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".wmv") || path.endsWith(".3gp")) {
            findViewById(R.id.fabSetas).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fabSetas).setVisibility(View.VISIBLE);
        }
        fabMenu = findViewById(R.id.fabMenu);

        dViewPager = findViewById(R.id.viewpager);
        dAdapter = new WSlideAdapter(this, CUSTOM_LIST);
        dViewPager.setAdapter(dAdapter);
        dViewPager.setCurrentItem(dPagerPosition);
        // dTxtImageName comes from bindToolbar, which must run first; start index 2 in a list of 5
        // shows "3 OF 5".
        dTxtImageName.setText((dPagerPosition + 1) + " OF " + CUSTOM_LIST.size());

        dViewPager.setPageTransformer(true, new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.DEPTH));
        dViewPager.addOnPageChangeListener(dPageListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag this is the leftmost visible page, so dPagerPosition can point at
                // a neighbour mid-swipe while dFile changes only in onPageSelected.
                dPagerPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                // Collapses the action menu so actions opened for the previous page are not left
                // open over the new one.
                if (fabMenu.isExpanded()) {
                    fabMenu.collapse();
                }
                dPagerPosition = position;
                dFile = new File(CUSTOM_LIST.get(position).getPath());
                dTxtImageName.setText((dPagerPosition + 1) + " OF " + CUSTOM_LIST.size());
                String path = CUSTOM_LIST.get(position).getPath();
                if (path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".wmv") || path.endsWith(".3gp")) {
                    findViewById(R.id.fabSetas).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.fabSetas).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds one page per list entry from item_slide_pager: a PhotoView loaded by Glide from the
     * entry's path, plus a play icon, shown only for the four video endings, whose click opens
     * ActivityPlayer.
     */
    public static class WSlideAdapter extends PagerAdapter {
        /**
         * The same list object as the activity's CUSTOM_LIST when built in onCreate, so getCount
         * follows its removals.
         */
        public ArrayList<WhatsappModel> IMAGES;
        public LayoutInflater inflater;
        public int pos = 0;
        public Activity context;

        public WSlideAdapter(Activity context, ArrayList<WhatsappModel> IMAGES) {
            this.context = context;
            this.IMAGES = IMAGES;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            // The object is the layout returned by instantiateItem, which is added to the
            // container there.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return IMAGES.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // attachToRoot is false because the layout is added to the container explicitly below.
            View imageLayout = inflater.inflate(R.layout.item_slide_pager, view, false);
            PhotoView imageView = imageLayout.findViewById(R.id.image);
            ImageView image = imageLayout.findViewById(R.id.ivVideo);
            String path = IMAGES.get(position).getPath();
            if (path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".wmv") || path.endsWith(".3gp")) {
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
            }
            Glide.with(context).load(IMAGES.get(position).getPath()).into(imageView);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ActivityPlayer reads "video_path"; with no "videoType" extra it keeps an
                    // empty favourite list.
                    final Intent intent = new Intent(context, ActivityPlayer.class);
                    intent.putExtra("video_path", IMAGES.get(position).getPath());
                    intent.putExtra("FROM", "SINGAL");
                    AppManage.getInstance(context).show_INTERSTIAL(context, new AppManage.MyCallback() {
                        @Override
                        public void callbackCall() {
                            // The player starts only when show_INTERSTIAL calls this callback.
                            context.startActivity(intent);
                        }
                    });
                }
            });
            // The returned layout is both the page key and the view, which isViewFromObject relies
            // on.
            view.addView(imageLayout, 0);
            imageLayout.setTag(position);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view.equals(object);
        }

        // Forces pages to be recreated on every data change
        @Override
        public int getItemPosition(Object object) {
            // After clickDelete removes an entry, every page is rebuilt from the shortened list,
            // so the index of the deleted item now shows the next one.
            return POSITION_NONE;
        }

        /**
         * No adapter state is kept; after recreation pages are rebuilt from IMAGES alone.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        public void filterNewData(ArrayList<WhatsappModel> newArrayList) {
            // Swaps the list reference, after which the adapter no longer shares the activity's
            // CUSTOM_LIST; notifyDataSetChanged then rebuilds every page.
            IMAGES = newArrayList;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Also stores the toolbar title view in dTxtImageName, which the counter uses.
     */
    private void bindToolbar() {
        dToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(dToolbar);
        // A tap on the up arrow arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dTxtImageName = dToolbar.findViewById(R.id.tvTooltitle);
    }

    /**
     * Asks for confirmation, then deletes dFile and, only if the file existed and was deleted,
     * drops its entry, refreshes the media store and rebuilds the creation list.
     */
    public void clickDelete(View view) {

        new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Do you want to Delete")
                .setIcon(R.drawable.delete_dialg)
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // If the file is missing or delete returns false, the list is unchanged,
                        // yet the dialog still closes, the adapter is notified and the listener
                        // re-runs for the same page.
                        if (dFile.exists()) {
                            if (dFile.delete()) {
                                // dFile follows the selected page, so this removes its entry.
                                CUSTOM_LIST.remove(dPagerPosition);
                                AppUtils.refreshMediaStore(Act_WhatsappShowImage.this, dFile);
                                // This rebuilds the shared creation list from the Gallery/WDownload folder.
                                getImages();
                            }
                        }
                        dialog.dismiss();
                        // With getItemPosition returning POSITION_NONE this rebuilds all pages;
                        // deleting index 1 of 3 leaves the former third item at index 1, shown as
                        // "2 OF 2".
                        dAdapter.notifyDataSetChanged();
                        AppManage.getInstance(Act_WhatsappShowImage.this).show_INTERSTIAL(Act_WhatsappShowImage.this, new AppManage.MyCallback() {
                            @Override
                            public void callbackCall() {
                            }
                        });
                        // An empty list leaves the screen through onBackPressed, which also
                        // collapses the action menu.
                        if (CUSTOM_LIST.size() == 0) {
                            onBackPressed();
                        } else {
                            // The pager now shows the item that took the deleted one's place (or
                            // the new last one); the file, counter and buttons follow that page.
                            dPageListener.onPageSelected(dViewPager.getCurrentItem());
                        }
                    }

                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Cancel only closes the dialog; the file and list stay as they were.
                        arg0.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Copies dFile into the GALLERY/WDownload folder on external storage under the same file name,
     * then rebuilds Frag_WCreation's list from that folder.
     */
    public void clickDownload(View v) {
        File source = dFile;
        String storagePath = Environment.getExternalStorageDirectory().toString();
        File downloadDir = new File(storagePath + "/" + Constants.GALLERY + "/WDownload/");
        if (!downloadDir.exists()) {
            // mkdirs also creates any missing parent folders.
            downloadDir.mkdirs();
        }
        File downloaded = new File(downloadDir + "/" + source.getName());
        boolean copied = AppUtils.copyFileToOther(source.getAbsolutePath(), downloaded.getAbsolutePath());
        // The toast, media-store refresh and list rebuild run only when the copy reports success
        // and the target exists.
        if (copied) {
            if (downloaded.exists()) {
                Toast.makeText(this, "Download successfully", Toast.LENGTH_SHORT).show();
                AppUtils.refreshMediaStore(Act_WhatsappShowImage.this, downloaded);

                try {
                    // The list is cleared before the storage check, so when storage is not mounted
                    // it stays empty and the early return also skips the show_INTERSTIAL call at
                    // the end.
                    Frag_WCreation.creationList.clear();
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        final String dirPath = Environment.getExternalStorageDirectory().toString();
                        final File dir = new File(dirPath + "/" + Constants.GALLERY + "/WDownload/");
                        if (dir.isDirectory()) {
                            // Each file in the folder becomes a WhatsappModel with its absolute
                            // path and true, in the order listFiles returns, which is not sorted.
                            final File[] files = dir.listFiles();
                            for (int i = 0; i < files.length; ++i) {
                                files[i].getAbsolutePath();
                                Frag_WCreation.creationList.add(new WhatsappModel(files[i].getAbsolutePath(), true));
                            }
                        }
                        // mAdapter is null while the creation fragment has not built its adapter,
                        // so notification is skipped then.
                        if (Frag_WCreation.mAdapter != null) {
                            Frag_WCreation.mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }
        // Runs after both a failed and a successful copy, but not after the early return for
        // unmounted storage.
        AppManage.getInstance(Act_WhatsappShowImage.this).show_INTERSTIAL(Act_WhatsappShowImage.this, true, new AppManage.MyCallback() {
            @Override
            public void callbackCall() {
            }
        });
    }

    /**
     * Sends dFile with ACTION_SEND to the single package named in setPackage, as a content uri
     * from the app's FileProvider with the authority package name plus ".provider".
     */
    public void clickRepost(View v) {
        final Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("image/* video/*");
        final Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", dFile);
        it.setPackage("com.whatsapp");
        it.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the content uri without storage permission.
        it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // resolveActivity checks only that WhatsApp can take the intent.
        if (it.resolveActivity(getPackageManager()) != null) {
            startActivity(it);
        } else {
            // Shown when no activity in that package accepts the intent, so nothing is sent.
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed so the action menu is collapsed before leaving.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (fabMenu.isExpanded()) {
            fabMenu.collapse();
        }
        super.onBackPressed();
    }

    /**
     * Offers dFile to apps that accept ACTION_ATTACH_DATA for images, through a chooser titled
     * "Set as"; its button is hidden on pages whose path has one of the four video endings.
     */
    public void clickSetas(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // A content uri from the app's FileProvider, as for repost; a file uri is refused.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", dFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            startActivity(Intent.createChooser(intent, "Set as"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same rebuild as in clickDownload, but it neither shows a toast when storage is unmounted
     * nor notifies Frag_WCreation's adapter.
     */
    public void getImages() {
        Frag_WCreation.creationList.clear();
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // The same "Gallery/WDownload" folder that clickDownload writes to.
            final File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + Constants.GALLERY + "/WDownload/");
            if (file.isDirectory()) {
                final File[] listFiles = file.listFiles();
                for (int i = 0; i < listFiles.length; ++i) {
                    listFiles[i].getAbsolutePath();
                    Frag_WCreation.creationList.add(new WhatsappModel(listFiles[i].getAbsolutePath(), true));
                }
            }
        }
    }
}
