/*
 * Keeps the driver's active orders in a BehaviorRelay that starts with an empty list and replays
 * its latest list to each new subscriber. Server calls, incoming PubNub messages and direct
 * updates change that list in place and then re-emit the same list instance. A server refresh
 * replaces the list with the fetched one. Order status changes go through api.updateOrder and are
 * applied locally only when the response reports success. A confirmed-order message also saves
 * rating details through CommentsModel, and the message subscription starts in the constructor.
 */
package ru.welsavia.aladdin.model;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.api.model.OrderStatus;
import ru.welsavia.aladdin.api.model.SubOrderStatus;
import ru.welsavia.aladdin.api.request.AddSuborderRequest;
import ru.welsavia.aladdin.api.request.OrderRequest;
import ru.welsavia.aladdin.api.request.OrderUpdateRequest;
import ru.welsavia.aladdin.api.request.SuborderUpdateRequest;
import ru.welsavia.aladdin.api.response.BaseResponse;
import ru.welsavia.aladdin.api.response.UpdateOrderResponse;
import ru.welsavia.aladdin.model.comments.CommentsModel;
import ru.welsavia.aladdin.model.comments.OrderRateInfo;
import ru.welsavia.aladdin.model.dialog.chat.message.Message;
import ru.welsavia.aladdin.model.dialog.chat.message.OrderMessage;
import ru.welsavia.aladdin.model.dialog.chat.message.SubOrderMessage;
import ru.welsavia.aladdin.util.RxUtils;

import rx.Observable;

import timber.log.Timber;

public class ActiveOrdersModel {

    private final ServerApi api;
    private final PubNubModel pubNubModel;
    private final CommentsModel commentsModel;

    /**
     * Local edits mutate the list returned by getValue and re-emit it, so they reach whichever
     * list the last refresh or the initial empty list put here.
     */
    private BehaviorRelay<List<Order>> activeOrdersRelay = BehaviorRelay.create(new ArrayList<>());

    public ActiveOrdersModel(ServerApi api, PubNubModel pubNubModel, CommentsModel commentsModel) {
        this.api = api;
        this.pubNubModel = pubNubModel;
        this.commentsModel = commentsModel;

        // Must run after the fields are set, because incoming messages use commentsModel and the
        // order list.
        init();
    }

    /**
     * Subscribes for the life of this object with no way to unsubscribe. A message that fails is
     * logged and the stream is subscribed again for the messages after it.
     */
    private void init() {
        pubNubModel.getMessageRelay()
                .compose(RxUtils.applySchedulers())
                .subscribe(
                        (Message message) -> {
                            if (message instanceof OrderMessage) {
                                OrderMessage orderMessage = (OrderMessage) message;
                                // Rating info is saved only for CONFIRMED and only when the order
                                // is already in the local list; the lookup happens before
                                // updateOrder changes that order's status.
                                if (orderMessage.getOrderStatus() == OrderStatus.CONFIRMED) {
                                    Order order = findOrderById(orderMessage.getOrderId());

                                    if (order != null) {
                                        OrderRateInfo orderRateInfo = new OrderRateInfo();
                                        orderRateInfo.setOrderId(order.getId());
                                        orderRateInfo.setPerformDate(order.getPerformDate());

                                        orderRateInfo.setUserId(order.getUser().getId());
                                        orderRateInfo.setUserName(order.getUser().getFullName());
                                        orderRateInfo.setUserPhotoUrl(order.getUser().getPhotoUrl());

                                        commentsModel.saveOrderForRate(orderRateInfo);
                                    }
                                }
                                // Runs for every order message, whatever its status; an unknown
                                // order id still triggers a refresh through updateOrder.
                                updateOrder(orderMessage.getOrderId(), orderMessage.getOrderStatus());
                            } else if (message instanceof SubOrderMessage) {
                                // Suborder messages change nothing locally; the whole list is
                                // fetched again instead.
                                doRefresh();
                            }
                        },
                        throwable -> {
                            Timber.e(throwable, "Error on handle incoming message");
                            init();
                        }
                );
    }

    public Observable<List<Order>> getActiveOrdersObservable() {
        return activeOrdersRelay;
    }

    public Observable<List<Order>> refreshActiveOrders() {
        // Nothing is fetched until subscribed, and each subscription sends a new request; the
        // relay gets the server's list only in doOnNext, which doRefresh relies on.
        return api.getOrders(OrderRequest.getActiveOrdersRequest())
                .map(ordersResponse -> ordersResponse.getOrders())
                .compose(RxUtils.applySchedulers())
                .doOnNext(orders -> activeOrdersRelay.call(orders));
    }

    /**
     * Requests ON_THE_WAY, but the local order takes the status from the order in the response; an
     * unsuccessful response leaves the list unchanged.
     */
    public Observable<UpdateOrderResponse> goToClient(int orderId) {
        return api.updateOrder(new OrderUpdateRequest(orderId, OrderStatus.ON_THE_WAY))
                .compose(RxUtils.applySchedulers())
                .doOnNext(updateOrderResponse -> {
                    if (updateOrderResponse.isSuccess()) {
                        updateOrder(orderId, updateOrderResponse.getOrder().getStatus());
                    }
                });
    }

    /**
     * Same flow as goToClient with IN_PROGRESS requested.
     */
    public Observable<UpdateOrderResponse> startWork(int orderId) {
        return api.updateOrder(new OrderUpdateRequest(orderId, OrderStatus.IN_PROGRESS))
                .compose(RxUtils.applySchedulers())
                .doOnNext(updateOrderResponse -> {
                    if (updateOrderResponse.isSuccess()) {
                        updateOrder(orderId, updateOrderResponse.getOrder().getStatus());
                    }
                });
    }

    public Order findOrderForUser(int userId) {
        // Linear scan that returns the first order whose user id matches, or null when none does,
        // including on an empty list.
        for (Order order : activeOrdersRelay.getValue()) {
            if (order.getUser().getId() == userId) return order;
        }
        return null;
    }

    public Order findOrderById(int orderId) {
        // Returns the first order with this id, or null; callers here check for null before using
        // the result.
        for (Order order : activeOrdersRelay.getValue()) {
            if (order.getId() == orderId) return order;
        }
        return null;
    }

    /**
     * Sets the status in place and re-emits so subscribers see it at once, then refreshes from the
     * server; the refresh happens even when the id is not in the list.
     */
    private void updateOrder(int orderId, OrderStatus orderStatus) {
        Order order = findOrderById(orderId);
        if (order != null) {
            order.setStatus(orderStatus);
            activeOrdersRelay.call(activeOrdersRelay.getValue());
        }
        doRefresh();
    }

    /**
     * Removes only the first match, then re-emits the same list instance so subscribers drop the
     * order.
     */
    private void removeOrder(int orderId) {
        ListIterator<Order> listIterator = activeOrdersRelay.getValue().listIterator();
        while (listIterator.hasNext()) {
            if (listIterator.next().getId() == orderId) {
                listIterator.remove();
                break;
            }
        }
        activeOrdersRelay.call(activeOrdersRelay.getValue());
    }

    /**
     * The emitted list is ignored because refreshActiveOrders already pushes it into the relay;
     * errors are only logged.
     */
    public void doRefresh() {
        refreshActiveOrders()
                .subscribe(orders -> {
                }, throwable -> Timber.e("Refresh active orders error: %s ", throwable));
    }

    /**
     * Replaces the first order with the same id or appends if none matches, then re-emits the same
     * list instance.
     */
    public void updateOrder(Order order) {
        ListIterator<Order> listIterator = activeOrdersRelay.getValue().listIterator();
        boolean isChanged = false;
        while (listIterator.hasNext()) {
            if (listIterator.next().getId() == order.getId()) {
                listIterator.set(order);
                isChanged = true;
                break;
            }
        }
        if (!isChanged) {
            // Appends to the relay's current list object directly, so it is not a separate copy.
            activeOrdersRelay.getValue().add(order);
        }
        activeOrdersRelay.call(activeOrdersRelay.getValue());
    }

    public Observable<BaseResponse> addSuborder(int orderId, int price) {
        // The local list is left unchanged; it changes only when a later refresh runs.
        return api.addSuborder(new AddSuborderRequest(orderId, price))
                .compose(RxUtils.applySchedulers());
    }

    public Observable<UpdateOrderResponse> completeOrder(int orderId) {
        // Same flow as goToClient with COMPLETED requested; the completed order stays in the list
        // until the follow-up refresh returns.
        return api.updateOrder(new OrderUpdateRequest(orderId, OrderStatus.COMPLETED))
                .compose(RxUtils.applySchedulers())
                .doOnNext(updateOrderResponse -> {
                    if (updateOrderResponse.isSuccess()) {
                        updateOrder(orderId, updateOrderResponse.getOrder().getStatus());
                    }
                });
    }

    /**
     * On success the order is dropped locally instead of taking the returned status; no refresh
     * follows, and subscribers get the list without it.
     */
    public Observable<UpdateOrderResponse> cancelOrder(int orderId) {
        return api.updateOrder(new OrderUpdateRequest(orderId, OrderStatus.CANCELED))
                .compose(RxUtils.applySchedulers())
                .doOnNext(updateOrderResponse -> {
                    if (updateOrderResponse.isSuccess()) removeOrder(orderId);
                });
    }

    public Observable<BaseResponse> cancelSuborder(int suborderId) {
        // The local list is not touched here.
        return api.updateSuborder(new SuborderUpdateRequest(suborderId, SubOrderStatus.CANCELED))
                .compose(RxUtils.applySchedulers());
    }


}
