/*
 * Has no layout of its own: onCreate sends one recognition request, and onActivityResult stores
 * the best match and closes the activity. The screen therefore lasts only as long as one
 * recognition.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.R;

import java.util.ArrayList;

/**
 * Asks a speech recogniser for Urdu and leaves the text in "MyPref" ("myvoice", with "yess" set
 * to "123"), where the keyboard service commits it when the input finishes.
 */
public class VoiceTyping extends Activity {

    /**
     * onActivityResult compares against this same value, so a request sent under any other code
     * would have its result ignored.
     */
    private static final int REQ_CODE_SPEECH_INPUT = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Both the language and the preferred language are ur-PK, so the recogniser is asked for
        // Urdu rather than the device locale.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ur-PK");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "ur-PK");
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
            // Without a recogniser there is no result to wait for, so the activity closes right
            // after the toast.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed recognition, or a reply without data, writes nothing, so the
        // preferences keep what they held before.
        if (requestCode == REQ_CODE_SPEECH_INPUT && resultCode == RESULT_OK && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (result != null && !result.isEmpty()) {
                SharedPreferences.Editor editor = getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                // Only the first, best-ranked match is kept, and the other candidates are dropped.
                editor.putString("myvoice", result.get(0));
                editor.putString("yess", "123");
                // commit writes synchronously, so the value is stored before finish runs.
                editor.commit();
            }
        }
        // Reached on every path, including results with other request codes.
        finish();
    }
}
