package ru.welsavia.aladdin.ui.chat.dialog_preload;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;

/**
 * Stands between the presenter and its attached views. Each view method wraps the call in a
 * command and passes it through the shared command queue. It then forwards the call to every
 * attached view and records the command in that view's current state. When a view attaches again,
 * restoreState replays the queued commands it has not yet received. Progress and empty-error
 * commands use AddToEndSingleStrategy; the two error commands use SkipStrategy.
 */
public class DialogPreloadView$$State extends MvpViewState<DialogPreloadView> implements DialogPreloadView {
    /**
     * Queue shared by all views; its strategies decide which commands survive for later replay.
     */
    private ViewCommands<DialogPreloadView> mViewCommands;

    public DialogPreloadView$$State() {
        mViewCommands = new ViewCommands<>();
    }

    @Override
    public void restoreState(DialogPreloadView view, Set<ViewCommand<DialogPreloadView>> currentState) {
        // With nothing queued there is nothing to replay.
        if(mViewCommands.isEmpty()) {
            return;
        }

        // Commands already present in currentState are skipped, so an attached view does not
        // repeat work it has already seen.
        mViewCommands.reapply(view, currentState);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        // Lets the strategy update the queue before delivery. With AddToEndSingleStrategy, an
        // earlier command of the same class is dropped and this one appended. For example, the
        // queue [show, hide] followed by a new show becomes [hide, show], so a replay ends with
        // the progress visible.
        mViewCommands.beforeApply(showProgressCommand);

        // With no views attached the call is only queued; a SkipStrategy command is then lost
        // entirely.
        if(mViews != null && !mViews.isEmpty()) {
            for(DialogPreloadView view: mViews) {
                getCurrentState(view).add(showProgressCommand);
                view.showProgress();
            }
            // Runs only when at least one view received the command.
            mViewCommands.afterApply(showProgressCommand);
        }
    }

    @Override
    public void hideProgress() {
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        mViewCommands.beforeApply(hideProgressCommand);

        if(mViews != null && !mViews.isEmpty()) {
            for(DialogPreloadView view: mViews) {
                getCurrentState(view).add(hideProgressCommand);
                view.hideProgress();
            }
            mViewCommands.afterApply(hideProgressCommand);
        }
    }

    @Override
    public void showEmptyError() {
        ShowEmptyErrorCommand showEmptyErrorCommand = new ShowEmptyErrorCommand();
        mViewCommands.beforeApply(showEmptyErrorCommand);

        if(mViews != null && !mViews.isEmpty()) {
            for(DialogPreloadView view: mViews) {
                getCurrentState(view).add(showEmptyErrorCommand);
                view.showEmptyError();
            }
            mViewCommands.afterApply(showEmptyErrorCommand);
        }
    }

    @Override
    public void showAppError(Throwable throwable) {
        // The error is kept in the command for delivery, but SkipStrategy does not keep it in the
        // queue, so a view that attaches later never sees it.
        ShowAppErrorCommand showAppErrorCommand = new ShowAppErrorCommand(throwable);
        mViewCommands.beforeApply(showAppErrorCommand);

        if(mViews != null && !mViews.isEmpty()) {
            for(DialogPreloadView view: mViews) {
                getCurrentState(view).add(showAppErrorCommand);
                view.showAppError(throwable);
            }
            mViewCommands.afterApply(showAppErrorCommand);
        }
    }

    @Override
    public void showApiError(ApiError error) {
        ShowApiErrorCommand showApiErrorCommand = new ShowApiErrorCommand(error);
        mViewCommands.beforeApply(showApiErrorCommand);

        if(mViews != null && !mViews.isEmpty()) {
            for(DialogPreloadView view: mViews) {
                getCurrentState(view).add(showApiErrorCommand);
                view.showApiError(error);
            }
            mViewCommands.afterApply(showApiErrorCommand);
        }
    }

    public class ShowProgressCommand extends ViewCommand<DialogPreloadView> {
        ShowProgressCommand() {
            // The tag "showProgress" names this command in the queue; the strategy class sets its
            // queueing rule.
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(DialogPreloadView mvpView) {
            mvpView.showProgress();
            // Recording the command in the view's state stops a later reapply from running it
            // twice on the same view.
            getCurrentState(mvpView).add(this);
        }
    }

    public class HideProgressCommand extends ViewCommand<DialogPreloadView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(DialogPreloadView mvpView) {
            mvpView.hideProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowEmptyErrorCommand extends ViewCommand<DialogPreloadView> {
        ShowEmptyErrorCommand() {
            super("showEmptyError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(DialogPreloadView mvpView) {
            mvpView.showEmptyError();
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowAppErrorCommand extends ViewCommand<DialogPreloadView> {
        /**
         * Carries the argument so that apply can pass the same throwable to the view.
         */
        public final Throwable throwable;

        ShowAppErrorCommand(Throwable throwable) {
            // SkipStrategy means the command reaches only views attached at call time.
            super("showAppError", SkipStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(DialogPreloadView mvpView) {
            mvpView.showAppError(throwable);
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowApiErrorCommand extends ViewCommand<DialogPreloadView> {
        /**
         * Carries the argument so that apply can pass the same error to the view.
         */
        public final ApiError apiError;

        ShowApiErrorCommand(ApiError apiError) {
            super("showApiError", SkipStrategy.class);
            this.apiError = apiError;
        }

        @Override
        public void apply(DialogPreloadView mvpView) {
            mvpView.showApiError(apiError);
            getCurrentState(mvpView).add(this);
        }
    }
}
