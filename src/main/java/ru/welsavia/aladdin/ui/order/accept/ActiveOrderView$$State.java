/*
 * Stands between ActiveOrderPresenter and its attached views. Each view method wraps the call in a
 * command and hands it to mViewCommands so its strategy can queue or skip it. It then forwards the
 * call to every attached view and marks it in that view's current state. restoreState replays the
 * queued commands to a view that attaches later. Progress commands use AddToEndSingleStrategy and
 * are kept for replay, while error commands use SkipStrategy and reach only the views attached
 * when the error occurs.
 */
package ru.welsavia.aladdin.ui.order.accept;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Set;

public class ActiveOrderView$$State extends MvpViewState<ru.welsavia.aladdin.ui.order.accept.ActiveOrderView> implements ru.welsavia.aladdin.ui.order.accept.ActiveOrderView
{
    /**
     * Queue of commands kept for replay, shared by all views of this state.
     */
    private ViewCommands<ru.welsavia.aladdin.ui.order.accept.ActiveOrderView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(ru.welsavia.aladdin.ui.order.accept.ActiveOrderView view, Set<ViewCommand<ru.welsavia.aladdin.ui.order.accept.ActiveOrderView>> currentState) {
        // With an empty queue there is nothing to reapply.
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(view, currentState);
    }

    @Override
    public void showLoadingProgress() {
        ShowLoadingProgressCommand showLoadingProgressCommand = new ShowLoadingProgressCommand();
        mViewCommands.beforeApply(showLoadingProgressCommand);

        // With no attached view, beforeApply has already queued the command, so a progress change
        // made while detached is replayed by restoreState; afterApply is skipped in that case.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ru.welsavia.aladdin.ui.order.accept.ActiveOrderView view : mViews) {
            // Recording the command in this view's current state lets a later restore tell what
            // the view has already received.
            getCurrentState(view).add(showLoadingProgressCommand);
            view.showLoadingProgress();
        }

        mViewCommands.afterApply(showLoadingProgressCommand);
    }

    @Override
    public void hideLoadingProgress() {
        // Example: show then hide queues [show, hide], so a restored view ends with progress
        // hidden; a later show removes the old show and appends itself, leaving [hide, show].
        HideLoadingProgressCommand hideLoadingProgressCommand = new HideLoadingProgressCommand();
        mViewCommands.beforeApply(hideLoadingProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ru.welsavia.aladdin.ui.order.accept.ActiveOrderView view : mViews) {
            getCurrentState(view).add(hideLoadingProgressCommand);
            view.hideLoadingProgress();
        }

        mViewCommands.afterApply(hideLoadingProgressCommand);
    }

    @Override
    public void showAppError(java.lang.Throwable throwable) {
        ShowAppErrorCommand showAppErrorCommand = new ShowAppErrorCommand(throwable);
        mViewCommands.beforeApply(showAppErrorCommand);

        // An error raised while no view is attached is lost, since SkipStrategy does not queue it.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ru.welsavia.aladdin.ui.order.accept.ActiveOrderView view : mViews) {
            getCurrentState(view).add(showAppErrorCommand);
            view.showAppError(throwable);
        }

        mViewCommands.afterApply(showAppErrorCommand);
    }

    @Override
    public void showApiError(ru.welsavia.aladdin.api.model.ApiError apiError) {
        ShowApiErrorCommand showApiErrorCommand = new ShowApiErrorCommand(apiError);
        mViewCommands.beforeApply(showApiErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ru.welsavia.aladdin.ui.order.accept.ActiveOrderView view : mViews) {
            getCurrentState(view).add(showApiErrorCommand);
            view.showApiError(apiError);
        }

        mViewCommands.afterApply(showApiErrorCommand);
    }

    public class ShowApiErrorCommand extends ViewCommand<ru.welsavia.aladdin.ui.order.accept.ActiveOrderView> {
        public final ru.welsavia.aladdin.api.model.ApiError apiError;

        ShowApiErrorCommand(ru.welsavia.aladdin.api.model.ApiError apiError) {
            // The tag names the view method; SkipStrategy keeps this command out of the replay
            // queue.
            super("showApiError", SkipStrategy.class);
            this.apiError = apiError;
        }


        @Override
        public void apply(ru.welsavia.aladdin.ui.order.accept.ActiveOrderView mvpView) {
            mvpView.showApiError(apiError);
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowAppErrorCommand extends ViewCommand<ru.welsavia.aladdin.ui.order.accept.ActiveOrderView> {
        public final java.lang.Throwable throwable;

        ShowAppErrorCommand(java.lang.Throwable throwable) {
            super("showAppError", SkipStrategy.class);
            this.throwable = throwable;
        }


        @Override
        public void apply(ru.welsavia.aladdin.ui.order.accept.ActiveOrderView mvpView) {
            mvpView.showAppError(throwable);
            getCurrentState(mvpView).add(this);
        }
    }

    public class HideLoadingProgressCommand extends ViewCommand<ru.welsavia.aladdin.ui.order.accept.ActiveOrderView> {
        HideLoadingProgressCommand() {
            super("hideLoadingProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.order.accept.ActiveOrderView mvpView) {
            // During replay the command marks itself in the view's current state, just as the
            // outer methods do for direct calls.
            mvpView.hideLoadingProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowLoadingProgressCommand extends ViewCommand<ru.welsavia.aladdin.ui.order.accept.ActiveOrderView> {
        ShowLoadingProgressCommand() {
            super("showLoadingProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.order.accept.ActiveOrderView mvpView) {
            mvpView.showLoadingProgress();
            getCurrentState(mvpView).add(this);
        }
    }
}
