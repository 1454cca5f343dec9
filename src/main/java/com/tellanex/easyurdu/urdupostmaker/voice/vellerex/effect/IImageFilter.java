/*
 * A filter takes an Image and returns one; VignetteFilter, for example, changes the input in place
 * and returns it.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.effect;

public interface IImageFilter {
    Image process(Image input);
}
