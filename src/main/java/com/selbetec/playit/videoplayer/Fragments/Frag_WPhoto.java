/*
 * Shows the image files from the hidden statuses folder under external storage in a three-column
 * grid, or an empty-state view when none are found. Each onResume rescans. getImages first
 * collects the file names in Frag_WCreation.creationList, then flags each image as saved when a
 * file of the same name is in that list. The flags therefore depend on an earlier scan by
 * Frag_WCreation; if that list is still empty, every image is flagged false.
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

import com.selbetec.playit.videoplayer.Adapter.Adapter_Whatsapp;
import com.selbetec.playit.videoplayer.Models.WhatsappModel;
import com.selbetec.playit.videoplayer.Widget.CustomGridlayoutManager;
import com.selbetec.xnxplayer.R;

import java.io.File;
import java.util.ArrayList;

public class Frag_WPhoto extends Fragment {

    public RecyclerView recycleWhatsapp;
    public static ArrayList<WhatsappModel> photoList = new ArrayList<>();
    public Adapter_Whatsapp mAdapter;
    public LinearLayout rlNoMedia;


    private void getImages() {
        photoList.clear();
        // Names of statuses that were already saved
        ArrayList<String> nameList = new ArrayList<>();
        // Matching is by file name only, not by full path, because the saved copies live in a
        // different folder.
        for (int i = 0; i < Frag_WCreation.creationList.size(); i++) {
            File f = new File(Frag_WCreation.creationList.get(i).getPath());
            String name = f.getName();
            nameList.add(name);

        }

        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            String root = Environment.getExternalStorageDirectory().toString();
            File file = new File(root + "/WhatsApp/Media/.Statuses/");
            // A missing folder skips the scan and leaves photoList empty, which onResume shows as
            // the empty-state view.
            if (file.isDirectory()) {
                File[] listFile = file.listFiles();
                if (listFile == null) {
                    return;
                }
                for (int i = 0; i < listFile.length; i++) {
                    String path = listFile[i].getAbsolutePath();
                    // Suffix checks are case-sensitive, so a file named "A.JPG" is skipped; other
                    // types, such as videos, are left out too.
                    if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")) {
                        // Example: status "x.jpg" with "x.jpg" already in creationList is added
                        // with true, while "y.png" with no match is added with false.
                        if (nameList.contains(listFile[i].getName())) {
                            photoList.add(new WhatsappModel(listFile[i].getAbsolutePath(), true));
                        } else {
                            photoList.add(new WhatsappModel(listFile[i].getAbsolutePath(), false));
                        }
                    }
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
        if (photoList.size() > 0) {
            rlNoMedia.setVisibility(View.GONE);
            recycleWhatsapp.setVisibility(View.VISIBLE);
            // A new adapter over the rescanned list is built on each resume.
            mAdapter = new Adapter_Whatsapp(getActivity(), photoList);
            recycleWhatsapp.setLayoutManager(new CustomGridlayoutManager(getContext(), 3));
            recycleWhatsapp.setItemAnimator(new DefaultItemAnimator());
            recycleWhatsapp.setAdapter(mAdapter);
        } else {
            rlNoMedia.setVisibility(View.VISIBLE);
            recycleWhatsapp.setVisibility(View.GONE);
        }

    }


}
