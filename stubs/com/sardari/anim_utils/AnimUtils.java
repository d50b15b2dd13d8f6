// Stand-in for AnimUtils (the library is not served); see README. It hands on to the served YoYo animations.
package com.sardari.anim_utils;

import com.daimajia.androidanimations.library.YoYo;

public class AnimUtils {
    public interface AnimatorCallback extends YoYo.AnimatorCallback {
    }

    public static YoYo.AnimationComposer with(Techniques technique) {
        return YoYo.with(com.daimajia.androidanimations.library.Techniques.valueOf(technique.name()));
    }
}
