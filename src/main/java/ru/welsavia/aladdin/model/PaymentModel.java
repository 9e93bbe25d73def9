/*
 * Wraps four payment calls to the server as observables, each built from a request object and
 * passed through RxUtils.applySchedulers before being handed back unsubscribed. Two of them also
 * update the shared ActiveOrdersModel as a side effect: a successful freeze passes the returned
 * order to updateOrder, and a successful suborder accept triggers doRefresh. Nothing is sent until
 * the caller subscribes, and the side effects run once for each emitted response.
 */
package ru.welsavia.aladdin.model;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.api.request.PaymentFreezeRequest;
import ru.welsavia.aladdin.api.request.PaymentPayRequest;
import ru.welsavia.aladdin.api.request.PaymentSinglePayRequest;
import ru.welsavia.aladdin.api.request.SuborderAcceptRequest;
import ru.welsavia.aladdin.api.response.BaseResponse;
import ru.welsavia.aladdin.api.response.PaymentFreezeResponse;
import ru.welsavia.aladdin.util.RxUtils;

import rx.Observable;

public class PaymentModel {

    private ServerApi api;
    private ActiveOrdersModel activeOrdersModel;

    public PaymentModel(ServerApi api, ActiveOrdersModel activeOrdersModel) {
        this.api = api;
        this.activeOrdersModel = activeOrdersModel;
    }

    public Observable<PaymentFreezeResponse> getPaymentFreezeObservable(int userCardId, int orderId, int amount) {
        return api.freezePayment(new PaymentFreezeRequest(userCardId, orderId, amount))
                .compose(RxUtils.applySchedulers())
                .doOnNext(paymentFreezeResponse -> {
                    // Only a successful freeze touches the active orders; a failed response is
                    // passed on to the subscriber with no local change.
                    if (paymentFreezeResponse.isSuccess()) {
                        activeOrdersModel.updateOrder(paymentFreezeResponse.getOrder());
                    }
                });
    }

    /**
     * Unlike the freeze and suborder calls, this one and getPaymentPayObservable leave
     * activeOrdersModel untouched, so any refresh after paying is up to the caller.
     */
    public Observable<BaseResponse> getPaymentSinglePayObservable(int userCardId, int orderId) {
        return api.paySinglePayment(new PaymentSinglePayRequest(userCardId, orderId)).compose(RxUtils.applySchedulers());
    }

    public Observable<BaseResponse> getPaymentPayObservable(int orderId) {
        return api.payPayment(new PaymentPayRequest(orderId)).compose(RxUtils.applySchedulers());
    }

    public Observable<BaseResponse> getSuborderPaymentObservable(int suborderId, int userCardId) {
        return api.acceptSuborder(new SuborderAcceptRequest(suborderId, userCardId))
                .compose(RxUtils.applySchedulers())
                .doOnNext(baseResponse -> {
                    if (baseResponse.isSuccess()) {
                        // Only a BaseResponse comes back here, so the active-order list is
                        // refreshed as a whole instead of being updated from the response.
                        activeOrdersModel.doRefresh();
                    }
                });
    }
}
