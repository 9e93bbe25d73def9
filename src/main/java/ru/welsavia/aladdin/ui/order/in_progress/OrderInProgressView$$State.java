/*
 * Stands between a presenter and its OrderInProgressView instances, recording each view call as a
 * command so it can be replayed to views that attach later. Each view method wraps its arguments
 * in a command and passes it to mViewCommands.beforeApply. It then forwards the call to every
 * attached view, adding the command to that view's current-state set, and finally calls
 * afterApply. restoreState replays the recorded commands onto a view when it attaches. The
 * strategy class given to each command decides how that command is kept in the queue.
 */
package ru.welsavia.aladdin.ui.order.in_progress;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;

public class OrderInProgressView$$State extends MvpViewState<OrderInProgressView> implements OrderInProgressView {

    /**
     * Queue of recorded commands, shared by every view method here and read by restoreState.
     */
    private ViewCommands<OrderInProgressView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(OrderInProgressView view, Set<ViewCommand<OrderInProgressView>> currentState) {
        // With nothing recorded, the view and currentState are left untouched.
        if (mViewCommands.isEmpty()) {
            return;
        }

        // Replays the queued commands onto the view, given the set of commands that view already
        // holds.
        mViewCommands.reapply(view, currentState);
    }

    @Override
    public void showTimer(long duration) {
        ShowTimerCommand showTimerCommand = new ShowTimerCommand(duration);
        // beforeApply runs even when no view is attached, so the command is still queued and can
        // be replayed on the next attach.
        mViewCommands.beforeApply(showTimerCommand);

        // With no attached views the method ends here: the command stays queued, but afterApply is
        // not called.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderInProgressView view : mViews) {
            // The command is added to this view's current state before the call, matching what
            // apply does during a replay.
            getCurrentState(view).add(showTimerCommand);
            view.showTimer(duration);
        }

        // afterApply lets the command's strategy update the queue once every attached view has
        // received the call.
        mViewCommands.afterApply(showTimerCommand);
    }

    @Override
    public void showAddSuborderDialog() {
        ShowAddSuborderDialogCommand showAddSuborderDialogCommand = new ShowAddSuborderDialogCommand();
        mViewCommands.beforeApply(showAddSuborderDialogCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderInProgressView view : mViews) {
            getCurrentState(view).add(showAddSuborderDialogCommand);
            view.showAddSuborderDialog();
        }

        mViewCommands.afterApply(showAddSuborderDialogCommand);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        mViewCommands.beforeApply(showProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderInProgressView view : mViews) {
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

        for (OrderInProgressView view : mViews) {
            getCurrentState(view).add(hideProgressCommand);
            view.hideProgress();
        }

        mViewCommands.afterApply(hideProgressCommand);
    }

    @Override
    public void showAppError(Throwable throwable) {
        ShowAppErrorCommand showAppErrorCommand = new ShowAppErrorCommand(throwable);
        mViewCommands.beforeApply(showAppErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderInProgressView view : mViews) {
            getCurrentState(view).add(showAppErrorCommand);
            view.showAppError(throwable);
        }

        mViewCommands.afterApply(showAppErrorCommand);
    }

    @Override
    public void showApiError(ApiError apiError) {
        ShowApiErrorCommand showApiErrorCommand = new ShowApiErrorCommand(apiError);
        mViewCommands.beforeApply(showApiErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OrderInProgressView view : mViews) {
            getCurrentState(view).add(showApiErrorCommand);
            view.showApiError(apiError);
        }

        mViewCommands.afterApply(showApiErrorCommand);
    }

    /**
     * Keeps the duration so a replay calls showTimer with the same value. It uses tag "showTimer"
     * and SkipStrategy, the strategy OrderInProgressView declares for this method.
     */
    public class ShowTimerCommand extends ViewCommand<OrderInProgressView> {
        public final long duration;

        ShowTimerCommand(long duration) {
            super("showTimer", SkipStrategy.class);
            this.duration = duration;
        }

        @Override
        public void apply(OrderInProgressView mvpView) {
            mvpView.showTimer(duration);

            // Records the command as held by the view, as the direct call path in showTimer does.
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowAddSuborderDialogCommand extends ViewCommand<OrderInProgressView> {
        ShowAddSuborderDialogCommand() {
            super("showAddSuborderDialog", SkipStrategy.class);
        }

        @Override
        public void apply(OrderInProgressView mvpView) {
            mvpView.showAddSuborderDialog();

            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * showProgress and hideProgress use AddToEndSingleStrategy, the interface's default, under
     * separate tags, so each is queued independently of the other.
     */
    public class ShowProgressCommand extends ViewCommand<OrderInProgressView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderInProgressView mvpView) {
            mvpView.showProgress();

            getCurrentState(mvpView).add(this);
        }
    }

    public class HideProgressCommand extends ViewCommand<OrderInProgressView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OrderInProgressView mvpView) {
            mvpView.hideProgress();

            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Holds the same Throwable instance, so a replayed showAppError receives the object originally
     * passed in.
     */
    public class ShowAppErrorCommand extends ViewCommand<OrderInProgressView> {
        public final Throwable throwable;

        ShowAppErrorCommand(Throwable throwable) {
            super("showAppError", SkipStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(OrderInProgressView mvpView) {
            mvpView.showAppError(throwable);

            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Holds the ApiError so a replay passes the same object to showApiError. It uses SkipStrategy,
     * like the app-error command.
     */
    public class ShowApiErrorCommand extends ViewCommand<OrderInProgressView> {
        public final ApiError apiError;

        ShowApiErrorCommand(ApiError apiError) {
            super("showApiError", SkipStrategy.class);
            this.apiError = apiError;
        }

        @Override
        public void apply(OrderInProgressView mvpView) {
            mvpView.showApiError(apiError);

            getCurrentState(mvpView).add(this);
        }
    }
}
