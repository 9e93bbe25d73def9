/*
 * Tracks whether the app bar is expanded, collapsed or in between from its vertical scroll offset,
 * and reports each change to one listener. An offset listener added in onFinishInflate recomputes
 * mState on every offset callback and notifies only on transitions. Registering a listener through
 * setOnStateChangeListener reports the current state to it at once.
 */
package ru.welsavia.aladdin.ui.custom;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

import ru.welsavia.aladdin.R;

public class CustomAppBarLayout extends AppBarLayout {

    private State mState = State.IDLE;

    private OnStateChangeListener mOnStateChangeListener;

    public CustomAppBarLayout(Context context) {
        super(context);
    }

    public CustomAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        mOnStateChangeListener = onStateChangeListener;
        if (mOnStateChangeListener != null) {
            // Old and new state are passed equal here, so a newly set listener learns the current
            // state without waiting for a scroll.
            mOnStateChangeListener.onStateChange(mState, mState);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final int toolbarHeight = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        addOnOffsetChangedListener(new OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                State oldState = mState;

                if (verticalOffset == 0) {
                    mState = State.EXPANDED;
                } else if (Math.abs(verticalOffset) >= (getTotalScrollRange() - toolbarHeight)) {
                    mState = State.COLLAPSED;
                } else {
                    mState = State.IDLE;
                }

                // Repeated offsets inside the same band cause no callback.
                if (mOnStateChangeListener != null && oldState != mState) {
                    mOnStateChangeListener.onStateChange(mState, oldState);
                }
            }
        });
    }

    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    public State getState() {
        return mState;
    }

    public interface OnStateChangeListener {
        void onStateChange(State newState, State oldState);
    }
}
