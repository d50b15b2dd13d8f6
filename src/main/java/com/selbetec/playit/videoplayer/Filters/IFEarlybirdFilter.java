/*
 * The vignette factor is 1.0 at the centre and 1.0 - 0.6 × 0.5 = 0.7 at a corner.
 */
package com.selbetec.playit.videoplayer.Filters;

import android.content.Context;

/**
 * A warm, faded look with darkened corners.
 */
public class IFEarlybirdFilter extends IFFilter {
    public IFEarlybirdFilter(Context context) {
        super("vec3(color.r * 1.1 + 0.05, color.g * 1.0 + 0.02, color.b * 0.8) * (1.0 - 0.6 * dot(textureCoordinate - 0.5, textureCoordinate - 0.5))");
    }
}
