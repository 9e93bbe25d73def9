/*
 * Moxy view state for MainView. Each error call becomes a command that is passed to ViewCommands,
 * marked in every attached view's current state and sent to that view; restoreState hands the
 * stored commands to a view that attaches. Both commands use SkipStrategy, so they reach only the
 * views attached at that moment and are not kept for replay.
 */
package ru.welsavia.aladdin.ui.main;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;

public class MainView$$State extends MvpViewState<MainView> implements MainView {

    /**
     * The commands kept for replay; each command's strategy decides in beforeApply and afterApply
     * which ones stay.
     */
    private ViewCommands<MainView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(MainView mvpView, Set<ViewCommand<MainView>> currentState) {
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(mvpView, currentState);
    }


    public class ShowAppErrorCommand extends ViewCommand<MainView> {
        public final Throwable throwable;

        ShowAppErrorCommand(Throwable throwable) {
            super("showAppError", SkipStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showAppError(throwable);

            // Marks the command as applied to this view, just as the direct call path does before
            // it calls the view.
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showAppError(Throwable throwable) {
        ShowAppErrorCommand showAppErrorCommand = new ShowAppErrorCommand(throwable);
        mViewCommands.beforeApply(showAppErrorCommand);

        // With no attached view the method ends after beforeApply, and afterApply is not called.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainView mainView : mViews) {
            getCurrentState(mainView).add(showAppErrorCommand);
            mainView.showAppError(throwable);
        }

        mViewCommands.afterApply(showAppErrorCommand);
    }

    public class ShowApiErrorCommand extends ViewCommand<MainView> {
        public final ApiError apiError;

        ShowApiErrorCommand(ApiError apiError) {
            super("showApiError", SkipStrategy.class);
            this.apiError = apiError;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showApiError(apiError);

            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showApiError(ApiError apiError) {
        ShowApiErrorCommand showApiErrorCommand = new ShowApiErrorCommand(apiError);
        mViewCommands.beforeApply(showApiErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainView mainView : mViews) {
            getCurrentState(mainView).add(showApiErrorCommand);
            mainView.showApiError(apiError);
        }

        mViewCommands.afterApply(showApiErrorCommand);
    }
}
