/*
 * Records each call a presenter makes on the order rating screen and forwards it to the attached
 * views, so views attached now get the call at once and a view that attaches later can have stored
 * calls replayed. Each forwarding method wraps its arguments in a matching command object and
 * hands it to the shared queue before delivering it. The queue's contents follow each command's
 * strategy class: add-to-end-single commands are kept for replay, while skip commands are
 * delivered live only. restoreState is the replay path, and the commands' apply methods are what
 * it runs on the view.
 */
package ru.welsavia.aladdin.ui.order.rate;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;

import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;

public class OrderRateView$$State extends MvpViewState<ru.welsavia.aladdin.ui.order.rate.OrderRateView> implements ru.welsavia.aladdin.ui.order.rate.OrderRateView
{
    /**
     * Queue shared by every forwarding method and by restoreState; it is the only field this class
     * declares, and the attached views and their per-view sets come from the superclass.
     */
    private ViewCommands<ru.welsavia.aladdin.ui.order.rate.OrderRateView> mViewCommands;

    public OrderRateView$$State() {
        super();
        this.mViewCommands = new ViewCommands<ru.welsavia.aladdin.ui.order.rate.OrderRateView>();
    }

    /**
     * Called when a view attaches; an empty queue means nothing was stored for replay, so the view
     * is left as it is. currentState is the set of commands that view has already received, and it
     * is passed through to reapply.
     */
    @Override
    public void restoreState(ru.welsavia.aladdin.ui.order.rate.OrderRateView view, Set<ViewCommand<ru.welsavia.aladdin.ui.order.rate.OrderRateView>> currentState) {
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(view, currentState);
    }

    /**
     * Every forwarding method has this shape: build the command, let the queue store or drop it by
     * strategy, stop early when no view is attached, otherwise record and deliver the call for
     * each view, then notify the queue again.
     */
    @Override
    public void showMasterPhoto(String photoUrl) {
        ru.welsavia.aladdin.ui.order.rate.OrderRateView$$State.ShowMasterPhotoCommand showMasterPhotoCommand = new ru.welsavia.aladdin.ui.order.rate.OrderRateView$$State.ShowMasterPhotoCommand(photoUrl);
        mViewCommands.beforeApply(showMasterPhotoCommand);

        // With no attached view the method returns before afterApply, so only what beforeApply
        // stored survives, and a skip-strategy call made now is never shown.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (ru.welsavia.aladdin.ui.order.rate.OrderRateView view : mViews) {
            // The command joins the view's current-state set before the view runs the call, so the
            // set already lists it while the view handles it.
            getCurrentState(view).add(showMasterPhotoCommand);
            view.showMasterPhoto(photoUrl);
        }

        // Runs once after all views are updated, not once per view.
        mViewCommands.afterApply(showMasterPhotoCommand);
    }

    public class ShowMasterPhotoCommand extends ViewCommand<ru.welsavia.aladdin.ui.order.rate.OrderRateView>
    {
        public final String photoUrl;

        ShowMasterPhotoCommand(String photoUrl) {
            // Under add-to-end-single, a new photo command replaces any earlier queued command of
            // this class and moves to the end, so only the latest URL is replayed.
            super("showMasterPhoto", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.photoUrl = photoUrl;
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.order.rate.OrderRateView mvpView) {
            mvpView.showMasterPhoto(photoUrl);
            // Replay comes through here; adding itself to the view's set keeps that set matching
            // what the view has been shown, as the live path does.
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showMasterName(String name) {
        ru.welsavia.aladdin.ui.order.rate.OrderRateView$$State.ShowMasterNameCommand showMasterNameCommand = new ru.welsavia.aladdin.ui.order.rate.OrderRateView$$State.ShowMasterNameCommand(name);
        mViewCommands.beforeApply(showMasterNameCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (ru.welsavia.aladdin.ui.order.rate.OrderRateView view : mViews) {
            getCurrentState(view).add(showMasterNameCommand);
            view.showMasterName(name);
        }

        mViewCommands.afterApply(showMasterNameCommand);
    }

    public class ShowMasterNameCommand extends ViewCommand<ru.welsavia.aladdin.ui.order.rate.OrderRateView>
    {
        public final String masterName;

        ShowMasterNameCommand(String name) {
            super("showMasterName", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.masterName = name;
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.order.rate.OrderRateView mvpView) {
            mvpView.showMasterName(masterName);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showZeroRatingHint(String hint) {
        ru.welsavia.aladdin.ui.order.rate.OrderRateView$$State.ShowZeroRatingHintCommand showZeroRatingHintCommand = new ru.welsavia.aladdin.ui.order.rate.OrderRateView$$State.ShowZeroRatingHintCommand(hint);
        mViewCommands.beforeApply(showZeroRatingHintCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (ru.welsavia.aladdin.ui.order.rate.OrderRateView view : mViews) {
            getCurrentState(view).add(showZeroRatingHintCommand);
            view.showZeroRatingHint(hint);
        }

        mViewCommands.afterApply(showZeroRatingHintCommand);
    }

    public class ShowZeroRatingHintCommand extends ViewCommand<ru.welsavia.aladdin.ui.order.rate.OrderRateView>
    {
        public final String hint;

        ShowZeroRatingHintCommand(String hint) {
            // Skip strategy keeps the hint out of the queue, so only views attached at the moment
            // of the call see it, and it is not replayed on reattach.
            super("showZeroRatingHint", com.arellomobile.mvp.viewstate.strategy.SkipStrategy.class);
            this.hint = hint;
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.order.rate.OrderRateView mvpView) {
            mvpView.showZeroRatingHint(hint);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showProgress() {
        // Example with no view attached: showProgress, hideProgress, showProgress leaves the queue
        // holding a hide command then a show command, because the second show replaces the first
        // and goes to the end, so replay ends with progress shown.
        ru.welsavia.aladdin.ui.order.rate.OrderRateView$$State.ShowProgressCommand showProgressCommand = new ru.welsavia.aladdin.ui.order.rate.OrderRateView$$State.ShowProgressCommand();
        mViewCommands.beforeApply(showProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (ru.welsavia.aladdin.ui.order.rate.OrderRateView view : mViews) {
            getCurrentState(view).add(showProgressCommand);
            view.showProgress();
        }

        mViewCommands.afterApply(showProgressCommand);
    }

    public class ShowProgressCommand extends ViewCommand<ru.welsavia.aladdin.ui.order.rate.OrderRateView>
    {
        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.order.rate.OrderRateView mvpView) {
            mvpView.showProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void hideProgress() {
        ru.welsavia.aladdin.ui.order.rate.OrderRateView$$State.HideProgressCommand hideProgressCommand = new ru.welsavia.aladdin.ui.order.rate.OrderRateView$$State.HideProgressCommand();
        mViewCommands.beforeApply(hideProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (ru.welsavia.aladdin.ui.order.rate.OrderRateView view : mViews) {
            getCurrentState(view).add(hideProgressCommand);
            view.hideProgress();
        }

        mViewCommands.afterApply(hideProgressCommand);
    }

    public class HideProgressCommand extends ViewCommand<ru.welsavia.aladdin.ui.order.rate.OrderRateView>
    {
        HideProgressCommand() {
            // Hide and show progress are separate command classes, so queuing one does not remove
            // the other, and their order in the queue decides the final replayed state.
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.order.rate.OrderRateView mvpView) {
            mvpView.hideProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showAppError(Throwable throwable) {
        ru.welsavia.aladdin.ui.order.rate.OrderRateView$$State.ShowAppErrorCommand showAppErrorCommand = new ru.welsavia.aladdin.ui.order.rate.OrderRateView$$State.ShowAppErrorCommand(throwable);
        mViewCommands.beforeApply(showAppErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (ru.welsavia.aladdin.ui.order.rate.OrderRateView view : mViews) {
            getCurrentState(view).add(showAppErrorCommand);
            view.showAppError(throwable);
        }

        mViewCommands.afterApply(showAppErrorCommand);
    }

    public class ShowAppErrorCommand extends ViewCommand<ru.welsavia.aladdin.ui.order.rate.OrderRateView>
    {
        public final Throwable throwable;

        ShowAppErrorCommand(Throwable throwable) {
            // Errors use skip strategy, so an error raised while no view is attached is dropped,
            // and one delivered live is not replayed on reattach.
            super("showAppError", com.arellomobile.mvp.viewstate.strategy.SkipStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.order.rate.OrderRateView mvpView) {
            mvpView.showAppError(throwable);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showApiError(ApiError apiError) {
        ru.welsavia.aladdin.ui.order.rate.OrderRateView$$State.ShowApiErrorCommand showApiErrorCommand = new ru.welsavia.aladdin.ui.order.rate.OrderRateView$$State.ShowApiErrorCommand(apiError);
        mViewCommands.beforeApply(showApiErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (ru.welsavia.aladdin.ui.order.rate.OrderRateView view : mViews) {
            getCurrentState(view).add(showApiErrorCommand);
            view.showApiError(apiError);
        }

        mViewCommands.afterApply(showApiErrorCommand);
    }

    public class ShowApiErrorCommand extends ViewCommand<ru.welsavia.aladdin.ui.order.rate.OrderRateView>
    {
        public final ApiError apiError;

        ShowApiErrorCommand(ApiError apiError) {
            // Like the app error command, this is delivered live only and never queued for replay.
            super("showApiError", com.arellomobile.mvp.viewstate.strategy.SkipStrategy.class);
            this.apiError = apiError;
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.order.rate.OrderRateView mvpView) {
            mvpView.showApiError(apiError);
            getCurrentState(mvpView).add(this);
        }
    }

}
