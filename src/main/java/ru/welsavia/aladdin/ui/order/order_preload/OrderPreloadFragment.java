/*
 * Screen shown while an order is looked up by id before moving on to it. newInstance stores the id
 * in the arguments, and onCreate passes it to presenter once super.onCreate returns, so presenter
 * must be set by then. The presenter drives the screen through showProgress, hideProgress and
 * showEmptyError. The retry button and the toolbar's back arrow forward clicks to the presenter,
 * and onResume and onPause tell it when the screen becomes visible or hidden.
 */
package ru.welsavia.aladdin.ui.order.order_preload;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.arellomobile.mvp.presenter.InjectPresenter;

import me.zhanghai.android.materialprogressbar.IndeterminateProgressDrawable;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.ui.base.BaseMvpFragment;

public class OrderPreloadFragment extends BaseMvpFragment implements OrderPreloadView {
    /**
     * Bundle key that newInstance writes the order id under and getOrderId reads it from.
     */
    private static final String ARG_ORDER_ID = "arg_order_id";

    @InjectPresenter
    OrderPreloadPresenter presenter;

    private Toolbar toolbar;
    private ProgressBar progressBar;
    private View emptyErrorLayout;
    private Button retryButton;

    public static OrderPreloadFragment newInstance(int orderId) {
        Bundle args = new Bundle();
        OrderPreloadFragment fragment = new OrderPreloadFragment();
        args.putInt(ARG_ORDER_ID, orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_order_preload;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, including recreation, so the id is set again each time. Loading
        // starts later, in the presenter's onFirstViewAttach.
        presenter.setOrderId(getOrderId());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // Replaces the bar's indeterminate drawable with the materialprogressbar one.
        progressBar.setIndeterminateDrawable(new IndeterminateProgressDrawable(getContext()));
        emptyErrorLayout = view.findViewById(R.id.empty_error_layout);
        retryButton = (Button) view.findViewById(R.id.retry_button);
        // The view fields must be looked up first, because initViews and initToolbar use them.
        initViews();
        initToolbar(toolbar);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter navigates to the order if it already has one, for example one found while
        // the screen was paused.
        presenter.resume();
    }

    @Override
    public void onPause() {
        // The presenter is told before super.onPause, the reverse of onResume, where it is told
        // after super.onResume.
        presenter.pause();
        super.onPause();
    }

    private int getOrderId() {
        // Reads the id stored by newInstance. Bundle.getInt returns 0 when the key is absent.
        return getArguments().getInt(ARG_ORDER_ID);
    }

    private void initViews() {
        retryButton.setOnClickListener(v -> presenter.retryButtonClick());
    }

    private void initToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.order_preload_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> presenter.onNavigationButtonPressed());
    }

    @Override
    public void showProgress() {
        // Hides the error layout so that a retry shows only the spinner.
        emptyErrorLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyError() {
        // Leaves the progress bar alone, so callers hide it themselves, as the presenter's onError
        // does before calling this.
        emptyErrorLayout.setVisibility(View.VISIBLE);
    }
}
