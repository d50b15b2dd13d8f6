/*
 * Plays one video from the "video_path" extra in a full-screen VideoView with a MediaController,
 * restarting it on completion and resuming from a position saved per path. onCreate picks one of
 * three shared lists by the "videoType" extra for the favourite toggle, reads the saved position
 * through DbHelper, starts playback and wires the two heart icons to DBHelper. onPause stores the
 * current position and the percent watched; onResume, which runs after onCreate, seeks to
 * stopPosition and starts again.
 */
package com.selbetec.playit.videoplayer.vplayer;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.selbetec.playit.videoplayer.Models.CustomMedia;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.playit.videoplayer.Utils.DBHelper;
import com.selbetec.playit.videoplayer.Utils.Global;
import com.selbetec.xnxplayer.R;

import java.io.File;
import java.util.ArrayList;

public class ActivityPlayer extends AppCompatActivity {

    public VideoView videoView;
    /**
     * Playback position in milliseconds: loaded from the position database, saved in onPause, used
     * by seekTo in onResume.
     */
    public int stopPosition;
    public String type;
    public ArrayList<CustomMedia> CUSTOM_LIST = new ArrayList<>();
    public ImageView ivFav, ivUnFav;
    /**
     * Index into CUSTOM_LIST of the item whose favourite state the icons show, from the "videoPos"
     * extra.
     */
    public int position = 0;
    public DBHelper dDBHelper;

    public String dVideoName, dVideoPath;
    /**
     * Stores resume positions; dDBHelper is the separate favourites store.
     */
    public DbHelper dPositionDb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_videoview);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        dDBHelper = new DBHelper(this);

        dVideoPath = getIntent().getStringExtra("video_path");
        position = getIntent().getIntExtra("videoPos", 0);
        // String.valueOf turns a missing extra into the text "null", so the equals checks below
        // never see a null.
        type = String.valueOf(getIntent().getStringExtra("videoType"));

        // A missing "videoType" extra, like any other value, keeps the empty list, which hides
        // neither favourite icon's state and leaves both clicks without effect.
        if (type.equals("fav")){
            // The activity uses the shared list object itself, so favourites added here refer to
            // entries of that list.
            CUSTOM_LIST = Global.FAVOURITE_LIST;
        }else if (type.equals("other")){
            CUSTOM_LIST = Constants.VIDEO_LIST;
        }else if (type.equals("moment")){
            CUSTOM_LIST = Constants.MOMENT_LIST;
        }

        dVideoName = new File(dVideoPath).getName();

        // The watched position is kept per video path, so playback resumes where it was paused.
        dPositionDb = new DbHelper(this);
        // Every row is scanned without stopping, so if two rows hold this path the later one wins.
        for (DbModel model : dPositionDb.getAllDurationFiles()) {
            if (model.getName().equals(dVideoPath)) {
                stopPosition = (int) model.getDuration();
            }
        }

        videoView = findViewById(R.id.videoView);

        ivFav = findViewById(R.id.ivFav);
        ivUnFav = findViewById(R.id.ivUnFav);

        try {
            // With an empty list both icons keep the visibility set in the layout.
            if (CUSTOM_LIST.size() > 0) {
                boolean isFavorite = dDBHelper.getFavoriteData(CUSTOM_LIST.get(position).getMediaId());
                if (isFavorite) {
                    ivUnFav.setVisibility(View.GONE);
                    ivFav.setVisibility(View.VISIBLE);
                } else {
                    ivUnFav.setVisibility(View.VISIBLE);
                    ivFav.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            // finish only requests closing, so the rest of onCreate still runs, e.g. when
            // "videoPos" is beyond the list size.
            finish();
        }
        final MediaController mediaController = new MediaController(this);

        mediaController.setAnchorView(videoView);
        final Uri videoUri = Uri.parse(dVideoPath);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(videoUri);
        videoView.requestFocus();
        // Starts from the beginning; onResume then seeks to stopPosition, so a saved position
        // takes effect there.
        videoView.start();

        // Reloads and restarts the same uri when playback ends, so the video loops until the
        // screen is left.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (videoView != null) {
                    videoView.setMediaController(mediaController);
                }
                videoView.setVideoURI(videoUri);
                videoView.start();
            }
        });

        // Tapping the filled heart removes the item from favourites and swaps the icons; with an
        // empty list the index error is caught and the tap does nothing.
        ivFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    boolean isFavorite = dDBHelper.getFavoriteData(CUSTOM_LIST.get(position).getMediaId());
                    if (isFavorite) {
                        dDBHelper.removeFromFavorite(CUSTOM_LIST.get(position).getMediaId());
                        ivUnFav.setVisibility(View.VISIBLE);
                        ivFav.setVisibility(View.GONE);
                    }

                } catch (android.database.sqlite.SQLiteConstraintException exception) {
                    exception.printStackTrace();
                } catch (IndexOutOfBoundsException e) {

                }
            }
        });
        ivUnFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (CUSTOM_LIST != null) {
                        boolean isFavorite = dDBHelper.getFavoriteData(CUSTOM_LIST.get(position).getMediaId());
                        if (!isFavorite) {
                            // Stores the whole CustomMedia entry at this position as a favourite.
                            dDBHelper.addToFavorite(CUSTOM_LIST.get(position));
                            ivUnFav.setVisibility(View.GONE);
                            ivFav.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (android.database.sqlite.SQLiteConstraintException exception) {
                    exception.printStackTrace();
                } catch (IndexOutOfBoundsException e) {

                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The position is saved before pausing so that onResume can seek back to it. It starts
            // at the stored position, or 0 for a video never played.
            stopPosition = videoView.getCurrentPosition();
            videoView.pause();
            savePosition();
        } catch (Exception e) {
        }
    }

    private void savePosition() {
        // Integer percent watched, truncated: 30000 ms of 120000 ms gives 25; a duration of 0 or
        // less gives 0, and the int product wraps once stopPosition passes 21474836 ms.
        int percentage = videoView.getDuration() > 0 ? stopPosition * 100 / videoView.getDuration() : 0;
        // Updates the first row with this path and returns; a new row is inserted only when no row
        // matches.
        for (DbModel model : dPositionDb.getAllDurationFiles()) {
            if (model.getName().equals(dVideoPath)) {
                model.setDuration(stopPosition);
                model.setPercentage(percentage);
                dPositionDb.updateData(model);
                return;
            }
        }
        dPositionDb.insertData(dVideoPath, stopPosition, percentage);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Seeks to the saved milliseconds before starting, so returning to the screen resumes
            // where onPause stopped.
            videoView.seekTo(stopPosition);
            videoView.start();
        } catch (Exception e) {
        }
    }
}
