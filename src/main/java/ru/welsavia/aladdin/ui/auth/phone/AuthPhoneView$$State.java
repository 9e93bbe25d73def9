/*
 * Sits between the presenter and AuthPhoneFragment as the AuthPhoneView the presenter talks to. It
 * records each call so the call can be replayed to views that attach later. Each method wraps its
 * arguments in a command, lets ViewCommands apply that command's strategy in beforeApply, and
 * calls every attached view, marking the command in that view's current state. It then calls
 * afterApply. restoreState replays the queue to a newly attached view. Most commands use
 * AddToEndSingleStrategy, which keeps only the latest command of each name, while the two error
 * commands use SkipStrategy and are never queued.
 */
package ru.welsavia.aladdin.ui.auth.phone;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;

public class AuthPhoneView$$State extends MvpViewState<AuthPhoneView> implements AuthPhoneView {
    /**
     * Every method below shares this one queue, and restoreState reads it back.
     */
    private ViewCommands<AuthPhoneView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(AuthPhoneView view, Set<ViewCommand<AuthPhoneView>> currentState) {
        // With nothing queued there is nothing to replay.
        if (mViewCommands.isEmpty())
            return;

        // currentState lists commands this view already has, so reapply can avoid delivering them
        // twice.
        mViewCommands.reapply(view, currentState);
    }

    @Override
    public void showPhone(CharSequence charSequence) {
        ShowPhoneCommand showPhoneCommand = new ShowPhoneCommand(charSequence);
        // beforeApply runs before the view check, so the command is queued even when no view is
        // attached; a later restoreState then delivers it.
        mViewCommands.beforeApply(showPhoneCommand);

        // With no view attached the method ends here and skips afterApply. The command still stays
        // queued from beforeApply.
        if (mViews == null || mViews.isEmpty())
            return;

        for (AuthPhoneView view : mViews) {
            // Marking the command before calling the view records it as already applied, so a
            // later reapply to the same view skips it.
            getCurrentState(view).add(showPhoneCommand);
            view.showPhone(charSequence);
        }

        // Gives the command's strategy its step after delivery to every attached view.
        mViewCommands.afterApply(showPhoneCommand);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        mViewCommands.beforeApply(showProgressCommand);

        if (mViews == null || mViews.isEmpty())
            return;

        for (AuthPhoneView view : mViews) {
            getCurrentState(view).add(showProgressCommand);
            view.showProgress();
        }

        mViewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void hideProgress() {
        // hideProgress and showProgress have different names, so both stay queued. After
        // showProgress then hideProgress, a reattached view gets both in that order and ends with
        // the spinner hidden.
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        mViewCommands.beforeApply(hideProgressCommand);

        if (mViews == null || mViews.isEmpty())
            return;

        for (AuthPhoneView view : mViews) {
            getCurrentState(view).add(hideProgressCommand);
            view.hideProgress();
        }

        mViewCommands.afterApply(hideProgressCommand);
    }

    @Override
    public void showPhoneValidationError() {
        ShowPhoneValidationErrorCommand showPhoneValidationErrorCommand = new ShowPhoneValidationErrorCommand();
        mViewCommands.beforeApply(showPhoneValidationErrorCommand);

        if (mViews == null || mViews.isEmpty())
            return;

        for (AuthPhoneView view : mViews) {
            getCurrentState(view).add(showPhoneValidationErrorCommand);
            view.showPhoneValidationError();
        }

        mViewCommands.afterApply(showPhoneValidationErrorCommand);
    }

    @Override
    public void showPhoneIsEmptyError() {
        ShowPhoneIsEmptyErrorCommand showPhoneIsEmptyErrorCommand = new ShowPhoneIsEmptyErrorCommand();
        mViewCommands.beforeApply(showPhoneIsEmptyErrorCommand);

        if (mViews == null || mViews.isEmpty())
            return;

        for (AuthPhoneView view : mViews) {
            getCurrentState(view).add(showPhoneIsEmptyErrorCommand);
            view.showPhoneIsEmptyError();
        }

        mViewCommands.afterApply(showPhoneIsEmptyErrorCommand);
    }

    @Override
    public void clearPhoneErrors() {
        ClearPhoneErrorsCommand clearPhoneErrorsCommand = new ClearPhoneErrorsCommand();
        mViewCommands.beforeApply(clearPhoneErrorsCommand);

        if (mViews == null || mViews.isEmpty())
            return;

        for (AuthPhoneView view : mViews) {
            getCurrentState(view).add(clearPhoneErrorsCommand);
            view.clearPhoneErrors();
        }

        mViewCommands.afterApply(clearPhoneErrorsCommand);
    }

    @Override
    public void setNextButtonEnabled(boolean enabled) {
        // Both values share the name setNextButtonEnabled. After calls with false then true, only
        // the true command stays queued, so a restored view gets an enabled button.
        SetNextButtonEnabledCommand setNextButtonEnabledCommand = new SetNextButtonEnabledCommand(enabled);
        mViewCommands.beforeApply(setNextButtonEnabledCommand);

        if (mViews == null || mViews.isEmpty())
            return;

        for (AuthPhoneView view : mViews) {
            getCurrentState(view).add(setNextButtonEnabledCommand);
            view.setNextButtonEnabled(enabled);
        }

        mViewCommands.afterApply(setNextButtonEnabledCommand);
    }

    @Override
    public void showAppError(Throwable throwable) {
        // SkipStrategy keeps this out of the queue, so only views attached right now see the
        // error; a view that attaches later never gets it.
        ShowAppErrorCommand showAppErrorCommand = new ShowAppErrorCommand(throwable);
        mViewCommands.beforeApply(showAppErrorCommand);

        if (mViews == null || mViews.isEmpty())
            return;

        for (AuthPhoneView view : mViews) {
            getCurrentState(view).add(showAppErrorCommand);
            view.showAppError(throwable);
        }

        mViewCommands.afterApply(showAppErrorCommand);
    }

    @Override
    public void showApiError(ApiError apiError) {
        ShowApiErrorCommand showApiErrorCommand = new ShowApiErrorCommand(apiError);
        mViewCommands.beforeApply(showApiErrorCommand);

        if (mViews == null || mViews.isEmpty())
            return;

        for (AuthPhoneView view : mViews) {
            getCurrentState(view).add(showApiErrorCommand);
            view.showApiError(apiError);
        }

        mViewCommands.afterApply(showApiErrorCommand);
    }

    /**
     * Holds the text passed to showPhone. Under AddToEndSingleStrategy, each new showPhone
     * replaces the earlier one in the queue, so replay shows only the latest phone.
     */
    public class ShowPhoneCommand extends ViewCommand<AuthPhoneView> {
        public final CharSequence charSequence;

        ShowPhoneCommand(CharSequence charSequence) {
            super("showPhone", AddToEndSingleStrategy.class);
            this.charSequence = charSequence;
        }

        @Override
        public void apply(AuthPhoneView mvpView) {
            mvpView.showPhone(charSequence);
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowProgressCommand extends ViewCommand<AuthPhoneView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AuthPhoneView mvpView) {
            mvpView.showProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    public class HideProgressCommand extends ViewCommand<AuthPhoneView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AuthPhoneView mvpView) {
            mvpView.hideProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowPhoneValidationErrorCommand extends ViewCommand<AuthPhoneView> {
        ShowPhoneValidationErrorCommand() {
            super("showPhoneValidationError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AuthPhoneView mvpView) {
            mvpView.showPhoneValidationError();
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowPhoneIsEmptyErrorCommand extends ViewCommand<AuthPhoneView> {
        ShowPhoneIsEmptyErrorCommand() {
            super("showPhoneIsEmptyError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AuthPhoneView mvpView) {
            mvpView.showPhoneIsEmptyError();
            getCurrentState(mvpView).add(this);
        }
    }

    public class ClearPhoneErrorsCommand extends ViewCommand<AuthPhoneView> {
        ClearPhoneErrorsCommand() {
            super("clearPhoneErrors", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AuthPhoneView mvpView) {
            mvpView.clearPhoneErrors();
            getCurrentState(mvpView).add(this);
        }
    }

    public class SetNextButtonEnabledCommand extends ViewCommand<AuthPhoneView> {
        /**
         * The value captured at call time is replayed as is, not read again from the presenter.
         */
        public final boolean enabled;

        SetNextButtonEnabledCommand(boolean enabled) {
            super("setNextButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(AuthPhoneView mvpView) {
            mvpView.setNextButtonEnabled(enabled);
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowAppErrorCommand extends ViewCommand<AuthPhoneView> {
        public final Throwable throwable;

        ShowAppErrorCommand(Throwable throwable) {
            super("showAppError", SkipStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(AuthPhoneView mvpView) {
            mvpView.showAppError(throwable);
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowApiErrorCommand extends ViewCommand<AuthPhoneView> {
        public final ApiError apiError;

        ShowApiErrorCommand(ApiError apiError) {
            super("showApiError", SkipStrategy.class);
            this.apiError = apiError;
        }

        @Override
        public void apply(AuthPhoneView mvpView) {
            mvpView.showApiError(apiError);
            getCurrentState(mvpView).add(this);
        }
    }
}
