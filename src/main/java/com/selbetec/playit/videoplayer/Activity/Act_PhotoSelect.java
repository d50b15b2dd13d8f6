/*
 * Lets the user tick photos from the whole cached Constants.PHOTO_ARRAY_LIST, then copies the
 * ticked ones into the named folder. The ticked state is the checked flag on each shared
 * CustomMedia object. onCreate clears every flag, taps flip them, and PhotoAdapter reads them back
 * when drawing. Done copies each ticked file, registers each successful copy with the media store,
 * and leaves through onBackPressed.
 */
package com.selbetec.playit.videoplayer.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.selbetec.playit.videoplayer.Adapter.Adapter_Thumbnails;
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
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.tvTooltitle)).setText(dFolderName);
        // The list is loaded only when empty, so a list cached by an earlier screen is reused as
        // it is.
        if (Constants.PHOTO_ARRAY_LIST.isEmpty()) {
            AppUtils.fetchPhotoData(this);
        }
        // The flags sit on shared objects, so ticks left from an earlier visit would otherwise
        // show as already selected.
        for (CustomMedia media : Constants.PHOTO_ARRAY_LIST) {
            media.setChecked(false);
        }
        dAdapter = new PhotoAdapter();
        GridView grid = findViewById(R.id.gridPhotos);
        grid.setAdapter(dAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomMedia media = Constants.PHOTO_ARRAY_LIST.get(position);
                // The flag on the model is the only selection state; notifyDataSetChanged makes
                // isSelected be read again for the redraw.
                media.setChecked(!media.isChecked());
                dAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.tvDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder name is used as a relative path under external storage, and mkdirs
                // has no effect when the folder already exists.
                File folder = new File(Environment.getExternalStorageDirectory(), dFolderName);
                folder.mkdirs();
                int copied = 0;
                for (CustomMedia media : Constants.PHOTO_ARRAY_LIST) {
                    // The copy keeps the source file name, so two ticked photos with the same name
                    // from different folders target the same path.
                    File copy = new File(folder, new File(media.getMediaPath()).getName());
                    // Only successful copies are registered and counted. If two of three copies
                    // succeed for folder "Trips", the toast reads "2 photos added to Trips".
                    if (media.isChecked() && AppUtils.copyFileToOther(media.getMediaPath(), copy.getAbsolutePath())) {
                        AppUtils.refreshMediaStore(dActivity, copy);
                        copied++;
                    }
                }
                Toast.makeText(dActivity, copied + " photos added to " + dFolderName, Toast.LENGTH_SHORT).show();
                // Leaving through the overridden back handling makes Done and Back end the same
                // way.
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

    /**
     * Thumbnail grid over the whole cached photo list, with each mark taken from the item's
     * checked flag.
     */
    public class PhotoAdapter extends Adapter_Thumbnails {
        public PhotoAdapter() {
            super(Act_PhotoSelect.this);
        }

        @Override
        public int getCount() {
            return Constants.PHOTO_ARRAY_LIST.size();
        }

        @Override
        public String getPath(int position) {
            return Constants.PHOTO_ARRAY_LIST.get(position).getMediaPath();
        }

        @Override
        public boolean isSelected(int position) {
            return Constants.PHOTO_ARRAY_LIST.get(position).isChecked();
        }
    }
}
