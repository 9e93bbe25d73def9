/*
 * Moxy view state for AddBankCardView. Each view call becomes a command, which is recorded in
 * mViewCommands and then applied to every attached view. restoreState replays the record to a view
 * that attaches later. Progress and confirmation-page commands use AddToEndSingleStrategy, which
 * keeps only the latest command per tag, at the end. For example, showProgress then hideProgress
 * leaves [showProgress, hideProgress], so a replay ends hidden. Errors use SkipStrategy: they
 * reach only the views attached at that moment and are never replayed.
 */
package ru.welsavia.aladdin.ui.bankcard.add;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;
import ru.welsavia.aladdin.api.response.AddBankCardResponse;

public class AddBankCardView$$State extends MvpViewState<AddBankCardView> implements AddBankCardView {
	private ViewCommands<AddBankCardView> mViewCommands = new ViewCommands<AddBankCardView>();

	@Override
	public void restoreState(AddBankCardView view, Set<ViewCommand<AddBankCardView>> currentState) {
		if (mViewCommands.isEmpty()) {
			return;
		}

		// currentState holds the commands this view has already received, so a reattached view is
		// not shown the same command twice.
		mViewCommands.reapply(view, currentState);
	}

	@Override
	public void showProgress() {
		ShowProgressCommand showProgressCommand = new ShowProgressCommand();
		// The command is recorded before any view sees it, so a view that attaches later still
		// gets it even when none is attached now.
		mViewCommands.beforeApply(showProgressCommand);
		// With no view attached, only the record is kept, and afterApply is not called.
		if (mViews != null && !mViews.isEmpty()) {
			for(AddBankCardView view : mViews) {
				// The command is marked as applied for this view before the call, so a later
				// replay skips it here.
				getCurrentState(view).add(showProgressCommand);
				view.showProgress();
			}
			mViewCommands.afterApply(showProgressCommand);
		}
	}

	@Override
	public void hideProgress() {
		HideProgressCommand hideProgressCommand = new HideProgressCommand();
		mViewCommands.beforeApply(hideProgressCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(AddBankCardView view : mViews) {
				getCurrentState(view).add(hideProgressCommand);
				view.hideProgress();
			}
			mViewCommands.afterApply(hideProgressCommand);
		}
	}

	@Override
	public void showConfirmationPage(AddBankCardResponse.Info info) {
		ShowConfirmationPageCommand showConfirmationPageCommand = new ShowConfirmationPageCommand(info);
		mViewCommands.beforeApply(showConfirmationPageCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(AddBankCardView view : mViews) {
				getCurrentState(view).add(showConfirmationPageCommand);
				view.showConfirmationPage(info);
			}
			mViewCommands.afterApply(showConfirmationPageCommand);
		}
	}

	@Override
	public void showAppError(Throwable throwable) {
		ShowAppErrorCommand showAppErrorCommand = new ShowAppErrorCommand(throwable);
		mViewCommands.beforeApply(showAppErrorCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(AddBankCardView view : mViews) {
				getCurrentState(view).add(showAppErrorCommand);
				view.showAppError(throwable);
			}
			mViewCommands.afterApply(showAppErrorCommand);
		}
	}

	@Override
	public void showApiError(ApiError apiError) {
		ShowApiErrorCommand showApiErrorCommand = new ShowApiErrorCommand(apiError);
		mViewCommands.beforeApply(showApiErrorCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(AddBankCardView view : mViews) {
				getCurrentState(view).add(showApiErrorCommand);
				view.showApiError(apiError);
			}
			mViewCommands.afterApply(showApiErrorCommand);
		}
	}

	public class ShowProgressCommand extends ViewCommand<AddBankCardView> {
		ShowProgressCommand() {
			// The "showProgress" tag is what AddToEndSingleStrategy matches on: a second
			// showProgress replaces the first in the record.
			super("showProgress", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(AddBankCardView mvpView) {
			mvpView.showProgress();
			// Replay marks the command as applied to the view that just received it.
			getCurrentState(mvpView).add(this);
		}
	}

	public class HideProgressCommand extends ViewCommand<AddBankCardView> {
		HideProgressCommand() {
			super("hideProgress", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(AddBankCardView mvpView) {
			mvpView.hideProgress();
			getCurrentState(mvpView).add(this);
		}
	}

	public class ShowConfirmationPageCommand extends ViewCommand<AddBankCardView> {
		public final AddBankCardResponse.Info info;

		ShowConfirmationPageCommand(AddBankCardResponse.Info info) {
			// The info is kept in the command, so a recreated view reopens the same confirmation
			// page.
			super("showConfirmationPage", AddToEndSingleStrategy.class);
			this.info = info;
		}

		@Override
		public void apply(AddBankCardView mvpView) {
			mvpView.showConfirmationPage(info);
			getCurrentState(mvpView).add(this);
		}
	}

	public class ShowAppErrorCommand extends ViewCommand<AddBankCardView> {
		public final Throwable throwable;

		ShowAppErrorCommand(Throwable throwable) {
			// With SkipStrategy, a view that attaches later, for example after rotation, does not
			// see this error again.
			super("showAppError", SkipStrategy.class);
			this.throwable = throwable;
		}

		@Override
		public void apply(AddBankCardView mvpView) {
			mvpView.showAppError(throwable);
			getCurrentState(mvpView).add(this);
		}
	}

	public class ShowApiErrorCommand extends ViewCommand<AddBankCardView> {
		public final ApiError apiError;

		ShowApiErrorCommand(ApiError apiError) {
			super("showApiError", SkipStrategy.class);
			this.apiError = apiError;
		}

		@Override
		public void apply(AddBankCardView mvpView) {
			mvpView.showApiError(apiError);
			getCurrentState(mvpView).add(this);
		}
	}
}
