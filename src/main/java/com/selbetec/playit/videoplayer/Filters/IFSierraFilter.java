package com.selbetec.playit.videoplayer.Filters;

import android.content.Context;

/**
 * A soft, faded look with lifted shadows.
 */
public class IFSierraFilter extends IFFilter {
    public IFSierraFilter(Context context) {
        super("color * 0.85 + vec3(0.1, 0.08, 0.06)");
    }
}
