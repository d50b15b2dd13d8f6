package com.selbetec.playit.videoplayer.pinlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows the PIN being typed as four dots, filled for each digit entered. Digits are added up to
 * four, delete removes the last one, and the dot key has no meaning here. The listener hears of
 * each complete PIN.
 */
public class PinEntryView extends AppCompatTextView {
    public static final int PIN_LENGTH = 4;

    public interface OnPinEnteredListener {
        void onPinEntered(String pin);
    }

    private final StringBuilder dPin = new StringBuilder();
    private OnPinEnteredListener dListener;

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        clear();
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        this.dListener = listener;
    }

    public void sendKey(PinButtons key) {
        if (key == PinButtons.PINBUTTON_DELETE) {
            if (dPin.length() > 0) {
                dPin.deleteCharAt(dPin.length() - 1);
            }
        } else if (key != PinButtons.PINBUTTON_DOT && dPin.length() < PIN_LENGTH) {
            dPin.append(key.ordinal());
        }
        showDots();
        if (dPin.length() == PIN_LENGTH && dListener != null) {
            dListener.onPinEntered(dPin.toString());
        }
    }

    public String getPin() {
        return dPin.toString();
    }

    public void clear() {
        dPin.setLength(0);
        showDots();
    }

    private void showDots() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < PIN_LENGTH; i++) {
            dots.append(i < dPin.length() ? "\u25CF " : "\u25CB ");
        }
        setText(dots.toString().trim());
    }
}
