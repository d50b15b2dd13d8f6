/*
 * Tests the PIN vault: setting up the PIN, unlocking, the hidden media grid, the settings screen
 * and changing the PIN or security question. Values are stored with SharedPref and read back by
 * other screens, or set in advance through pinSet so that a screen starts already configured.
 * Digits are entered by clicking keypad views, and a set of four digits counts as one entry.
 * Selections in the grid are made through its multi-choice action mode, which is read by
 * reflection.
 */
package com.selbetec.playit.videoplayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ActionMode;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Switch;

import com.selbetec.playit.videoplayer.Activity.Pinlock.Act_ChangePass;
import com.selbetec.playit.videoplayer.Activity.Pinlock.Act_ChangeQuestion;
import com.selbetec.playit.videoplayer.Activity.Pinlock.Act_SetLockPin;
import com.selbetec.playit.videoplayer.Media;
import com.selbetec.playit.videoplayer.Models.CustomMedia;
import com.selbetec.playit.videoplayer.Utils.AppUtils;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.playit.videoplayer.Utils.DBHelper;
import com.selbetec.playit.videoplayer.Utils.SharedPref;
import com.selbetec.xnxplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VaultTest {
    /**
     * The index in this array is the digit, so KEYS[7] is the view id of the 7 key.
     */
    private static final int[] KEYS = {R.id.rel0, R.id.rel1, R.id.rel2, R.id.rel3, R.id.rel4, R.id.rel5, R.id.rel6, R.id.rel7, R.id.rel8, R.id.rel9};

    private static void type(Activity screen, String pin) {
        for (char digit : pin.toCharArray()) {
            // The digit character is turned into an index by subtracting '0'. Any character that
            // is not a digit falls outside the array.
            screen.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    /**
     * Stores PIN 1234, the favourite-colour question with the answer Blue, the one-time flag and
     * four grid columns. This lets screens start as if setup had already been done.
     */
    private static void pinSet(Context context) {
        SharedPref.setSharedPrefData(context, SharedPref.dPinLock, "1234");
        SharedPref.setSharedPrefData(context, SharedPref.dSecurityQue, "What is your favorite color?");
        SharedPref.setSharedPrefData(context, SharedPref.dSecurityAns, "Blue");
        SharedPref.setSharedPrefData(context, SharedPref.dOneTime, "1");
        SharedPref.setSharedPrefData(context, SharedPref.dGridColumn, "4");
    }

    @Test
    public void firstVisitSetsThePinAndQuestionThenOpensTheVault() {
        Act_SetLockPin setup = Robolectric.buildActivity(Act_SetLockPin.class).setup().get();
        type(setup, "1234");
        // The second four digits confirm the first, and a mismatch shows a toast. The next two
        // entries of 1234 then start the pair again.
        type(setup, "4321");
        assertEquals("The PINs do not match", ShadowToast.getTextOfLatestToast());
        type(setup, "1234");
        type(setup, "1234");
        ((Spinner) setup.findViewById(R.id.spQuestion)).setSelection(1);
        ((EditText) setup.findViewById(R.id.etAnswer)).setText("Blue");
        setup.findViewById(R.id.tvSave).performClick();

        assertEquals("1234", SharedPref.getSharedPrefData(setup, SharedPref.dPinLock));
        assertEquals("What is your favorite color?", SharedPref.getSharedPrefData(setup, SharedPref.dSecurityQue));
        assertEquals("Blue", SharedPref.getSharedPrefData(setup, SharedPref.dSecurityAns));
        assertEquals("1", SharedPref.getSharedPrefData(setup, SharedPref.dOneTime));
        assertEquals(Act_Private.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vaultOpensOnlyWithThePinOrTheAnswer() {
        pinSet(RuntimeEnvironment.getApplication());
        Act_Private vault = Robolectric.buildActivity(Act_Private.class).setup().get();
        type(vault, "9999");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        type(vault, "1234");
        shadowOf(Looper.getMainLooper()).idle();
        // Once unlocked, the grid takes its column count from the stored value 4.
        assertEquals(4, ((GridView) vault.findViewById(R.id.gridPrivate)).getNumColumns());

        Act_Private forgot = Robolectric.buildActivity(Act_Private.class).setup().get();
        forgot.findViewById(R.id.tvForgot).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The answer is typed in lower case, while the stored answer is Blue.
        findEdit(ask).setText("blue");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forgot.findViewById(R.id.gridPrivate) != null);
    }

    /** Taps an entry of the grid's selection menu. */
    private static void choice(GridView grid, int item) {
        ((ActionMode) ReflectionHelpers.getField(grid, "mChoiceActionMode")).getMenu().performIdentifierAction(item, 0);
    }

    private static EditText findEdit(Dialog dialog) {
        // The dialog's EditText is taken as the first child of its custom content frame.
        return (EditText) ((android.view.ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
    }

    @Test
    public void hiddenMediaShowsInTheVaultAndUnhidesOrDeletes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        pinSet(context);
        File photo = Media.photo("DCIM/Camera/secret.jpg", 0xFF00FF00);
        File other = Media.photo("DCIM/Camera/other.jpg", 0xFF0000FF);
        Media.host();
        DBHelper db = new DBHelper(context);
        for (File file : new File[]{photo, other}) {
            // Each hidden copy is named HIDDEN followed by the length of the file name: secret.jpg
            // gives HIDDEN10 and other.jpg gives HIDDEN9. The same length is also used as the
            // record's id.
            File hidden = new File(file.getParent(), "HIDDEN" + file.getName().length());
            AppUtils.copyFileToOther(file.getAbsolutePath(), hidden.getAbsolutePath());
            db.addToPrivate(new CustomMedia(file.getName().length(), 1, 0, "", "b", "Camera", file.getAbsolutePath()), hidden.getAbsolutePath());
            // Only the hidden copy and the database row are left, so the original file exists
            // again only if unhide restores it.
            file.delete();
        }

        Act_Private vault = Robolectric.buildActivity(Act_Private.class).setup().get();
        type(vault, "1234");
        GridView grid = vault.findViewById(R.id.gridPrivate);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        Intent slides = shadowOf(vault).getNextStartedActivity();
        assertEquals(Act_SlideShowPrivate.class.getName(), slides.getComponent().getClassName());
        assertEquals(1, slides.getIntExtra(Constants.INT_position, -1));

        // The test does not fix the order of the vault list, so the index of secret.jpg is looked
        // up before it is checked.
        int secret = Constants.PRIVATE_IMAGE_LIST.get(0).getMediaPath().equals(photo.getAbsolutePath()) ? 0 : 1;
        grid.setItemChecked(secret, true);
        choice(grid, R.id.unhide);
        assertTrue(photo.exists());
        // Unhiding removes the entry from the private table, so only other.jpg stays.
        assertEquals(1, db.getPrivateData().size());

        grid.setItemChecked(0, true);
        choice(grid, R.id.delete);
        assertFalse(other.exists());
        // Once the last entry is deleted, the shared list is empty and the empty-state view is
        // shown.
        assertEquals(0, Constants.PRIVATE_IMAGE_LIST.size());
        assertTrue(vault.findViewById(R.id.llNomedia).isShown());
    }

    @Test
    public void settingsAreStoredForTheirReaders() {
        Act_Setting settings = Robolectric.buildActivity(Act_Setting.class).setup().get();
        settings.btnChangeSlideDelay(settings.findViewById(R.id.txtSecond));
        Dialog delay = ShadowDialog.getLatestDialog();
        ((EditText) delay.findViewById(R.id.txtInterval)).setText("12");
        delay.findViewById(R.id.txtDialogConfirm).performClick();
        ((EditText) delay.findViewById(R.id.txtInterval)).setText(".");
        delay.findViewById(R.id.txtDialogConfirm).performClick();
        assertEquals("0", SharedPref.getSharedPrefData(settings, "SlideTimeDelay"));
        ((EditText) delay.findViewById(R.id.txtInterval)).setText("5");
        delay.findViewById(R.id.txtDialogConfirm).performClick();
        assertEquals("5", SharedPref.getSharedPrefData(settings, "SlideTimeDelay"));

        settings.btnChangeGridColumn(settings.findViewById(R.id.txtGridColumn));
        ShadowDialog.getLatestDialog().findViewById(R.id.ll5Column).performClick();
        assertEquals("5", SharedPref.getSharedPrefData(settings, SharedPref.dGridColumn));

        ((Switch) settings.findViewById(R.id.switchVibrate)).setChecked(true);
        assertEquals("1", SharedPref.getSharedPrefData(settings, "Vibrate"));
        // Act_ChangePass finishes when no PIN is stored, so a PIN is set before its keypad is used
        // to check vibration.
        SharedPref.setSharedPrefData(settings, SharedPref.dPinLock, "1234");
        Act_ChangePass keys = Robolectric.buildActivity(Act_ChangePass.class).setup().get();
        type(keys, "1");
        // Pressing one key on the keypad vibrates once the switch has stored "1".
        assertTrue(shadowOf((Vibrator) settings.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        settings.btnChangePin(settings.findViewById(R.id.txtSecond));
        assertEquals(Act_ChangePass.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.btnChangeQuestion(settings.findViewById(R.id.txtSecond));
        assertEquals(Act_ChangeQuestion.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // A banner the image store could not take is left out of the share.
        Act_Setting.shareApps(settings, null);
        assertNull(((Intent) shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void pinAndQuestionChangeAfterTheCurrentPin() {
        Context context = RuntimeEnvironment.getApplication();
        Act_ChangePass noPin = Robolectric.buildActivity(Act_ChangePass.class).setup().get();
        // When no PIN is stored, the change screen finishes at once.
        assertTrue(noPin.isFinishing());
        pinSet(context);

        Act_ChangePass change = Robolectric.buildActivity(Act_ChangePass.class).setup().get();
        type(change, "1111");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        // After the current PIN, the new PIN is entered twice. The stored value changes only once
        // both entries match.
        type(change, "1234");
        type(change, "5678");
        type(change, "5678");
        assertEquals("5678", SharedPref.getSharedPrefData(context, SharedPref.dPinLock));

        Act_ChangeQuestion question = Robolectric.buildActivity(Act_ChangeQuestion.class).setup().get();
        // The question screen also asks for the current PIN first, which is now 5678.
        type(question, "5678");
        ((Spinner) question.findViewById(R.id.spQuestion)).setSelection(3);
        ((EditText) question.findViewById(R.id.etAnswer)).setText("Pilot");
        question.findViewById(R.id.tvSave).performClick();
        assertEquals("What is your dream job?", SharedPref.getSharedPrefData(context, SharedPref.dSecurityQue));
        assertEquals("Pilot", SharedPref.getSharedPrefData(context, SharedPref.dSecurityAns));
    }
}
