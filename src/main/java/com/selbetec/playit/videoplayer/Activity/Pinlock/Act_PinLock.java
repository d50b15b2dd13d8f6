/*
 * Sets up one layout that holds both a PIN pad and a hidden question form, and leaves the
 * decisions to subclasses through two callbacks. PinEntryView reports an entered PIN to
 * onPinEntered, which each subclass implements. The save button passes a trimmed, non-empty answer
 * to onQuestionSaved, which does nothing unless overridden. askPin and askQuestion switch the
 * prompt and the visible parts, and the stored PIN and question are read from SharedPref.
 */
package com.selbetec.playit.videoplayer.Activity.Pinlock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.selbetec.playit.videoplayer.Utils.DataBinder;
import com.selbetec.playit.videoplayer.Utils.SharedPref;
import com.selbetec.playit.videoplayer.pinlock.PinEntryView;
import com.selbetec.playit.videoplayer.pinlock.PinKeyboardView;
import com.selbetec.xnxplayer.R;

/**
 * The PIN screen the vault and the PIN settings share: a prompt, the PIN entry fed by the keypad,
 * and a security question with its answer. Each screen reacts to a complete PIN and to a saved
 * question in its own way.
 */
public abstract class Act_PinLock extends AppCompatActivity implements PinEntryView.OnPinEnteredListener {
    public Activity dActivity = this;
    public TextView dTxtTitle;
    public PinEntryView dPinEntry;
    public View dPinKeyboard;
    public LinearLayout dLlQuestion;
    public Spinner dSpQuestion;
    public EditText dEtAnswer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_pin);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.tvTooltitle)).setText("Private");
        dTxtTitle = findViewById(R.id.tvPinTitle);
        dPinEntry = findViewById(R.id.pinEntry);
        dPinEntry.setOnPinEnteredListener(this);
        dPinKeyboard = findViewById(R.id.pinKeyboard);
        ((PinKeyboardView) dPinKeyboard).setPinEntryView(dPinEntry);
        dLlQuestion = findViewById(R.id.llQuestion);
        dSpQuestion = findViewById(R.id.spQuestion);
        // The question choices come from DataBinder.fetchQue.
        dSpQuestion.setAdapter(new ArrayAdapter<>(dActivity, android.R.layout.simple_spinner_dropdown_item, DataBinder.fetchQue()));
        dEtAnswer = findViewById(R.id.etAnswer);
        findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer = dEtAnswer.getText().toString().trim();
                if (answer.isEmpty()) {
                    Toast.makeText(dActivity, "Enter an answer", Toast.LENGTH_SHORT).show();
                } else {
                    // Saves the spinner's selected text rather than its index, together with the
                    // trimmed answer.
                    onQuestionSaved(dSpQuestion.getSelectedItem().toString(), answer);
                }
            }
        });
    }

    public void askPin(String prompt) {
        dTxtTitle.setText(prompt);
        // Clearing the entry lets the same view take the next PIN after each prompt.
        dPinEntry.clear();
    }

    public void askQuestion() {
        dTxtTitle.setText("Choose a security question and answer it");
        // The pad and keypad are hidden and the question form is shown, all within the same
        // layout.
        dPinEntry.setVisibility(View.GONE);
        dPinKeyboard.setVisibility(View.GONE);
        dLlQuestion.setVisibility(View.VISIBLE);
    }

    public boolean isSavedPin(String pin) {
        // Exact string comparison with the stored value, so leading zeros count: "0123" does not
        // match "123".
        return pin.equals(SharedPref.getSharedPrefData(dActivity, SharedPref.dPinLock));
    }

    /**
     * The change screens need a PIN to change; without one they say so and close.
     */
    public boolean hasPin() {
        // A stored value of "0" means no PIN is set. finish does not stop the caller's onCreate,
        // which is why callers check the result.
        if (SharedPref.getSharedPrefData(dActivity, SharedPref.dPinLock).equals("0")) {
            Toast.makeText(dActivity, "Set a PIN first: open Private", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    /**
     * Empty by default; only screens that use the question form override it.
     */
    public void onQuestionSaved(String question, String answer) {
    }
}
