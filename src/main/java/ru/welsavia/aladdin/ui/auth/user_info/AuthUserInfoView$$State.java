/*
 * Stands between AuthUserInfoPresenter and its views. Each view method wraps the call in a command
 * object, records it in mViewCommands according to the command's strategy, and forwards it to
 * every attached view. When a view attaches or is recreated, restoreState replays the recorded
 * commands, so the progress overlay, field error and button state return without the presenter
 * repeating itself. Each nested command class stores the call's arguments and, in apply, performs
 * the call and marks itself as applied to that view.
 */
package ru.welsavia.aladdin.ui.auth.user_info;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;

/**
 * ViewState for {@link AuthUserInfoView}
 */
public class AuthUserInfoView$$State extends MvpViewState<AuthUserInfoView> implements AuthUserInfoView {
    /**
     * Class-wrapper for command with tag {@link SkipStrategy}
     */
    public class ShowApiErrorCommand extends ViewCommand<AuthUserInfoView> {
        /**
         * Arguments for call {@link AuthUserInfoView#showApiError(ApiError)}
         */
        public final ApiError apiError;

        ShowApiErrorCommand(ApiError apiError) {
            // SkipStrategy keeps this command out of the replay queue, so an API error is shown
            // only to views attached at that moment and is not repeated after recreation.
            super("showApiError", SkipStrategy.class);

            this.apiError = apiError;
        }

        @Override
        public void apply(AuthUserInfoView mvpView) {
            mvpView.showApiError(apiError);

            // Marks the command as applied for this view, so the state can tell which recorded
            // commands that view has already received.
            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Class-wrapper for command with tag {@link SkipStrategy}
     */
    public class ShowAppErrorCommand extends ViewCommand<AuthUserInfoView> {
        /**
         * Arguments for call {@link AuthUserInfoView#showAppError(Throwable)}
         */
        public final Throwable throwable;

        ShowAppErrorCommand(Throwable throwable) {
            // Also skipped: an app error raised while no view is attached is lost rather than
            // replayed later.
            super("showAppError", SkipStrategy.class);

            this.throwable = throwable;
        }

        @Override
        public void apply(AuthUserInfoView mvpView) {
            mvpView.showAppError(throwable);

            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Class-wrapper for command with tag {@link AddToEndSingleStrategy}
     */
    public class SetNextButtonEnabledCommand extends ViewCommand<AuthUserInfoView> {
        /**
         * Arguments for call {@link AuthUserInfoView#setNextButtonEnabled(boolean)}
         */
        public final boolean enabled;

        SetNextButtonEnabledCommand(boolean enabled) {
            // AddToEndSingleStrategy keeps only the latest command with this tag, so after
            // setNextButtonEnabled(false) and then (true), a replay applies just true.
            super("setNextButtonEnabled", AddToEndSingleStrategy.class);

            this.enabled = enabled;
        }

        @Override
        public void apply(AuthUserInfoView mvpView) {
            mvpView.setNextButtonEnabled(enabled);

            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Class-wrapper for command with tag {@link AddToEndSingleStrategy}
     */
    public class ClearFirstNameErrorCommand extends ViewCommand<AuthUserInfoView> {
        ClearFirstNameErrorCommand() {
            // Its tag differs from ShowFirstNameIsEmptyErrorCommand's, so the queue can hold both.
            // After showFirstNameIsEmptyError and then clearFirstNameError, the show command comes
            // before the clear, so a replay ends with the error cleared.
            super("clearFirstNameError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AuthUserInfoView mvpView) {
            mvpView.clearFirstNameError();

            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Class-wrapper for command with tag {@link AddToEndSingleStrategy}
     */
    public class ShowFirstNameIsEmptyErrorCommand extends ViewCommand<AuthUserInfoView> {
        ShowFirstNameIsEmptyErrorCommand() {
            super("showFirstNameIsEmptyError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AuthUserInfoView mvpView) {
            mvpView.showFirstNameIsEmptyError();

            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Class-wrapper for command with tag {@link AddToEndSingleStrategy}
     */
    public class HideProgressCommand extends ViewCommand<AuthUserInfoView> {
        HideProgressCommand() {
            // Has its own tag, separate from showProgress, so both sit in the queue and the later
            // call wins on replay by coming last.
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AuthUserInfoView mvpView) {
            mvpView.hideProgress();

            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Class-wrapper for command with tag {@link AddToEndSingleStrategy}
     */
    public class ShowProgressCommand extends ViewCommand<AuthUserInfoView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AuthUserInfoView mvpView) {
            mvpView.showProgress();

            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Replay queue shared by every view of this presenter; it outlives individual views, which
     * lets restoreState rebuild a fresh one.
     */
    private ViewCommands<AuthUserInfoView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(AuthUserInfoView view, Set<ViewCommand<AuthUserInfoView>> currentState) {
        // Nothing has been recorded yet, so a newly attached view gets no replayed calls.
        if (mViewCommands.isEmpty()) {
            return;
        }

        // reapply uses currentState to skip commands this view has already received.
        mViewCommands.reapply(view, currentState);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        // The command is recorded before the view check, so a call made while no view is attached
        // is still kept for replay.
        mViewCommands.beforeApply(showProgressCommand);

        // With no views, returning early skips afterApply; the recorded command simply waits for
        // restoreState.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(AuthUserInfoView view : mViews) {
            // Recorded as applied before the call, so this view is not sent the command again on
            // replay.
            getCurrentState(view).add(showProgressCommand);
            view.showProgress();
        }

        // afterApply runs once after every view has been updated, letting the strategy act on the
        // queue after delivery.
        mViewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        mViewCommands.beforeApply(hideProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(AuthUserInfoView view : mViews) {
            getCurrentState(view).add(hideProgressCommand);
            view.hideProgress();
        }

        mViewCommands.afterApply(hideProgressCommand);
    }

    @Override
    public void showFirstNameIsEmptyError() {
        ShowFirstNameIsEmptyErrorCommand showFirstNameIsEmptyErrorCommand = new ShowFirstNameIsEmptyErrorCommand();
        mViewCommands.beforeApply(showFirstNameIsEmptyErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(AuthUserInfoView view : mViews) {
            getCurrentState(view).add(showFirstNameIsEmptyErrorCommand);
            view.showFirstNameIsEmptyError();
        }

        mViewCommands.afterApply(showFirstNameIsEmptyErrorCommand);
    }

    @Override
    public void clearFirstNameError() {
        ClearFirstNameErrorCommand clearFirstNameErrorCommand = new ClearFirstNameErrorCommand();
        mViewCommands.beforeApply(clearFirstNameErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(AuthUserInfoView view : mViews) {
            getCurrentState(view).add(clearFirstNameErrorCommand);
            view.clearFirstNameError();
        }

        mViewCommands.afterApply(clearFirstNameErrorCommand);
    }

    @Override
    public void setNextButtonEnabled(boolean enabled) {
        // The argument is kept in the command so a replay sends the same value, for example false
        // from onFirstViewAttach until the user types.
        SetNextButtonEnabledCommand setNextButtonEnabledCommand = new SetNextButtonEnabledCommand(enabled);
        mViewCommands.beforeApply(setNextButtonEnabledCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(AuthUserInfoView view : mViews) {
            getCurrentState(view).add(setNextButtonEnabledCommand);
            view.setNextButtonEnabled(enabled);
        }

        mViewCommands.afterApply(setNextButtonEnabledCommand);
    }

    @Override
    public void showAppError(Throwable throwable) {
        ShowAppErrorCommand showAppErrorCommand = new ShowAppErrorCommand(throwable);
        mViewCommands.beforeApply(showAppErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(AuthUserInfoView view : mViews) {
            getCurrentState(view).add(showAppErrorCommand);
            view.showAppError(throwable);
        }

        mViewCommands.afterApply(showAppErrorCommand);
    }

    @Override
    public void showApiError(ApiError apiError) {
        // A new command is built for each call, so each error keeps its own ApiError; with
        // SkipStrategy, it is delivered only through this loop.
        ShowApiErrorCommand showApiErrorCommand = new ShowApiErrorCommand(apiError);
        mViewCommands.beforeApply(showApiErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(AuthUserInfoView view : mViews) {
            getCurrentState(view).add(showApiErrorCommand);
            view.showApiError(apiError);
        }

        mViewCommands.afterApply(showApiErrorCommand);
    }
}
