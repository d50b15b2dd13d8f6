/*
 * Shows the bitmap from CropActivity.OriginalImages in a GPUImageView and lets the user stack a
 * preset filter with brightness, contrast, blur, saturation and hue adjustments, then save the
 * result. Tapping a control opens one panel and records it in dCurrentLayout. Slider moves write
 * pending values to dFilterNewValue and redraw at once; saveLayout commits them into
 * dFilterOldValue, while closeLayout or Back drops them. hideLayout is the common exit: it
 * restores committed values, redraws from them and sets dCurrentLayout back to 0. The done menu
 * item runs hideLayout and then savePicture, which writes the rendered image as a JPEG and
 * finishes the activity.
 */
package com.selbetec.playit.videoplayer.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.selbetec.playit.videoplayer.Adapter.Adapter_Control;
import com.selbetec.playit.videoplayer.Adapter.Adapter_Filter;
import com.selbetec.playit.videoplayer.Utils.AppUtils;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.playit.videoplayer.Utils.DataBinder;
import com.selbetec.playit.videoplayer.Utils.DialogDismiss;
import com.selbetec.playit.videoplayer.Utils.RecyclerItemClickListener;
import com.selbetec.playit.videoplayer.Widget.CustomLinearlayoutManager;
import com.selbetec.playit.videoplayer.crop.CropActivity;
import com.selbetec.xnxplayer.R;
import com.pesonal.adsdk.AppManage;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Receives preset picks from Adapter_Filter through FilterMethod, and progress from all five seek
 * bars through a single onProgressChanged that tells them apart by view id.
 */
public class Act_Editor extends AppCompatActivity implements Adapter_Filter.FilterCallback, SeekBar.OnSeekBarChangeListener {

    public GPUImageView dGpuImageView;
    public RecyclerView dRvControl;
    public RecyclerView dRvFilter;
    public LinearLayout dLlFilter;
    public LinearLayout dLlBrightness;
    public LinearLayout dLlContrast;
    public LinearLayout dLlBlur;
    public LinearLayout dLlSaturation;
    public LinearLayout dLlHue;
    public Animation dSlideDownAnimation;
    public Animation dSlideUpAnimation;
    public SeekBar dBrightnessSeekbar;
    public SeekBar dContrastSeekbar;
    public SeekBar dBlurSeekbar;
    public SeekBar dSaturationSeekbar;
    public SeekBar dHueSeekbar;
    public TextView dTxtBrightness;
    public TextView dTxtContrast;
    public TextView dTxtBlur;
    public TextView dTxtSaturation;
    public TextView dTxtHue;
    public Adapter_Filter dFilterAdapter;
    /**
     * Held so inner listeners and the AsyncTask can pass the activity as a context.
     */
    public Activity dActivity = this;
    /**
     * Open panel: 0 none, 1 preset filter, 2 brightness, 3 contrast, 4 blur, 5 saturation, 6 hue.
     * hideLayout switches on it and onBackPressed tests it against 0.
     */
    public int dCurrentLayout = 0;
    /**
     * Progress of the open bar: set when its panel opens and by onProgressChanged; saveLayout
     * copies it into dOldSeekBarValue.
     */
    public int dNewSeekBarValue;
    /**
     * Progress of the open slider when its panel was opened or last saved. hideLayout recomputes
     * the committed value from it and moves the bar back to it. One field serves all five bars, so
     * it only has meaning for the panel currently open.
     */
    public int dOldSeekBarValue;
    /**
     * Scratch range for the progress-to-value mapping; each case sets both before using them.
     */
    public float dStart;
    public float dEnd;
    /**
     * Pending adjustment values by index: 0 brightness, 1 contrast, 2 blur, 3 saturation, 4 hue,
     * the same order in which the filters are stacked. Written by onProgressChanged.
     */
    public float[] dFilterNewValue = new float[5];
    /**
     * Committed values with the same indexing. They feed every redraw after a panel closes or a
     * crop result arrives, and so the saved image.
     */
    public float[] dFilterOldValue = new float[5];
    /**
     * Preset chosen in the filter list but not yet saved; FilterMethod writes it.
     */
    public int dNewFilterPosition = 0;
    /**
     * Committed preset; every filter group is built on top of it, including the live slider
     * preview.
     */
    public int dOldFilterPosition = 0;
    public File dImgFile;

    public LinearLayout llAdview;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_editor);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Views must be bound before bindClickEvent adds its listener to dRvControl and before the
        // image is placed in dGpuImageView below.
        bindToolbar();
        bindControls();
        bindClickEvent();

        // Both arrays get the same starting numbers, so closing a panel before any save restores
        // exactly these values.
        dFilterNewValue[0] = 0f;
        dFilterOldValue[0] = 0f;
        dFilterNewValue[1] = 1f;
        dFilterOldValue[1] = 1f;
        dFilterNewValue[2] = 0f;
        dFilterOldValue[2] = 0f;
        dFilterNewValue[3] = 1f;
        dFilterOldValue[3] = 1f;
        dFilterNewValue[4] = 0f;
        dFilterOldValue[4] = 0f;

        // The bitmap comes from a static field of CropActivity and must already be set when this
        // activity starts, or getWidth throws. The view is sized to the bitmap's pixel width and
        // height and centered in its parent.
        Bitmap originalBm = CropActivity.OriginalImages;
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(originalBm.getWidth(), originalBm.getHeight());
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        dGpuImageView.setLayoutParams(param);
        dGpuImageView.setImage(originalBm);

        llAdview = findViewById(R.id.llAdview);

    }

    private void bindToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView dTxtTitle = toolbar.findViewById(R.id.tvTooltitle);
        dTxtTitle.setText("Editor");
    }

    private void bindControls() {

        dGpuImageView = findViewById(R.id.gpuImageView);
        dRvControl = findViewById(R.id.rvControl);
        // Both lists scroll horizontally. The control items come from DataBinder.fetchControl, and
        // the position of a tapped item drives the switch in bindClickEvent.
        dRvControl.setLayoutManager(new CustomLinearlayoutManager(dActivity, RecyclerView.HORIZONTAL, false));
        dRvControl.setAdapter(new Adapter_Control(dActivity, DataBinder.fetchControl()));

        dLlFilter = findViewById(R.id.filterLayout);
        dLlBrightness = findViewById(R.id.brightnessLayout);
        dLlContrast = findViewById(R.id.contrastLayout);
        dLlBlur = findViewById(R.id.blurLayout);
        dLlSaturation = findViewById(R.id.saturationLayout);
        dLlHue = findViewById(R.id.hueLayout);

        dSlideUpAnimation = AnimationUtils.loadAnimation(dActivity, R.anim.slide_up);
        dSlideDownAnimation = AnimationUtils.loadAnimation(dActivity, R.anim.slide_down);

        dRvFilter = findViewById(R.id.recyclerViewFilter);
        dRvFilter.setLayoutManager(new CustomLinearlayoutManager(dActivity, RecyclerView.HORIZONTAL, false));
        // Kept in a field so hideLayout can move its selection back to the committed preset.
        dFilterAdapter = new Adapter_Filter(dActivity, DataBinder.fetchFilterData());
        dRvFilter.setAdapter(dFilterAdapter);

        dTxtBrightness = findViewById(R.id.txtBrightness);
        dTxtContrast = findViewById(R.id.txtContrast);
        dTxtBlur = findViewById(R.id.txtVignette);
        dTxtSaturation = findViewById(R.id.txtSaturation);
        dTxtHue = findViewById(R.id.txtSharp);
        dBrightnessSeekbar = findViewById(R.id.brightnessSeekbar);
        dContrastSeekbar = findViewById(R.id.contrastSeekbar);
        dBlurSeekbar = findViewById(R.id.blurSeekbar);
        dSaturationSeekbar = findViewById(R.id.saturationSeekbar);
        dHueSeekbar = findViewById(R.id.hueSeekbar);

        // One listener serves all five bars; onProgressChanged picks the array slot by the bar's
        // id.
        dBrightnessSeekbar.setOnSeekBarChangeListener(this);
        dContrastSeekbar.setOnSeekBarChangeListener(this);
        dBlurSeekbar.setOnSeekBarChangeListener(this);
        dSaturationSeekbar.setOnSeekBarChangeListener(this);
        dHueSeekbar.setOnSeekBarChangeListener(this);

    }

    private void bindClickEvent() {

        // Control positions 0 to 5 set dCurrentLayout to 1 to 6, slide the matching panel up and
        // hide every other panel through changeVisibility. The slider cases also save the bar's
        // current progress in dOldSeekBarValue so a later close can put it back, and start
        // dNewSeekBarValue from it so an untouched Apply keeps it.
        dRvControl.addOnItemTouchListener(new RecyclerItemClickListener(dActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                switch (position) {

                    case 0:

                        // Bounce plays on the tapped item only; the panel gets the shared slide-up
                        // animation.
                        view.startAnimation(AnimationUtils.loadAnimation(Act_Editor.this, R.anim.bounce));

                        dCurrentLayout = 1;
                        dLlFilter.startAnimation(dSlideUpAnimation);
                        changeVisibility(Constants.dVisibleLayout, Constants.dGoneLayout, Constants.dGoneLayout, Constants.dGoneLayout, Constants.dGoneLayout, Constants.dGoneLayout);


                        // Called on every panel open with a callback that does nothing; the panel
                        // is already shown before this call.
                        AppManage.getInstance(Act_Editor.this).show_INTERSTIAL(Act_Editor.this, new AppManage.MyCallback() {
                            @Override
                            public void callbackCall() {


                            }
                        });

                        break;

                    case 1:

                        view.startAnimation(AnimationUtils.loadAnimation(Act_Editor.this, R.anim.bounce));

                        dCurrentLayout = 2;

                        // Captured before the panel opens, so this is the committed position for
                        // brightness.
                        dOldSeekBarValue = dNewSeekBarValue = dBrightnessSeekbar.getProgress();

                        dLlBrightness.startAnimation(dSlideUpAnimation);
                        changeVisibility(Constants.dGoneLayout, Constants.dVisibleLayout, Constants.dGoneLayout, Constants.dGoneLayout, Constants.dGoneLayout, Constants.dGoneLayout);

                        AppManage.getInstance(Act_Editor.this).show_INTERSTIAL(Act_Editor.this, new AppManage.MyCallback() {
                            @Override
                            public void callbackCall() {


                            }
                        });

                        break;

                    case 2:

                        view.startAnimation(AnimationUtils.loadAnimation(Act_Editor.this, R.anim.bounce));

                        dCurrentLayout = 3;

                        dOldSeekBarValue = dNewSeekBarValue = dContrastSeekbar.getProgress();

                        dLlContrast.startAnimation(dSlideUpAnimation);
                        changeVisibility(Constants.dGoneLayout, Constants.dGoneLayout, Constants.dVisibleLayout, Constants.dGoneLayout, Constants.dGoneLayout, Constants.dGoneLayout);

                        AppManage.getInstance(Act_Editor.this).show_INTERSTIAL(Act_Editor.this, new AppManage.MyCallback() {
                            @Override
                            public void callbackCall() {


                            }
                        });

                        break;

                    case 3:

                        view.startAnimation(AnimationUtils.loadAnimation(Act_Editor.this, R.anim.bounce));

                        dCurrentLayout = 4;

                        dOldSeekBarValue = dNewSeekBarValue = dBlurSeekbar.getProgress();

                        dLlBlur.startAnimation(dSlideUpAnimation);

                        changeVisibility(Constants.dGoneLayout, Constants.dGoneLayout, Constants.dGoneLayout, Constants.dVisibleLayout, Constants.dGoneLayout, Constants.dGoneLayout);

                        AppManage.getInstance(Act_Editor.this).show_INTERSTIAL(Act_Editor.this, new AppManage.MyCallback() {
                            @Override
                            public void callbackCall() {


                            }
                        });

                        break;

                    case 4:

                        view.startAnimation(AnimationUtils.loadAnimation(Act_Editor.this, R.anim.bounce));

                        dCurrentLayout = 5;

                        dOldSeekBarValue = dNewSeekBarValue = dSaturationSeekbar.getProgress();

                        dLlSaturation.startAnimation(dSlideUpAnimation);

                        changeVisibility(Constants.dGoneLayout, Constants.dGoneLayout, Constants.dGoneLayout, Constants.dGoneLayout, Constants.dVisibleLayout, Constants.dGoneLayout);

                        AppManage.getInstance(Act_Editor.this).show_INTERSTIAL(Act_Editor.this, new AppManage.MyCallback() {
                            @Override
                            public void callbackCall() {


                            }
                        });

                        break;

                    case 5:

                        view.startAnimation(AnimationUtils.loadAnimation(Act_Editor.this, R.anim.bounce));

                        dCurrentLayout = 6;

                        dOldSeekBarValue = dNewSeekBarValue = dHueSeekbar.getProgress();

                        dLlHue.startAnimation(dSlideUpAnimation);
                        changeVisibility(Constants.dGoneLayout, Constants.dGoneLayout, Constants.dGoneLayout, Constants.dGoneLayout, Constants.dGoneLayout, Constants.dVisibleLayout);

                        AppManage.getInstance(Act_Editor.this).show_INTERSTIAL(Act_Editor.this, new AppManage.MyCallback() {
                            @Override
                            public void callbackCall() {


                            }
                        });

                        break;
                }

            }
        }));

    }

    /**
     * Called by Adapter_Filter when a preset is tapped. The preview shows the preset alone,
     * without the five adjustments, and the choice stays pending in dNewFilterPosition until
     * saveLayout.
     */
    @Override
    public void FilterMethod(int filterType) {
        dGpuImageView.setFilter(DataBinder.applyFilter(dActivity, filterType));
        dNewFilterPosition = filterType;
    }

    /**
     * Arguments follow panel order (filter, brightness, contrast, blur, saturation, hue) and are
     * given to setVisibility unchanged.
     */
    public void changeVisibility(int filtervisibility, int brightnessvisibility, int contrastvisibility, int blurvisibility, int saturationvisibility, int hueVisibility) {

        dLlFilter.setVisibility(filtervisibility);
        dLlBrightness.setVisibility(brightnessvisibility);
        dLlContrast.setVisibility(contrastvisibility);
        dLlBlur.setVisibility(blurvisibility);
        dLlSaturation.setVisibility(saturationvisibility);
        dLlHue.setVisibility(hueVisibility);
    }

    /**
     * Closes the panel at position 1 to 6; 0 or any other value skips the switch. For a slider
     * panel it recomputes that slot of dFilterOldValue from dOldSeekBarValue and moves the bar
     * back to that progress. For example, brightness at 75 gives (0.5 - (-0.5)) * 75 / 100 - 0.5 =
     * 0.25. In every case the full group is rebuilt and dCurrentLayout ends at 0.
     */
    @SuppressLint("WrongConstant")
    private void hideLayout(int position) {

        switch (position) {
            case 1:

                // Moves the list highlight back to the committed preset; after saveLayout that is
                // the newly saved one.
                dFilterAdapter.setSelection(dOldFilterPosition);
                dNewFilterPosition = dOldFilterPosition;

                dLlFilter.startAnimation(dSlideDownAnimation);
                dLlFilter.setVisibility(Constants.dGoneLayout);

                break;

            case 2:

                dStart = -0.5f;
                dEnd = 0.5f;

                dFilterOldValue[0] = (dEnd - dStart) * dOldSeekBarValue / 100 + dStart;

                dTxtBrightness.setText(String.valueOf(dOldSeekBarValue));

                dLlBrightness.startAnimation(dSlideDownAnimation);
                dLlBrightness.setVisibility(Constants.dGoneLayout);

                // When the value changes, setProgress fires onProgressChanged, which rewrites
                // dFilterNewValue[0] and dNewSeekBarValue to the committed progress and draws a
                // preview. The group built at the end of this method then replaces that preview.
                dBrightnessSeekbar.setProgress(dOldSeekBarValue);

                break;

            case 3:

                // Contrast spans 0.4 to 2: progress 0 gives 0.4, 50 gives 1.2 and 100 gives 2.
                dStart = 0.4f;
                dEnd = 2f;

                dFilterOldValue[1] = (dEnd - dStart) * dOldSeekBarValue / 100 + dStart;
                dTxtContrast.setText(String.valueOf(dOldSeekBarValue));

                dLlContrast.startAnimation(dSlideDownAnimation);
                dLlContrast.setVisibility(Constants.dGoneLayout);

                dContrastSeekbar.setProgress(dOldSeekBarValue);

                break;

            case 4:

                // Blur spans 0 to 1, so progress 30 gives 0.3.
                dStart = 0f;
                dEnd = 1f;

                dFilterOldValue[2] = (dEnd - dStart) * dOldSeekBarValue / 100 + dStart;

                dTxtBlur.setText(String.valueOf(dOldSeekBarValue));

                dLlBlur.startAnimation(dSlideDownAnimation);
                dLlBlur.setVisibility(Constants.dGoneLayout);

                dBlurSeekbar.setProgress(dOldSeekBarValue);

                break;

            case 5:

                // Saturation spans 0 to 2, so progress 50 gives 1.
                dStart = 0f;
                dEnd = 2f;

                dFilterOldValue[3] = (dEnd - dStart) * dOldSeekBarValue / 100 + dStart;

                dTxtSaturation.setText(String.valueOf(dOldSeekBarValue));

                dLlSaturation.startAnimation(dSlideDownAnimation);
                dLlSaturation.setVisibility(Constants.dGoneLayout);

                dSaturationSeekbar.setProgress(dOldSeekBarValue);

                break;

            case 6:

                // Hue spans 0 to 360, so progress 50 gives 180.
                dStart = 0f;
                dEnd = 360f;

                dFilterOldValue[4] = (dEnd - dStart) * dOldSeekBarValue / 100 + dStart;

                dTxtHue.setText(String.valueOf(dOldSeekBarValue));

                dLlHue.startAnimation(dSlideDownAnimation);
                dLlHue.setVisibility(Constants.dGoneLayout);

                dHueSeekbar.setProgress(dOldSeekBarValue);

                break;
        }

        // The preset filter goes first, then brightness, contrast, blur, saturation and hue, all
        // from committed values. New filter objects are built on each call and wrapped in one
        // GPUImageFilterGroup.
        List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();

        filters.add(DataBinder.applyFilter(dActivity, dOldFilterPosition));

        filters.add(new GPUImageBrightnessFilter(dFilterOldValue[0]));
        filters.add(new GPUImageContrastFilter(dFilterOldValue[1]));
        filters.add(new GPUImageGaussianBlurFilter(dFilterOldValue[2]));
        filters.add(new GPUImageSaturationFilter(dFilterOldValue[3]));
        filters.add(new GPUImageHueFilter(dFilterOldValue[4]));
        dGpuImageView.setFilter(new GPUImageFilterGroup(filters));

        // Reset last so that onBackPressed treats the editor as having no open panel.
        dCurrentLayout = 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Up behaves like the system Back, so it closes an open panel before leaving.
            case android.R.id.home:

                onBackPressed();
                break;

            case R.id.menu_done:

                // Any open panel is closed without applying its pending values, so the saved
                // picture carries only committed edits. savePicture then finishes the activity.
                hideLayout(dCurrentLayout);
                new savePicture().execute();

                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // With a panel open, Back only closes it through hideLayout, restoring committed values.
        // Unlike closeLayout, it does not first copy dFilterOldValue over dFilterNewValue.
        if (dCurrentLayout != 0) {
            hideLayout(dCurrentLayout);
        } else {
            super.onBackPressed();
            finish();
        }

    }

    /**
     * Commits the open panel: pending progress, preset position and all five pending values become
     * the committed ones, then hideLayout redraws from them. dOldSeekBarValue takes the progress
     * last reported by onProgressChanged, which hideLayout converts into the committed slot for
     * the open bar.
     */
    public void saveLayout(View view) {

        dOldSeekBarValue = dNewSeekBarValue;
        dOldFilterPosition = dNewFilterPosition;

        // Copies all five slots, not only the open one, so every pending value becomes committed.
        for (int i = 0; i < dFilterNewValue.length; i++) {
            dFilterOldValue[i] = dFilterNewValue[i];
        }

        hideLayout(dCurrentLayout);
    }

    /**
     * Discards pending edits by copying the committed values back over dFilterNewValue before
     * hideLayout restores the bar and redraws. For the filter panel hideLayout resets
     * dNewFilterPosition and the list highlight to the committed preset.
     */
    public void closeLayout(View view) {

        for (int i = 0; i < dFilterNewValue.length; i++) {
            dFilterNewValue[i] = dFilterOldValue[i];
        }
        hideLayout(dCurrentLayout);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection after teardown; the runtime may ignore the request.
        System.gc();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Maps progress linearly onto the bar's range as value = (dEnd - dStart) * progress / 100 +
     * dStart, computed in float because dEnd - dStart is float; for example, hue at 25 gives 90.
     * It then redraws the committed preset with all five pending values and records the progress.
     * It also runs for setProgress calls made from hideLayout.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        switch (seekBar.getId()) {

            case R.id.brightnessSeekbar:

                dStart = -0.5f;
                dEnd = 0.5f;

                dFilterNewValue[0] = (dEnd - dStart) * progress / 100 + dStart;
                dTxtBrightness.setText(String.valueOf(progress));
                break;

            case R.id.contrastSeekbar:

                dStart = 0.4f;
                dEnd = 2f;

                dFilterNewValue[1] = (dEnd - dStart) * progress / 100 + dStart;
                dTxtContrast.setText(String.valueOf(progress));
                break;

            case R.id.blurSeekbar:

                dStart = 0f;
                dEnd = 1f;

                dFilterNewValue[2] = (dEnd - dStart) * progress / 100 + dStart;
                dTxtBlur.setText(String.valueOf(progress));
                break;

            case R.id.saturationSeekbar:

                dStart = 0f;
                dEnd = 2f;

                dFilterNewValue[3] = (dEnd - dStart) * progress / 100 + dStart;
                dTxtSaturation.setText(String.valueOf(progress));
                break;

            case R.id.hueSeekbar:

                dStart = 0f;
                dEnd = 360f;

                dFilterNewValue[4] = (dEnd - dStart) * progress / 100 + dStart;
                dTxtHue.setText(String.valueOf(progress));
                break;
        }

        // The preset comes from dOldFilterPosition, not dNewFilterPosition, so a preset picked but
        // not yet saved does not appear under slider previews.
        List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
        filters.add(DataBinder.applyFilter(dActivity, dOldFilterPosition));
        filters.add(new GPUImageBrightnessFilter(dFilterNewValue[0]));

        filters.add(new GPUImageContrastFilter(dFilterNewValue[1]));

        filters.add(new GPUImageGaussianBlurFilter(dFilterNewValue[2]));

        filters.add(new GPUImageSaturationFilter(dFilterNewValue[3]));

        filters.add(new GPUImageHueFilter(dFilterNewValue[4]));

        dGpuImageView.setFilter(new GPUImageFilterGroup(filters));

        // Stored after the redraw; saveLayout reads it as the progress to commit.
        dNewSeekBarValue = progress;


    }

    /**
     * No work happens at touch start or end; every update happens per progress change.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    /**
     * Two result paths swap in a new source image and reapply the committed filter group so edits
     * carry over. One reads the crop output URI through MediaStore; the other takes
     * Constants.dCropBitmap. A read failure is swallowed and leaves bitmap null, in which case the
     * image is not replaced.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            final Uri resultUri = UCrop.getOutput(data);
            Bitmap bitmap = null;
            if (resultUri != null) {
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                } catch (Exception e) {
                }

            }

            if (bitmap != null) {
                // Clears the current image from the GPUImage renderer before the replacement is
                // set.
                dGpuImageView.getGPUImage().deleteImage();
                dGpuImageView.setImage(bitmap);

                // Same stack as in hideLayout, built from the committed values and the committed
                // preset.
                List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();

                filters.add(DataBinder.applyFilter(dActivity, dOldFilterPosition));

                filters.add(new GPUImageBrightnessFilter(dFilterOldValue[0]));
                filters.add(new GPUImageContrastFilter(dFilterOldValue[1]));
                filters.add(new GPUImageGaussianBlurFilter(dFilterOldValue[2]));
                filters.add(new GPUImageSaturationFilter(dFilterOldValue[3]));
                filters.add(new GPUImageHueFilter(dFilterOldValue[4]));
                dGpuImageView.setFilter(new GPUImageFilterGroup(filters));
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
        }

        if (resultCode == Activity.RESULT_OK) {
            // The crop screen's result leaves its bitmap in Constants.dCropBitmap.
            if (requestCode == Constants.REQUEST_CODE_CROP_IMAGE && Constants.dCropBitmap != null) {
                // Replaces the image the same way as the crop-URI path above.
                dGpuImageView.getGPUImage().deleteImage();
                dGpuImageView.setImage(Constants.dCropBitmap);

                List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();

                filters.add(DataBinder.applyFilter(dActivity, dOldFilterPosition));

                filters.add(new GPUImageBrightnessFilter(dFilterOldValue[0]));
                filters.add(new GPUImageContrastFilter(dFilterOldValue[1]));
                filters.add(new GPUImageGaussianBlurFilter(dFilterOldValue[2]));
                filters.add(new GPUImageSaturationFilter(dFilterOldValue[3]));
                filters.add(new GPUImageHueFilter(dFilterOldValue[4]));
                dGpuImageView.setFilter(new GPUImageFilterGroup(filters));

            }

            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Saves the rendered image. The non-cancelable progress dialog and the bitmap capture happen
     * on the UI thread, and the file write runs in the background. Completion dismisses the dialog
     * and finishes the activity whether or not the write succeeded.
     */
    public class savePicture extends AsyncTask<Void, Void, Void> {

        public Dialog dDialog;
        public File dSavedFile;
        public Bitmap dBitmap;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            dDialog = new Dialog(dActivity, R.style.CustomDialog);
            dDialog.setContentView(R.layout.superdialog_progress);
            dDialog.setCancelable(false);
            dDialog.show();

            // Taken here, before doInBackground starts, so the background thread only compresses
            // an existing bitmap and never touches the GPU image.
            dBitmap = dGpuImageView.getGPUImage().getBitmapWithFilterApplied();
        }

        @Override
        public Void doInBackground(Void... params) {


            try {
                File dFile = AppUtils.createGalleryDirectory();
                String dYmd = AppUtils.getTimeNow();

                // The name is IMG_ plus the string from AppUtils.getTimeNow() with a .jpg suffix,
                // inside the directory returned by AppUtils.createGalleryDirectory.
                dSavedFile = new File(dFile, "IMG_" + dYmd + ".jpg");
                FileOutputStream dOutputStream = new FileOutputStream(dSavedFile);

                // Quality 100 is the JPEG maximum. The media store is refreshed only after the
                // stream is closed, so it sees the complete file.
                dBitmap.compress(Bitmap.CompressFormat.JPEG, 100, dOutputStream);
                dOutputStream.close();

                AppUtils.refreshMediaStore(dActivity, dSavedFile);
            } catch (FileNotFoundException e) {
                // Failures are only printed; the task still returns normally and onPostExecute
                // runs.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Drops the reference to the rendered bitmap before the activity finishes.
            dBitmap = null;
            DialogDismiss.dismissWithCheck(dDialog);
            finish();
        }
    }

}
