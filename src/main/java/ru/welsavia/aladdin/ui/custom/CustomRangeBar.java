/*
 * Range bar whose thumb values are derived from their indices, with index i meaning (i + 1) tick
 * intervals.
 */
package ru.welsavia.aladdin.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.appyvet.rangebar.RangeBar;

public class CustomRangeBar extends RangeBar {
    public CustomRangeBar(Context context) {
        super(context);
    }

    public CustomRangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRangeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public double getLeftValue() {
        // With tick interval 5, index 0 gives 5 and index 3 gives 20, so the smallest value is one
        // interval, not zero.
        return (getLeftIndex() + 1) * getTickInterval();
    }

    public double getRightValue() {
        return (getRightIndex() + 1) * getTickInterval();
    }
}
