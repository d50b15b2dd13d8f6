/*
 * Lists album folders in an adapter-backed view, showing for each album only the last path segment
 * of its bucket name.
 */
package com.selbetec.playit.videoplayer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbetec.playit.videoplayer.Models.Album;
import com.selbetec.xnxplayer.R;

import java.io.File;
import java.util.ArrayList;

public class Adapter_Folder extends BaseAdapter {
    public Context dContext;
    public ArrayList<Album> albumArrayList;

    public Adapter_Folder(Context context, ArrayList<Album> albumlist) {
        this.dContext = context;
        this.albumArrayList = albumlist;
    }

    @Override
    public int getCount() {
        return this.albumArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Album at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater=LayoutInflater.from(dContext);
        // A fresh row is inflated on every call; the recycled view passed in is not reused.
        View myView=inflater.inflate(R.layout.superadapter_folder,viewGroup,false);

        try{
            TextView dFolderName=myView.findViewById(R.id.txtFolderName);
            // File.getName keeps the part after the last separator, so
            // "/storage/emulated/0/Movies" shows as "Movies". Any exception is swallowed and
            // leaves the layout's default text.
            dFolderName.setText(new File(this.albumArrayList.get(position).getMediaBucketName()).getName());
        }catch (Exception e){

        }
        return myView;
    }
}
