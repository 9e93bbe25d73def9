package ru.welsavia.aladdin.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Returns a new bitmap turned clockwise by the given degrees; the source is left as it is.
     */
    public static Bitmap rotateImage(Bitmap source, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering smooths the rotated pixels; an angle off a multiple of 90 degrees makes the
        // result larger than the source.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Cuts the centered square of the shorter side; a square source comes back itself.
     */
    public static Bitmap cropBitmapToSquare(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // E.g. 400x300 gives size 300, a left offset of 50 and a top offset of 0.
        return Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
    }
}
