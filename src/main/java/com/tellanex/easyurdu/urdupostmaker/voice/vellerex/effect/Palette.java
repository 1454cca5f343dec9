/*
 * Three parallel channel arrays of one length, which Gradient.CreatePalette fills entry by entry.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.effect;

public class Palette {
    public int[] Red;
    public int[] Green;
    public int[] Blue;

    public Palette(int length) {
        Red = new int[length];
        Green = new int[length];
        Blue = new int[length];
    }
}
