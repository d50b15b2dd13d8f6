/*
 * Twelve keys: ten digits whose ordinals equal their digit, then the dot and delete keys.
 */
package com.selbetec.playit.videoplayer.pinlock;

/**
 * The keys of PinKeyboardView.
 */
public enum PinButtons {
    PINBUTTON_0, PINBUTTON_1, PINBUTTON_2, PINBUTTON_3, PINBUTTON_4,
    PINBUTTON_5, PINBUTTON_6, PINBUTTON_7, PINBUTTON_8, PINBUTTON_9,
    PINBUTTON_DOT, PINBUTTON_DELETE
}
