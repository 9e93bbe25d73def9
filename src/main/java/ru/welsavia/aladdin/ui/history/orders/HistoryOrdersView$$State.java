/*
 * Sits between the presenter and any attached HistoryOrdersView. Each view method wraps its call
 * and arguments in a command and lets mViewCommands record it according to the command's strategy.
 * It then calls every attached view and adds the command to that view's current-state set.
 * restoreState later replays the recorded commands to a view that attaches afterwards, so a
 * recreated screen regains its orders and progress indicators.
 */
package ru.welsavia.aladdin.ui.history.orders;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;
import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;
import ru.welsavia.aladdin.api.model.Order;

public class HistoryOrdersView$$State extends MvpViewState<ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView> implements ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView {
    /**
     * The recorded commands. With AddToEndSingleStrategy, a new command drops any earlier one with
     * the same tag and goes to the end, so each tag is held at most once. SkipStrategy commands
     * are not kept.
     */
    private ViewCommands<HistoryOrdersView> mViewCommands = new ViewCommands<>();

    /**
     * Called when a view attaches. It replays the recorded commands, skipping those already in the
     * view's currentState set.
     */
    @Override
    public void restoreState(ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView view, Set<ViewCommand<ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView>> currentState) {
        if (!mViewCommands.isEmpty()) {
            mViewCommands.reapply(view, currentState);
        }
    }

    @Override
    public void showOrders(List<Order> historyOrders) {
        ShowOrdersCommand showOrdersCommand = new ShowOrdersCommand(historyOrders);
        // The command is recorded before the views check. That way calls made while no view is
        // attached still reach a view that attaches later.
        mViewCommands.beforeApply(showOrdersCommand);

        // With no attached view, the call is only recorded, and afterApply is not reached.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView view : mViews) {
            // Marking the command in the view's current state stops restoreState from applying it
            // a second time to this view.
            getCurrentState(view).add(showOrdersCommand);
            view.showOrders(historyOrders);
        }

        // Lets the command's strategy adjust the recorded list once every view has received the
        // call.
        mViewCommands.afterApply(showOrdersCommand);
    }

    @Override
    public void hideLoadingProgress() {
        HideLoadingProgressCommand hideLoadingProgressCommand = new HideLoadingProgressCommand();
        mViewCommands.beforeApply(hideLoadingProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView view : mViews) {
            getCurrentState(view).add(hideLoadingProgressCommand);
            view.hideLoadingProgress();
        }

        mViewCommands.afterApply(hideLoadingProgressCommand);
    }

    @Override
    public void showLoadingProgress() {
        ShowLoadingProgressCommand showLoadingProgressCommand = new ShowLoadingProgressCommand();
        mViewCommands.beforeApply(showLoadingProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView view : mViews) {
            getCurrentState(view).add(showLoadingProgressCommand);
            view.showLoadingProgress();
        }

        mViewCommands.afterApply(showLoadingProgressCommand);
    }

    @Override
    public void showOrdersEmpty() {
        ShowOrdersEmptyCommand showOrdersEmptyCommand = new ShowOrdersEmptyCommand();
        mViewCommands.beforeApply(showOrdersEmptyCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView view : mViews) {
            getCurrentState(view).add(showOrdersEmptyCommand);
            view.showOrdersEmpty();
        }

        mViewCommands.afterApply(showOrdersEmptyCommand);
    }

    @Override
    public void showLoadingPageProgress() {
        ShowLoadingPageProgressCommand showLoadingPageProgressCommand = new ShowLoadingPageProgressCommand();
        mViewCommands.beforeApply(showLoadingPageProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView view : mViews) {
            getCurrentState(view).add(showLoadingPageProgressCommand);
            view.showLoadingPageProgress();
        }

        mViewCommands.afterApply(showLoadingPageProgressCommand);
    }

    @Override
    public void hideLoadingPageProgress() {
        HideLoadingPageProgressCommand hideLoadingPageProgressCommand = new HideLoadingPageProgressCommand();
        mViewCommands.beforeApply(hideLoadingPageProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView view : mViews) {
            getCurrentState(view).add(hideLoadingPageProgressCommand);
            view.hideLoadingPageProgress();
        }

        mViewCommands.afterApply(hideLoadingPageProgressCommand);
    }

    /**
     * Errors use SkipStrategy, so they reach only the views attached at the moment of the call. A
     * view that attaches later never sees an old error.
     */
    @Override
    public void showAppError(Throwable throwable) {
        ShowAppErrorCommand showAppErrorCommand = new ShowAppErrorCommand(throwable);
        mViewCommands.beforeApply(showAppErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView view : mViews) {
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

        for(ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView view : mViews) {
            getCurrentState(view).add(showApiErrorCommand);
            view.showApiError(apiError);
        }

        mViewCommands.afterApply(showApiErrorCommand);
    }

    /**
     * Holds a reference to the list it was given. With the presenter's growing relay list, a
     * replay shows whatever that list holds at replay time.
     */
    public class ShowOrdersCommand extends ViewCommand<ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView> {
        public final List<Order> historyOrders;

        ShowOrdersCommand(List<Order> historyOrders) {
            // The tag "showOrders" is what AddToEndSingleStrategy matches on. Example: after page
            // two, the older showOrders command is dropped and the new one is appended after
            // showLoadingPageProgress.
            super("showOrders", AddToEndSingleStrategy.class);
            this.historyOrders = historyOrders;
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView mvpView) {
            mvpView.showOrders(historyOrders);
            // apply is the replay path. It calls the view and then marks the command in that
            // view's state, the same as the live path.
            getCurrentState(mvpView).add(this);
        }
    }

    public class HideLoadingProgressCommand extends ViewCommand<ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView> {
        HideLoadingProgressCommand() {
            super("hideLoadingProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView mvpView) {
            mvpView.hideLoadingProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * After a first-page load that completes, the recorded list keeps both showLoadingProgress and
     * hideLoadingProgress, in that order. A replay therefore ends with the progress hidden.
     */
    public class ShowLoadingProgressCommand extends ViewCommand<ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView> {
        ShowLoadingProgressCommand() {
            super("showLoadingProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView mvpView) {
            mvpView.showLoadingProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowOrdersEmptyCommand extends ViewCommand<ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView> {
        ShowOrdersEmptyCommand() {
            super("showOrdersEmpty", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView mvpView) {
            mvpView.showOrdersEmpty();
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowLoadingPageProgressCommand extends ViewCommand<ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView> {
        ShowLoadingPageProgressCommand() {
            super("showLoadingPageProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView mvpView) {
            mvpView.showLoadingPageProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    public class HideLoadingPageProgressCommand extends ViewCommand<ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView> {
        HideLoadingPageProgressCommand() {
            super("hideLoadingPageProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView mvpView) {
            mvpView.hideLoadingPageProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowAppErrorCommand extends ViewCommand<ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView> {
        public final Throwable throwable;

        ShowAppErrorCommand(Throwable throwable) {
            super("showAppError", SkipStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView mvpView) {
            mvpView.showAppError(throwable);
            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * The ApiError comes from a response with isSuccess() false. Like ShowAppErrorCommand, it is
     * delivered live only and never replayed.
     */
    public class ShowApiErrorCommand extends ViewCommand<ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView> {
        public final ApiError apiError;

        ShowApiErrorCommand(ApiError apiError) {
            super("showApiError", SkipStrategy.class);
            this.apiError = apiError;
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.history.orders.HistoryOrdersView mvpView) {
            mvpView.showApiError(apiError);
            getCurrentState(mvpView).add(this);
        }
    }
}
