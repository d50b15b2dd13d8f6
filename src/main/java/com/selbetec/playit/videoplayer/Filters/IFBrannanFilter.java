/*
 * Averages a sepia-weighted colour with the colour stretched by 1.3 around mid-grey (a mix at
 * 0.5).
 */
package com.selbetec.playit.videoplayer.Filters;

import android.content.Context;

/**
 * A contrasty, metallic sepia.
 */
public class IFBrannanFilter extends IFFilter {
    public IFBrannanFilter(Context context) {
        super("mix(vec3(dot(color, vec3(0.393, 0.769, 0.189)), dot(color, vec3(0.349, 0.686, 0.168)), dot(color, vec3(0.272, 0.534, 0.131))), (color - 0.5) * 1.3 + 0.5, 0.5)");
    }
}
