package ru.welsavia.aladdin.ui.custom;

import android.view.View;

/**
 * Если высота view изменилась в threshold% в большую или меньшую сторону — вызвать onShort или onLong
 */
public abstract class LayoutSpaceListener implements View.OnLayoutChangeListener {
    public static final double THRESHOLD = 0.3;

    @Override public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
        float height = b - t;
        float oldHeight = oldB - oldT;

        // The first layout has no old height to compare with.
        if (oldHeight == 0) return;

        // Positive when the view shrank. 1000 to 600 gives 0.4, which calls onShort.
        float heightRatio = ((oldHeight - height) / oldHeight);

        // Changes smaller than 30% either way call neither callback.
        if (heightRatio >= THRESHOLD) {
            onShort();
        } else if (heightRatio <= -THRESHOLD) {
            onLong();
        }
    }

    protected abstract void onShort();

    protected abstract void onLong();
}
