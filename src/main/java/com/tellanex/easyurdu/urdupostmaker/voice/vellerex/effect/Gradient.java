/*
 * Holds colour stops and turns them into a Palette of a requested length. The default runs from
 * black to white and BlackSepia from black to a sepia tone. Only the red, green and blue bytes of
 * each stop are read.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.effect;

/**
 * Colour stops spread evenly from the first to the last palette entry.
 */
public class Gradient {
    private final int[] colors;

    public Gradient() {
        this(0xFF000000, 0xFFFFFFFF);
    }

    public Gradient(int... colors) {
        this.colors = colors;
    }

    public static Gradient BlackSepia() {
        return new Gradient(0xFF000000, 0xFFC8A078);
    }

    /**
     * Each entry interpolates linearly between the two stops around it.
     */
    public Palette CreatePalette(int length) {
        Palette palette = new Palette(length);
        // Needs at least two colours; spans is the number of segments between neighbouring stops.
        int spans = colors.length - 1;
        for (int i = 0; i < length; i++) {
            // pos maps entry i onto the range 0 to spans, e.g. length 5 with two stops gives 0,
            // 0.25, 0.5, 0.75 and 1.
            float pos = length > 1 ? (float) i * spans / (length - 1) : 0;
            // Clamping keeps the last entry, whose pos equals spans, on the final segment with t =
            // 1 instead of reading past the last stop.
            int stop = Math.min((int) pos, spans - 1);
            float t = pos - stop;
            int from = colors[stop], to = colors[stop + 1];
            palette.Red[i] = mix((from >> 16) & 0xFF, (to >> 16) & 0xFF, t);
            palette.Green[i] = mix((from >> 8) & 0xFF, (to >> 8) & 0xFF, t);
            palette.Blue[i] = mix(from & 0xFF, to & 0xFF, t);
        }
        return palette;
    }

    private static int mix(int from, int to, float t) {
        // Rounds to the nearest channel value, e.g. mixing 0 and 200 at t = 0.25 gives 50.
        return Math.round(from + (to - from) * t);
    }
}
