/*
 * Shows a list of app entries. Position 0 is a large header card and every later position is a
 * smaller item row, each with a name and an icon that Glide loads from the entry's icon value.
 * getItemViewType picks the layout by position, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder casts the holder to the matching class. Tapping either kind plays a bounce
 * animation and opens the entry's Play Store details page through an ACTION_VIEW intent built from
 * its package name. The context must be an Activity, because binding casts it to read display
 * metrics.
 */
package com.selbetec.playit.videoplayer.Adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.selbetec.playit.videoplayer.Models.Packaage;
import com.selbetec.xnxplayer.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Adapter_Gift extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater inflater;
    /**
     * Kept by reference from the caller; the entry at index 0 is always shown as the header.
     */
    public ArrayList<Packaage> listItemArrayList;
    public Context context;

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder, so they must stay distinct.
     */
    public static final int LAYOUT_HEADER=0;
    public static final int LAYOUT_CHILD=1;

    public Adapter_Gift(Context context, ArrayList<Packaage> listItemArrayList) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.listItemArrayList = listItemArrayList;
    }

    public class MyViewHolderHeader extends RecyclerView.ViewHolder{
        public ImageView ivIcon1;
        public TextView tvAppname;
        public CardView cardMain;


        public MyViewHolderHeader(View itemView) {
            super(itemView);

            cardMain =  itemView.findViewById(R.id.cardMain);
            ivIcon1 =  itemView.findViewById(R.id.ivIcon1);
            tvAppname =  itemView.findViewById(R.id.tvAppname);

        }
    }

    public class MyViewHolderChild extends RecyclerView.ViewHolder{
        public ImageView ivHot,ivIcon;
        public TextView tvname;
        public LinearLayout llMain;

        public MyViewHolderChild(View itemView) {
            super(itemView);
            ivHot =  itemView.findViewById(R.id.ivHot);
            tvname =  itemView.findViewById(R.id.tvname);
            ivIcon =  itemView.findViewById(R.id.ivIcon);
            llMain =  itemView.findViewById(R.id.llMain);
        }
    }

    @Override
    public int getItemCount() {
        return listItemArrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels /3;

        // Holder type follows getItemViewType, so position 0 always binds as a header and the
        // casts in each branch match the holder created for it.
        if (holder.getItemViewType() == LAYOUT_HEADER) {



            ((MyViewHolderHeader)holder).tvAppname.setText(listItemArrayList.get(position).getName());
            Glide.with (context) . load (listItemArrayList.get(position).getIcon())
                    . into (((MyViewHolderHeader)holder).ivIcon1);
            ((MyViewHolderHeader)holder).cardMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(AnimationUtils.loadAnimation(context,R.anim.bounce));
                    try {
                        // Builds a Play Store details URL from the entry's package name and lets
                        // the system choose an app to show it.
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + listItemArrayList.get(position).getPackege())));
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + listItemArrayList.get(position).getPackege())));
                    }
                }
            });



        } else {



            // Rows at positions 1 and 2, the first two after the header, show the hot badge.
            // Setting GONE on every other row also clears a badge left on a recycled holder.
            if (position == 1 || position == 2) {
                ((MyViewHolderChild)holder).ivHot.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolderChild)holder).ivHot.setVisibility(View.GONE);
            }
            ((MyViewHolderChild)holder).tvname.setText(listItemArrayList.get(position).getName());


            ((MyViewHolderChild)holder).llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(AnimationUtils.loadAnimation(context,R.anim.bounce));
                    try {

                        // Same intent as the header card, built from this row's package name.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + listItemArrayList.get(position).getPackege())));
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + listItemArrayList.get(position).getPackege())));
                    }
                }
            });

            Glide.with (context) . load (listItemArrayList.get(position).getIcon())
                    . into (((MyViewHolderChild)holder).ivIcon);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than LAYOUT_HEADER gets the item layout.
        if (viewType == LAYOUT_HEADER) {
            return new MyViewHolderHeader(inflater.inflate(R.layout.supergift_headerview, parent, false));
        } else {
            return new MyViewHolderChild(inflater.inflate(R.layout.supergift_item, parent, false));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is a header; every other position is a child row.
        if (position == 0) {
            return LAYOUT_HEADER;
        } else {
            return LAYOUT_CHILD;
        }
    }
}
