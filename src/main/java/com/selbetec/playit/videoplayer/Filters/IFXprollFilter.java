/*
 * Stretches contrast by 1.4 around mid-grey, then clamps; mid-grey 0.5 becomes (0.525, 0.525,
 * 0.515).
 */
package com.selbetec.playit.videoplayer.Filters;

import android.content.Context;

/**
 * Cross-processed: strong contrast, yellow highlights, blue shadows.
 */
public class IFXprollFilter extends IFFilter {
    public IFXprollFilter(Context context) {
        super("clamp((color - 0.5) * 1.4 + 0.5 + vec3(0.05, 0.05, -0.05) * color - vec3(0.0, 0.0, -0.08) * (1.0 - color), 0.0, 1.0)");
    }
}
