/*
 * Finds an active order by id and navigates to it, refreshing the active orders only when the
 * model has no such order. On first view attach, loadOrder asks activeOrdersModel. On a miss it
 * subscribes to refreshActiveOrders with progress shown, then navigates on a hit or shows an empty
 * error on a miss or failure. loadOrder, resume, retryButtonClick and onDestroy share order and
 * subscription. setOrderId must be called before the first view attaches.
 */
package ru.welsavia.aladdin.ui.order.order_preload;

import com.arellomobile.mvp.InjectViewState;

import java.util.List;

import javax.inject.Inject;

import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.ActiveOrdersModel;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.ui.navigation.Transition;

import rx.Subscriber;
import rx.Subscription;

@InjectViewState
public class OrderPreloadPresenter extends BaseMvpPresenter<OrderPreloadView> {
    @Inject
    ActiveOrdersModel activeOrdersModel;

    private Order order;
    private int orderId;
    private Subscription subscription;

    public OrderPreloadPresenter() {
        // Fields marked @Inject are filled here from the user component, so activeOrdersModel is
        // set before any other method runs.
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        loadOrder();
    }

    private void loadOrder() {
        order = activeOrdersModel.findOrderById(orderId);

        // Order found without a refresh. Navigation is left to resume.
        if (order != null) return;

        // Cancels an earlier refresh so that a retry does not leave two subscriptions delivering
        // to the view.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = activeOrdersModel.refreshActiveOrders().subscribe(new Subscriber<List<Order>>() {
            @Override
            public void onStart() {
                getViewState().showProgress();
            }

            @Override
            public void onCompleted() {
                getViewState().hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                getViewState().hideProgress();
                getViewState().showEmptyError();
            }

            @Override
            public void onNext(List<Order> orders) {
                // The emitted list is not read; the order is looked up in the model again after
                // the refresh.
                order = activeOrdersModel.findOrderById(orderId);
                if(order != null) {
                    navigator.navigateTo(new Transition("order", order));
                } else {
                    // The refresh succeeded but holds no order with this id. onCompleted hides the
                    // progress bar.
                    getViewState().showEmptyError();
                }
            }
        });
    }

    public void resume() {
        // Navigates on every resume once order has been found.
        if (order != null) {
            navigator.navigateTo(new Transition("order", order));
        }
    }

    public void pause() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops an in-flight refresh so it cannot call back into the view state after destruction.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    void retryButtonClick() {
        // Repeats the model lookup before starting any new refresh.
        loadOrder();
    }
}
