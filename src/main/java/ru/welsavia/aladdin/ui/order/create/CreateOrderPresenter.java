/*
 * Drives order creation. The date, time and cost choices are written into the injected
 * CreateOrderModel, and the date and time choices also trigger named navigator transitions. The
 * date step passes the earliest selectable time along with its transition. The create button sends
 * the model's order and reports progress and errors through the view state, and subscription keeps
 * at most one create request running at a time.
 */
package ru.welsavia.aladdin.ui.order.create;

import com.arellomobile.mvp.InjectViewState;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.util.Calendar;

import javax.inject.Inject;

import ru.welsavia.aladdin.api.CreateOrderResponse;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.CreateOrderModel;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.ui.navigation.Transition;

import rx.Subscriber;
import rx.Subscription;

@InjectViewState
public class CreateOrderPresenter extends BaseMvpPresenter<CreateOrderView> {

    @Inject
    CreateOrderModel createOrderModel;

    /**
     * Holds the latest create request. It stays non-null after that request ends, which is why the
     * guard also checks isUnsubscribed.
     */
    private Subscription subscription;

    public CreateOrderPresenter() {
        // The create-order component must exist in ComponentHolder before the presenter is
        // constructed.
        ComponentHolder.getInstance().getCreateOrderComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) subscription.unsubscribe();
    }

    public void setClientId(int clientId) {
        createOrderModel.setClientId(clientId);
    }

    public void chooseOrderDate(int year, int monthOfYear, int dayOfMonth) {
        createOrderModel.setDate(year, monthOfYear, dayOfMonth);

        Timepoint minTime;
        Calendar now = Calendar.getInstance();
        // If the stored date is not later than now, the earliest time is the current hour and
        // minute, so at 14:05 minTime is 14:05; a later date allows any time from 00:00.
        if (createOrderModel.getDate().compareTo(now.getTime()) > 0) {
            minTime = new Timepoint(0, 0);
        } else {
            minTime = new Timepoint(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        }
        // Transitions are identified by string keys, so the code that receives them must use the
        // same "order_date_chosen" and "order_time_chosen" spellings.
        navigator.navigateTo(new Transition("order_date_chosen", minTime));
    }

    public void chooseOrderTime(int hourOfDay, int minute) {
        createOrderModel.setTime(hourOfDay, minute);
        navigator.navigateTo(new Transition("order_time_chosen"));
    }

    public void chooseCoast(int coast) {
        // Only stores the cost; unlike the date and time steps, this triggers no navigation.
        createOrderModel.setCoast(coast);
    }

    /**
     * A click while the request is running is ignored, so one order is created; onDestroy cancels
     * the request.
     */
    public void createOrderButtonClick() {
        // In RxJava 1, subscribe unsubscribes the subscriber after onCompleted or onError, so a
        // click after a request has ended starts a new one.
        if (subscription != null && !subscription.isUnsubscribed()) return;
        subscription = createOrderModel.createOrder()
                .subscribe(new Subscriber<CreateOrderResponse>() {
                    @Override
                    public void onStart() {
                        // onStart runs inside subscribe, before any result arrives, so progress is
                        // shown as soon as the click is accepted.
                        getViewState().showProgress();
                    }

                    @Override
                    public void onCompleted() {
                        // A successful order only hides the progress; nothing else is shown here.
                        getViewState().hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getViewState().hideProgress();
                        getViewState().showAppError(e);
                    }

                    @Override
                    public void onNext(CreateOrderResponse createOrderResponse) {
                        // A response that arrives but reports failure is shown as an API error,
                        // while transport or other exceptions go through onError as app errors.
                        if (!createOrderResponse.isSuccess()) {
                            getViewState().showApiError(createOrderResponse.getError());
                        }
                    }
                });
    }
}
