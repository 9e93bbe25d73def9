/*
 * Stands between CommentsPresenter and its views: it implements CommentsView, so each presenter
 * call lands here. Each call is wrapped in a command, recorded in a queue and forwarded to every
 * attached view. When a view attaches later, restoreState replays the recorded commands so the
 * view catches up. AddToEndSingleStrategy keeps only the latest command of each kind; SkipStrategy
 * does not keep the command, so the two error commands reach only views attached at the time.
 * Every method keeps the same order: beforeApply, then forwarding to each view while marking it
 * applied, then afterApply.
 */
package ru.welsavia.aladdin.ui.comments;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;
import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;
import ru.welsavia.aladdin.api.model.Comment;

public class CommentsView$$State extends MvpViewState<CommentsView> implements CommentsView {
  private ViewCommands<CommentsView> mViewCommands = new ViewCommands<>();

  @Override
  public void restoreState(CommentsView mvpView, Set<ViewCommand<CommentsView>> currentState) {
    // With nothing recorded there is nothing to replay.
    if (mViewCommands.isEmpty()) {       return;
     }
    // currentState holds the commands this view has already received, so reapply can skip them
    // instead of applying them twice.
    mViewCommands.reapply(mvpView, currentState);
  
  }

  @Override
  public void showComments(List<Comment> comments) {
    ShowCommentsCommand showCommentsCommand = new ShowCommentsCommand(comments);
    // beforeApply runs even when no view is attached, so the command can still be queued for a
    // later attach.
    mViewCommands.beforeApply(showCommentsCommand);

    // With no views, the command stays queued and afterApply is skipped.
    if (mViews == null || mViews.isEmpty()) {       return;
     }

    for (CommentsView view : mViews) {
      // Marks the command as applied to this view, so restoreState will not repeat it for this
      // view.
      getCurrentState(view).add(showCommentsCommand);
      view.showComments(comments);
    }

    // The strategy's second step runs only after every view has received the call.
    mViewCommands.afterApply(showCommentsCommand);
  }

  @Override
  public void showEmptyComments() {
    ShowEmptyCommentsCommand showEmptyCommentsCommand = new ShowEmptyCommentsCommand();
    mViewCommands.beforeApply(showEmptyCommentsCommand);

    if (mViews == null || mViews.isEmpty()) {       return;
     }

    for (CommentsView view : mViews) {
      getCurrentState(view).add(showEmptyCommentsCommand);
      view.showEmptyComments();
    }

    mViewCommands.afterApply(showEmptyCommentsCommand);
  }

  @Override
  public void showLoadingPageProgress() {
    ShowLoadingPageProgressCommand showLoadingPageProgressCommand = new ShowLoadingPageProgressCommand();
    // Queued like the other progress commands, so a view that attaches mid-load still shows the
    // page spinner.
    mViewCommands.beforeApply(showLoadingPageProgressCommand);

    if (mViews == null || mViews.isEmpty()) {       return;
     }

    for (CommentsView view : mViews) {
      getCurrentState(view).add(showLoadingPageProgressCommand);
      view.showLoadingPageProgress();
    }

    mViewCommands.afterApply(showLoadingPageProgressCommand);
  }

  @Override
  public void hideLoadingPageProgress() {
    HideLoadingPageProgressCommand hideLoadingPageProgressCommand = new HideLoadingPageProgressCommand();
    mViewCommands.beforeApply(hideLoadingPageProgressCommand);

    if (mViews == null || mViews.isEmpty()) {       return;
     }

    for (CommentsView view : mViews) {
      getCurrentState(view).add(hideLoadingPageProgressCommand);
      view.hideLoadingPageProgress();
    }

    mViewCommands.afterApply(hideLoadingPageProgressCommand);
  }

  @Override
  public void showLoadingProgress() {
    ShowLoadingProgressCommand showLoadingProgressCommand = new ShowLoadingProgressCommand();
    // Kept by AddToEndSingleStrategy, so a reattached view sees the latest full-screen loading
    // state.
    mViewCommands.beforeApply(showLoadingProgressCommand);

    if (mViews == null || mViews.isEmpty()) {       return;
     }

    for (CommentsView view : mViews) {
      getCurrentState(view).add(showLoadingProgressCommand);
      view.showLoadingProgress();
    }

    mViewCommands.afterApply(showLoadingProgressCommand);
  }

  @Override
  public void hideLoadingProgress() {
    HideLoadingProgressCommand hideLoadingProgressCommand = new HideLoadingProgressCommand();
    mViewCommands.beforeApply(hideLoadingProgressCommand);

    if (mViews == null || mViews.isEmpty()) {       return;
     }

    for (CommentsView view : mViews) {
      getCurrentState(view).add(hideLoadingProgressCommand);
      view.hideLoadingProgress();
    }

    mViewCommands.afterApply(hideLoadingProgressCommand);
  }

  @Override
  public void showCommentsCount(int count) {
    ShowCommentsCountCommand showCommentsCountCommand = new ShowCommentsCountCommand(count);
    // Only the newest count is kept for replay.
    mViewCommands.beforeApply(showCommentsCountCommand);

    if (mViews == null || mViews.isEmpty()) {       return;
     }

    for (CommentsView view : mViews) {
      getCurrentState(view).add(showCommentsCountCommand);
      view.showCommentsCount(count);
    }

    mViewCommands.afterApply(showCommentsCountCommand);
  }

  @Override
  public void showAppError(Throwable throwable) {
    ShowAppErrorCommand showAppErrorCommand = new ShowAppErrorCommand(throwable);
    // Uses SkipStrategy, so a recreated view does not see an old error again.
    mViewCommands.beforeApply(showAppErrorCommand);

    if (mViews == null || mViews.isEmpty()) {       return;
     }

    for (CommentsView view : mViews) {
      getCurrentState(view).add(showAppErrorCommand);
      view.showAppError(throwable);
    }

    mViewCommands.afterApply(showAppErrorCommand);
  }

  @Override
  public void showApiError(ApiError apiError) {
    ShowApiErrorCommand showApiErrorCommand = new ShowApiErrorCommand(apiError);
    // Same flow as showAppError; a server-reported error is also not replayed later.
    mViewCommands.beforeApply(showApiErrorCommand);

    if (mViews == null || mViews.isEmpty()) {       return;
     }

    for (CommentsView view : mViews) {
      getCurrentState(view).add(showApiErrorCommand);
      view.showApiError(apiError);
    }

    mViewCommands.afterApply(showApiErrorCommand);
  }

  /**
   * Keeps the list reference, not a copy, so a replay shows the list as it is at replay time.
   */
  public class ShowCommentsCommand extends ViewCommand<CommentsView> {
    public final List<Comment> comments;

    ShowCommentsCommand(List<Comment> comments) {
      // The tag and strategy class tell the command queue how to store this command.
      super("showComments", AddToEndSingleStrategy.class);
      this.comments = comments;
    }

    @Override
    public void apply(CommentsView mvpView) {
      mvpView.showComments(comments);

      // Replayed commands mark themselves as applied, just as the direct calls above do.
      getCurrentState(mvpView).add(this);    }
  }
  public class ShowEmptyCommentsCommand extends ViewCommand<CommentsView> {
    ShowEmptyCommentsCommand() {
      super("showEmptyComments", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(CommentsView mvpView) {
      mvpView.showEmptyComments();

      getCurrentState(mvpView).add(this);    }
  }
  public class ShowLoadingPageProgressCommand extends ViewCommand<CommentsView> {
    ShowLoadingPageProgressCommand() {
      super("showLoadingPageProgress", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(CommentsView mvpView) {
      mvpView.showLoadingPageProgress();

      getCurrentState(mvpView).add(this);    }
  }
  public class HideLoadingPageProgressCommand extends ViewCommand<CommentsView> {
    HideLoadingPageProgressCommand() {
      super("hideLoadingPageProgress", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(CommentsView mvpView) {
      mvpView.hideLoadingPageProgress();

      getCurrentState(mvpView).add(this);    }
  }
  public class ShowLoadingProgressCommand extends ViewCommand<CommentsView> {
    ShowLoadingProgressCommand() {
      super("showLoadingProgress", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(CommentsView mvpView) {
      mvpView.showLoadingProgress();

      getCurrentState(mvpView).add(this);    }
  }
  public class HideLoadingProgressCommand extends ViewCommand<CommentsView> {
    HideLoadingProgressCommand() {
      super("hideLoadingProgress", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(CommentsView mvpView) {
      mvpView.hideLoadingProgress();

      getCurrentState(mvpView).add(this);    }
  }
  public class ShowCommentsCountCommand extends ViewCommand<CommentsView> {
    public final int count;

    ShowCommentsCountCommand(int count) {
      super("showCommentsCount", AddToEndSingleStrategy.class);
      this.count = count;
    }

    @Override
    public void apply(CommentsView mvpView) {
      mvpView.showCommentsCount(count);

      getCurrentState(mvpView).add(this);    }
  }
  public class ShowAppErrorCommand extends ViewCommand<CommentsView> {
    public final Throwable throwable;

    ShowAppErrorCommand(Throwable throwable) {
      // SkipStrategy means this command is never stored, so apply runs only when the queue calls
      // it.
      super("showAppError", SkipStrategy.class);
      this.throwable = throwable;
    }

    @Override
    public void apply(CommentsView mvpView) {
      mvpView.showAppError(throwable);

      getCurrentState(mvpView).add(this);    }
  }
  public class ShowApiErrorCommand extends ViewCommand<CommentsView> {
    public final ApiError apiError;

    ShowApiErrorCommand(ApiError apiError) {
      // Also uses SkipStrategy, so each server error is shown once.
      super("showApiError", SkipStrategy.class);
      this.apiError = apiError;
    }

    @Override
    public void apply(CommentsView mvpView) {
      mvpView.showApiError(apiError);

      getCurrentState(mvpView).add(this);    }
  }
}
