/*
 * The weights sum to 1.0, so greys keep their value, while pure red becomes 0.299.
 */
package com.selbetec.playit.videoplayer.Filters;

import android.content.Context;

/**
 * Black and white by luminance.
 */
public class IFInkwellFilter extends IFFilter {
    public IFInkwellFilter(Context context) {
        super("vec3(dot(color, vec3(0.299, 0.587, 0.114)))");
    }
}
