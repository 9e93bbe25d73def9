/*
 * Loads the order history from the server API in pages of 20 orders.
 */
package ru.welsavia.aladdin.model;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.api.request.OrderRequest;
import ru.welsavia.aladdin.api.response.OrdersResponse;
import ru.welsavia.aladdin.util.RxUtils;

import rx.Observable;

public class HistoryOrdersModel {

    private static final int HISTORY_ORDERS_COUNT_IN_PAGE = 20;

    private ServerApi api;

    public HistoryOrdersModel(ServerApi api) {
        this.api = api;
    }

    public Observable<OrdersResponse> loadFirstPage() {
        // The first page is requested with 0 as the last order id; later calls pass the caller's
        // last order id.
        return loadNextPage(0);
    }

    public Observable<OrdersResponse> loadNextPage(int lastOrderId) {
        return api.getOrders(OrderRequest.getHistoryPageRequest(lastOrderId, HISTORY_ORDERS_COUNT_IN_PAGE))
                .compose(RxUtils.applySchedulers());
    }
}
