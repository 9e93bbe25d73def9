/*
 * Runs the order-rating screen. On first attach in user builds it shows the master's photo and
 * name. On the rate action it either shows a hint for a zero rating or posts the rating and
 * comment through CommentsModel. A successful post removes the order from those awaiting a rating
 * and navigates with the "order_rated" transition. Leaving by back or by the navigation button
 * also removes it. At most one post subscription is held, and it is cancelled on destroy.
 */
package ru.welsavia.aladdin.ui.order.rate;

import com.arellomobile.mvp.InjectViewState;

import javax.inject.Inject;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.ResourceProvider;
import ru.welsavia.aladdin.api.response.PostCommentResponse;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.comments.CommentsModel;
import ru.welsavia.aladdin.model.comments.OrderRateInfo;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.ui.navigation.Transition;

import rx.Subscriber;
import rx.Subscription;

@InjectViewState
public class OrderRatePresenter extends BaseMvpPresenter<OrderRateView> {

    @Inject
    CommentsModel commentsModel;
    @Inject
    ResourceProvider resourceProvider;

    private OrderRateInfo orderRateInfo;
    private Subscription subscription;

    public OrderRatePresenter() {
        // Injection runs in the constructor, so commentsModel and resourceProvider are set before
        // any view or click callback uses them.
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        if (BuildConfig.APP_TYPE == AppType.USER) {
            getViewState().showMasterPhoto(orderRateInfo.getUserPhotoUrl());
            getViewState().showMasterName(orderRateInfo.getUserName());
        }
    }

    @Override
    public void onBackButtonPressed() {
        // The order is removed before default back handling, so dismissing the screen also drops
        // it from those awaiting a rating.
        commentsModel.removeOrderForRate(orderRateInfo.getOrderId());
        super.onBackButtonPressed();
    }

    @Override
    public void onNavigationButtonPressed() {
        commentsModel.removeOrderForRate(orderRateInfo.getOrderId());
        super.onNavigationButtonPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    void setOrderRateInfo(OrderRateInfo orderRateInfo) {
        this.orderRateInfo = orderRateInfo;
    }

    void orderRateClick(float rating, String message) {
        // An exact float comparison: a rating of 0.0 shows the hint, while 3.5 goes on to
        // postComment.
        if (rating == 0) {
            getViewState().showZeroRatingHint(resourceProvider.getString(R.string.order_rate_zero_rating_hint_text));
        } else {
            postComment(rating, message);
        }
    }

    private void postComment(float rating, String message) {
        // Any earlier request is cancelled first, so after repeated taps only the newest post
        // reports to the view.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = commentsModel.postComment(orderRateInfo.getOrderId(), rating, message)
                .subscribe(new Subscriber<PostCommentResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs when subscribe is called, so the loader appears before any
                        // result arrives.
                        getViewState().showProgress();
                    }

                    @Override
                    public void onCompleted() {
                        getViewState().hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Progress is hidden before the error is shown, because onCompleted does
                        // not run after onError.
                        getViewState().hideProgress();
                        getViewState().showAppError(e);
                    }

                    @Override
                    public void onNext(PostCommentResponse postCommentResponse) {
                        // A reply whose isSuccess is false is not a stream error; it is shown
                        // through showApiError, and onCompleted still hides the loader.
                        if (postCommentResponse.isSuccess()) {
                            commentsModel.removeOrderForRate(orderRateInfo.getOrderId());
                            navigator.navigateTo(new Transition(
                                    "order_rated"));
                        } else {
                            getViewState().showApiError(postCommentResponse.getError());
                        }
                    }
                });
    }
}
