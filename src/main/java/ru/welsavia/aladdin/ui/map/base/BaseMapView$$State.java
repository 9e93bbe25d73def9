/*
 * Moxy view state for map screens whose presenters talk to a plain BaseMapView. Each of the four
 * calls becomes a command and goes through beforeApply. Then, only if some view is attached, it is
 * marked in each view's current state, sent to that view and passed to afterApply. restoreState
 * gives the kept commands to a view that attaches later. Only showMyLocation, under
 * AddToEndSingleStrategy, is kept; the skipped camera moves and errors reach only the views
 * attached at the time.
 */
package ru.welsavia.aladdin.ui.map.base;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.google.android.gms.maps.model.LatLng;

import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;

/**
 * View state of a map screen that has no commands of its own: records each call under its
 * strategy and forwards it to the attached views.
 */
public class BaseMapView$$State extends MvpViewState<BaseMapView> implements BaseMapView {
	/**
	 * The replay queue; its contents change through beforeApply, afterApply and the strategies of
	 * the commands.
	 */
	private ViewCommands<BaseMapView> mViewCommands = new ViewCommands<BaseMapView>();

	@Override
	public void restoreState(BaseMapView view, Set<ViewCommand<BaseMapView>> currentState) {
		if (mViewCommands.isEmpty()) {
			return;
		}

		mViewCommands.reapply(view, currentState);
	}

	@Override
	public void moveToLocation(LatLng latLng, boolean withAnimation) {
		MoveToLocationCommand moveToLocationCommand = new MoveToLocationCommand(latLng, withAnimation);
		mViewCommands.beforeApply(moveToLocationCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(BaseMapView view : mViews) {
				getCurrentState(view).add(moveToLocationCommand);
				view.moveToLocation(latLng, withAnimation);
			}
			mViewCommands.afterApply(moveToLocationCommand);
		}
	}

	@Override
	public void showMyLocation(LatLng latLng) {
		ShowMyLocationCommand showMyLocationCommand = new ShowMyLocationCommand(latLng);
		// beforeApply runs even with no view attached, so a location sent while the screen is
		// detached is still queued for the next attach.
		mViewCommands.beforeApply(showMyLocationCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(BaseMapView view : mViews) {
				getCurrentState(view).add(showMyLocationCommand);
				view.showMyLocation(latLng);
			}
			mViewCommands.afterApply(showMyLocationCommand);
		}
	}

	@Override
	public void showAppError(Throwable throwable) {
		ShowAppErrorCommand showAppErrorCommand = new ShowAppErrorCommand(throwable);
		mViewCommands.beforeApply(showAppErrorCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(BaseMapView view : mViews) {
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
			for(BaseMapView view : mViews) {
				getCurrentState(view).add(showApiErrorCommand);
				view.showApiError(apiError);
			}
			mViewCommands.afterApply(showApiErrorCommand);
		}
	}

	public class MoveToLocationCommand extends ViewCommand<BaseMapView> {
		/**
		 * The target point and whether to animate the move, held for apply.
		 */
		public final LatLng latLng;
		public final boolean withAnimation;

		MoveToLocationCommand(LatLng latLng, boolean withAnimation) {
			// Under SkipStrategy a camera move is not replayed to a view that attaches later.
			super("moveToLocation", SkipStrategy.class);
			this.latLng = latLng;
			this.withAnimation = withAnimation;
		}

		@Override
		public void apply(BaseMapView mvpView) {
			mvpView.moveToLocation(latLng, withAnimation);
			// Replay marks the view's current state the same way the live path does before it
			// calls the view.
			getCurrentState(mvpView).add(this);
		}
	}

	public class ShowMyLocationCommand extends ViewCommand<BaseMapView> {
		public final LatLng latLng;

		ShowMyLocationCommand(LatLng latLng) {
			// AddToEndSingleStrategy keeps just the latest showMyLocation, at the end of the
			// queue, so a reattached view gets the last location once rather than every past one.
			super("showMyLocation", AddToEndSingleStrategy.class);
			this.latLng = latLng;
		}

		@Override
		public void apply(BaseMapView mvpView) {
			mvpView.showMyLocation(latLng);
			getCurrentState(mvpView).add(this);
		}
	}

	public class ShowAppErrorCommand extends ViewCommand<BaseMapView> {
		public final Throwable throwable;

		ShowAppErrorCommand(Throwable throwable) {
			super("showAppError", SkipStrategy.class);
			this.throwable = throwable;
		}

		@Override
		public void apply(BaseMapView mvpView) {
			mvpView.showAppError(throwable);
			getCurrentState(mvpView).add(this);
		}
	}

	public class ShowApiErrorCommand extends ViewCommand<BaseMapView> {
		public final ApiError apiError;

		ShowApiErrorCommand(ApiError apiError) {
			super("showApiError", SkipStrategy.class);
			this.apiError = apiError;
		}

		@Override
		public void apply(BaseMapView mvpView) {
			mvpView.showApiError(apiError);
			getCurrentState(mvpView).add(this);
		}
	}
}
