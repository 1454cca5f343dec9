package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.effect;

/**
 * Blends a layer onto a base image. Mixture 0 keeps the base, 1 gives the full blend.
 */
public class ImageBlender {
    public enum BlendMode { Overlay }

    public float Mixture = 1f;
    public BlendMode Mode = BlendMode.Overlay;

    /**
     * Writes the result into base's pixels and returns base. Alpha stays the base's.
     */
    public Image Blend(Image base, Image layer) {
        int[] b = base.colorArray, l = layer.colorArray;
        for (int i = 0; i < b.length; i++) {
            int p = b[i];
            int r = mix((p >> 16) & 0xFF, (l[i] >> 16) & 0xFF);
            int g = mix((p >> 8) & 0xFF, (l[i] >> 8) & 0xFF);
            int bl = mix(p & 0xFF, l[i] & 0xFF);
            b[i] = (p & 0xFF000000) | (r << 16) | (g << 8) | bl;
        }
        return base;
    }

    private int mix(int base, int layer) {
        return Math.round(base + (overlay(base, layer) - base) * Mixture);
    }

    private static int overlay(int base, int layer) {
        return base < 128 ? 2 * base * layer / 255 : 255 - 2 * (255 - base) * (255 - layer) / 255;
    }
}
