/*
 * Checks three image effects on tiny bitmaps built from explicit ARGB pixel arrays: the vignette's
 * fade from centre to corners, the gradient map's grey output with brightness and contrast held
 * within 0..255, and the overlay blend at full and half mixture. Each test builds its input with
 * image, runs the effect, then reads the result either from the Bitmap or from the Image's
 * colorArray. Native graphics mode makes Bitmap pixel writes and reads go through real graphics
 * code.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.effect.GradientMapFilter;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.effect.Image;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.effect.ImageBlender;
import com.tellanex.easyurdu.urdupostmaker.voice.vellerex.effect.VignetteFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest {

    /**
     * Height is pixels.length / w, so the array length should be a multiple of w: 81 pixels at
     * width 9 give a 9x9 image, and 4 pixels at width 4 give a single 4x1 row.
     */
    private static Image image(int w, int... pixels) {
        Bitmap b = Bitmap.createBitmap(w, pixels.length / w, Bitmap.Config.ARGB_8888);
        b.setPixels(pixels, 0, w, 0, 0, w, pixels.length / w);
        return new Image(b);
    }

    private static int grey(int v) {
        return Color.rgb(v, v, v);
    }

    @Test
    public void vignette_keepsTheCentre_andFadesToBlackCorners() {
        int[] white = new int[81];
        java.util.Arrays.fill(white, Color.WHITE);
        // Size 0.5 on a 9x9 all-white image: the centre (4,4) and the inner point (2,2) stay
        // white, both opposite corners turn fully black, and the top edge's middle lands in
        // between.
        VignetteFilter vignette = new VignetteFilter();
        vignette.Size = 0.5f;
        Image out = vignette.process(image(9, white));
        // The Bitmap is read only after this call, and the checks below rely on it holding the
        // filtered pixels.
        out.copyPixelsFromBuffer();
        Bitmap b = out.getImage();
        assertEquals(Color.WHITE, b.getPixel(4, 4));
        assertEquals(Color.WHITE, b.getPixel(2, 2));
        assertEquals(Color.BLACK, b.getPixel(0, 0));
        assertEquals(Color.BLACK, b.getPixel(8, 8));
        int edge = b.getPixel(4, 0);
        // The edge pixel must be a grey with red strictly between 100 and 200 and blue equal to
        // red, so the fade there is partial and adds no tint.
        assertTrue(Color.red(edge) > 100 && Color.red(edge) < 200 && Color.blue(edge) == Color.red(edge));
    }

    @Test
    public void gradientMap_mapsLuma_andClampsBrightnessAndContrast() {
        // With default factors the three greys map to themselves and pure red becomes grey 54, so
        // the output is built from each pixel's brightness rather than copied from one channel.
        Image in = image(4, grey(10), grey(128), grey(245), Color.RED);
        GradientMapFilter map = new GradientMapFilter();
        assertArrayEquals(new int[] {grey(10), grey(128), grey(245), grey(54)}, map.process(in).colorArray);

        // Contrast 3 pushes values away from 128 and clamps them: 10 and red's 54 both end at 0,
        // 245 ends at 255, and 128 stays put.
        map.ContrastFactor = 3f;
        assertArrayEquals(new int[] {grey(0), grey(128), grey(255), grey(0)}, map.process(in).colorArray);

        // The factors stay set on the filter between process calls; with contrast 0 the four
        // inputs no longer differ, so brightness +1 sends all of them to 255 and -1 sends all to
        // 0.
        map.ContrastFactor = 0f;
        map.BrightnessFactor = 1f;
        assertArrayEquals(new int[] {grey(255), grey(255), grey(255), grey(255)}, map.process(in).colorArray);
        map.BrightnessFactor = -1f;
        assertArrayEquals(new int[] {grey(0), grey(0), grey(0), grey(0)}, map.process(in).colorArray);
    }

    @Test
    public void overlayBlend_darkensShadows_lightensHighlights_byMixture() {
        // At full mixture each channel gets the overlay result: red 64 under a 255 layer rises to
        // 128, green 192 under a 0 layer falls to 129, blue 128 under 128 ends at 129.
        ImageBlender blender = new ImageBlender();
        blender.Mode = ImageBlender.BlendMode.Overlay;
        blender.Mixture = 1f;
        Image base = image(1, Color.rgb(64, 192, 128));
        blender.Blend(base, image(1, Color.rgb(255, 0, 128)));
        // Blend writes its result into the first image's colorArray, which is why the base is read
        // back rather than a return value.
        assertEquals(Color.rgb(128, 129, 129), base.colorArray[0]);

        blender.Mixture = 0.5f;
        // The base is rebuilt because the previous Blend overwrote its pixels.
        base = image(1, Color.rgb(64, 192, 128));
        blender.Blend(base, image(1, Color.rgb(255, 0, 128)));
        // Half mixture lands each channel halfway between the base and the full overlay result,
        // rounding .5 up: (64+128)/2 = 96, (192+129)/2 = 160.5 to 161, (128+129)/2 = 128.5 to 129.
        assertEquals(Color.rgb(96, 161, 129), base.colorArray[0]);
    }
}
