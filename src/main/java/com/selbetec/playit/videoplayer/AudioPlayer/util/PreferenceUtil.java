/*
 * Every getInstance call wraps the same private "audio_player" preferences, so separate instances
 * see the same values. Writes use apply, which updates memory at once and saves to disk in the
 * background. Categories round-trip through Gson as a JSON list, keeping their order.
 */
package com.selbetec.playit.videoplayer.AudioPlayer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selbetec.playit.videoplayer.AudioPlayer.model.CategoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The music player's settings: the classic notification flag and the library categories, kept
 * in SharedPreferences (the categories as JSON).
 */
public class PreferenceUtil {
    public static final String CLASSIC_NOTIFICATION = "classic_notification";
    public static final String LIBRARY_CATEGORIES = "library_categories";
    private final SharedPreferences mPreferences;

    private PreferenceUtil(Context context) {
        mPreferences = context.getSharedPreferences("audio_player", Context.MODE_PRIVATE);
    }

    public static PreferenceUtil getInstance(Context context) {
        return new PreferenceUtil(context);
    }

    public void setClassicNotification(boolean value) {
        mPreferences.edit().putBoolean(CLASSIC_NOTIFICATION, value).apply();
    }

    public void setLibraryCategoryInfos(List<CategoryInfo> categories) {
        mPreferences.edit().putString(LIBRARY_CATEGORIES, new Gson().toJson(categories)).apply();
    }

    /**
     * The stored categories, or every category shown when none are stored.
     */
    public List<CategoryInfo> getLibraryCategoryInfos() {
        String json = mPreferences.getString(LIBRARY_CATEGORIES, null);
        if (json != null) {
            // Gson needs the TypeToken to know the element type; without it the list would hold
            // untyped maps instead of CategoryInfo.
            return new Gson().fromJson(json, new TypeToken<List<CategoryInfo>>() {
            }.getType());
        }
        // Declaration order, with SONGS first, decides the default tab order.
        List<CategoryInfo> categories = new ArrayList<>();
        for (CategoryInfo.Category category : CategoryInfo.Category.values()) {
            categories.add(new CategoryInfo(category, true));
        }
        return categories;
    }
}
