/*
 * Builds the fixed option lists a photo editor draws on: labelled filter thumbnails, crop aspect
 * ratios, adjustment controls and security questions. Each method returns a new list on every
 * call, so one caller's changes never reach another. applyFilter turns a position into a GPUImage
 * filter; its cases 0 to 18 cover the same count as the 19 entries fetchFilterData returns, so any
 * index into that list falls on a case rather than the null default.
 */
package com.selbetec.playit.videoplayer.Utils;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.selbetec.playit.videoplayer.Filters.IF1977Filter;
import com.selbetec.playit.videoplayer.Filters.IFBrannanFilter;
import com.selbetec.playit.videoplayer.Filters.IFEarlybirdFilter;
import com.selbetec.playit.videoplayer.Filters.IFInkwellFilter;
import com.selbetec.playit.videoplayer.Filters.IFSierraFilter;
import com.selbetec.playit.videoplayer.Filters.IFToasterFilter;
import com.selbetec.playit.videoplayer.Filters.IFXprollFilter;
import com.selbetec.playit.videoplayer.Models.Control;
import com.selbetec.playit.videoplayer.Models.Crop;
import com.selbetec.playit.videoplayer.Models.Filter;
import com.selbetec.xnxplayer.R;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

public class DataBinder {

    /**
     * Thumbnail resources skip numbers 10 and 12, so the list index, not the number in the
     * drawable name, is the position that meets an applyFilter case. For example, Time is index 9
     * and uses filter_thumb_11, and case 9 gives the pf6 lookup filter.
     */
    public static ArrayList<Filter> fetchFilterData() {
        ArrayList<Filter> filters = new ArrayList<>();
        filters.add(new Filter(R.drawable.filter_thumb_1, "Original"));
        filters.add(new Filter(R.drawable.filter_thumb_2, "Tropic"));
        filters.add(new Filter(R.drawable.filter_thumb_3, "Valencia"));
        filters.add(new Filter(R.drawable.filter_thumb_4, "Nashville"));
        filters.add(new Filter(R.drawable.filter_thumb_5, "B&W"));
        filters.add(new Filter(R.drawable.filter_thumb_6, "Lomo"));
        filters.add(new Filter(R.drawable.filter_thumb_7, "Autumn"));
        filters.add(new Filter(R.drawable.filter_thumb_8, "Fresh"));
        filters.add(new Filter(R.drawable.filter_thumb_9, "Elegance"));
        filters.add(new Filter(R.drawable.filter_thumb_11, "Time"));
        filters.add(new Filter(R.drawable.filter_thumb_13, "Dark"));
        filters.add(new Filter(R.drawable.filter_thumb_14, "Retro"));
        filters.add(new Filter(R.drawable.filter_thumb_15, "Twilight"));
        filters.add(new Filter(R.drawable.filter_thumb_16, "Inkwell"));
        filters.add(new Filter(R.drawable.filter_thumb_17, "Rise"));
        filters.add(new Filter(R.drawable.filter_thumb_18, "Myth"));
        filters.add(new Filter(R.drawable.filter_thumb_19, "Soft"));
        filters.add(new Filter(R.drawable.filter_thumb_20, "Sweet"));
        filters.add(new Filter(R.drawable.filter_thumb_21, "Forest"));
        return filters;
    }

    /**
     * Each entry carries a label and a width-to-height pair; Original's 10 by 10 reduces to the
     * same 1:1 ratio as the next entry, so the two differ only in label.
     */
    public static ArrayList<Crop> fetchCrop() {
        ArrayList<Crop> filters = new ArrayList<>();
        filters.add(new Crop("Original", 10, 10));
        filters.add(new Crop("1:1", 1, 1));
        filters.add(new Crop("5:4", 5, 4));
        filters.add(new Crop("4:5", 4, 5));
        filters.add(new Crop("4:3", 4, 3));
        filters.add(new Crop("3:4", 3, 4));
        filters.add(new Crop("3:2", 3, 2));
        filters.add(new Crop("2:3", 2, 3));
        filters.add(new Crop("16:9", 16, 9));
        filters.add(new Crop("9:16", 9, 16));
        return filters;
    }

    /**
     * Returns six controls, each an icon resource paired with a label, starting with Filter.
     */
    public static ArrayList<Control> fetchControl() {
        ArrayList<Control> filters = new ArrayList<>();
        filters.clear();
        filters.add(new Control(R.drawable.icon_effect, "Filter"));
        filters.add(new Control(R.drawable.icon_brightness, "Brightness"));
        filters.add(new Control(R.drawable.icon_contrast, "Contrast"));
        filters.add(new Control(R.drawable.icon_blur, "Blur"));
        filters.add(new Control(R.drawable.icon_saturation, "Saturation"));
        filters.add(new Control(R.drawable.icon_hue, "Hue"));
        return filters;
    }

    /**
     * Positions 0 to 7 return a newly built filter, with 0 a plain GPUImageFilter that passes the
     * image through unchanged. Positions 8 to 18 load a drawable as the lookup table of a
     * GPUImageLookupFilter, and any other position returns null, so callers must check for it. For
     * example, position 13 decodes pf14 and returns that lookup filter.
     */
    public static GPUImageFilter applyFilter(Activity activity, int position) {
        // Created on every call, even when the position returns something else; only cases 8 to 18
        // use it.
        GPUImageLookupFilter gpuImageLookupFilter = new GPUImageLookupFilter();
        switch (position) {
            case 0:
                return new GPUImageFilter();
            case 1:
                return new IF1977Filter(activity);
            case 2:
                return new IFBrannanFilter(activity);
            case 3:
                return new IFEarlybirdFilter(activity);
            case 4:
                return new IFInkwellFilter(activity);
            case 5:
                return new IFSierraFilter(activity);
            case 6:
                return new IFToasterFilter(activity);
            case 7:
                return new IFXprollFilter(activity);
            case 8:
                // The bitmap is decoded from resources on every call, so picking the same lookup
                // filter again decodes the image again.
                gpuImageLookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf2));
                return gpuImageLookupFilter;
            case 9:
                gpuImageLookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf6));
                return gpuImageLookupFilter;
            case 10:
                gpuImageLookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf10));
                return gpuImageLookupFilter;
            case 11:
                gpuImageLookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf11));
                return gpuImageLookupFilter;
            case 12:
                gpuImageLookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf12));
                return gpuImageLookupFilter;
            case 13:
                gpuImageLookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf14));
                return gpuImageLookupFilter;
            case 14:
                gpuImageLookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf17));
                return gpuImageLookupFilter;
            case 15:
                gpuImageLookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf18));
                return gpuImageLookupFilter;
            case 16:
                gpuImageLookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf24));
                return gpuImageLookupFilter;
            case 17:
                gpuImageLookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf28));
                return gpuImageLookupFilter;
            case 18:
                gpuImageLookupFilter.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.pf32));
                return gpuImageLookupFilter;
            default:
                return null;
        }
    }

    /**
     * Returns five fixed question strings in a new list each call.
     */
    public static ArrayList<String> fetchQue() {
        ArrayList<String> filters = new ArrayList<>();
        filters.add("What was your childhood nickname?");
        filters.add("What is your favorite color?");
        filters.add("In which city were you born?");
        filters.add("What is your dream job?");
        filters.add("What is your favorite movie?");
        return filters;
    }
}
