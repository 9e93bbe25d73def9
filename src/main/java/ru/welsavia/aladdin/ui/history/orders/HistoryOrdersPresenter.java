/*
 * Loads a paged order history and pushes it to the view through a BehaviorRelay that holds every
 * order received so far. The first attach subscribes the relay to the view and starts the
 * first-page request. Later pages are keyed by the id of the last order held and appended to that
 * same list. The two request subscriptions double as busy flags for loadNextPage. All three
 * subscriptions are released in onDestroy.
 */
package ru.welsavia.aladdin.ui.history.orders;

import com.arellomobile.mvp.InjectViewState;
import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.api.response.OrdersResponse;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.HistoryOrdersModel;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.ui.navigation.Transition;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Moxy injects the view-state proxy, so every getViewState() call below goes through
 * HistoryOrdersView$$State rather than straight to a live view.
 */
@InjectViewState
public class HistoryOrdersPresenter extends BaseMvpPresenter<HistoryOrdersView> {

    /**
     * Filled by the user component in the constructor, so it is set before onFirstViewAttach
     * starts any request.
     */
    @Inject
    HistoryOrdersModel historyOrdersModel;

    /**
     * First-page request; cancelled and replaced on each loadFirstPage call.
     */
    private Subscription subscription;
    /**
     * Next-page request; while it is still subscribed, loadNextPage starts nothing new.
     */
    private Subscription loadPageSubscription;
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * Starts with an empty list, so the view's first showOrders call receives no orders. Its
     * current value is the running list that pages are appended to.
     */
    private BehaviorRelay<List<Order>> historyOrdersRelay = BehaviorRelay.create(Collections.emptyList());

    public HistoryOrdersPresenter() {
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // init runs before the request; the relay replays its current empty value to the new
        // subscriber.
        init();
        loadFirstPage();
        analytics.logEvent("Orders history - opened");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when loadFirstPage or loadNextPage never started a request.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (loadPageSubscription != null) {
            loadPageSubscription.unsubscribe();
        }
        compositeSubscription.unsubscribe();
    }

    private void init() {
        compositeSubscription.add(historyOrdersRelay
                .subscribe(orders -> getViewState().showOrders(orders),
                        throwable -> Timber.wtf("History order relay error: %s", throwable)));
    }

    private void loadFirstPage() {
        // Cancels a first-page request that is still running, so only one can deliver results.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        subscription = historyOrdersModel.loadFirstPage()
                .subscribe(new Subscriber<OrdersResponse>() {
                    @Override
                    public void onStart() {
                        getViewState().showLoadingProgress();
                    }

                    @Override
                    public void onCompleted() {
                        getViewState().hideLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getViewState().showAppError(e);
                        getViewState().hideLoadingProgress();
                    }

                    @Override
                    public void onNext(OrdersResponse ordersResponse) {
                        if (ordersResponse.isSuccess()) {
                            // An empty first page shows the empty state and leaves the relay
                            // empty, which keeps loadNextPage from doing anything.
                            if (ordersResponse.getOrders().isEmpty()) {
                                getViewState().showOrdersEmpty();
                            } else {
                                historyOrdersRelay.call(ordersResponse.getOrders());
                            }
                        } else {
                            getViewState().showApiError(ordersResponse.getError());
                        }
                    }
                });
    }

    void historyOrderClick(Order order) {
        analytics.logEvent("Orders history - order clicked");
        navigator.navigateTo(new Transition("history_order", order));
    }

    /**
     * Pages start from the last order held. A finished request counts as unsubscribed, because
     * RxJava's subscribe wraps the Subscriber and unsubscribes it after onCompleted or onError.
     */
    void loadNextPage() {
        // Only when no page request is running and the first page has already delivered orders
        if ((loadPageSubscription == null || loadPageSubscription.isUnsubscribed()) &&
            (subscription == null || subscription.isUnsubscribed()) && !historyOrdersRelay.getValue().isEmpty()) {

            // Example: the relay holds 20 orders and the last has id 1040, so the model is asked
            // for the page after 1040.
            int lastOrderId = historyOrdersRelay.getValue().get(historyOrdersRelay.getValue().size()-1).getId();
            loadPageSubscription = historyOrdersModel.loadNextPage(lastOrderId)
                    .subscribe(new Subscriber<OrdersResponse>() {
                @Override
                public void onStart() {
                    getViewState().showLoadingPageProgress();
                }

                @Override
                public void onCompleted() {
                    getViewState().hideLoadingPageProgress();
                }

                @Override
                public void onError(Throwable e) {
                    getViewState().hideLoadingPageProgress();
                    getViewState().showAppError(e);
                }

                @Override
                public void onNext(OrdersResponse response) {
                    if (response.isSuccess()) {
                        // The new orders are added to the list the relay already holds, and that
                        // same list is emitted again so the view redraws with every page. An empty
                        // page still re-emits.
                        historyOrdersRelay.getValue().addAll(response.getOrders());
                        historyOrdersRelay.call(historyOrdersRelay.getValue());
                    } else {
                        getViewState().showApiError(response.getError());
                    }
                }
            });
        }
    }
}
