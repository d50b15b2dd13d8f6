/*
 * Hosts a ViewPager of result tabs, titled and counted from Helper, whose current page is tied
 * both ways to the shared tab index in Functions: opening restores the stored tab, and each page
 * change stores the new one. The static field exposes the running instance. When the launching
 * intent asks for the recover pop-up and carries the flag for the current tab, both regain flags
 * are cleared and a dialog shows that tab's recovered-space string. The MarkedListener callbacks
 * do nothing here.
 */
package com.selbetec.playit.videoplayer.similarimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selbetec.playit.videoplayer.Activity.MainActivity;
import com.selbetec.xnxplayer.R;

/**
 * The scan results: the Exact and Similar tabs. The tab shown is the tab selected, which the
 * marking and deleting code reads. Reopened after a deletion, it tells the space recovered and
 * offers a rescan.
 */
public class DuplicateActivity extends AppCompatActivity implements MarkedListener {
    public static Activity show_duplicate_activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_duplicate);
        // Set again on each creation, so the field refers to the newest instance.
        show_duplicate_activity = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.tvTooltitle)).setText("Duplicate Photos");
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), Helper.array_photos_tabs_title, Helper.photos_total_tabs));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        // The stored tab is restored before the listener is attached, so this call does not write
        // the index back.
        viewPager.setCurrentItem(Functions.getTabSelected());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Functions.setTabSelected(position);
            }
        });
        // Read after the restore, so the pop-up follows the tab shown; the extra key is chosen per
        // tab, and tab 1 reads showSimilarRegainedPopUpSimilar.
        boolean exact = Functions.getTabSelected() == 0;
        if ("showRecoverPopUp".equals(getIntent().getStringExtra("memoryPopUpAndRecoverPopUp"))
                && getIntent().getBooleanExtra(exact ? "showSimilarRegainedPopUpExact" : "showSimilarRegainedPopUpSimilar", false)) {
            // Both tabs' flags are cleared, not only the current tab's.
            Functions.SHOW_REGAIN_POP_UP_ONLY_ON_SCAN_EXACT = false;
            Functions.SHOW_REGAIN_POP_UP_ONLY_ON_SCAN_SIMILAR = false;
            new DialogClass(this, this).MemoryRecoveredInfoDialog("Photos cleaned",
                    (exact ? Functions.getMemoryRegainedExact() : Functions.getMemoryRegainedSimilar()) + " recovered", "", 0, this);
        }
    }

    /**
     * Counts and marks are not shown on this screen, so these callbacks have empty bodies.
     */
    @Override
    public void photosCleanedExact(int photosCleaned) {
    }

    @Override
    public void photosCleanedSimilar(int photosCleaned) {
    }

    @Override
    public void updateDuplicateFoundExact(int duplicateFound) {
    }

    @Override
    public void updateDuplicateFoundSimilar(int duplicateFound) {
    }

    @Override
    public void updateMarkedExact() {
    }

    @Override
    public void updateMarkedSimilar() {
    }

    /**
     * The scan cleared the task, so Back returns to the home screen as the scan's Back does.
     */
    @Override
    public void onBackPressed() {
        // The superclass finishes this activity first, and then the home screen starts.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
    }
}
