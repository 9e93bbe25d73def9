/*
 * Records every call made on an OrderPreloadView as a command object, so that views attaching
 * later can be brought to the same visible state. Each view method first builds a command and
 * passes it to mViewCommands.beforeApply, where the command's strategy decides what stays queued.
 * It then forwards the call to every attached view and adds the command to that view's
 * current-state set. afterApply runs only after that loop. restoreState hands the queue and the
 * view's current-state set to reapply when a view attaches. Error commands use SkipStrategy and
 * are not replayed; progress and empty-error commands use AddToEndSingleStrategy and are.
 */
package ru.welsavia.aladdin.ui.order.order_preload;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Iterator;
import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;

public class OrderPreloadView$$State extends MvpViewState<OrderPreloadView> implements OrderPreloadView {
    /**
     * Shared queue of commands kept for replay; every view method writes to it and restoreState
     * reads from it.
     */
    private ViewCommands<OrderPreloadView> mViewCommands = new ViewCommands<OrderPreloadView>();

    @Override
    public void restoreState(OrderPreloadView view, Set<ViewCommand<OrderPreloadView>> currentState) {
        // With nothing queued there is nothing to replay, so the view is left as it is.
        if(!mViewCommands.isEmpty()) {
            mViewCommands.reapply(view, currentState);
        }

    }

    @Override
    public void showProgress() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        // The command must enter the queue before the loop, even when no view is attached, so a
        // view that attaches later still receives it through restoreState.
        this.mViewCommands.beforeApply(showProgressCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                OrderPreloadView mViewTamp = (OrderPreloadView)iterator.next();
                // The command is added to the view's current-state set before the view is called,
                // so that set reflects what this view has already been given.
                this.getCurrentState(mViewTamp).add(showProgressCommand);
                mViewTamp.showProgress();
            }

            // Reached only when at least one view is attached; with no views, only beforeApply has
            // run for this command.
            this.mViewCommands.afterApply(showProgressCommand);
        }

    }

    public void hideProgress() {
        OrderPreloadView$$State.HideProgressCommand hideProgressCommand = new OrderPreloadView$$State.HideProgressCommand();
        this.mViewCommands.beforeApply(hideProgressCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                OrderPreloadView mViewTamp = (OrderPreloadView)iterator.next();
                this.getCurrentState(mViewTamp).add(hideProgressCommand);
                mViewTamp.hideProgress();
            }

            this.mViewCommands.afterApply(hideProgressCommand);
        }

    }

    public void showEmptyError() {
        OrderPreloadView$$State.ShowEmptyErrorCommand showEmptyErrorCommand = new OrderPreloadView$$State.ShowEmptyErrorCommand();
        this.mViewCommands.beforeApply(showEmptyErrorCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                OrderPreloadView mViewTamp = (OrderPreloadView)iterator.next();
                this.getCurrentState(mViewTamp).add(showEmptyErrorCommand);
                mViewTamp.showEmptyError();
            }

            this.mViewCommands.afterApply(showEmptyErrorCommand);
        }

    }

    public void showAppError(Throwable throwable) {
        OrderPreloadView$$State.ShowAppErrorCommand showAppErrorCommand = new OrderPreloadView$$State.ShowAppErrorCommand(throwable);
        this.mViewCommands.beforeApply(showAppErrorCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                OrderPreloadView mViewTamp = (OrderPreloadView)iterator.next();
                this.getCurrentState(mViewTamp).add(showAppErrorCommand);
                mViewTamp.showAppError(throwable);
            }

            this.mViewCommands.afterApply(showAppErrorCommand);
        }

    }

    public void showApiError(ApiError apiError) {
        OrderPreloadView$$State.ShowApiErrorCommand showApiErrorCommand = new OrderPreloadView$$State.ShowApiErrorCommand(apiError);
        this.mViewCommands.beforeApply(showApiErrorCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                OrderPreloadView mViewTamp = (OrderPreloadView)iterator.next();
                this.getCurrentState(mViewTamp).add(showApiErrorCommand);
                mViewTamp.showApiError(apiError);
            }

            this.mViewCommands.afterApply(showApiErrorCommand);
        }

    }

    /**
     * SkipStrategy keeps API errors out of the replay queue, so a view that attaches later does
     * not see an old error again.
     */
    public class ShowApiErrorCommand extends ViewCommand<OrderPreloadView> {
        public final ApiError apiError;

        ShowApiErrorCommand(ApiError apiError) {
            super("showApiError", SkipStrategy.class);
            this.apiError = apiError;
        }

        public void apply(OrderPreloadView mvpView) {
            mvpView.showApiError(this.apiError);
            // Replay goes through apply, so the current-state set is updated here the same way the
            // live path updates it.
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowAppErrorCommand extends ViewCommand<OrderPreloadView> {
        public final Throwable throwable;

        ShowAppErrorCommand(Throwable throwable) {
            super("showAppError", SkipStrategy.class);
            this.throwable = throwable;
        }

        public void apply(OrderPreloadView mvpView) {
            mvpView.showAppError(this.throwable);
            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * AddToEndSingleStrategy drops any earlier queued command of this class and appends the new
     * one, so at most one showEmptyError is replayed.
     */
    public class ShowEmptyErrorCommand extends ViewCommand<OrderPreloadView> {
        ShowEmptyErrorCommand() {
            super("showEmptyError", AddToEndSingleStrategy.class);
        }

        public void apply(OrderPreloadView mvpView) {
            mvpView.showEmptyError();
            getCurrentState(mvpView).add(this);
        }
    }

    public class HideProgressCommand extends ViewCommand<OrderPreloadView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        public void apply(OrderPreloadView mvpView) {
            mvpView.hideProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Show and hide are separate classes, so each keeps its own latest entry. For example,
     * showProgress, hideProgress, showProgress leaves the queue as [hideProgress, showProgress],
     * and replaying that ends with the loader showing.
     */
    public class ShowProgressCommand extends ViewCommand<OrderPreloadView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        public void apply(OrderPreloadView mvpView) {
            mvpView.showProgress();
            getCurrentState(mvpView).add(this);
        }
    }
}
