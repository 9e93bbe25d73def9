/*
 * Wraps the server calls for a master's comments (paging, total count and posting) and tracks
 * which order should be offered for rating next. Each request observable goes through
 * RxUtils.applySchedulers before it is returned. The rating queue is stored in OrdersForRatePrefs,
 * and a BehaviorRelay mirrors the order currently offered, so a new subscriber gets the latest
 * value at once.
 */
package ru.welsavia.aladdin.model.comments;

import com.jakewharton.rxrelay.BehaviorRelay;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.api.request.CommentsCountRequest;
import ru.welsavia.aladdin.api.request.CommentsRequest;
import ru.welsavia.aladdin.api.request.PostCommentRequest;
import ru.welsavia.aladdin.api.response.CommentsCountResponse;
import ru.welsavia.aladdin.api.response.CommentsResponse;
import ru.welsavia.aladdin.api.response.PostCommentResponse;
import ru.welsavia.aladdin.storage.OrdersForRatePrefs;
import ru.welsavia.aladdin.util.RxUtils;

import rx.Observable;

public class CommentsModel {

    /**
     * Page size sent with every comments request.
     */
    private static final int COMMENTS_COUNT_IN_PAGE = 20;

    private ServerApi api;
    private OrdersForRatePrefs ordersForRatePrefs;
    /**
     * Holds the order currently offered for rating. It is seeded from storage in the constructor
     * and replaced on save, or on removal of that same order.
     */
    private BehaviorRelay<OrderRateInfo> orderForRateRelay = BehaviorRelay.create();

    public CommentsModel(ServerApi api, OrdersForRatePrefs ordersForRatePrefs) {
        this.api = api;
        this.ordersForRatePrefs = ordersForRatePrefs;
        orderForRateRelay.call(ordersForRatePrefs.getNextOrderForRate());
    }

    public Observable<CommentsResponse> loadFirstPage(int masterId) {
        // The first page is the same request as any other with limitCommentId set to 0.
        return loadNextPage(masterId, 0);
    }

    public Observable<CommentsResponse> loadNextPage(int masterId, int limitCommentId) {
        return api.getComments(new CommentsRequest(masterId, limitCommentId, COMMENTS_COUNT_IN_PAGE))
                .compose(RxUtils.applySchedulers());
    }

    public Observable<CommentsCountResponse> loadCommentsCount(int masterId) {
        return api.getCommentsCount(new CommentsCountRequest(masterId))
                .compose(RxUtils.applySchedulers());
    }

    public Observable<PostCommentResponse> postComment(int orderId, float rate, String comment) {
        return api.postComment(new PostCommentRequest(orderId, rate, comment))
                .compose(RxUtils.applySchedulers());
    }

    /**
     * Storage is written first, then the saved order becomes the current one, even if another
     * order was current.
     */
    public void saveOrderForRate(OrderRateInfo orderRateInfo) {
        ordersForRatePrefs.saveOrderForRate(orderRateInfo);
        orderForRateRelay.call(orderRateInfo);
    }

    public void removeOrderForRate(int orderId) {
        ordersForRatePrefs.removeOrderForRate(orderId);
        // The relay is refreshed from storage only when it held nothing or held the removed order.
        // Example: current is 7 and 3 is removed, so 7 stays; if 7 is removed, the next stored
        // order is emitted.
        if (orderForRateRelay.getValue() == null || orderId == orderForRateRelay.getValue().getOrderId()) {
            orderForRateRelay.call(ordersForRatePrefs.getNextOrderForRate());
        }
    }

    public Observable<OrderRateInfo> getOrderForRateObservable() {
        return orderForRateRelay;
    }
}
