package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.effect;

public class Effects {

    /**
     * Result is the sepia gradient map overlaid onto a copy of the input, then darkened at the
     * edges.
     */
    public static class VintageFilter implements IImageFilter {
        @Override
        public Image process(Image input) {
            /*  The idea is to:
                * Keep only shadows and highlights and desaturate all other colors.
                * Apply subtle sepia to the selected color range.
                * Apply rather increased contrast
                * Apply vignette
            */

            // let's prepare colors mask, that keeps shadows and highlights and desaturates colors in faded image
            // (it is pure black/white image, that looks like in black/white tones)
            // the idea is to do not touch shadows and highlights, but only mid tones...
            GradientMapFilter gradientFilter = new GradientMapFilter( Gradient.BlackSepia( ) );
            // GradientMapFilter squares (1 + factor), so 0.15 multiplies mid-tone distance from
            // 128 by about 1.32.
            gradientFilter.ContrastFactor = 0.15f;

            // now desaturate the image but in the selected color range only
            ImageBlender colorsBlender = new ImageBlender( );
            colorsBlender.Mixture = 0.7f;
            colorsBlender.Mode = ImageBlender.BlendMode.Overlay;

            Image result = colorsBlender.Blend(
                    input.clone(  ),
                    gradientFilter.process( input ) );

            // apply (black) vignette
            VignetteFilter vignetteFilter = new VignetteFilter( );
            vignetteFilter.Size = 0.7f;

            result = vignetteFilter.process ( result );
            return result;
        }
    }
}
