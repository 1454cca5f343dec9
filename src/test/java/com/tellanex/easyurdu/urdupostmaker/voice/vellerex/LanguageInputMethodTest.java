/*
 * Drives LanguageInputMethod through its framework lifecycle against real EditText fields and
 * checks the text that reaches them. start wires a service to a field and fills the shared fields
 * ime, im, edit, info and ic, which every helper and assertion then uses, so it must run first in
 * each test. Keys arrive either through onKey directly or as touches at a key's centre on the
 * KeyBoardView found in the input window, and the candidate bar is read through view ids in that
 * window's decor view. Tests cover layout switching, suggestions and learned words, Easy Urdu, the
 * emoji and settings popups, voice typing, themes, hardware keys and field kinds.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities.PreferenceActivity;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities.ThemepagerActivity;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities.VoiceTyping;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.dictionary.DatabaseGainAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LanguageInputMethodTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start and reused by every helper; calling a helper before start fails on null.
     */
    private LanguageInputMethod ime;
    private InputMethod im;
    private EditText edit;
    private EditorInfo info;
    /**
     * The connection bound at start, kept so a test can restart input on the same field.
     */
    private InputConnection ic;

    /** As Android does: create the service, give its window a token, start input, show the window. */
    private void start(EditText field) {
        ime = Robolectric.buildService(LanguageInputMethod.class).create().get();
        im = (InputMethod) ime.onCreateInputMethodInterface();
        // The input window gets a binder token through reflection so it can be shown without an
        // activity.
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken",
                ClassParameter.from(IBinder.class, new Binder()));
        edit = field;
        info = new EditorInfo();
        // onCreateInputConnection fills info with the field's input type and IME options, which
        // startInput then hands to the service.
        ic = edit.onCreateInputConnection(info);
        im.startInput(ic, info);
        ime.showWindow(true);
        // Idling runs work queued while the window opens, so its views exist before the test looks
        // them up.
        idle();
    }

    private void start() {
        start(new EditText(app));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private View bar(int id) {
        // The candidate bar and keyboard live in the input window's own decor view, not in any
        // activity, so lookups start there.
        return ime.getWindow().getWindow().getDecorView().findViewById(id);
    }

    private KeyBoardView kv() {
        return find(ime.getWindow().getWindow().getDecorView());
    }

    /**
     * Depth-first search returning the first KeyBoardView found, or null when the tree has none.
     */
    private static KeyBoardView find(View v) {
        if (v instanceof KeyBoardView) return (KeyBoardView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                KeyBoardView k = find(((ViewGroup) v).getChildAt(i));
                if (k != null) return k;
            }
        }
        return null;
    }

    private void type(String s) {
        // Each char is passed to onKey as its own code with a null codes array, standing for a
        // soft-key press without touching the view.
        for (char c : s.toCharArray()) ime.onKey(c, null);
    }

    private String firstKey() {
        // The first key's label is how the tests tell which layout is showing.
        return String.valueOf(kv().getKeyboard().getKeys().get(0).label);
    }

    /** The words the suggestion strip shows, when it is the visible half of the candidate bar. */
    private List<String> strip() {
        List<String> words = new ArrayList<String>();
        ViewGroup box = (ViewGroup) bar(R.id.candidates_scroll);
        // A hidden scroll box counts as no suggestions, so an empty list means hidden or empty.
        if (box.getVisibility() != View.VISIBLE) return words;
        // The words are the TextView children of the scroll box's single child.
        ViewGroup strip = (ViewGroup) box.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            words.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return words;
    }

    private TextView stripWord(String word) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) bar(R.id.candidates_scroll)).getChildAt(0);
        // Relies on strip's index, so the word must be among the visible suggestions.
        return (TextView) strip.getChildAt(strip().indexOf(word));
    }

    private void tap(Keyboard.Key key) {
        KeyBoardView v = kv();
        // Aims at the key's centre, e.g. a key at x=0 with width 100 is hit at x=50, and lifts 50
        // ms after the press.
        float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
        long t = SystemClock.uptimeMillis();
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Whether the view and every ancestor up to the window's decor view are VISIBLE. */
    private static boolean onScreen(View v) {
        // The walk ends at the decor view, whose parent is not a View.
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    private Keyboard.Key key(int code) {
        // Matches a key only by its first code, and throws an AssertionError naming the code when
        // the layout has no such key.
        for (Keyboard.Key k : kv().getKeyboard().getKeys()) if (k.codes[0] == code) return k;
        throw new AssertionError("no key " + code);
    }

    @Test
    public void urduKeysTypeUrduLetters() {
        start();
        // The four key codes are tapped in order, and the assertion fixes the text they must
        // produce.
        tap(key(1587));
        tap(key(1604));
        tap(key(1575));
        tap(key(1605));
        assertEquals("سلام", edit.getText().toString());
    }

    @Test
    public void layoutKeysSwitchKeyboards() {
        start();
        assertEquals("ق", firstKey());
        // -100 on the Urdu letters brings the page whose first key is the one below.
        ime.onKey(-100, null);
        assertEquals("ـْ", firstKey());
        type("ؤ");                                  // one shifted letter, then the base layout again
        assertEquals("ق", firstKey());
        // Mode change from Urdu letters reaches the Urdu number page, -100 there a further symbol
        // page, and mode change again returns to the letters.
        ime.onKey(Keyboard.KEYCODE_MODE_CHANGE, null);
        assertEquals("۱", firstKey());
        ime.onKey(-100, null);
        assertEquals("[", firstKey());
        ime.onKey(Keyboard.KEYCODE_MODE_CHANGE, null);
        assertEquals("ق", firstKey());
        // -15 switches to English letters; -11 then holds capitals until -12 releases them.
        ime.onKey(-15, null);
        assertEquals("q", firstKey());
        ime.onKey(Keyboard.KEYCODE_SHIFT, null);
        assertEquals("Q", firstKey());
        type("A");                                   // shift lasts one letter
        assertEquals("q", firstKey());
        ime.onKey(-11, null);
        type("BC");                                  // caps lock stays
        assertEquals("Q", firstKey());
        ime.onKey(-12, null);
        assertEquals("q", firstKey());
        // -200 gives the English number page, whose shifted page starts with ~, and -14 goes back
        // to the Urdu letters.
        ime.onKey(-200, null);
        assertEquals("1", firstKey());
        ime.onKey(Keyboard.KEYCODE_SHIFT, null);
        assertEquals("~", firstKey());
        ime.onKey(-14, null);
        assertEquals("ق", firstKey());
        // -199 opens the phrase page and -700 its next page; the final run through -199, -700,
        // -701 and -702 ends on the Urdu base layout.
        ime.onKey(-199, null);
        assertEquals("السلام علیکم", firstKey());
        ime.onKey(-700, null);
        assertEquals("آپ کیسے ہیں؟", firstKey());
        ime.onKey(-705, null);                 // English from the second page
        assertEquals("q", firstKey());
        ime.onKey(-199, null);
        ime.onKey(-700, null);
        ime.onKey(-701, null);
        ime.onKey(-702, null);
        assertEquals("ق", firstKey());
        // Only the typed letters reach the field; each layout key leaves the text as it was.
        assertEquals("ؤABC", edit.getText().toString());
    }

    @Test
    public void prefixShowsDictionarySuggestionsAndTapCommitsOne() {
        // Prediction is off unless this preference is set, as the settings test shows, so it is
        // switched on before start.
        prefs().edit().putBoolean("prefPrediction", true).commit();
        start();
        type("hel");
        assertEquals(Arrays.asList("help", "hello"), strip());
        assertTrue(onScreen(stripWord("hello")));
        // Tapping a suggestion commits it with a trailing space and hides the strip.
        stripWord("hello").performClick();
        assertEquals("hello ", edit.getText().toString());
        assertEquals(View.GONE, bar(R.id.candidates_scroll).getVisibility());

        // After hiding and starting input on another field, the strip must be shown again, checked
        // through every ancestor's visibility and not only the box's.
        EditText next = new EditText(app);                   // a new field after hide and show
        ime.hideWindow();
        EditorInfo nextInfo = new EditorInfo();
        im.startInput(next.onCreateInputConnection(nextInfo), nextInfo);
        ime.showWindow(true);
        type("hel");
        assertTrue(onScreen(stripWord("help")));
    }

    @Test
    public void specialWordLeavesCursorAfterIt() {
        start();
        // The phrase key commits its text and leaves the cursor at its end, so the next letter
        // lands right after it.
        tapSpecialWord();
        type("م");
        assertEquals("شکریہم", edit.getText().toString());
    }

    @Test
    public void specialWordAfterAnEndedWordAddsNoOldSuggestion() {
        prefs().edit().putBoolean("prefPrediction", true).commit();
        start();
        // The prefix is ended three ways, by deleting it, by a sign and by an emoji, and none may
        // let the phrase key also commit a leftover suggestion, so the text holds only what was
        // typed in order.
        type("hel");                                    // the word is deleted
        for (int i = 0; i < 3; i++) ime.onKey(Keyboard.KEYCODE_DELETE, null);
        tapSpecialWord();
        type("hel-");                                   // or ended by a sign
        tapSpecialWord();
        type("hel");                                    // or by an emoji
        bar(R.id.emoji).performClick();
        // The emoji grid is the popup content's second child, and item 0 is the emoji the
        // assertion expects.
        shadowOf((GridView) ((ViewGroup) ime.popup.getContentView()).getChildAt(1)).performItemClick(0);
        tapSpecialWord();
        assertEquals("شکریہhel-شکریہhel\uD83D\uDE00شکریہ", edit.getText().toString());
    }

    /**
     * Opens the phrase page with -199 and taps every key labelled with the word; one such key
     * means one tap.
     */
    private void tapSpecialWord() {
        ime.onKey(-199, null);
        for (Keyboard.Key k : kv().getKeyboard().getKeys()) {
            if ("شکریہ".equals(String.valueOf(k.label))) tap(k);
        }
    }

    @Test
    public void wordBeforeSpaceIsLearnedSuggestedAndRemoved() {
        prefs().edit().putBoolean("prefPrediction", true).commit();
        start();
        // A word ending at a space is learned, so typing its first two letters later offers it.
        type("zorq ");
        type("zo");
        assertEquals("zorq zo", edit.getText().toString());
        assertEquals(Arrays.asList("zorq"), strip());

        // A long press opens a dialog whose _remove view deletes the word and toasts Removed;
        // afterwards even the longer prefix offers nothing.
        stripWord("zorq").performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id._remove).performClick();
        idle();
        assertEquals("Removed", ShadowToast.getTextOfLatestToast());
        type("r");
        assertTrue(strip().isEmpty());
    }

    @Test
    public void easyUrduTurnsRomanWordIntoUrduSpellings() {
        // Clears the database's static instance so this test's application opens its own rather
        // than one left by an earlier test.
        ReflectionHelpers.setStaticField(DatabaseGainAccess.class, "instance", null);
        start();
        // Easy Urdu is toggled while English is active, where the toggle is visible.
        ime.onKey(-15, null);
        bar(R.id.easy_urdu).performClick();
        assertEquals("Easy Urdu", ((TextView) bar(R.id.toggle_text)).getText().toString());
        type("salam");
        // The Roman word yields both Urdu spellings from the database in this order, and tapping
        // one commits it with a space.
        assertEquals(Arrays.asList("سلام", "سالم"), strip());
        stripWord("سلام").performClick();
        assertEquals("سلام ", edit.getText().toString());
    }

    @Test
    public void candidateBarShowsLanguage() {
        start();
        TextView language = (TextView) bar(R.id.input_language_text);
        assertEquals("اردو", language.getText().toString());
        // Under Urdu the toggle is INVISIBLE, keeping its space in the bar; -15 shows it, labels
        // the bar English and stores 1 under INPUT_LANGUAGE.
        assertEquals(View.INVISIBLE, bar(R.id.toggle_layout).getVisibility());
        ime.onKey(-15, null);
        assertEquals("English", language.getText().toString());
        assertEquals(View.VISIBLE, bar(R.id.toggle_layout).getVisibility());
        assertEquals(1, prefs().getInt("INPUT_LANGUAGE", 0));
    }

    @Test
    public void emojiPopupInsertsEmojiAfterTheWord() {
        start();
        type("سل");
        // The emoji goes in after the letters already typed and the next letter follows it, so the
        // earlier letters are finished first.
        bar(R.id.emoji).performClick();
        assertTrue(ime.popup.isShowing());
        GridView grid = (GridView) ((ViewGroup) ime.popup.getContentView()).getChildAt(1);
        shadowOf(grid).performItemClick(0);
        type("م");
        assertEquals("سل\uD83D\uDE00م", edit.getText().toString());
    }

    @Test
    public void settingsPopupStartsThemeAndSettingsScreens() {
        start();
        // The custom view button toggles the settings popup; the second click below closes it.
        bar(R.id.add_custom_view).performClick();
        assertTrue(ime.popupWindow.isShowing());
        View menu = ime.popupWindow.getContentView();

        // The themes entry schedules the theme screen through an alarm's PendingIntent instead of
        // starting it; the settings and theme text entries start their screens directly on the
        // application.
        menu.findViewById(R.id.themes).performClick();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent theme = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(ThemepagerActivity.class.getName(), theme.getComponent().getClassName());

        // These starts are read from the application's shadow because the service has no activity
        // of its own.
        menu.findViewById(R.id.settings_text).performClick();
        assertEquals(PreferenceActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.theme_text).performClick();
        assertEquals(ThemepagerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        bar(R.id.add_custom_view).performClick();
        assertFalse(ime.popupWindow.isShowing());
    }

    @Test
    public void settingChangedInPreferenceActivityReachesService() {
        // Prediction starts off, so hel shows nothing at first.
        start();
        type("hel");
        assertTrue(strip().isEmpty());
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        // Turning on item 3 of the settings list must reach the running service without restarting
        // input, so the next key already shows suggestions for hell.
        shadowOf(settings.getListView()).performItemClick(3);      // "Word suggestions"
        assertTrue(prefs().getBoolean("prefPrediction", false));
        type("l");
        assertEquals(Arrays.asList("hello"), strip());
    }

    @Test
    public void voiceTypedTextIsCommittedWhenInputFinishes() {
        start();
        // VoiceTyping starts the speech recogniser for a result with the ur-PK language extra.
        VoiceTyping voice = Robolectric.buildActivity(VoiceTyping.class).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(voice).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.intent.getAction());
        assertEquals("ur-PK", ask.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<String>(Arrays.asList("آپ کیسے ہیں")));
        shadowOf(voice).receiveResult(ask.intent, Activity.RESULT_OK, result);
        assertTrue(voice.isFinishing());

        // The recognised text is committed to the first field when input finishes, which starting
        // input on another field triggers; returning to the first field must not commit it again
        // to the second.
        EditText next = new EditText(app);                   // the focus moves on
        EditorInfo nextInfo = new EditorInfo();
        im.startInput(next.onCreateInputConnection(nextInfo), nextInfo);
        assertEquals("آپ کیسے ہیں", edit.getText().toString());
        im.startInput(ic, info);                              // and on again: committed once only
        assertEquals("", next.getText().toString());
    }

    @Test
    public void keyboardViewTakesThemeBackground() throws Exception {
        // Theme 3 makes drawable flag_d the keyboard view's background.
        prefs().edit().putInt("theme", 3).commit();
        start();
        assertEquals(R.drawable.flag_d, shadowOf(kv().getBackground()).getCreatedFromResId());

        // A real image is copied into the files directory so the custom background can be created
        // from that path.
        File picture = new File(app.getFilesDir(), "portrait.png");
        try (InputStream in = app.getResources().openRawResource(R.drawable.flag_a);
             FileOutputStream out = new FileOutputStream(picture)) {
            out.write(in.readAllBytes());
        }
        prefs().edit().putBoolean("customTheme", true)
                .putString("portraitPreferance", picture.getPath()).commit();
        // Restarting input on the same field makes the view read the theme preferences again, now
        // pointing at the custom portrait file.
        im.startInput(ic, info);                          // the keyboard opens again
        Bitmap shown = ((BitmapDrawable) kv().getBackground()).getBitmap();
        assertEquals(picture.getPath(), shadowOf(shown).getCreatedFromPath());
    }

    @Test
    public void hardwareKeysTypeIntoComposingText() {
        start();
        // Hardware letters go in as composing text spanning the whole word, 0 to 3 for sal.
        ime.onKeyDown(KeyEvent.KEYCODE_S, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_S));
        ime.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        ime.onKeyDown(KeyEvent.KEYCODE_L, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_L));
        assertEquals("sal", edit.getText().toString());
        assertEquals(0, BaseInputConnection.getComposingSpanStart(edit.getText()));
        assertEquals(3, BaseInputConnection.getComposingSpanEnd(edit.getText()));
        // DEL removes the last composing letter.
        ime.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("sa", edit.getText().toString());
    }

    @Test
    public void hardwareKeysKeepDoubledLettersAndSpaceEndsTheWord() {
        start();
        // Both l keys are kept and space ends the word, committing it with the space.
        for (int code : new int[] {KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_L,
                KeyEvent.KEYCODE_L, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_SPACE}) {
            ime.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
        assertEquals("hello ", edit.getText().toString());
    }

    @Test
    public void fieldKindSetsEnterLabelAndComposing() {
        EditText search = new EditText(app);
        // A single-line search field labels the enter key, code 10, Search and composes typed
        // letters from position 0.
        search.setSingleLine();
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        start(search);
        assertEquals("Search", String.valueOf(key(10).label));
        type("ab");
        assertEquals(0, BaseInputConnection.getComposingSpanStart(edit.getText()));

        // Both password variations label enter Done, and typing there commits at once with no
        // composing span, shown by a start of -1.
        for (int variation : new int[] {InputType.TYPE_TEXT_VARIATION_PASSWORD,
                InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD}) {
            EditText password = new EditText(app);
            password.setInputType(InputType.TYPE_CLASS_TEXT | variation);
            password.setImeOptions(EditorInfo.IME_ACTION_DONE);
            start(password);
            assertEquals("Done", String.valueOf(key(10).label));
            type("ab");
            assertEquals("ab", edit.getText().toString());
            // start replaces ime and edit each round, so these checks read the password field just
            // started.
            assertEquals(-1, BaseInputConnection.getComposingSpanStart(edit.getText()));
        }
    }
}
