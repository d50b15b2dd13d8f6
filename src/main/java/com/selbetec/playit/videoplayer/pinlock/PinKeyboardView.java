/*
 * Builds a twelve-key PIN pad and turns each tap into three steps: a 500 ms pulse animation on the
 * tapped key, an optional 50 ms vibration, and a PinButtons value forwarded to the attached
 * PinEntryView. Construction inflates the layout, looks up the key views, wires their click
 * listeners and only then attaches the layout to this view. The entry view is attached separately
 * and can be swapped or cleared at any time; until one is set, taps still animate and vibrate but
 * their keys are dropped. The vibration switch is read from SharedPref on every tap, so changing
 * it takes effect without rebuilding the view.
 */
package com.selbetec.playit.videoplayer.pinlock;

import android.animation.Animator;
import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selbetec.playit.videoplayer.Utils.SharedPref;
import com.selbetec.xnxplayer.R;
import com.sardari.anim_utils.AnimUtils;
import com.sardari.anim_utils.Techniques;

/**
 * Compound keypad view that inflates the superpin_keyboard layout and forwards each key press as a
 * PinButtons value to the PinEntryView set through setPinEntryView.
 */
public class PinKeyboardView extends LinearLayout {

    /**
     * Target for key presses; it stays null until setPinEntryView is called, and while it is null
     * sendKey silently discards each key.
     */
    public PinEntryView pinEntryView;

    /* Pin keys */
    public RelativeLayout relPin0;
    public RelativeLayout relPin1;
    public RelativeLayout relPin2;
    public RelativeLayout relPin3;
    public RelativeLayout relPin4;
    public RelativeLayout relPin5;
    public RelativeLayout relPin6;
    public RelativeLayout relPin7;
    public RelativeLayout relPin8;
    public RelativeLayout relPin9;
    /**
     * The dot and delete keys are wired like the digits and send PINBUTTON_DOT and
     * PINBUTTON_DELETE; what those do is decided by PinEntryView.
     */
    public RelativeLayout relPinDot;
    public RelativeLayout relPinDelete;

    /**
     * All three constructors end in init, so the keypad is built the same way whether it is
     * created in code or inflated from XML.
     */
    public PinKeyboardView(Context context) {
        super(context);
        init();
    }

    public PinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters: setupButtons must fill the key fields before setupListeners reads them. The
     * inflated layout is added with MATCH_PARENT in both directions so it fills this view.
     */
    private void init() {
        final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Inflating with a null root discards the layout params of the layout's root element,
        // which is why explicit MATCH_PARENT params are supplied when the view is added.
        final View view = LinearLayout.inflate(getContext(), R.layout.superpin_keyboard, null);
        setupButtons(view);
        setupListeners(getContext());
        addView(view, params);
    }

    /**
     * Lookups go through the freshly inflated view rather than this, because it has not been added
     * yet; the layout must contain all twelve ids, otherwise a field stays null and setupListeners
     * throws a NullPointerException.
     */
    private void setupButtons(View view) {
        relPin0 = view.findViewById(R.id.rel0);
        relPin1 = view.findViewById(R.id.rel1);
        relPin2 = view.findViewById(R.id.rel2);
        relPin3 = view.findViewById(R.id.rel3);
        relPin4 = view.findViewById(R.id.rel4);
        relPin5 = view.findViewById(R.id.rel5);
        relPin6 = view.findViewById(R.id.rel6);
        relPin7 = view.findViewById(R.id.rel7);
        relPin8 = view.findViewById(R.id.rel8);
        relPin9 = view.findViewById(R.id.rel9);
        relPinDelete = view.findViewById(R.id.relDelete);
        relPinDot = view.findViewById(R.id.relDot);
    }

    /**
     * Every listener below follows the same sequence (pulse, vibrate, send), and only the
     * PinButtons value differs; a new key needs a field, a lookup in setupButtons and a listener
     * here.
     */
    private void setupListeners(Context context) {

        relPin0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pulse plays on the clicked key itself, starting at once and lasting 500 ms;
                // its end callback does nothing, so the animation never holds back the key.
                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(view);
                vibrate(view);
                // The key is sent immediately rather than when the animation ends, so quick
                // repeated taps each register even while an earlier pulse is still running.
                sendKey(PinButtons.PINBUTTON_0);
            }
        });

        relPin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(view);
                vibrate(view);
                sendKey(PinButtons.PINBUTTON_1);
            }
        });

        relPin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(view);
                vibrate(view);
                sendKey(PinButtons.PINBUTTON_2);
            }
        });

        relPin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(view);
                vibrate(view);
                sendKey(PinButtons.PINBUTTON_3);
            }
        });

        relPin4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(view);
                vibrate(view);
                sendKey(PinButtons.PINBUTTON_4);
            }
        });

        relPin5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(view);
                vibrate(view);
                sendKey(PinButtons.PINBUTTON_5);
            }
        });

        relPin6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(view);
                vibrate(view);
                sendKey(PinButtons.PINBUTTON_6);
            }
        });

        relPin7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(view);
                vibrate(view);
                sendKey(PinButtons.PINBUTTON_7);
            }
        });

        relPin8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(view);
                vibrate(view);
                sendKey(PinButtons.PINBUTTON_8);
            }
        });

        relPin9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(view);
                vibrate(view);
                sendKey(PinButtons.PINBUTTON_9);
            }
        });

        relPinDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(view);
                vibrate(view);
                sendKey(PinButtons.PINBUTTON_DOT);
            }
        });

        relPinDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimUtils.with(Techniques.Pulse)
                        .delay(0)
                        .duration(500)
                        .onEnd(new AnimUtils.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(view);
                vibrate(view);
                sendKey(PinButtons.PINBUTTON_DELETE);
            }
        });

    }

    /**
     * Vibrates only when the stored dVibrate setting equals the exact string "1"; any other stored
     * value leaves the tap silent.
     */
    public void vibrate(View view) {
        if (SharedPref.getSharedPrefData(getContext(), SharedPref.dVibrate).equals("1")) {
            Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            // Devices without vibration hardware skip the call, so the setting can stay on
            // everywhere.
            if (v.hasVibrator()) {
                v.vibrate(50);
            }
        }
    }

    /**
     * Replaces any earlier target, and passing null detaches the keypad so later taps reach no
     * entry view.
     */
    public void setPinEntryView(PinEntryView pinEntryView) {
        this.pinEntryView = pinEntryView;
    }

    /**
     * Forwards one key to the entry view when one is attached; any exception it throws is printed
     * and swallowed, so a failure there never escapes the click handler.
     */
    public void sendKey(PinButtons pinButtons) {
        try {
            if (pinEntryView != null) {
                pinEntryView.sendKey(pinButtons);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
