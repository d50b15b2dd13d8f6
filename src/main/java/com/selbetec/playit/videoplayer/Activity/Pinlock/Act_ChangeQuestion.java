/*
 * A correct PIN switches the shared screen from the keypad to the question form through
 * askQuestion. The form's save button then reaches onQuestionSaved, which stores both values and
 * closes the screen.
 */
package com.selbetec.playit.videoplayer.Activity.Pinlock;

import android.os.Bundle;
import android.widget.Toast;

import com.selbetec.playit.videoplayer.Utils.SharedPref;

/**
 * Changes the security question: the PIN first, then a new question and answer.
 */
public class Act_ChangeQuestion extends Act_PinLock {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasPin()) {
            askPin("Enter your PIN");
        }
    }

    @Override
    public void onPinEntered(String pin) {
        if (isSavedPin(pin)) {
            askQuestion();
        } else {
            Toast.makeText(dActivity, "Wrong PIN", Toast.LENGTH_SHORT).show();
            askPin("Enter your PIN");
        }
    }

    @Override
    public void onQuestionSaved(String question, String answer) {
        // The answer arrives here already trimmed and non-empty from the base class's save
        // handler.
        SharedPref.setSharedPrefData(dActivity, SharedPref.dSecurityQue, question);
        SharedPref.setSharedPrefData(dActivity, SharedPref.dSecurityAns, answer);
        Toast.makeText(dActivity, "Security question changed", Toast.LENGTH_SHORT).show();
        finish();
    }
}
