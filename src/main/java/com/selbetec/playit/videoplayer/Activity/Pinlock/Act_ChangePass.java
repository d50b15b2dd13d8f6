/*
 * Steps through three stages in onPinEntered, with dVerified and dNewPin marking the stage: check
 * the current PIN, take a new one, then compare the confirmation. Only a matching confirmation
 * writes the PIN to SharedPref and closes the screen.
 */
package com.selbetec.playit.videoplayer.Activity.Pinlock;

import android.os.Bundle;
import android.widget.Toast;

import com.selbetec.playit.videoplayer.Utils.SharedPref;

/**
 * Changes the PIN: the current PIN first, then the new one twice.
 */
public class Act_ChangePass extends Act_PinLock {
    public boolean dVerified;
    public String dNewPin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no PIN is set, hasPin closes the screen and no prompt is shown.
        if (hasPin()) {
            askPin("Enter your current PIN");
        }
    }

    @Override
    public void onPinEntered(String pin) {
        if (!dVerified) {
            dVerified = isSavedPin(pin);
            if (!dVerified) {
                Toast.makeText(dActivity, "Wrong PIN", Toast.LENGTH_SHORT).show();
            }
            // A wrong current PIN repeats the same prompt, with no limit on attempts.
            askPin(dVerified ? "Enter the new PIN" : "Enter your current PIN");
        } else if (dNewPin == null) {
            dNewPin = pin;
            askPin("Confirm the new PIN");
        } else if (pin.equals(dNewPin)) {
            SharedPref.setSharedPrefData(dActivity, SharedPref.dPinLock, pin);
            Toast.makeText(dActivity, "PIN changed", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(dActivity, "The PINs do not match", Toast.LENGTH_SHORT).show();
            // A mismatch discards the first entry and restarts at the new PIN step, so the current
            // PIN is not asked for again.
            dNewPin = null;
            askPin("Enter the new PIN");
        }
    }
}
