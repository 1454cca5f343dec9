package com.tellanex.easyurdu.urdupostmaker.voice.vellerex;

public class StringUtil {

    /** Gives the suggestion the case pattern of the typed word: all capitals, a capital first letter, or as it is. */
    public static String normalizeWordCasePreserve(String typed, String suggestion) {
        if (typed.length() > 1 && typed.equals(typed.toUpperCase())
                && !typed.equals(typed.toLowerCase())) {
            return suggestion.toUpperCase();
        }
        if (typed.length() > 0 && Character.isUpperCase(typed.charAt(0)) && suggestion.length() > 0) {
            return Character.toUpperCase(suggestion.charAt(0)) + suggestion.substring(1);
        }
        return suggestion;
    }
}
