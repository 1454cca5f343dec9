/*
 * Copies a bitmap's pixels into a row-major int array at construction and keeps a blank ARGB_8888
 * bitmap of the same size to receive results.
 */
package com.tellanex.easyurdu.urdupostmaker.voice.vellerex.effect;

import android.graphics.Bitmap;

import java.util.Arrays;

/**
 * ARGB pixels of a bitmap for the filters. Filters work on colorArray; copyPixelsFromBuffer
 * writes it into destImage, which getImage returns.
 */
public class Image {
    public Bitmap image;
    public Bitmap destImage;
    public int[] colorArray;
    private final int width, height;

    public Image(Bitmap img) {
        // The pixels are read row by row with stride width, and only after the private constructor
        // has sized the array to width times height.
        this(img, new int[img.getWidth() * img.getHeight()]);
        image.getPixels(colorArray, 0, width, 0, 0, width, height);
    }

    private Image(Bitmap img, int[] pixels) {
        image = img;
        width = img.getWidth();
        height = img.getHeight();
        destImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        colorArray = pixels;
    }

    @Override
    public Image clone() {
        // The clone gets its own pixel array and destination bitmap, so filtering it leaves this
        // image's pixels untouched; the source bitmap is shared.
        return new Image(image, colorArray.clone());
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void clearImage(int color) {
        Arrays.fill(colorArray, color);
    }

    /**
     * Filters change only colorArray, so getImage returns a blank or older bitmap until this runs.
     */
    public void copyPixelsFromBuffer() {
        destImage.setPixels(colorArray, 0, width, 0, 0, width, height);
    }

    public Bitmap getImage() {
        return destImage;
    }
}
