/*
 * Keeps a replayable log of the calls a presenter makes on a SuborderPaymentView and forwards each
 * call to the views attached right now. Every view method wraps its arguments in a command and
 * lets ViewCommands update its queue according to that command's strategy. Then, only if views are
 * attached, it records the command in each view's current state, calls the view, and calls
 * afterApply. A view that attaches later receives the queued commands through restoreState, so the
 * presenter can call this object whether or not a screen is present.
 */
package ru.welsavia.aladdin.ui.suborder.payment;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;
import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;
import ru.welsavia.aladdin.api.model.BankCard;
import ru.welsavia.aladdin.api.model.Payment;

public class SuborderPaymentView$$State extends MvpViewState<SuborderPaymentView> implements SuborderPaymentView {
    /**
     * Queue of commands kept for replay; which commands stay in it is decided by each command's
     * strategy class during beforeApply and afterApply.
     */
    private ViewCommands<SuborderPaymentView> mViewCommands = new ViewCommands<SuborderPaymentView>();

    /**
     * Replays the queue to a view that attaches, passing along the set of commands that view has
     * already been given.
     */
    @Override
    public void restoreState(SuborderPaymentView view, Set<ViewCommand<SuborderPaymentView>> currentState) {
        // With nothing queued there is nothing to replay.
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(view, currentState);
    }

    /**
     * Uses SkipStrategy, so the dialog reaches only views attached at the time of the call and is
     * not shown again on a later attach.
     */
    @Override
    public void showBankCardsDialog(List<BankCard> bankCards) {
        ShowBankCardsDialogCommand showBankCardsDialogCommand = new ShowBankCardsDialogCommand(bankCards);
        // Runs before the view check so the queue is updated even when no view is attached, which
        // is how state survives while the screen is away.
        mViewCommands.beforeApply(showBankCardsDialogCommand);

        // With no views, afterApply is not reached for this command.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(SuborderPaymentView view : mViews) {
            // Records that this view has already received the command; this per-view set is what
            // restoreState later hands to reapply.
            getCurrentState(view).add(showBankCardsDialogCommand);
            view.showBankCardsDialog(bankCards);
        }

        mViewCommands.afterApply(showBankCardsDialogCommand);
    }

    /**
     * AddToEndSingleStrategy keeps only the latest payment command, at the end of the queue, so a
     * view attaching later sees the most recent payment once.
     */
    @Override
    public void showSuborderPayment(Payment payment) {
        ShowSuborderPaymentCommand showSuborderPaymentCommand = new ShowSuborderPaymentCommand(payment);
        mViewCommands.beforeApply(showSuborderPaymentCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(SuborderPaymentView view : mViews) {
            getCurrentState(view).add(showSuborderPaymentCommand);
            view.showSuborderPayment(payment);
        }

        mViewCommands.afterApply(showSuborderPaymentCommand);
    }

    /**
     * Show and hide progress carry different tags, so each keeps only its latest entry. After
     * showProgress, hideProgress, showProgress the queue holds hide then show, and a newly
     * attached view ends up showing progress.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        mViewCommands.beforeApply(showProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(SuborderPaymentView view : mViews) {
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

        for(SuborderPaymentView view : mViews) {
            getCurrentState(view).add(hideProgressCommand);
            view.hideProgress();
        }

        mViewCommands.afterApply(hideProgressCommand);
    }

    /**
     * Both error methods use SkipStrategy, so an error goes only to views attached at that moment
     * and is never replayed.
     */
    @Override
    public void showAppError(Throwable throwable) {
        ShowAppErrorCommand showAppErrorCommand = new ShowAppErrorCommand(throwable);
        mViewCommands.beforeApply(showAppErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(SuborderPaymentView view : mViews) {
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

        for(SuborderPaymentView view : mViews) {
            getCurrentState(view).add(showApiErrorCommand);
            view.showApiError(apiError);
        }

        mViewCommands.afterApply(showApiErrorCommand);
    }

    /**
     * Holds the arguments of one call; the tag and strategy passed to super decide how the queue
     * treats it, and apply replays the call on a single view.
     */
    public class ShowBankCardsDialogCommand extends ViewCommand<SuborderPaymentView> {
        public final List<BankCard> bankCards;

        ShowBankCardsDialogCommand(List<BankCard> bankCards) {
            super("showBankCardsDialog", SkipStrategy.class);
            this.bankCards = bankCards;
        }

        @Override
        public void apply(SuborderPaymentView mvpView) {
            mvpView.showBankCardsDialog(bankCards);
            // Adds itself to the view's current state after replay, matching what the live path
            // does before calling the view.
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowSuborderPaymentCommand extends ViewCommand<SuborderPaymentView> {
        public final Payment payment;

        ShowSuborderPaymentCommand(Payment payment) {
            super("showSuborderPayment", AddToEndSingleStrategy.class);
            this.payment = payment;
        }

        @Override
        public void apply(SuborderPaymentView mvpView) {
            mvpView.showSuborderPayment(payment);
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowProgressCommand extends ViewCommand<SuborderPaymentView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SuborderPaymentView mvpView) {
            mvpView.showProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    public class HideProgressCommand extends ViewCommand<SuborderPaymentView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SuborderPaymentView mvpView) {
            mvpView.hideProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowAppErrorCommand extends ViewCommand<SuborderPaymentView> {
        public final Throwable throwable;

        ShowAppErrorCommand(Throwable throwable) {
            super("showAppError", SkipStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(SuborderPaymentView mvpView) {
            mvpView.showAppError(throwable);
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowApiErrorCommand extends ViewCommand<SuborderPaymentView> {
        public final ApiError apiError;

        ShowApiErrorCommand(ApiError apiError) {
            super("showApiError", SkipStrategy.class);
            this.apiError = apiError;
        }

        @Override
        public void apply(SuborderPaymentView mvpView) {
            mvpView.showApiError(apiError);
            getCurrentState(mvpView).add(this);
        }
    }
}
