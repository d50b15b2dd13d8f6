/*
 * Supplies the pages and titles for a tabbed ViewPager: position 0 builds a fragDuplicate, and any
 * other position builds a similarPhotosFragment.
 */
package com.selbetec.playit.videoplayer.similarimage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class PagerAdapter extends FragmentStatePagerAdapter {

    public int tabCount;
    public CharSequence[] titles;

    public PagerAdapter(FragmentManager fm, CharSequence[] array_scan_tabs_title, int photos_total_tabs) {
        super(fm);
        this.titles = array_scan_tabs_title;
        this.tabCount = photos_total_tabs;
    }

    @Override
    public int getCount() {
        return this.tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter may ask again after dropping a page's fragment, so every call
        // returns a new instance.
        if (position == 0) {
            return new fragDuplicate();
        }
        return new similarPhotosFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least tabCount entries, or higher positions throw.
        return this.titles[position];
    }
}
