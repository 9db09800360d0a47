/*
 * Adapts Android Bitmaps to the gifencoder library. Calls go in this order: start, then setRepeat
 * and setDelay, then addFrame for each frame, then finish. The encoder is created lazily on the
 * first frame, so the stream and the repeat count must be set before it. The delay is read again
 * for every frame, so it can change between frames.
 */
package com.dorrobex.module.vtb;

import android.graphics.Bitmap;

import com.squareup.gifencoder.FloydSteinbergDitherer;
import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;
import com.squareup.gifencoder.NearestColorDitherer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Writes Bitmaps as an animated GIF through gifencoder. The GIF takes the first frame's size.
 */
public class AnimatedGifEncoder {

    private OutputStream out;
    private GifEncoder encoder;
    private int repeat;
    private int delay;

    public void start(OutputStream out) {
        this.out = out;
    }

    /** 0 loops forever. */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    /** The delay of each frame in milliseconds. */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void addFrame(Bitmap bitmap, boolean dither) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The size chosen here holds for the whole GIF; later frames do not change it.
        if (encoder == null) {
            encoder = new GifEncoder(out, width, height, repeat);
        }
        int[] argb = new int[width * height];
        // Copies the pixels row by row into packed ARGB ints, with the stride equal to the width.
        // A 160 by 90 bitmap fills 14400 ints.
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // Floyd-Steinberg spreads each pixel's color error to its neighbors, while nearest color
        // maps each pixel on its own.
        ImageOptions options = new ImageOptions()
                .setDelay(delay, TimeUnit.MILLISECONDS)
                .setDitherer(dither ? FloydSteinbergDitherer.INSTANCE : NearestColorDitherer.INSTANCE);
        encoder.addImage(argb, width, options);
    }

    /** Ends the GIF; with no frame added it is a GIF with no frames. */
    public void finish() throws IOException {
        if (encoder == null) {
            // A zero-sized encoder is made only so that finishEncoding can close the GIF.
            encoder = new GifEncoder(out, 0, 0, repeat);
        }
        encoder.finishEncoding();
    }
}
