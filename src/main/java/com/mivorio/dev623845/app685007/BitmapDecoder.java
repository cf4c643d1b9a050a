/*
 * Decodes image streams with a power-of-two subsample, so that the result stays no smaller than a
 * requested size, and holds an app-wide target size in static fields. The stream is first buffered
 * into memory, then measured with a bounds-only pass, then decoded once with the chosen sample
 * size.
 */
package com.mivorio.dev623845.app685007;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes photos scaled down toward a target size, which is set once for the whole app.
 */
public final class BitmapDecoder {
    /**
     * Zero means unset, and isSizeSet needs both fields to be positive.
     */
    public static int targetWidth = 0;
    public static int targetHeight = 0;

    private BitmapDecoder() {
    }

    public static boolean isSizeSet() {
        return targetWidth > 0 && targetHeight > 0;
    }

    public static int getWidth() {
        return targetWidth;
    }

    public static int getHeight() {
        return targetHeight;
    }

    /**
     * Decodes the stream, halving the size while the photo stays at least width by height.
     * Returns null when the stream holds no image.
     */
    public static Bitmap decode(InputStream stream, int width, int height) throws IOException {
        // The data is buffered into a byte array because it is decoded twice, once for bounds and
        // once for pixels, and a plain InputStream cannot be rewound.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = stream.read(buffer)) != -1;) {
            bytes.write(buffer, 0, n);
        }
        byte[] data = bytes.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Bytes that are not an image leave the bounds non-positive, so the method returns null
        // without a full decode.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        int sampleSize = 1;
        // Example: a 240 px square with a 100 by 100 target gives 240/2 = 120 ≥ 100, so sampleSize
        // becomes 2, and 240/4 = 60 < 100 stops the loop, so the bitmap is 120 px. A zero or
        // negative target keeps sampleSize at 1, which is a full-size decode.
        while (width > 0 && height > 0
                && options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
