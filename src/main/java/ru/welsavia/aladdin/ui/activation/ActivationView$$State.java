/*
 * Stands between ActivationPresenter and its views. Each error call becomes a command object that
 * goes through a command queue and is then delivered to every attached view, and restoreState
 * replays queued commands to a view that reattaches. Both commands use SkipStrategy.
 */
package ru.welsavia.aladdin.ui.activation;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;

public class ActivationView$$State extends MvpViewState<ActivationView> implements ActivationView {

    private ViewCommands<ActivationView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(ActivationView mvpView, Set<ViewCommand<ActivationView>> currentState) {
        // If nothing has been recorded, there is nothing to replay.
        if (mViewCommands.isEmpty()) {
            return;
        }

        // The queue decides what to reapply, given the set of commands this view has already
        // received.
        mViewCommands.reapply(mvpView, currentState);
    }


    public class ShowAppErrorCommand extends ViewCommand<ActivationView> {
        public final Throwable throwable;

        ShowAppErrorCommand(Throwable throwable) {
            super("showAppError", SkipStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(ActivationView mvpView) {
            mvpView.showAppError(throwable);

            // Records the command in this view's current-state set, which restoreState passes back
            // to reapply.
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showAppError(Throwable throwable) {
        ShowAppErrorCommand showAppErrorCommand = new ShowAppErrorCommand(throwable);
        // The queue sees the command before any view does. Under SkipStrategy it is not stored, so
        // a view that attaches later never receives it.
        mViewCommands.beforeApply(showAppErrorCommand);

        // With no view attached, the command is dropped after beforeApply, and afterApply is never
        // called.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ActivationView activationView : mViews) {
            getCurrentState(activationView).add(showAppErrorCommand);
            activationView.showAppError(throwable);
        }

        mViewCommands.afterApply(showAppErrorCommand);
    }

    public class ShowApiErrorCommand extends ViewCommand<ActivationView> {
        public final ApiError apiError;

        ShowApiErrorCommand(ApiError apiError) {
            super("showApiError", SkipStrategy.class);
            this.apiError = apiError;
        }

        @Override
        public void apply(ActivationView mvpView) {
            mvpView.showApiError(apiError);

            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showApiError(ApiError apiError) {
        ShowApiErrorCommand showApiErrorCommand = new ShowApiErrorCommand(apiError);
        // Follows the same order as showAppError: the queue first, then each view, then
        // afterApply.
        mViewCommands.beforeApply(showApiErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ActivationView activationView : mViews) {
            getCurrentState(activationView).add(showApiErrorCommand);
            activationView.showApiError(apiError);
        }

        mViewCommands.afterApply(showApiErrorCommand);
    }
}
