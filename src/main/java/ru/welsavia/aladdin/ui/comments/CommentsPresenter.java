/*
 * Loads a user's comments page by page and pushes them to a CommentsView. On the first view
 * attach, it subscribes the view to a relay that holds the current comment list, requests the
 * total comment count, and starts loading the first page. loadNextPage then appends more pages,
 * keyed by the id of the last loaded comment. The relay is the shared state: each value it emits
 * becomes one showComments call with the whole list. Separate subscriptions track the first-page
 * load, the next-page load and the long-lived streams, and onDestroy releases all of them.
 */
package ru.welsavia.aladdin.ui.comments;

import com.arellomobile.mvp.InjectViewState;
import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import ru.welsavia.aladdin.api.model.Comment;
import ru.welsavia.aladdin.api.response.CommentsCountResponse;
import ru.welsavia.aladdin.api.response.CommentsResponse;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.comments.CommentsModel;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Makes getViewState return the generated CommentsView$$State, which records commands for views
 * that attach later.
 */
@InjectViewState
public class CommentsPresenter extends BaseMvpPresenter<CommentsView> {
    /**
     * Set by injection in the constructor, so it is ready before onFirstViewAttach.
     */
    @Inject
    CommentsModel commentsModel;

    /**
     * The first-page request; loadNextPage also treats it as a busy flag.
     */
    private Subscription subscription;
    /**
     * The next-page request; while it is still subscribed, no other page is requested.
     */
    private Subscription loadPageSubscription;
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * Starts as an empty list, so getValue is never null and loadNextPage stays disabled until
     * comments arrive.
     */
    private BehaviorRelay<List<Comment>> commentsRelay = BehaviorRelay.create(Collections.<Comment>emptyList());
    private int userId;

    /**
     * userId is passed to every model call.
     */
    public CommentsPresenter(int userId) {
        this.userId = userId;
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Because the relay replays its current value, subscribing in init at once sends the
        // initial empty list to showComments.
        init();
        loadFirstPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each request subscription stays null until its first request is made.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (loadPageSubscription != null) {
            loadPageSubscription.unsubscribe();
        }
        // Ends the relay and comment-count streams.
        compositeSubscription.unsubscribe();
    }

    private void init() {
        compositeSubscription.add(
                commentsRelay
                        .subscribe(comments -> getViewState()
                                        .showComments(comments),
                                throwable -> Timber.wtf("Comments relay error: %s", throwable)));

        // On success the count is shown; a failed response shows an API error; a thrown error
        // shows an app error.
        compositeSubscription.add(commentsModel
                .loadCommentsCount(userId)
                .subscribe((CommentsCountResponse response) -> {
                            if (response.isSuccess()) {
                                getViewState().showCommentsCount(response.getCommentsCount());
                            } else {
                                getViewState().showApiError(response.getError());
                            }
                        },
                        throwable -> getViewState().showAppError(throwable)));
    }

    private void loadFirstPage() {
        // Cancels any earlier first-page request, so only one result reaches the view.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = commentsModel
                .loadFirstPage(userId)
                .subscribe(new Subscriber<CommentsResponse>() {
                    @Override
                    public void onStart() {
                        // onStart runs when subscribe is called, before any data arrives, so the
                        // spinner shows at once.
                        getViewState().showLoadingProgress();
                    }

                    @Override
                    public void onCompleted() {
                        getViewState().hideLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onCompleted is not called after onError, so the spinner must be hidden
                        // here as well.
                        getViewState().showAppError(e);
                        getViewState().hideLoadingProgress();
                    }

                    @Override
                    public void onNext(CommentsResponse commentsResponse) {
                        if (commentsResponse.isSuccess()) {
                            // An empty first page shows the empty state and leaves the relay
                            // unchanged, so paging stays disabled.
                            if (commentsResponse.getComments().isEmpty()) {
                                getViewState().showEmptyComments();
                            } else {
                                commentsRelay.call(commentsResponse.getComments());
                            }
                        } else {
                            getViewState().showApiError(commentsResponse.getError());
                        }
                    }
                });
    }

    public void loadNextPage() {
        // A request is allowed only when no page request is active and at least one comment is
        // loaded, because paging needs the last comment's id. RxJava 1 unsubscribes a finished
        // subscriber, so a completed request counts as idle.
        boolean canLoadNextPage = (loadPageSubscription == null || loadPageSubscription.isUnsubscribed()) &&
                (subscription == null || subscription.isUnsubscribed()) &&
                !commentsRelay.getValue().isEmpty();

        if (canLoadNextPage) {
            // If the loaded list ends with a comment whose id is 57, the model is asked for
            // userId's page with lastCommentId 57.
            int lastCommentId = commentsRelay.getValue().get(commentsRelay.getValue().size() - 1).getId();
            loadPageSubscription = commentsModel
                    .loadNextPage(userId, lastCommentId)
                    .subscribe(new Subscriber<CommentsResponse>() {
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
                            // Hidden here because onCompleted does not follow an error.
                            getViewState().hideLoadingPageProgress();
                            getViewState().showAppError(e);
                        }

                        @Override
                        public void onNext(CommentsResponse commentsResponse) {
                            if (commentsResponse.isSuccess()) {
                                // Appends in place to the list the relay holds, then emits that
                                // same list again, so showComments receives all comments loaded so
                                // far.
                                commentsRelay.getValue().addAll(commentsResponse.getComments());
                                commentsRelay.call(commentsRelay.getValue());
                            } else {
                                getViewState().showApiError(commentsResponse.getError());
                            }
                        }
                    });
        }
    }
}
