/*
 * Drives the active-orders screen: while resumed, it watches the active-orders and order-to-rate
 * streams and navigates to an accept or rating screen when they emit something to act on. Button
 * handlers either navigate at once or send a cancel or location request, then navigate on a
 * successful response. Each request shows progress on start and hides it on completion or error.
 * Exceptions are reported to the view as app errors and unsuccessful responses as API errors.
 * resume and pause must be called in pairs, because pause unsubscribes the two stream
 * subscriptions that only resume creates.
 */
package ru.welsavia.aladdin.ui.order.accept;

import com.arellomobile.mvp.InjectViewState;
import com.google.android.gms.maps.model.LatLng;

import javax.inject.Inject;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.api.model.OrderStatus;
import ru.welsavia.aladdin.api.model.SubOrder;
import ru.welsavia.aladdin.api.model.SubOrderStatus;
import ru.welsavia.aladdin.api.request.OrderLocationRequest;
import ru.welsavia.aladdin.api.response.BaseResponse;
import ru.welsavia.aladdin.api.response.UpdateOrderResponse;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.ActiveOrdersModel;
import ru.welsavia.aladdin.model.comments.CommentsModel;
import ru.welsavia.aladdin.model.suborder.SubOrderInfo;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.ui.navigation.Transition;
import ru.welsavia.aladdin.util.RxUtils;

import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

/**
 * The annotation makes Moxy build the view state through ActiveOrderPresenter$$ViewStateProvider,
 * so getViewState() calls go through ActiveOrderView$$State and can be replayed to views that
 * attach later.
 */
@InjectViewState
public class ActiveOrderPresenter extends BaseMvpPresenter<ActiveOrderView> {

    @Inject
    ServerApi api;
    @Inject
    ActiveOrdersModel activeOrdersModel;
    @Inject
    CommentsModel commentsModel;

    /**
     * These two are set only in resume and released in pause.
     */
    private Subscription activeOrdersSubscription;
    private Subscription orderForRateSubscription;

    /**
     * These hold the latest cancel request, so that a repeated click or a pause can drop it; each
     * is null until its first cancel.
     */
    private Subscription cancelOrderSubscription;
    private Subscription cancelSuborderSubscription;

    /**
     * getUserComponent() must return a component here, since inject is called on it directly; the
     * injected fields are ready before any other method runs.
     */
    public ActiveOrderPresenter() {
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    /**
     * Call this once per pause; calling it twice without a pause overwrites the fields and leaves
     * the earlier subscriptions active.
     */
    void resume() {
        activeOrdersSubscription = activeOrdersModel.getActiveOrdersObservable()
                .subscribe(orders -> {
                    // Only the first CREATED order or suborder triggers navigation; later ones in
                    // the same emission are skipped.
                    for (Order order : orders) {
                        // Example: for orders [A CREATED, B], it navigates to accept_order for A
                        // and leaves both loops, so A's suborders are not scanned. For [A not
                        // CREATED with suborder s CREATED, B CREATED], it reaches s first and
                        // navigates to accept_suborder, so B is never examined.
                        if (order.getStatus() == OrderStatus.CREATED) {
                            navigator.navigateTo(new Transition("accept_order", order));
                            break;
                        }
                        for (SubOrder subOrder : order.getSubOrders()) {
                            if (subOrder.getStatus() == SubOrderStatus.CREATED) {
                                // The suborder is paired with its parent order, so the next screen
                                // gets both.
                                navigator.navigateTo(new Transition("accept_suborder", new SubOrderInfo(subOrder, order)));
                                return;
                            }
                        }
                    }
                }, throwable -> Timber.wtf(throwable.toString()));

        orderForRateSubscription = commentsModel.getOrderForRateObservable()
                .subscribe(order -> {
                    // Null emissions are ignored; only a non-null order opens the rating screen.
                    if (order != null) {
                        navigator.navigateTo(new Transition("order_rate", order));
                    }
                }, throwable -> Timber.wtf(throwable.toString()));
    }

    void pause() {
        // Both are assigned only by resume, so pause requires an earlier resume.
        activeOrdersSubscription.unsubscribe();
        orderForRateSubscription.unsubscribe();
        // Cancel requests may never have been started, hence the null checks; unsubscribing also
        // keeps their callbacks from reaching the view after pause.
        if (cancelOrderSubscription != null) cancelOrderSubscription.unsubscribe();
        if (cancelSuborderSubscription != null) cancelSuborderSubscription.unsubscribe();
    }

    /**
     * This navigates without contacting the server; the order travels as the transition payload.
     */
    public void acceptOrderButtonClick(Order order) {
        navigator.navigateTo(new Transition("create_order", order));
    }

    public void cancelOrderButtonClick(Order order) {
        // Drops any earlier cancel request, so only the latest one's callbacks reach the view.
        if (cancelOrderSubscription != null) cancelOrderSubscription.unsubscribe();
        cancelOrderSubscription = activeOrdersModel.cancelOrder(order.getId())
                .subscribe(new Subscriber<UpdateOrderResponse>() {

                    @Override
                    public void onStart() {
                        // onStart runs when subscribe is called, before any response, so progress
                        // appears at once.
                        getViewState().showLoadingProgress();
                    }

                    @Override
                    public void onCompleted() {
                        // In RxJava 1, onCompleted and onError never both fire, so each of them
                        // must hide the progress.
                        getViewState().hideLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getViewState().hideLoadingProgress();
                        getViewState().showAppError(e);
                    }

                    @Override
                    public void onNext(UpdateOrderResponse updateOrderResponse) {
                        // A delivered response can still report failure; in that case its error is
                        // shown instead of navigating.
                        if (updateOrderResponse.isSuccess()) {
                            navigator.navigateTo(new Transition("order_canceled", order));
                        } else {
                            getViewState().showApiError(updateOrderResponse.getError());
                        }
                    }
                });
    }

    /**
     * Unlike cancel, accepting a suborder sends no request here and moves straight to the
     * payment-freeze step.
     */
    void acceptSuborderButtonClick(SubOrder subOrder) {
        navigator.navigateTo(new Transition("suborder_payment_freeze", subOrder));
    }

    void cancelSuborderButtonClick(SubOrder subOrder) {
        // The same rule of replacing the previous request applies as in cancelOrderButtonClick,
        // but with its own field, so an order cancel and a suborder cancel can run side by side.
        if (cancelSuborderSubscription != null) cancelSuborderSubscription.unsubscribe();

        cancelSuborderSubscription = activeOrdersModel.cancelSuborder(subOrder.getId())
                .subscribe(new Subscriber<BaseResponse>() {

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
                        getViewState().hideLoadingProgress();
                        getViewState().showAppError(e);
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.isSuccess()) {
                            // This transition carries no payload, unlike order_canceled.
                            navigator.navigateTo(new Transition("suborder_canceled"));
                        } else {
                            getViewState().showApiError(baseResponse.getError());
                        }
                    }
                });
    }

    public void chosenLocationForOrder(Order order, LatLng location) {
        // Sends the order id with the chosen point's latitude and longitude, composing RxUtils'
        // scheduler setup before subscribing.
        api.saveOrderLocation(new OrderLocationRequest(order.getId(), location.latitude, location.longitude))
                .compose(RxUtils.applySchedulers())
                .subscribe(new Subscriber<BaseResponse>() {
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
                    public void onNext(BaseResponse commonResponse) {
                        if (commonResponse.isSuccess()) {
                            // Only a successful save moves on to the payment-freeze step, passing
                            // the same order.
                            navigator.navigateTo(new Transition("order_payment_freeze", order));
                        } else {
                            getViewState().showApiError(commonResponse.getError());
                        }
                    }
                });
    }

}
