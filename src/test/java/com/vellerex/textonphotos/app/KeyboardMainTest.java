/*
 * Robolectric tests drive KeyboardMain, an activity with an on-screen CustomKeyboardView and a
 * text field. Taps are sent as touch events at key centres, and the tests read back the typed
 * text, the language popup, dialogs, preferences and the activity result. setUp builds a fresh
 * activity for each test. tap and key look keys up by their first code on whichever keyboard the
 * view currently shows, so a test must call chooseLanguage before using keys of another layout.
 */
package com.vellerex.textonphotos.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KeyboardMainTest {
    /**
     * Both fields are reassigned when a test opens a second activity, so that key() searches that
     * activity's keyboard.
     */
    KeyboardMain kb;
    CustomKeyboardView view;

    @Before
    public void setUp() {
        kb = Robolectric.buildActivity(KeyboardMain.class).setup().get();
        view = kb.findViewById(R.id.keyboardView);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first key whose first code matches and throws otherwise, so calling it alone
     * asserts the shown layout has that key.
     */
    Keyboard.Key key(int code) {
        for (Keyboard.Key k : view.getKeyboard().getKeys()) {
            if (k.codes[0] == code) return k;
        }
        throw new AssertionError("no key " + code + " on the keyboard shown");
    }

    /** Touches the key with this code on the keyboard shown, as a finger would. */
    void tap(int code) {
        Keyboard.Key k = key(code);
        // Key coordinates are inside the view's padding, so padding is added: a key at x 0 of
        // width 100 with left padding 8 is touched at x 58.
        float x = view.getPaddingLeft() + k.x + k.width / 2f, y = view.getPaddingTop() + k.y + k.height / 2f;
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // Moves the clock a second past each tap so that successive taps are well apart in time.
        SystemClock.sleep(1000);
    }

    String typed() {
        return ((EditText) kb.findViewById(R.id.mEText)).getText().toString();
    }

    /** Opens the language popup with its key and picks a row. */
    void chooseLanguage(int row) {
        tap(KeyboardMain.CodeLanguages);
        assertTrue(kb.languages.isShowing());
        // a popup window is added under the token of the window it is shown over
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) kb.languages.getContentView().getRootView().getLayoutParams();
        assertSame(view.getWindowToken(), lp.token);
        kb.languages.getContentView().findViewById(row).performClick();
        idle();
        assertFalse(kb.languages.isShowing());
    }

    @Test
    public void eachLayoutTypesItsLetters() {
        // The first two letters are typed before any layout is chosen, so the starting layout must
        // carry س and ل; each later letter is appended in order.
        tap('س');
        tap('ل');
        chooseLanguage(R.id.urAlph_kb);
        tap('ب');
        chooseLanguage(R.id.english_kb);
        tap('h');
        chooseLanguage(R.id.hindi);
        tap('ा');
        chooseLanguage(R.id.urPh_kb);
        tap('م');
        assertEquals("سلبhाم", typed());
    }

    @Test
    public void layoutKeysSwitchToTheirLayouts() {
        // Each chain lists layout keys to tap, ending with a code that only has to be present on
        // the layout reached; the layout keys themselves must type nothing.
        int[][] chains = {
                {KeyboardMain.CodeUrNext, KeyboardMain.CodeUrBack, KeyboardMain.CodeUrSymKB, KeyboardMain.CodeUrBack, 'ق'},
                {KeyboardMain.CodeAlpNext, KeyboardMain.CodeAlpBack, KeyboardMain.CodeUrAlSymKB, KeyboardMain.CodeAlpBack, 'ب'},
                {KeyboardMain.CodeEngNext, KeyboardMain.CodeEngBack, KeyboardMain.CodeEngShift, KeyboardMain.CodeSymKB, KeyboardMain.CodeEngSym, 'q'},
                {KeyboardMain.CodeHindiShift, KeyboardMain.CodeHindiBack, KeyboardMain.CodeHindiSymKB, KeyboardMain.CodeHindiSymBack, 'ा'}};
        int[] rows = {R.id.urPh_kb, R.id.urAlph_kb, R.id.english_kb, R.id.hindi};
        for (int i = 0; i < chains.length; i++) {
            chooseLanguage(rows[i]);
            for (int j = 0; j < chains[i].length - 1; j++) tap(chains[i][j]);
            key(chains[i][chains[i].length - 1]);
        }
        assertEquals("", typed());
    }

    @Test
    public void deleteRemovesTheCharBeforeTheCursorOrTheSelection() {
        // With the cursor at 2 in "abcd", delete removes 'b' and leaves the cursor at 1. A
        // selection of 1–3 in "acd" is removed whole, leaving "a", and delete at position 0
        // changes nothing.
        EditText text = kb.findViewById(R.id.mEText);
        text.setText("abcd");
        text.setSelection(2);
        tap(KeyboardMain.CodeDelete);
        assertEquals("acd", typed());
        assertEquals(1, text.getSelectionStart());
        text.setSelection(1, 3);
        tap(KeyboardMain.CodeDelete);
        assertEquals("a", typed());
        text.setSelection(0);
        tap(KeyboardMain.CodeDelete);
        assertEquals("a", typed());
    }

    @Test
    public void chosenLayoutIsKeptForTheNextOpening() {
        chooseLanguage(R.id.hindi);
        // A second activity must open on the Hindi layout and find 4 stored under "kb".
        KeyboardMain next = Robolectric.buildActivity(KeyboardMain.class).setup().get();
        view = next.findViewById(R.id.keyboardView);
        key('ा');
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals(4, prefs.getInt("kb", 0));
    }

    @Test
    public void systemKeyboardDialogHandsTheTextBackOnHide() {
        tap('س');
        chooseLanguage(R.id.default_kb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText message = dialog.findViewById(R.id.et_dialouge);
        assertEquals("س", message.getText().toString());
        assertEquals("", typed());
        message.append("ب");
        dialog.findViewById(R.id.btn_hidekeyboard).performClick();
        assertEquals("سب", typed());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsDialogStoresSoundVibrationAndPreview() {
        kb.findViewById(R.id.setting).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.vib_)).setChecked(false);
        ((CheckBox) dialog.findViewById(R.id.preview_)).setChecked(false);
        ((Spinner) dialog.findViewById(R.id.spinner1)).setSelection(2);
        idle();
        dialog.findViewById(R.id.save).performClick();
        idle();
        assertFalse(dialog.isShowing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(kb);
        assertEquals(2, prefs.getInt("spinnerSelection", 0));
        assertFalse(prefs.getBoolean("key1", true));
        assertFalse(prefs.getBoolean("key2", true));
        assertTrue(kb.soundState);
        assertFalse(kb.vibState);
        assertFalse(kb.previewState);
        assertEquals(2, kb.kbSound);
        assertFalse(kb.defaultSound);

        kb.findViewById(R.id.setting).performClick();
        idle();
        dialog = ShadowDialog.getLatestDialog();
        assertFalse(((CheckBox) dialog.findViewById(R.id.vib_)).isChecked());
        // The reopened dialog shows the saved state; the default button restores both boxes to on
        // and the spinner to 0.
        dialog.findViewById(R.id.default_button).performClick();
        idle();
        assertTrue(prefs.getBoolean("key1", false));
        assertTrue(prefs.getBoolean("key2", false));
        assertEquals(0, prefs.getInt("spinnerSelection", 9));
    }

    @Test
    public void doneReturnsTheTextAndEmptyDoneOnlyWarns() {
        // Done with an empty field only toasts; with text, it finishes with RESULT_OK and the text
        // in the "result" extra.
        kb.findViewById(R.id.btn_done).performClick();
        assertEquals("No Text entered", ShadowToast.getTextOfLatestToast());
        assertFalse(kb.isFinishing());
        tap('س');
        kb.findViewById(R.id.btn_done).performClick();
        assertTrue(kb.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(kb).getResultCode());
        assertEquals("س", shadowOf(kb).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void cancelReturnsNothing() {
        tap('س');
        // Cancel finishes with RESULT_CANCELED and no result intent, even though text was typed.
        kb.findViewById(R.id.btn_cancel).performClick();
        assertTrue(kb.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(kb).getResultCode());
        assertNull(shadowOf(kb).getResultIntent());
    }

    @Test
    public void hardwareBackClosesTheLanguagePopupThenTheScreen() {
        // The first back press, sent as down and up, must close only the popup and the second must
        // finish the activity.
        tap(KeyboardMain.CodeLanguages);
        assertTrue(kb.languages.isShowing());
        for (int i = 0; i < 2; i++) {
            assertFalse(kb.isFinishing());
            kb.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            kb.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            idle();
            assertFalse(kb.languages.isShowing());
        }
        assertTrue(kb.isFinishing());
    }
}
