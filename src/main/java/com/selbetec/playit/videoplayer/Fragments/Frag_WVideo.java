/*
 * Scans a fixed status-media folder on external storage for video files, fills a shared list of
 * WhatsappModel entries and shows them in a three-column grid, or shows a no-media layout when the
 * list is empty. onCreateView must run before onResume, because onResume uses the two views it
 * looks up. Each onResume rescans the folder, so the grid shows the folder as it was when the
 * fragment resumed. An entry's flag is true when its file name also appears among the paths in
 * Frag_WCreation.creationList.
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

public class Frag_WVideo extends Fragment {
    /**
     * Static, so every instance of this fragment shares one list; getImages clears it before each
     * scan, and the adapter receives this same list reference.
     */
    public static ArrayList<WhatsappModel> videoList = new ArrayList<>();
    public Adapter_Whatsapp mAdapter;
    public RecyclerView recycleWhatsapp;
    public LinearLayout rlNoMedia;

    private void getImages() {
        videoList.clear();
        // Bare file names taken from Frag_WCreation.creationList, used only for the name lookup in
        // the scan loop.
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < Frag_WCreation.creationList.size(); i++) {
            arrayList.add(new File(Frag_WCreation.creationList.get(i).getPath()).getName());
        }
        // Any storage state other than "mounted" skips the scan and shows a toast, leaving the
        // list empty after the clear above.
        if (Environment.getExternalStorageState().equals("mounted")) {
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses/");
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                // listFiles returns null when the folder cannot be read. That case ends with an
                // empty list.
                if (listFiles == null) {
                    return;
                }
                for (int i2 = 0; i2 < listFiles.length; i2++) {
                    String absolutePath = listFiles[i2].getAbsolutePath();
                    // endsWith is case-sensitive, so a file named clip.MP4 is skipped while
                    // clip.mp4 is kept.
                    if (absolutePath.endsWith(".mp4") || absolutePath.endsWith(".mkv") || absolutePath.endsWith(".avi") || absolutePath.endsWith(".3gp")) {
                        // Matching uses the file name only, so a status file abc.mp4 gets true
                        // when any creation path ends in /abc.mp4, whatever folder that path is
                        // in.
                        if (arrayList.contains(listFiles[i2].getName())) {
                            videoList.add(new WhatsappModel(listFiles[i2].getAbsolutePath(), true));
                        } else {
                            videoList.add(new WhatsappModel(listFiles[i2].getAbsolutePath(), false));
                        }
                    }
                }
                return;
            }
            // When the path is not a directory, mkdir tries to create it and the list stays empty
            // for this pass.
            file.mkdir();
            return;
        }
        // Uses getActivity() as the context, so this branch relies on the fragment being attached
        // when onResume calls it.
        Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
    }

    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.superfragment_whatsappsaver, viewGroup, false);
        this.recycleWhatsapp = inflate.findViewById(R.id.recycleWhatsapp);
        this.rlNoMedia = inflate.findViewById(R.id.rlNoMedia);
        return inflate;
    }

    public void onResume() {
        super.onResume();
        getImages();
        // An empty scan hides the grid and shows the no-media layout; a non-empty scan switches them back.
        if (videoList.size() > 0) {
            this.rlNoMedia.setVisibility(View.GONE);
            this.recycleWhatsapp.setVisibility(View.VISIBLE);
            this.mAdapter = new Adapter_Whatsapp(getActivity(), videoList);
            RecyclerView recyclerView = this.recycleWhatsapp;
            // A new adapter and a new layout manager are set on every resume that finds videos,
            // rather than reusing the previous ones.
            CustomGridlayoutManager customGridlayoutManager = new CustomGridlayoutManager(getContext(), 3);
            recyclerView.setLayoutManager(customGridlayoutManager);
            this.recycleWhatsapp.setItemAnimator(new DefaultItemAnimator());
            this.recycleWhatsapp.setAdapter(this.mAdapter);
            return;
        }
        this.rlNoMedia.setVisibility(View.VISIBLE);
        this.recycleWhatsapp.setVisibility(View.GONE);
    }
}
