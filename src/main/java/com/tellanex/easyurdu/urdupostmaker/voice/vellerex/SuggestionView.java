/*
 * setSuggestions rebuilds the strip from scratch: it copies the list and adds one styled TextView
 * per entry. Each view calls back into the LanguageInputMethod given to setService, so setService
 * must be called before any suggestion is tapped or long-pressed.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The candidate strip: one TextView per suggestion; a tap picks it, a long press offers to remove it. */
public class SuggestionView extends LinearLayout {

    private LanguageInputMethod mService;
    private final List<String> mSuggestions = new ArrayList<String>();

    public SuggestionView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setService(LanguageInputMethod service) {
        mService = service;
    }

    public void setSuggestions(List<String> suggestions, String[][] words, String typedWord,
                               boolean completions, boolean typedWordValid) {
        // Clearing first means suggestions never pile up across calls, and a null list leaves the
        // strip empty.
        clear();
        if (suggestions == null) {
            return;
        }
        mSuggestions.addAll(suggestions);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < mSuggestions.size(); i++) {
            // The index is captured per view, so a tap reports the position in mSuggestions, which
            // matches the order shown.
            final int index = i;
            final String word = mSuggestions.get(i);
            TextView view = new TextView(getContext());
            view.setText(word);
            view.setTextColor(Color.WHITE);
            view.setTextSize(18);
            view.setGravity(Gravity.CENTER);
            // Padding is given in dp and converted with the screen density, e.g. 12 dp is 24 px at
            // density 2.0.
            view.setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density),
                    (int) (6 * density));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mService.pickSuggestionManually(index);
                }
            });
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The service decides the return value, so the long press counts as handled
                    // only when it reports true.
                    return mService.removeWordFromDictionary(word);
                }
            });
            addView(view);
        }
    }

    /**
     * Returns the live list, not a copy, and its contents change on the next setSuggestions or
     * clear.
     */
    public List<String> getSuggestions() {
        return mSuggestions;
    }

    public void clear() {
        mSuggestions.clear();
        removeAllViews();
    }
}
