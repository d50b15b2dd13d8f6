/*
 * Shows a list of album images as swipeable, zoomable pages. Each page inflates a layout, loads
 * its entry's path into a PhotoView with Glide and uses the one shared click listener.
 * filterNewData swaps in a new list and forces every page to be rebuilt.
 */
package com.selbetec.playit.videoplayer.Adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.selbetec.playit.videoplayer.Models.AllImageAlbum;
import com.selbetec.xnxplayer.R;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class Adapter_Slide extends PagerAdapter {

    public Context context;
    public LayoutInflater inflater;
    public View.OnClickListener listener;
    public ArrayList<AllImageAlbum> IMAGES;


    public Adapter_Slide(Context context, ArrayList<AllImageAlbum> IMAGES, final View.OnClickListener listener) {
        this.context = context;
        this.IMAGES = IMAGES;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Replaces the list reference and notifies the pager. Because getItemPosition returns
     * POSITION_NONE, the ViewPager drops every existing page and calls instantiateItem again for
     * the new list.
     */
    public void filterNewData(ArrayList<AllImageAlbum> IMAGES) {
        this.IMAGES = IMAGES;
        notifyDataSetChanged();
    }


    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // Inflated without attaching so that it can be added once below. The inflated layout is
        // the page key that isViewFromObject compares and destroyItem removes.
        View imageLayout = inflater.inflate(R.layout.sliding_image, view, false);

        PhotoView imageView = imageLayout
                .findViewById(R.id.image);
        imageView.setOnClickListener(this.listener);

        Glide.with(this.context).load(IMAGES.get(position).getPath())
                .into(imageView);

        view.addView(imageLayout, 0);
        imageLayout.setTag(position);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }


    public  int pos=0;
}
