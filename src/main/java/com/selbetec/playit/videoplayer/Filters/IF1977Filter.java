package com.selbetec.playit.videoplayer.Filters;

import android.content.Context;

/**
 * A rosy, lifted look: reds and blues raised, shadows faded.
 */
public class IF1977Filter extends IFFilter {
    public IF1977Filter(Context context) {
        super("vec3(color.r * 1.1 + 0.06, color.g * 0.95 + 0.04, color.b * 1.05 + 0.08)");
    }
}
