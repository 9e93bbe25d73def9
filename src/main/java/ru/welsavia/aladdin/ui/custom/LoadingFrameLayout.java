package ru.welsavia.aladdin.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * FrameLayout that can cover its content with a progress indicator; while shown, the cover takes
 * the touches.
 */
public class LoadingFrameLayout extends FrameLayout {

    private FrameLayout loadingView;

    public LoadingFrameLayout(Context context) {
        super(context);
    }

    public LoadingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        // Built once, on first use; after that it is only shown or hidden.
        if (loadingView == null) {
            loadingView = new FrameLayout(getContext());
            // Clickable, so touches stop at the cover and never reach the content beneath.
            loadingView.setClickable(true);
            loadingView.addView(new ProgressBar(getContext()),
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Views added later (fragments put into this layout) would cover it.
        loadingView.bringToFront();
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        if (loadingView != null) {
            // Hidden rather than removed, so the next showLoading reuses it. Hiding before any
            // show does nothing.
            loadingView.setVisibility(GONE);
        }
    }
}
