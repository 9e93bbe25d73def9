/*
 * Screen that lists the current user's active orders together with their chat dialogs, and shows
 * either an empty state or an error state instead. The fragment only wires views and forwards
 * clicks and pull-to-refresh to OrdersAndDialogsPresenter. The presenter pushes results back
 * through the OrdersAndDialogsView methods, which switch visibility among the list, the empty
 * layout and the error layout. The view lookups in onViewCreated must finish before initViews,
 * because initViews attaches listeners and the adapter to those views.
 */
package ru.welsavia.aladdin.ui.my_orders;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.tonicartos.superslim.LayoutManager;

import java.util.List;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.model.dialog.DialogInfo;
import ru.welsavia.aladdin.ui.base.BaseMvpFragment;

/**
 * Declared abstract so that concrete screens can extend it, for example by overriding initToolbar
 * to change the title or add menus.
 */
public abstract class OrdersAndDialogsFragment extends BaseMvpFragment implements OrdersAndDialogsView {

    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View emptyLayout;
    private View emptyErrorLayout;
    private View findMasterLink;
    private Button retryButton;
    private RecyclerView recyclerView;
    private OrdersAndDialogsAdapter adapter;

    @InjectPresenter
    OrdersAndDialogsPresenter presenter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_my_orders;
    }

    public OrdersAndDialogsPresenter getOrdersAndDialogsPresenter() {
        return presenter;
    }

    /**
     * The field assignments come before initToolbar and initViews because both of those methods
     * dereference the looked-up views.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = view.findViewById(R.id.toolbar);
        recyclerView = view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        emptyLayout = view.findViewById(R.id.empty_layout);
        findMasterLink = view.findViewById(R.id.find_master_link);
        emptyErrorLayout = view.findViewById(R.id.empty_error_layout);
        retryButton = view.findViewById(R.id.retry_button);
        initToolbar(toolbar);
        initViews();
    }

    private void initViews() {
        // The find-master link stays in its layout default state in other build types. It is made
        // visible and clickable only in the USER app.
        if (BuildConfig.APP_TYPE == AppType.USER) {
            findMasterLink.setVisibility(View.VISIBLE);
            findMasterLink.setOnClickListener(v -> {
                presenter.findMasterClick();
            });
        }
        // Adapter clicks go straight to the presenter, which decides where to navigate, so the
        // adapter holds no navigation logic.
        adapter = new OrdersAndDialogsAdapter(getContext());
        adapter.setOrderClickListener(orderInfo -> {
            presenter.orderClick(orderInfo);
        });
        adapter.setDialogClickListener(dialogInfo -> {
            presenter.dialogClick(dialogInfo);
        });
        // This LayoutManager comes from the superslim library rather than the RecyclerView default
        // one.
        recyclerView.setLayoutManager(new LayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh and the retry button on the error layout both trigger the same presenter
        // refresh.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            presenter.refresh();
        });
        retryButton.setOnClickListener(v -> {
            presenter.refresh();
        });
        emptyLayout.setVisibility(View.GONE);
    }

    protected void initToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.my_orders_title);
    }

    /**
     * Each of the three show methods leaves exactly one of the list, the empty layout and the
     * error layout visible. showActiveOrders and showDialogs both set the list as the visible one.
     */
    @Override
    public void showActiveOrders(List<OrderInfo> orders) {
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        emptyErrorLayout.setVisibility(View.GONE);
        adapter.setOrders(orders);
    }

    @Override
    public void showDialogs(List<DialogInfo> dialogs) {
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        emptyErrorLayout.setVisibility(View.GONE);
        adapter.setDialogs(dialogs);
    }

    @Override
    public void showEmptyOrdersAndDialogs() {
        recyclerView.setVisibility(View.GONE);
        emptyErrorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyError() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        emptyErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The list keeps its current visibility during a refresh, so existing items stay on screen
     * while the spinner runs.
     */
    @Override
    public void showRefreshProgress() {
        emptyLayout.setVisibility(View.GONE);
        emptyErrorLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideRefreshProgress() {
        swipeRefreshLayout.setRefreshing(false);
    }
}
