/*
 * Stands between CreateOrderPresenter and its attached views. Each view call is wrapped in a
 * command, handed to the ViewCommands queue under that command's strategy, then applied to every
 * attached view. restoreState replays the queue to a view that attaches later. Progress commands
 * use AddToEndSingleStrategy, so the queue keeps the latest one of each kind for replay; error
 * commands use SkipStrategy, so only views attached at that moment receive them.
 */
package ru.welsavia.aladdin.ui.order.create;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;

public class CreateOrderView$$State extends MvpViewState<CreateOrderView> implements CreateOrderView {

  /**
   * The replay queue is shared by all views; which commands stay in it depends on each command's
   * strategy.
   */
  private ViewCommands<CreateOrderView> mViewCommands = new ViewCommands<>();

  @Override
  public void restoreState(CreateOrderView view, Set<ViewCommand<CreateOrderView>> currentState) {
    // With nothing queued there is nothing to replay to the new view.
    if (mViewCommands.isEmpty()) {
      return;
    }

    // Reapplying skips commands already in the view's currentState, so a view does not get the
    // same command twice.
    mViewCommands.reapply(view, currentState);
  }

  @Override
  public void showProgress() {
    ShowProgressCommand showProgressCommand = new ShowProgressCommand();
    // beforeApply lets the strategy edit the queue first: with AddToEndSingleStrategy an earlier
    // showProgress command is removed and this one is appended.
    mViewCommands.beforeApply(showProgressCommand);

    // With no view attached, the command is still queued by beforeApply and is replayed on attach,
    // but afterApply is not called.
    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (CreateOrderView view : mViews) {
      // Recording the command as the view's current state keeps a later restoreState from applying
      // it to that view again.
      getCurrentState(view).add(showProgressCommand);
      view.showProgress();
    }

    mViewCommands.afterApply(showProgressCommand);
  }

  @Override
  public void hideProgress() {
    HideProgressCommand hideProgressCommand = new HideProgressCommand();
    mViewCommands.beforeApply(hideProgressCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (CreateOrderView view : mViews) {
      getCurrentState(view).add(hideProgressCommand);
      view.hideProgress();
    }

    // After showProgress and then hideProgress, the queue holds show followed by hide, so a view
    // attaching later shows the progress and then hides it. After hide and then show, the progress
    // stays visible.
    mViewCommands.afterApply(hideProgressCommand);
  }

  @Override
  public void showAppError(Throwable throwable) {
    ShowAppErrorCommand showAppErrorCommand = new ShowAppErrorCommand(throwable);
    // SkipStrategy leaves nothing in the queue, so an app error raised while no view is attached
    // is never shown.
    mViewCommands.beforeApply(showAppErrorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (CreateOrderView view : mViews) {
      getCurrentState(view).add(showAppErrorCommand);
      view.showAppError(throwable);
    }

    mViewCommands.afterApply(showAppErrorCommand);
  }

  @Override
  public void showApiError(ApiError apiError) {
    ShowApiErrorCommand showApiErrorCommand = new ShowApiErrorCommand(apiError);
    // Like app errors, API errors are not queued, so a view attaching later does not see them.
    mViewCommands.beforeApply(showApiErrorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (CreateOrderView view : mViews) {
      getCurrentState(view).add(showApiErrorCommand);
      view.showApiError(apiError);
    }

    mViewCommands.afterApply(showApiErrorCommand);
  }

  public class ShowProgressCommand extends ViewCommand<CreateOrderView> {
    ShowProgressCommand() {
      super("showProgress", AddToEndSingleStrategy.class);
    }

    /**
     * Called during replay; it updates the view and marks the command as applied to that view.
     */
    @Override
    public void apply(CreateOrderView mvpView) {
      mvpView.showProgress();
      getCurrentState(mvpView).add(this);
    }
  }

  public class HideProgressCommand extends ViewCommand<CreateOrderView> {
    HideProgressCommand() {
      super("hideProgress", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(CreateOrderView mvpView) {
      mvpView.hideProgress();
      getCurrentState(mvpView).add(this);
    }
  }

  public class ShowAppErrorCommand extends ViewCommand<CreateOrderView> {
    public final Throwable throwable;

    ShowAppErrorCommand(Throwable throwable) {
      super("showAppError", SkipStrategy.class);
      this.throwable = throwable;
    }

    @Override
    public void apply(CreateOrderView mvpView) {
      mvpView.showAppError(throwable);
      getCurrentState(mvpView).add(this);
    }
  }

  public class ShowApiErrorCommand extends ViewCommand<CreateOrderView> {
    public final ApiError apiError;

    ShowApiErrorCommand(ApiError apiError) {
      super("showApiError", SkipStrategy.class);
      this.apiError = apiError;
    }

    @Override
    public void apply(CreateOrderView mvpView) {
      mvpView.showApiError(apiError);
      getCurrentState(mvpView).add(this);
    }
  }
}
