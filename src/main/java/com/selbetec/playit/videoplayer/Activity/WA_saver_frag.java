/*
 * Fragment with three tabs, Photos, Videos and Creation, served by a FragmentPagerAdapter and a
 * TabLayout linked to the pager. Each time its view is created it also refills the static list
 * Frag_WCreation.creationList from the files in a download folder on external storage.
 */
package com.selbetec.playit.videoplayer.Activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selbetec.playit.videoplayer.Fragments.Frag_WCreation;
import com.selbetec.playit.videoplayer.Fragments.Frag_WPhoto;
import com.selbetec.playit.videoplayer.Fragments.Frag_WVideo;
import com.selbetec.playit.videoplayer.Models.WhatsappModel;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.droidnet.R;
import com.google.android.material.tabs.TabLayout;

import java.io.File;

public class WA_saver_frag extends Fragment {
    public TabLayout tabLayout;
    public Toolbar dToolbar;
    public ViewPager viewPager;
    public ViewPagerAdapter viewPagerAdapter;


    /**
     * Clears creationList first, so repeated calls do not add duplicates; if storage is not
     * mounted or the folder is missing, the list stays empty.
     */
    public void getImages() {
        Frag_WCreation.creationList.clear();
        // "mounted" is the value of Environment.MEDIA_MOUNTED, meaning external storage is present
        // and readable and writable.
        if (Environment.getExternalStorageState().equals("mounted")) {
            // The folder the status viewer saves into: "Gallery/WDownload" under external storage.
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + Constants.GALLERY + "/WDownload/");
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                // listFiles returns null on an I/O error, in which case nothing is added.
                // Otherwise each entry in the folder, subfolders included, is added in the order
                // listFiles returns.
                if (listFiles != null) {
                    for (int i = 0; i < listFiles.length; i++) {
                        listFiles[i].getAbsolutePath();
                        Frag_WCreation.creationList.add(new WhatsappModel(listFiles[i].getAbsolutePath(), true));
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(com.selbetec.xnxplayer.R.layout.fragment_w_a_saver_frag, container, false);
        viewPager = view.findViewById(com.selbetec.xnxplayer.R.id.viewPager);
        // The child fragment manager nests the tab fragments under this fragment, so they follow
        // its lifecycle.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout = view.findViewById(com.selbetec.xnxplayer.R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Runs on the main thread after the pager is set up, each time the view is created.
        getImages();



        return view;
    }

    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public Fragment getItem(int i) {
            // Positions 0 to 2 match getCount's 3; any other position returns null.
            if (i == 0) {
                return new Frag_WPhoto();
            }
            if (i == 1) {
                return new Frag_WVideo();
            }
            if (i == 2) {
                return new Frag_WCreation();
            }
            return null;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int i) {
            // Titles follow the same order as getItem: 0 Photos, 1 Videos, 2 Creation.
            switch (i){
                case 0:
                    return "Photos";
                case 1:
                    return "Videos";
                case 2:
                    return "Creation";
            }
            return null;
            }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
