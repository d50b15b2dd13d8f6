/*
 * Binds a list of Control items into rows that each show an image and a name, inflating one row
 * layout per view holder.
 */
package com.selbetec.playit.videoplayer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbetec.playit.videoplayer.Models.Control;
import com.selbetec.xnxplayer.R;

import java.util.ArrayList;

public class Adapter_Control extends RecyclerView.Adapter<Adapter_Control.ViewHolder> {
    public ArrayList<Control> dList;
    public Context dContext;

     public Adapter_Control(Context context, ArrayList<Control> alist) {
        this.dContext = context;
        this.dList = alist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false so the RecyclerView adds the row to the parent itself.
        return new ViewHolder(LayoutInflater.from(this.dContext).inflate(R.layout.superadapter_control, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // The item's id is passed straight to setImageResource, so it must be a valid drawable
        // resource id.
        int id=this.dList.get(i).getId();
        viewHolder.dImgControl.setImageResource(id);
        viewHolder.dTxtName.setText(this.dList.get(i).getName());
    }

    @Override
    public int getItemCount() {
        return this.dList.size();
    }

    /**
     * Looks up the image and text views once per inflated row, so binding only sets their
     * contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView dImgControl;
        public TextView dTxtName;
        
        public ViewHolder(View itemView) {
            super(itemView);

            dImgControl=itemView.findViewById(R.id.imgControl);
            dTxtName=itemView.findViewById(R.id.txtName);
        }
    }
}
