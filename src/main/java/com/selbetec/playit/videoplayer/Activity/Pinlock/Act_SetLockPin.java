/*
 * Runs PIN setup through the overridden base-class callbacks. Each entered PIN reaches
 * onPinEntered, which stores the first and compares the second against it. Only after a match is
 * the security question asked. Its answer triggers saving everything and opening the vault.
 */
package com.selbetec.playit.videoplayer.Activity.Pinlock;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.selbetec.playit.videoplayer.Activity.Act_Private;
import com.selbetec.playit.videoplayer.Utils.SharedPref;

/**
 * First visit to the vault: a PIN entered twice, then a security question and its answer. Saving
 * marks the setup done ("OneTime"), so later visits open the vault.
 */
public class Act_SetLockPin extends Act_PinLock {
    /**
     * Holds the PIN from the first entry; null means the next entry is a first one.
     */
    public String dFirstPin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        askPin("Set a 4 digit PIN");
    }

    @Override
    public void onPinEntered(String pin) {
        if (dFirstPin == null) {
            dFirstPin = pin;
            askPin("Confirm your PIN");
        } else if (pin.equals(dFirstPin)) {
            askQuestion();
        } else {
            Toast.makeText(dActivity, "The PINs do not match", Toast.LENGTH_SHORT).show();
            // Clearing it restarts from the first entry, so a mismatch never keeps the old PIN.
            dFirstPin = null;
            askPin("Set a 4 digit PIN");
        }
    }

    @Override
    public void onQuestionSaved(String question, String answer) {
        SharedPref.setSharedPrefData(dActivity, SharedPref.dPinLock, dFirstPin);
        SharedPref.setSharedPrefData(dActivity, SharedPref.dSecurityQue, question);
        SharedPref.setSharedPrefData(dActivity, SharedPref.dSecurityAns, answer);
        SharedPref.setSharedPrefData(dActivity, SharedPref.dOneTime, "1");
        startActivity(new Intent(dActivity, Act_Private.class));
        finish();
    }
}
