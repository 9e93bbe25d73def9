/*
 * Runs the in-progress order screen. It holds the order, keeps a once-per-second timer of time
 * elapsed since the order's perform date while a view is attached, and sends add-suborder and
 * complete-order requests through ActiveOrdersModel. Results go to the view through
 * getViewState(). A successful completion navigates with the "order_completed" transition,
 * carrying the returned order. A repeated request cancels the one still pending, and both request
 * subscriptions are cancelled in onDestroy, while the timer stops on every detach. setOrder must
 * run before attachView, because the timer and both requests read the order.
 */
package ru.welsavia.aladdin.ui.order.in_progress;

import com.arellomobile.mvp.InjectViewState;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.api.response.BaseResponse;
import ru.welsavia.aladdin.api.response.UpdateOrderResponse;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.ActiveOrdersModel;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.ui.navigation.Transition;
import ru.welsavia.aladdin.util.RxUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import timber.log.Timber;

@InjectViewState
public class OrderInProgressPresenter extends BaseMvpPresenter<OrderInProgressView> {
    @Inject
    ActiveOrdersModel activeOrdersModel;

    private Order order;
    private Subscription addSuborderSubscription;
    private Subscription completeOrderSubscription;
    private Subscription timerSubscription;

    /**
     * Dependencies are injected from the user component, so a user component must exist when the
     * presenter is created.
     */
    public OrderInProgressPresenter() {
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    @Override
    public void attachView(OrderInProgressView view) {
        super.attachView(view);
        // The timer is restarted on every attach, so it runs only while a view is attached.
        startTimer();
    }

    @Override
    public void detachView(OrderInProgressView view) {
        super.detachView(view);
        // Stops the timer when the view goes away; the next attachView starts a new one.
        if (timerSubscription != null){
            timerSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Request subscriptions are kept across detach and cancelled only here, so a response that
        // arrives while no view is attached still reaches the view state.
        if (addSuborderSubscription != null) {
            addSuborderSubscription.unsubscribe();
        }
        if (completeOrderSubscription != null) {
            completeOrderSubscription.unsubscribe();
        }
    }

    void setOrder(Order order) {
        this.order = order;
    }

    void addSuborderButtonClick() {
        getViewState().showAddSuborderDialog();
    }

    void completeButtonClick() {
        // A second tap cancels the pending completion request, so only the latest request's
        // response is handled.
        if (completeOrderSubscription!=null){
            completeOrderSubscription.unsubscribe();
        }
        completeOrderSubscription =  activeOrdersModel.completeOrder(order.getId())
                .subscribe(new Subscriber<UpdateOrderResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs on subscription before any result arrives, so the progress
                        // overlay appears as soon as the request begins.
                        getViewState().showProgress();
                    }
                    @Override
                    public void onCompleted() {
                        getViewState().hideProgress();
                    }
                    @Override
                    public void onError(Throwable e) {
                        getViewState().showAppError(e);
                        // Progress is hidden on errors too, because onCompleted is not called
                        // after onError.
                        getViewState().hideProgress();
                    }
                    @Override
                    public void onNext(UpdateOrderResponse updateOrderResponse) {
                        // isSuccess separates a refusal reported by the API from a transport
                        // failure, which goes to onError.
                        if (updateOrderResponse.isSuccess()){
                            navigator.navigateTo(new Transition("order_completed", updateOrderResponse.getOrder()));
                        }else {
                            getViewState().showApiError(updateOrderResponse.getError());
                        }
                    }
                });
    }

    void priceForSuborderChosen(int price) {
        if (addSuborderSubscription != null){
            addSuborderSubscription.unsubscribe();
        }
        // Shows no progress and reports nothing on success; only API failures and thrown errors
        // reach the view.
        addSuborderSubscription = activeOrdersModel.addSuborder(order.getId(), price)
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        if (!baseResponse.isSuccess()){
                            getViewState().showApiError(baseResponse.getError());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        getViewState().showAppError(throwable);
                    }
                });
    }

    private void startTimer(){
        if (timerSubscription != null){
            timerSubscription.unsubscribe();
        }
        // interval emits at once and then every second; each tick's value is ignored and only the
        // clock is read.
        timerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        // Elapsed milliseconds since the perform date; for example, a date 90,500
                        // ms ago gives 90500.
                        return System.currentTimeMillis() - order.getPerformDate().getTime();
                    }
                })
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        // Clamps negative values to zero, so a perform date in the future shows
                        // zero instead of a negative time.
                        return aLong>0 ? aLong : 0L;
                    }
                })
                .compose(RxUtils.<Long>applySchedulers())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // toSeconds truncates, so 90500 ms is shown as 90 seconds.
                        getViewState().showTimer(TimeUnit.MILLISECONDS.toSeconds(aLong));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error is only logged, and the interval subscription then ends, so the
                        // timer stays stopped until the next attach.
                        Timber.d("Observable interval error.");
                    }
                });
    }

}
