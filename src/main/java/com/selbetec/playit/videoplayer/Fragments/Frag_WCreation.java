/*
 * Shows the files saved under the WDownload folder in external storage as a three-column grid, or
 * an empty-state view when there are none. Each onResume rescans that folder into the static
 * creationList and builds a fresh adapter over it; Frag_WPhoto also reads this list to mark status
 * images that were already saved.
 */
package com.selbetec.playit.videoplayer.Fragments;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.selbetec.playit.videoplayer.Adapter.Adapter_WhatsappCreation;
import com.selbetec.playit.videoplayer.Models.WhatsappModel;
import com.selbetec.playit.videoplayer.Widget.CustomGridlayoutManager;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.xnxplayer.R;

import java.io.File;
import java.util.ArrayList;

public class Frag_WCreation extends Fragment {
    public RecyclerView recycleWhatsapp;
    /**
     * Static and shared: Frag_WPhoto matches against its file names, so its contents reflect the
     * last scan made here.
     */
    public static ArrayList<WhatsappModel> creationList = new ArrayList<>();
    public static Adapter_WhatsappCreation mAdapter;
    public LinearLayout rlNoMedia;

    /**
     * Clears the list, then adds every entry of the folder with no filter on type, each flagged
     * true. Unmounted storage shows a toast, and a missing or unreadable folder leaves the list
     * empty.
     */
    public void getImages() {
        creationList.clear();
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            String root = Environment.getExternalStorageDirectory().toString();
            // The path is the storage root, then Constants.GALLERY, then WDownload.
            File file = new File(root + "/" + Constants.GALLERY + "/WDownload/");
            if (file.isDirectory()) {
                File[] listFile = file.listFiles();
                if (listFile == null) {
                    return;
                }
                for (File f : listFile) {
                    creationList.add(new WhatsappModel(f.getAbsolutePath(), true));
                }
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.superfragment_whatsappsaver, container, false);

        recycleWhatsapp = view.findViewById(R.id.recycleWhatsapp);
        rlNoMedia = view.findViewById(R.id.rlNoMedia);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getImages();
        // The grid and the empty-state view swap visibilities with each scan's result.
        if (creationList.size() > 0) {
            rlNoMedia.setVisibility(View.GONE);
            recycleWhatsapp.setVisibility(View.VISIBLE);
            // A new adapter is made on each resume so it wraps the freshly rescanned list.
            mAdapter = new Adapter_WhatsappCreation(getActivity(), creationList);
            recycleWhatsapp.setLayoutManager(new CustomGridlayoutManager(getContext(), 3));
            recycleWhatsapp.setItemAnimator(new DefaultItemAnimator());
            recycleWhatsapp.setAdapter(mAdapter);
        } else {
            rlNoMedia.setVisibility(View.VISIBLE);
            recycleWhatsapp.setVisibility(View.GONE);
        }

    }


}
