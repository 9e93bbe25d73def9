// Stand-in for appyvet's material-range-bar com.appyvet.rangebar.RangeBar (not served by any
// registry): a bar of ticks from 0 to 5, one apart, with a left and a right thumb. A touch moves
// the nearer thumb to the nearest tick; the left thumb stays at or before the right one.
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    /**
     * The ticks are fixed here; the library's RangeBar reads tick start, end and interval from the
     * layout attributes, which this stub ignores.
     */
    private static final float TICK_START = 0;
    private static final float TICK_END = 5;
    private static final float TICK_INTERVAL = 1;
    private static final int TICK_COUNT = (int) ((TICK_END - TICK_START) / TICK_INTERVAL) + 1;
    private static final float THUMB_RADIUS_IN_DP = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private int leftIndex = 0;
    private int rightIndex = TICK_COUNT - 1;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        thumbRadius = THUMB_RADIUS_IN_DP * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(thumbRadius / 4);
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    public double getTickInterval() {
        return TICK_INTERVAL;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float getTickX(int index) {
        float start = getPaddingLeft() + thumbRadius;
        float end = getWidth() - getPaddingRight() - thumbRadius;
        return start + (end - start) * index / (TICK_COUNT - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float step = getTickX(1) - getTickX(0);
            int nearest = Math.max(0, Math.min(TICK_COUNT - 1, Math.round((x - getTickX(0)) / step)));
            float toLeft = Math.abs(x - getTickX(leftIndex));
            float toRight = Math.abs(x - getTickX(rightIndex));
            if (toLeft < toRight || (toLeft == toRight && x < getTickX(leftIndex))) {
                leftIndex = Math.min(nearest, rightIndex);
            } else {
                rightIndex = Math.max(nearest, leftIndex);
            }
            // Unlike the library's bar, no range-change listener is told of the move; callers must
            // read getLeftIndex and getRightIndex themselves.
            invalidate();
            return true;
        }
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + thumbRadius;
        paint.setColor(0xffbdbdbd);
        canvas.drawLine(getTickX(0), y, getTickX(TICK_COUNT - 1), y, paint);
        paint.setColor(0xff009688);
        canvas.drawLine(getTickX(leftIndex), y, getTickX(rightIndex), y, paint);
        canvas.drawCircle(getTickX(leftIndex), y, thumbRadius, paint);
        canvas.drawCircle(getTickX(rightIndex), y, thumbRadius, paint);
    }
}
