/*
 * Declares what the comments screen must be able to show. Calls use AddToEndSingleStrategy unless
 * a method says otherwise, and the error methods used by the presenter come from BaseMvpView.
 */
package ru.welsavia.aladdin.ui.comments;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.welsavia.aladdin.api.model.Comment;
import ru.welsavia.aladdin.ui.base.BaseMvpView;

/**
 * Sets the default strategy used when building the recorded commands for these methods.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface CommentsView extends BaseMvpView {
    void showComments(List<Comment> comments);

    void showEmptyComments();

    void showLoadingPageProgress();

    void hideLoadingPageProgress();

    void showLoadingProgress();

    void hideLoadingProgress();

    /**
     * count comes from its own request, separate from the pages of comments loaded.
     */
    void showCommentsCount(int count);
}
