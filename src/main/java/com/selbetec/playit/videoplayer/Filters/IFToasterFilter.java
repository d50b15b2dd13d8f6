package com.selbetec.playit.videoplayer.Filters;

import android.content.Context;

/**
 * A burnt orange glow that darkens towards the corners.
 */
public class IFToasterFilter extends IFFilter {
    public IFToasterFilter(Context context) {
        super("vec3(color.r * 1.15 + 0.1, color.g * 0.95 + 0.05, color.b * 0.7) * (1.0 - 0.8 * dot(textureCoordinate - 0.5, textureCoordinate - 0.5))");
    }
}
