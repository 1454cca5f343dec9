package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.effect;

/**
 * Black vignette. Size is the part of the centre-to-corner distance left untouched; beyond it
 * pixels fade linearly to black at the corners.
 */
public class VignetteFilter implements IImageFilter {
    public float Size = 0.5f;

    @Override
    public Image process(Image input) {
        int w = input.getWidth(), h = input.getHeight();
        float cx = (w - 1) / 2f, cy = (h - 1) / 2f;
        float max = (float) Math.sqrt(cx * cx + cy * cy);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float d = max == 0 ? 0 : (float) Math.hypot(x - cx, y - cy) / max;
                float k = 1 - Math.max(0, Math.min(1, (d - Size) / (1 - Size)));
                int i = y * w + x, p = input.colorArray[i];
                input.colorArray[i] = (p & 0xFF000000) | ((int) (((p >> 16) & 0xFF) * k) << 16)
                        | ((int) (((p >> 8) & 0xFF) * k) << 8) | (int) ((p & 0xFF) * k);
            }
        }
        return input;
    }
}
