/*
 * Shows a list of status files owned by the caller. dSaved marks the list as the saved ones, which
 * turns off both the saved-check overlay and the download offer. Each cell's video mark comes from
 * the file extension. A tap hands the viewer the whole list plus the tapped position.
 */
package com.selbetec.playit.videoplayer.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selbetec.playit.videoplayer.Activity.Act_WhatsappShowImage;
import com.selbetec.playit.videoplayer.Models.WhatsappModel;
import com.selbetec.xnxplayer.R;

import java.util.ArrayList;

/**
 * Grid of WhatsApp statuses: a thumbnail each, a play mark on videos and a check on those already
 * saved. A tap opens the status viewer on the whole list, offering the download of unsaved ones.
 */
public class Adapter_Whatsapp extends RecyclerView.Adapter<Adapter_Whatsapp.ViewHolder> {
    public Activity dContext;
    public ArrayList<WhatsappModel> dList;
    /**
     * True for the saved-statuses list; the two-argument constructor leaves it false.
     */
    public boolean dSaved;

    public Adapter_Whatsapp(Activity context, ArrayList<WhatsappModel> list) {
        this(context, list, false);
    }

    public Adapter_Whatsapp(Activity context, ArrayList<WhatsappModel> list, boolean saved) {
        this.dContext = context;
        this.dList = list;
        this.dSaved = saved;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgView, imgVideo;
        public View llSelected;

        public ViewHolder(View view) {
            super(view);
            imgView = view.findViewById(R.id.imgView);
            imgVideo = view.findViewById(R.id.imgVideo);
            llSelected = view.findViewById(R.id.llSelected);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(dContext).inflate(R.layout.superadapter_album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final WhatsappModel status = dList.get(position);
        String path = status.getPath();
        // Only these four extensions count as video, and the check is case-sensitive, so
        // "clip.MP4" gets no play mark.
        boolean video = path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".avi") || path.endsWith(".3gp");
        holder.imgVideo.setVisibility(video ? View.VISIBLE : View.GONE);
        // The check shows only on the unsaved list, and only for statuses already downloaded.
        holder.llSelected.setVisibility(!dSaved && status.isDownloaded() ? View.VISIBLE : View.GONE);
        Glide.with(dContext).load(path).placeholder(R.drawable.placeholder).override(300, 300).into(holder.imgView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(dContext, Act_WhatsappShowImage.class);
                // This is the tapped index within the list sent as "array".
                intent.putExtra("wposition", position);
                // "wtype" is true only for an unsaved, not yet downloaded status: an unsaved list
                // with isDownloaded false gives true, while a saved list always gives false.
                intent.putExtra("wtype", !dSaved && !status.isDownloaded());
                intent.putParcelableArrayListExtra("array", dList);
                dContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dList.size();
    }
}
