// Stand-in for AnimUtils' animation names (the library is not served); see README. AnimUtils maps them to YoYo's.
package com.sardari.anim_utils;

public enum Techniques {
    BounceIn,
    Pulse
}
