/*
 * Sits between a presenter and its attached OrdersAndDialogsView instances, and turns each view
 * call into a command object that is both recorded and forwarded. Every view method follows the
 * same order: build the command, let the shared ViewCommands queue apply the command's strategy
 * through beforeApply, then forward the call to each attached view while marking the command as
 * seen in that view's current state. afterApply is called only if at least one view was attached.
 * restoreState later replays the queued commands, so a view that attaches late still receives the
 * recorded screen state.
 */
package ru.welsavia.aladdin.ui.my_orders;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;
import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;
import ru.welsavia.aladdin.model.dialog.DialogInfo;

public class OrdersAndDialogsView$$State extends MvpViewState<OrdersAndDialogsView> implements OrdersAndDialogsView {
    /**
     * Queue of recorded commands shared by all views; each command's strategy decides what stays
     * in it, not this class.
     */
    private ViewCommands<OrdersAndDialogsView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(OrdersAndDialogsView mvpView, Set<ViewCommand<OrdersAndDialogsView>> currentState) {
        // With nothing queued there is nothing to replay, so the view is left as it is.
        if (this.mViewCommands.isEmpty()) {
            return;
        }

        // reapply runs only the queued commands that the given set does not already hold; each
        // command's apply adds itself to that set, so the next restore does not run it again for
        // the same view.
        this.mViewCommands.reapply(mvpView, currentState);
    }

    @Override
    public void showActiveOrders(List<OrderInfo> orders) {
        ShowActiveOrdersCommand command = new ShowActiveOrdersCommand(orders);
        // The command is recorded before the view check, so a call made while no view is attached
        // still goes into the queue and reaches the view on its next restoreState.
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (OrdersAndDialogsView mvpView : this.mViews) {
                // The command goes into this view's current state before the call, which marks it
                // as already seen so a later restore skips it for this view.
                this.getCurrentState(mvpView).add(command);
                mvpView.showActiveOrders(orders);
            }

            // afterApply runs only when the command was delivered to at least one view.
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showDialogs(List<DialogInfo> dialogs) {
        ShowDialogsCommand command = new ShowDialogsCommand(dialogs);
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (OrdersAndDialogsView mvpView : this.mViews) {
                this.getCurrentState(mvpView).add(command);
                mvpView.showDialogs(dialogs);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showEmptyOrdersAndDialogs() {
        // This command carries no data, so a repeated call just replaces the single stored command
        // of this kind with one at the end of the queue.
        ShowEmptyOrdersAndDialogsCommand command = new ShowEmptyOrdersAndDialogsCommand();
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (OrdersAndDialogsView mvpView : this.mViews) {
                this.getCurrentState(mvpView).add(command);
                mvpView.showEmptyOrdersAndDialogs();
            }

            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showRefreshProgress() {
        ShowRefreshProgressCommand command = new ShowRefreshProgressCommand();
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (OrdersAndDialogsView mvpView : this.mViews) {
                this.getCurrentState(mvpView).add(command);
                mvpView.showRefreshProgress();
            }

            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void hideRefreshProgress() {
        // AddToEndSingleStrategy keeps only the newest command of each kind, but hide and show are
        // different kinds, so both can sit in the queue and their order decides the replay: show
        // followed by hide replays as a spinner that ends up hidden.
        HideRefreshProgressCommand command = new HideRefreshProgressCommand();
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (OrdersAndDialogsView mvpView : this.mViews) {
                this.getCurrentState(mvpView).add(command);
                mvpView.hideRefreshProgress();
            }

            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showEmptyError() {
        ShowEmptyErrorCommand command = new ShowEmptyErrorCommand();
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (OrdersAndDialogsView mvpView : this.mViews) {
                this.getCurrentState(mvpView).add(command);
                mvpView.showEmptyError();
            }

            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showAppError(Throwable throwable) {
        // Unlike the list and progress calls, this command uses SkipStrategy and is not kept in
        // the queue, so an error raised while no view is attached is never shown later.
        ShowAppErrorCommand command = new ShowAppErrorCommand(throwable);
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (OrdersAndDialogsView mvpView : this.mViews) {
                this.getCurrentState(mvpView).add(command);
                mvpView.showAppError(throwable);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showApiError(ApiError apiError) {
        // Handled the same skip-only way as showAppError: it reaches the views attached now and is
        // never replayed.
        ShowApiErrorCommand command = new ShowApiErrorCommand(apiError);
        this.mViewCommands.beforeApply(command);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (OrdersAndDialogsView mvpView : this.mViews) {
                this.getCurrentState(mvpView).add(command);
                mvpView.showApiError(apiError);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    public class ShowActiveOrdersCommand extends ViewCommand<OrdersAndDialogsView> {
        /**
         * Keeps the exact list it was given, without copying it, so a replay hands that same list
         * object to the view.
         */
        public final List<OrderInfo> orders;

        ShowActiveOrdersCommand(List<OrderInfo> orders) {
            // The name string is the command's tag, and under AddToEndSingleStrategy a newer
            // command of this class replaces this one in the queue.
            super("showActiveOrders", AddToEndSingleStrategy.class);
            this.orders = orders;
        }

        /**
         * Called from reapply during a restore; it marks itself in the view's current state just
         * as the forwarding loop does, so the next restore does not run it again for that view.
         */
        public void apply(OrdersAndDialogsView mvpView) {
            mvpView.showActiveOrders(this.orders);
            OrdersAndDialogsView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class ShowDialogsCommand extends ViewCommand<OrdersAndDialogsView> {
        public final List<DialogInfo> dialogs;

        ShowDialogsCommand(List<DialogInfo> dialogs) {
            super("showDialogs", AddToEndSingleStrategy.class);
            this.dialogs = dialogs;
        }

        public void apply(OrdersAndDialogsView mvpView) {
            mvpView.showDialogs(this.dialogs);
            OrdersAndDialogsView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class ShowEmptyOrdersAndDialogsCommand extends ViewCommand<OrdersAndDialogsView> {
        ShowEmptyOrdersAndDialogsCommand() {
            super("showEmptyOrdersAndDialogs", AddToEndSingleStrategy.class);
        }

        public void apply(OrdersAndDialogsView mvpView) {
            mvpView.showEmptyOrdersAndDialogs();
            OrdersAndDialogsView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class ShowRefreshProgressCommand extends ViewCommand<OrdersAndDialogsView> {
        ShowRefreshProgressCommand() {
            super("showRefreshProgress", AddToEndSingleStrategy.class);
        }

        public void apply(OrdersAndDialogsView mvpView) {
            mvpView.showRefreshProgress();
            OrdersAndDialogsView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class HideRefreshProgressCommand extends ViewCommand<OrdersAndDialogsView> {
        HideRefreshProgressCommand() {
            super("hideRefreshProgress", AddToEndSingleStrategy.class);
        }

        public void apply(OrdersAndDialogsView mvpView) {
            mvpView.hideRefreshProgress();
            OrdersAndDialogsView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class ShowEmptyErrorCommand extends ViewCommand<OrdersAndDialogsView> {
        ShowEmptyErrorCommand() {
            super("showEmptyError", AddToEndSingleStrategy.class);
        }

        public void apply(OrdersAndDialogsView mvpView) {
            mvpView.showEmptyError();
            OrdersAndDialogsView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class ShowAppErrorCommand extends ViewCommand<OrdersAndDialogsView> {
        public final Throwable throwable;

        ShowAppErrorCommand(Throwable throwable) {
            // With SkipStrategy this command reaches only the views attached at call time.
            super("showAppError", SkipStrategy.class);
            this.throwable = throwable;
        }

        public void apply(OrdersAndDialogsView mvpView) {
            mvpView.showAppError(this.throwable);
            OrdersAndDialogsView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    public class ShowApiErrorCommand extends ViewCommand<OrdersAndDialogsView> {
        public final ApiError apiError;

        ShowApiErrorCommand(ApiError apiError) {
            super("showApiError", SkipStrategy.class);
            this.apiError = apiError;
        }

        public void apply(OrdersAndDialogsView mvpView) {
            mvpView.showApiError(this.apiError);
            OrdersAndDialogsView$$State.this.getCurrentState(mvpView).add(this);
        }
    }
}
