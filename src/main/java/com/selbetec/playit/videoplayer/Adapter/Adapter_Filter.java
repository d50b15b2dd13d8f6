/*
 * Shows a row of filter thumbnails with names, draws a border on the one selected entry and
 * reports taps to the hosting context. A tap plays a bounce animation and records the tapped
 * position as the selection. It then rebinds every row so only that row keeps its border, and
 * calls FilterMethod with the position. setSelection moves the mark from outside without calling
 * back.
 */
package com.selbetec.playit.videoplayer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbetec.playit.videoplayer.Models.Filter;
import com.selbetec.xnxplayer.R;

import java.util.ArrayList;

public class Adapter_Filter extends RecyclerView.Adapter<Adapter_Filter.ViewHolder> {
    public ArrayList<Filter> dArrayList;
    public Context dContext;
    public FilterCallback dFilterCallback;
    /**
     * The selected position is kept as a decimal string and parsed on each bind; "0" marks the
     * first filter at start.
     */
    public String dSelection="0";

    public interface FilterCallback{
        public void FilterMethod(int filterPositon);
    }

    public Adapter_Filter(Context context, ArrayList<Filter> alist) {
        this.dContext = context;
        this.dArrayList = alist;
        // The context must implement FilterCallback, or this cast throws ClassCastException at
        // construction.
        this.dFilterCallback=(FilterCallback)context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(this.dContext).inflate(R.layout.superadapter_filter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.dImgFilter.setImageResource(this.dArrayList.get(position).getImgFilterID());
        viewHolder.dTxtName.setText(this.dArrayList.get(position).getFilterName());
        // Example: with dSelection "2", only the row at position 2 shows its border. The others
        // are INVISIBLE rather than GONE, so they keep their space.
        if (position==Integer.parseInt(this.dSelection)){
            viewHolder.dBorder.setVisibility(View.VISIBLE);
        }else {
            viewHolder.dBorder.setVisibility(View.INVISIBLE);
        }

        viewHolder.dImgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(dContext,R.anim.bounce));
                dSelection= String.valueOf(position);
                // Refreshes every row so the previous selection loses its border.
                notifyDataSetChanged();
                dFilterCallback.FilterMethod(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.dArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView dImgFilter;
        public TextView dTxtName;
        public RelativeLayout dBorder;
        
        public ViewHolder(View itemView) {
            super(itemView);
            dBorder=itemView.findViewById(R.id.border);
            dImgFilter=itemView.findViewById(R.id.imgFilter);
            dTxtName=itemView.findViewById(R.id.txtName);
        }
    }

    public void setSelection(int position){
        this.dSelection=String.valueOf(position);
        notifyDataSetChanged();
    }
}
