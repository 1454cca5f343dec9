/*
 * Maps each pixel to grey using fixed-point luma weights. It then optionally shifts brightness and
 * scales contrast around 128, and colours the result from a 256-entry palette built from the
 * gradient. Output alpha is always opaque.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.effect;

public class GradientMapFilter implements IImageFilter {
    public Gradient Map;
    public float BrightnessFactor;
    public float ContrastFactor;

    /**
     * Both factors keep their field default of 0, meaning no adjustment.
     */
    public GradientMapFilter () {
        Map = new Gradient( );
    }

    public GradientMapFilter ( Gradient gradient ) {
        Map = gradient;
        ContrastFactor = 0.0f;
        BrightnessFactor = 0.0f;
    }

    @Override
    public Image process (  Image input  ) {
        // create palette
        Palette palette = Map.CreatePalette( 256 );

        // get palette elements
        int[] rMap = palette.Red;
        int[] gMap = palette.Green;
        int[] bMap = palette.Blue;

        // create output image (cleared to white)
        Image result = input.clone(  );
        result.clearImage( -1 );

        // process the image
        int grey;
        // The weights sum to 32768, so shifting right by 15 divides by 32768: white gives
        // 255*32768>>15 = 255.
        int rFactor = 6966;
        int gFactor = 23436;
        int bFactor = 2366;

        // For example, a factor of 0.1 adds 25 grey levels.
        int brightness = (int)( BrightnessFactor * 255 );
        float k = ( ContrastFactor + 1 );
        // Contrast is stored in Q15 with an extra 1. A factor of 0 gives 32769, the value that
        // skips the step, and 0.15 gives (int)(32768*1.3225)+1 = 43336.
        int contrast = (int) ( 32768 * k * k ) + 1;

        for ( int i = 0; i < input.colorArray.length; i++ )
        {
            grey = ( ( ( input.colorArray[i] & 0x00FF0000 ) >>> 16 ) * rFactor +
                    ( ( input.colorArray[i] & 0x0000FF00 ) >>> 8 ) * gFactor +
                    ( input.colorArray[i] & 0x000000FF ) * bFactor ) >> 15;

            // adjust brightness
            if ( brightness != 0 )
            {
                grey += brightness;

                if ( grey > 255 )
                {
                    grey = 255;
                }
                else if ( grey < 0 )
                {
                    grey = 0;
                }
            }

            // adjust contrast
            if ( contrast != 32769 )
            {
                // With contrast 43336, grey 200 becomes ((72*43336)>>15)+128 = 95+128 = 223.
                grey = ( ( ( grey - 128 ) * contrast ) >> 15 ) + 128;

                if ( grey > 255 )
                {
                    grey = 255;
                }
                else if ( grey < 0 )
                {
                    grey = 0;
                }
            }

            // tune the pixel
            result.colorArray[i] = 0xFF000000 + ( rMap[grey] << 16 ) + ( gMap[grey] << 8 ) + bMap[grey];
        }

        return result;
    }
}
