/*
 * Draws map pin bitmaps: a pin background, tinted in the primary color when not selected, with a
 * caller-supplied icon tinted white and centered near the top. The pin drawables and context are
 * static and shared by every call, so each call sets their bounds just before drawing.
 */
package ru.welsavia.aladdin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import ru.welsavia.aladdin.AladdinApplication;
import ru.welsavia.aladdin.R;

public class PinUtils {

    /**
     * Longest side of the inner icon, in pixels.
     */
    private static final int DEFAULT_ICON_SIZE = UiUtils.dpToPx(14);
    /**
     * Vertical center of the icon, measured from the pin's top.
     */
    private static final int ICON_CENTER_Y = UiUtils.dpToPx(15);

    @SuppressLint("StaticFieldLeak")
    private static Context context = AladdinApplication.INSTANCE;

    private static final Drawable pinDrawable = UiUtils.getTintDrawable(context, R.drawable.ic_pin, R.color.primary);
    private static final Drawable selectedPinDrawable = UiUtils.getDrawable(context, R.drawable.ic_pin);
    /**
     * Horizontal center of the icon: half the pin's intrinsic width.
     */
    private static int ICON_CENTER_X = pinDrawable.getIntrinsicWidth() / 2;

    public static Bitmap createPinWithIcon(Drawable drawable, boolean selected) {
        // The bitmap is exactly the pin's intrinsic size, so the canvas clip bounds used below
        // cover the whole pin.
        Bitmap resultBitmap = Bitmap.createBitmap(pinDrawable.getIntrinsicWidth(),
                pinDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(resultBitmap);

        if (selected) {
            selectedPinDrawable.setBounds(canvas.getClipBounds());
            selectedPinDrawable.draw(canvas);
        } else {
            pinDrawable.setBounds(canvas.getClipBounds());
            pinDrawable.draw(canvas);
        }

        // Fits the icon into a square of DEFAULT_ICON_SIZE while keeping its shape: with a
        // 42-pixel size, a 40x20 icon has ratio 2 and is drawn 42x21. Odd sizes lose a pixel when
        // halved: a width of 21 gives left = center - 10 and right = center + 10.
        float aspectRatio = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
        int width = DEFAULT_ICON_SIZE;
        int height = DEFAULT_ICON_SIZE;
        if (aspectRatio > 1) {
            height = (int) ((1f / aspectRatio) * width);
        } else if (aspectRatio < 1) {
            width = (int) (height * aspectRatio);
        }
        int left = ICON_CENTER_X - width / 2;
        int top = ICON_CENTER_Y - height / 2;
        int right = ICON_CENTER_X + width / 2;
        int bottom = ICON_CENTER_Y + height / 2;
        Drawable tintDrawable = UiUtils.tintDrawable(context, drawable, R.color.white);
        tintDrawable.setBounds(left, top, right, bottom);
        tintDrawable.draw(canvas);

        return resultBitmap;
    }
}
