/*
 * Moxy view state for ChooseServicesView: each view call becomes a command object that is recorded
 * in mViewCommands and then forwarded to every attached view. When a view attaches later,
 * restoreState replays the stored commands that view has not seen yet. The three screen methods
 * keep only their latest call. The two error methods inherited from BaseMvpView are never kept, so
 * an error raised while no view is attached is lost.
 */
package ru.welsavia.aladdin.ui.order.choose_services;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;
import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;
import ru.welsavia.aladdin.api.model.Service;

// Generated code from Moxy. Do not modify!
public class ChooseServicesView$$State extends MvpViewState<ChooseServicesView> implements ChooseServicesView {
  /**
   * Replay queue; what it keeps is decided by each command's strategy in beforeApply.
   */
  private ViewCommands<ChooseServicesView> mViewCommands = new ViewCommands<>();

  @Override
  public void restoreState(ChooseServicesView view, Set<ViewCommand<ChooseServicesView>> currentState) {
    // Nothing has been recorded yet, e.g. before the presenter's first call, so there is nothing
    // to replay.
    if (mViewCommands.isEmpty()) {
      return;
    }

    // currentState lists commands this view already received, so they are not applied twice.
    mViewCommands.reapply(view, currentState);
  }

  @Override
  public void showServices(List<Service> services) {
    ChooseServicesView$$State.ShowServicesCommand showServicesCommand = new ChooseServicesView$$State.ShowServicesCommand(services);
    // Queued before any view check, so the call is replayed to a view that attaches later.
    mViewCommands.beforeApply(showServicesCommand);


    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(ChooseServicesView view : mViews) {
      // Marked as applied for this view before the call, so a later replay skips it.
      getCurrentState(view).add(showServicesCommand);
      view.showServices(services);
    }

    // Reached only when at least one view was attached.
    mViewCommands.afterApply(showServicesCommand);
  }

  public class ShowServicesCommand extends ViewCommand<ChooseServicesView> {
    public final List<Service> services;

    ShowServicesCommand(List<Service> services) {
      // AddToEndSingle drops any earlier showServices command and appends this one; e.g. two calls
      // leave only the second list for replay.
      super("showServices", AddToEndSingleStrategy.class);

      this.services = services;
    }

    @Override
    public void apply(ChooseServicesView mvpView) {
      mvpView.showServices(services);
      // Records the replayed command so later restores for this view skip it.
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void updateChosenServices(Set<Service> chosenServices) {
    ChooseServicesView$$State.UpdateChosenServicesCommand updateChosenServicesCommand = new ChooseServicesView$$State.UpdateChosenServicesCommand(chosenServices);
    mViewCommands.beforeApply(updateChosenServicesCommand);


    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(ChooseServicesView view : mViews) {
      getCurrentState(view).add(updateChosenServicesCommand);
      view.updateChosenServices(chosenServices);
    }

    mViewCommands.afterApply(updateChosenServicesCommand);
  }

  public class UpdateChosenServicesCommand extends ViewCommand<ChooseServicesView> {
    public final Set<Service> chosenServices;

    UpdateChosenServicesCommand(Set<Service> chosenServices) {
      super("updateChosenServices", AddToEndSingleStrategy.class);

      // Holds the presenter's live set, so a replay shows the set's contents at replay time, not
      // at call time.
      this.chosenServices = chosenServices;
    }

    @Override
    public void apply(ChooseServicesView mvpView) {
      mvpView.updateChosenServices(chosenServices);
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void setChooseServicesButtonVisibility(boolean visible) {
    ChooseServicesView$$State.SetChooseServicesButtonVisibilityCommand setChooseServicesButtonVisibilityCommand = new ChooseServicesView$$State.SetChooseServicesButtonVisibilityCommand(visible);
    mViewCommands.beforeApply(setChooseServicesButtonVisibilityCommand);


    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(ChooseServicesView view : mViews) {
      getCurrentState(view).add(setChooseServicesButtonVisibilityCommand);
      view.setChooseServicesButtonVisibility(visible);
    }

    mViewCommands.afterApply(setChooseServicesButtonVisibilityCommand);
  }

  public class SetChooseServicesButtonVisibilityCommand extends ViewCommand<ChooseServicesView> {
    public final boolean visible;

    SetChooseServicesButtonVisibilityCommand(boolean visible) {
      // For example, false then true leaves only true queued, so a reattached view sees the button
      // shown.
      super("setChooseServicesButtonVisibility", AddToEndSingleStrategy.class);

      this.visible = visible;
    }

    @Override
    public void apply(ChooseServicesView mvpView) {
      mvpView.setChooseServicesButtonVisibility(visible);
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void showAppError(Throwable throwable) {
    ChooseServicesView$$State.ShowAppErrorCommand showAppErrorCommand = new ChooseServicesView$$State.ShowAppErrorCommand(throwable);
    mViewCommands.beforeApply(showAppErrorCommand);


    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(ChooseServicesView view : mViews) {
      getCurrentState(view).add(showAppErrorCommand);
      view.showAppError(throwable);
    }

    mViewCommands.afterApply(showAppErrorCommand);
  }

  public class ShowAppErrorCommand extends ViewCommand<ChooseServicesView> {
    public final Throwable throwable;

    ShowAppErrorCommand(Throwable throwable) {
      // SkipStrategy keeps nothing in the queue: the error reaches only the views attached right
      // now.
      super("showAppError", SkipStrategy.class);

      this.throwable = throwable;
    }

    @Override
    public void apply(ChooseServicesView mvpView) {
      mvpView.showAppError(throwable);
      getCurrentState(mvpView).add(this);
    }
  }

  @Override
  public void showApiError(ApiError apiError) {
    ChooseServicesView$$State.ShowApiErrorCommand showApiErrorCommand = new ChooseServicesView$$State.ShowApiErrorCommand(apiError);
    mViewCommands.beforeApply(showApiErrorCommand);


    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for(ChooseServicesView view : mViews) {
      getCurrentState(view).add(showApiErrorCommand);
      view.showApiError(apiError);
    }

    mViewCommands.afterApply(showApiErrorCommand);
  }

  public class ShowApiErrorCommand extends ViewCommand<ChooseServicesView> {
    public final ApiError apiError;

    ShowApiErrorCommand(ApiError apiError) {
      // Same as showAppError: not replayed, and dropped when no view is attached.
      super("showApiError", SkipStrategy.class);

      this.apiError = apiError;
    }

    @Override
    public void apply(ChooseServicesView mvpView) {
      mvpView.showApiError(apiError);
      getCurrentState(mvpView).add(this);
    }
  }
}
