package com.selbetec.playit.videoplayer.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.selbetec.playit.videoplayer.Models.CustomMedia;
import com.selbetec.playit.videoplayer.Utils.AppUtils;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.xnxplayer.R;

import java.io.File;

/**
 * Fills a new folder ("folderName" under external storage): the user picks photos, they are
 * copied into the folder, and the home screen opens again.
 */
public class Act_PhotoSelect extends AppCompatActivity {
    public Activity dActivity = this;
    public String dFolderName;
    public PhotoAdapter dAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_photo_select);
        dFolderName = getIntent().getStringExtra("folderName");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.tvTooltitle)).setText(dFolderName);
        if (Constants.PHOTO_ARRAY_LIST.isEmpty()) {
            AppUtils.fetchPhotoData(this);
        }
        for (CustomMedia media : Constants.PHOTO_ARRAY_LIST) {
            media.setChecked(false);
        }
        dAdapter = new PhotoAdapter();
        GridView grid = (GridView) findViewById(R.id.gridPhotos);
        grid.setAdapter(dAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomMedia media = Constants.PHOTO_ARRAY_LIST.get(position);
                media.setChecked(!media.isChecked());
                dAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.tvDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File folder = new File(Environment.getExternalStorageDirectory(), dFolderName);
                folder.mkdirs();
                int copied = 0;
                for (CustomMedia media : Constants.PHOTO_ARRAY_LIST) {
                    File copy = new File(folder, new File(media.getMediaPath()).getName());
                    if (media.isChecked() && AppUtils.copyFileToOther(media.getMediaPath(), copy.getAbsolutePath())) {
                        AppUtils.refreshMediaStore(dActivity, copy);
                        copied++;
                    }
                }
                Toast.makeText(dActivity, copied + " photos added to " + dFolderName, Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        });
    }

    /**
     * The home screen finished when the folder was named, so leaving this screen opens it again.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(dActivity, MainActivity.class));
        finish();
    }

    public class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Constants.PHOTO_ARRAY_LIST.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(dActivity).inflate(R.layout.superadapter_album_item, null);
            }
            view.findViewById(R.id.llSelected).setVisibility(Constants.PHOTO_ARRAY_LIST.get(position).isChecked() ? View.VISIBLE : View.GONE);
            Glide.with(dActivity).load(Constants.PHOTO_ARRAY_LIST.get(position).getMediaPath()).placeholder(R.drawable.placeholder)
                    .override(300, 300).into((ImageView) view.findViewById(R.id.imgView));
            return view;
        }
    }
}
