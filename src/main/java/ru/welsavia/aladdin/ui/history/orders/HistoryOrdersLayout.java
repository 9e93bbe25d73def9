/*
 * A FrameLayout that shows order history as a Moxy MVP view. The presenter is injected into the
 * annotated field and drives the screen through the HistoryOrdersView methods below. Every
 * constructor inflates the same layout and wires up the list: its adapter forwards row clicks, and
 * its scroll listener asks the presenter for the next page. The show and hide methods switch
 * between the full-screen spinner, the list, the empty placeholder and the footer spinner.
 */
package ru.welsavia.aladdin.ui.history.orders;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.List;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.ui.base.BaseMvpFrameLayout;
import ru.welsavia.aladdin.ui.custom.CommonListItemDecoration;
import ru.welsavia.aladdin.ui.custom.DividerItemDecoration;
import ru.welsavia.aladdin.ui.custom.EndlessRecyclerViewScrollListener;
import ru.welsavia.aladdin.util.UiUtils;

public class HistoryOrdersLayout extends BaseMvpFrameLayout implements HistoryOrdersView {

    /**
     * Filled by HistoryOrdersLayout$$PresentersBinder. It is package-private so that the binder
     * can assign it directly.
     */
    @InjectPresenter
    HistoryOrdersPresenter presenter;

    private RecyclerView recyclerView;
    private HistoryOrdersAdapter adapter;
    private ProgressBar progressBar;
    private View emptyLayout;

    public HistoryOrdersLayout(Context context) {
        super(context);
        initViews();
    }

    public HistoryOrdersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HistoryOrdersLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        adapter = new HistoryOrdersAdapter(getContext());
        // The lambda reads presenter only when a row is clicked, so it does not depend on the
        // field being set while the constructor runs.
        adapter.setOnOrderClickListener(order -> presenter.historyOrderClick(order));

        LayoutInflater.from(getContext()).inflate(R.layout.history_orders, this);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Scrolling near the end of the list asks the presenter for another page; the page number
        // and item count are not used here.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                presenter.loadNextPage();
            }
        });
        // Adds 8 dp spacing values and a drawable divider between rows.
        recyclerView.addItemDecoration(new CommonListItemDecoration(UiUtils.dpToPx(8), UiUtils.dpToPx(8)));
        recyclerView.addItemDecoration(new DividerItemDecoration(1, UiUtils.getDrawable(getContext(), R.drawable.divider)));
        recyclerView.setAdapter(adapter);

        progressBar = findViewById(R.id.progress_bar);
        emptyLayout = findViewById(R.id.empty_layout);
    }

    @Override
    public void showOrders(List<Order> historyOrders) {
        emptyLayout.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);

        adapter.setData(historyOrders);
    }

    @Override
    public void showLoadingPageProgress() {
        // Uses the adapter's footer row rather than the full-screen spinner, so the orders already
        // loaded stay visible.
        adapter.setLoadingPage(true);
    }

    @Override
    public void hideLoadingPageProgress() {
        adapter.setLoadingPage(false);
    }

    @Override
    public void showLoadingProgress() {
        // Leaves only the spinner visible. hideLoadingProgress hides only the spinner, so the list
        // or the empty view comes back through showOrders or showOrdersEmpty.
        recyclerView.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void showOrdersEmpty() {
        recyclerView.setVisibility(GONE);
        emptyLayout.setVisibility(VISIBLE);
    }

    @Override
    public void hideLoadingProgress() {
        progressBar.setVisibility(GONE);
    }

}
