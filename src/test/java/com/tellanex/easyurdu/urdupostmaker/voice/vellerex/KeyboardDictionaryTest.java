/*
 * Covers the word sources behind suggestions and the voice typing screen's failure paths: case
 * carried from the typed prefix onto a suggestion, prefix completion from the bundled English-Urdu
 * dictionary, the user dictionary's add, lookup and delete across a close and reopen, and
 * VoiceTyping when no recogniser can be started or the user cancels.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities.VoiceTyping;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardDictionaryTest {
    /**
     * Each Robolectric test gets a fresh application, so user dictionary data and preferences
     * start empty.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void suggestionTakesTheTypedCase() {
        // Case follows the typed prefix: all capitals over two or more letters give all capitals,
        // a leading capital gives title case even for a single letter, a lower-case start such as
        // sAL gives lower case, and a script without case passes through.
        assertEquals("SALAM", StringUtil.normalizeWordCasePreserve("SAL", "salam"));
        assertEquals("Salam", StringUtil.normalizeWordCasePreserve("Sal", "salam"));
        assertEquals("Salam", StringUtil.normalizeWordCasePreserve("S", "salam"));
        assertEquals("salam", StringUtil.normalizeWordCasePreserve("sAL", "salam"));
        assertEquals("سلام", StringUtil.normalizeWordCasePreserve("سل", "سلام"));
    }

    @Test
    public void bundledDictionaryGivesFreshListsOfCompletions() {
        // getInstance builds the dictionary from the raw resource stream it is given.
        Dictionary dictionary = Dictionary.getInstance(app.getResources().openRawResource(R.raw.dict_en_ur));
        List<String> first = dictionary.complete("hel");
        assertEquals(Arrays.asList("help", "hello"), first);
        // Changing the returned list must not change later answers, so complete has to hand out a
        // new list on each call.
        first.set(0, "HELP");
        assertEquals(Arrays.asList("help", "hello"), dictionary.complete("hel"));
        assertEquals(Arrays.asList("پاکستان", "پانی"), dictionary.complete("پا"));
        // An unknown prefix gives an empty list, not null.
        assertTrue(dictionary.complete("qqq").isEmpty());
    }

    @Test
    public void userDictionaryFindsAddsAndDeletesWords() {
        UserDictionary dict = new UserDictionary(app);
        dict.open();
        // Suggestions come ordered by the frequency given to addWord, 300 before 100, match the
        // prefix regardless of case and keep each word's stored case; the apostrophe in lahore'x
        // is matched as a plain letter, so it finds nothing.
        dict.addWord("Lahori", 100);
        dict.addWord("lahore's", 300);
        assertEquals(Arrays.asList("lahore's", "Lahori"), dict.getSuggestions("lah"));
        assertEquals(Collections.emptyList(), dict.getSuggestions("lahore'x"));
        // deleteWord returns true only when a word was removed: an unknown word and a second
        // delete of the same word both give false.
        assertFalse(dict.deleteWord("karachi"));
        assertTrue(dict.deleteWord("lahore's"));
        assertFalse(dict.deleteWord("lahore's"));
        // Closing and reopening shows that the deletion and the surviving word are stored, and an
        // upper-case prefix still matches.
        dict.close();
        dict.open();
        assertEquals(Arrays.asList("Lahori"), dict.getSuggestions("LAH"));
        dict.close();
    }

    @Test
    public void voiceTypingWithoutRecogniserOrResultStoresNothing() {
        // With activity checks on, starting an activity nothing resolves fails, so VoiceTyping
        // cannot reach a recogniser, toasts that speech is not supported and finishes.
        shadowOf(app).checkActivities(true);
        VoiceTyping none = Robolectric.buildActivity(VoiceTyping.class).setup().get();
        assertEquals(app.getString(R.string.speech_not_supported), ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        // With checks off the recogniser request starts; a cancelled result with no data finishes
        // the screen and writes no yess key to MyPref.
        shadowOf(app).checkActivities(false);
        VoiceTyping cancelled = Robolectric.buildActivity(VoiceTyping.class).setup().get();
        Intent ask = shadowOf(cancelled).getNextStartedActivityForResult().intent;
        shadowOf(cancelled).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertFalse(app.getSharedPreferences("MyPref", 0).contains("yess"));
    }
}
