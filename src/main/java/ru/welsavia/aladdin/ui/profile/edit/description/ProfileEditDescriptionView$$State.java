/*
 * Stands between ProfileEditDescriptionPresenter and its attached views, turning each view call
 * into a command object. Each method first offers the command to the queue, whose strategy decides
 * whether to keep it. If views are attached, it then records the command in each view's current
 * state and calls the view, and last it runs the queue's after-apply step. When a view attaches
 * later, restoreState replays the queued commands that view has not yet received, so a recreated
 * fragment gets back its button and progress state.
 */
package ru.welsavia.aladdin.ui.profile.edit.description;

public class ProfileEditDescriptionView$$State extends com.arellomobile.mvp.viewstate.MvpViewState<ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView> implements ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView {

    /**
     * Queue of commands kept for replay. What stays in it is set by the strategy class each
     * command passes to its constructor.
     */
    private com.arellomobile.mvp.viewstate.ViewCommands<ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView> mViewCommands = new com.arellomobile.mvp.viewstate.ViewCommands<>();

    @Override
    public void restoreState(ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView view, java.util.Set<com.arellomobile.mvp.viewstate.ViewCommand<ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView>> currentState) {
      // An empty queue leaves nothing to replay to a newly attached view.
      if (mViewCommands.isEmpty()) {
        return;
      }
      // Commands already in this view's currentState are not applied again; each command's apply
      // adds itself to that set.
      mViewCommands.reapply(view, currentState);
    }


    @Override
    public void showDescription(java.lang.CharSequence description) {
      ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView$$State.ShowDescriptionCommand showDescriptionCommand = new ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView$$State.ShowDescriptionCommand(description);
      // beforeApply runs before the attached-views check, so a command whose strategy keeps it is
      // queued even when no view is attached, and it reaches the next view through restoreState.
      mViewCommands.beforeApply(showDescriptionCommand);


      // With no view attached the method stops here. A SkipStrategy command like this one is then
      // lost, because it is never queued.
      if (mViews == null || mViews.isEmpty()) {
        return;
      }

      for(ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView view : mViews) {
        // Marks the command as seen before calling the view, so restoreState will not replay it to
        // the same view.
        getCurrentState(view).add(showDescriptionCommand);
        view.showDescription(description);
      }

      // Runs only after every attached view has been updated; the early return above skips it.
      mViewCommands.afterApply(showDescriptionCommand);
    }

    /**
     * Progress commands use AddToEndSingleStrategy, so a new showProgress replaces an earlier one
     * and moves to the end of the queue. After show, hide, show, hide the queue holds show then
     * hide, and a reattached view ends with loading hidden.
     */
    @Override
    public void showProgress() {
      ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView$$State.ShowProgressCommand showProgressCommand = new ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView$$State.ShowProgressCommand();
      mViewCommands.beforeApply(showProgressCommand);


      if (mViews == null || mViews.isEmpty()) {
        return;
      }

      for(ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView view : mViews) {
        getCurrentState(view).add(showProgressCommand);
        view.showProgress();
      }

      mViewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void hideProgress() {
      ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView$$State.HideProgressCommand hideProgressCommand = new ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView$$State.HideProgressCommand();
      mViewCommands.beforeApply(hideProgressCommand);


      if (mViews == null || mViews.isEmpty()) {
        return;
      }

      for(ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView view : mViews) {
        getCurrentState(view).add(hideProgressCommand);
        view.hideProgress();
      }

      mViewCommands.afterApply(hideProgressCommand);
    }

    /**
     * Uses AddToEndSingleStrategy, so only the latest visibility survives: if typing sets true and
     * then false, only the false command is replayed.
     */
    @Override
    public void setSaveButtonVisibility(boolean visible) {
      ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView$$State.SetSaveButtonVisibilityCommand setSaveButtonVisibilityCommand = new ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView$$State.SetSaveButtonVisibilityCommand(visible);
      mViewCommands.beforeApply(setSaveButtonVisibilityCommand);


      if (mViews == null || mViews.isEmpty()) {
        return;
      }

      for(ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView view : mViews) {
        getCurrentState(view).add(setSaveButtonVisibilityCommand);
        view.setSaveButtonVisibility(visible);
      }

      mViewCommands.afterApply(setSaveButtonVisibilityCommand);
    }

    /**
     * Errors use SkipStrategy, so they reach only the views attached at this moment and are not
     * replayed on a later attach.
     */
    @Override
    public void showAppError(java.lang.Throwable throwable) {
      ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView$$State.ShowAppErrorCommand showAppErrorCommand = new ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView$$State.ShowAppErrorCommand(throwable);
      mViewCommands.beforeApply(showAppErrorCommand);


      if (mViews == null || mViews.isEmpty()) {
        return;
      }

      for(ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView view : mViews) {
        getCurrentState(view).add(showAppErrorCommand);
        view.showAppError(throwable);
      }

      mViewCommands.afterApply(showAppErrorCommand);
    }

    /**
     * Like showAppError: an API error raised while no view is attached is dropped.
     */
    @Override
    public void showApiError(ru.welsavia.aladdin.api.model.ApiError apiError) {
      ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView$$State.ShowApiErrorCommand showApiErrorCommand = new ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView$$State.ShowApiErrorCommand(apiError);
      mViewCommands.beforeApply(showApiErrorCommand);


      if (mViews == null || mViews.isEmpty()) {
        return;
      }

      for(ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView view : mViews) {
        getCurrentState(view).add(showApiErrorCommand);
        view.showApiError(apiError);
      }

      mViewCommands.afterApply(showApiErrorCommand);
    }

    /**
     * Each command keeps its arguments in final fields so the queued command can repeat the same
     * call later. The string passed to super is its tag.
     */
    public class ShowDescriptionCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView> {
        public final java.lang.CharSequence description;

        ShowDescriptionCommand(java.lang.CharSequence description) {
            // SkipStrategy here follows the method's own annotation in the view interface, which
            // overrides the interface-wide AddToEndSingleStrategy.
            super("showDescription", com.arellomobile.mvp.viewstate.strategy.SkipStrategy.class);
            this.description = description;
        }

        /**
         * Called during replay; it updates the view and then records itself in that view's current
         * state, as the live path does.
         */
        @Override
        public void apply(ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView mvpView) {
            mvpView.showDescription(description);
            getCurrentState(mvpView).add(this);
        }

    }

    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView> {
        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView mvpView) {
            mvpView.showProgress();
            getCurrentState(mvpView).add(this);
        }

    }

    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView> {
        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView mvpView) {
            mvpView.hideProgress();
            getCurrentState(mvpView).add(this);
        }

    }

    public class SetSaveButtonVisibilityCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView> {
        public final boolean visible;

        SetSaveButtonVisibilityCommand(boolean visible) {
            super("setSaveButtonVisibility", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView mvpView) {
            mvpView.setSaveButtonVisibility(visible);
            getCurrentState(mvpView).add(this);
        }

    }

    public class ShowAppErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView> {
        public final java.lang.Throwable throwable;

        ShowAppErrorCommand(java.lang.Throwable throwable) {
            super("showAppError", com.arellomobile.mvp.viewstate.strategy.SkipStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView mvpView) {
            mvpView.showAppError(throwable);
            getCurrentState(mvpView).add(this);
        }

    }

    public class ShowApiErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView> {
        public final ru.welsavia.aladdin.api.model.ApiError apiError;

        ShowApiErrorCommand(ru.welsavia.aladdin.api.model.ApiError apiError) {
            super("showApiError", com.arellomobile.mvp.viewstate.strategy.SkipStrategy.class);
            this.apiError = apiError;
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionView mvpView) {
            mvpView.showApiError(apiError);
            getCurrentState(mvpView).add(this);
        }

    }
}
