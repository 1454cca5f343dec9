package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.Activities;

import android.os.Bundle;

import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.R;

/** The keyboard's settings, kept in the default preferences that LanguageInputMethod listens to. */
@SuppressWarnings("deprecation")
public class PreferenceActivity extends android.preference.PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs);
    }
}
