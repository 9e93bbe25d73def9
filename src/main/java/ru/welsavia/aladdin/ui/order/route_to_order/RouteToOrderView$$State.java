/*
 * Stands between a presenter and its RouteToOrderView instances. Each view method wraps its
 * arguments in a command object and passes it through the shared ViewCommands queue. It then
 * forwards the call to every attached view. The queue, shaped by each command's strategy, is what
 * restoreState replays to a view that attaches or re-attaches later, so the screen is rebuilt
 * without the presenter repeating its calls. AddToEndSingleStrategy keeps only the newest command
 * of each class, while SkipStrategy commands reach only the views attached at call time. Each view
 * also has a current-state set of commands it has already received, filled both on broadcast and
 * on replay.
 */
package ru.welsavia.aladdin.ui.order.route_to_order;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;
import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;
import ru.welsavia.aladdin.model.route.Route;

/**
 * Implements RouteToOrderView itself, so a presenter calls it as if it were the view; the mViews
 * set it loops over and getCurrentState both come from MvpViewState.
 */
public class RouteToOrderView$$State extends MvpViewState<RouteToOrderView> implements RouteToOrderView {
	/**
	 * Carries the mode to preselect in the picker; with SkipStrategy it is never kept for replay,
	 * so a view attaching after the call does not see the picker open.
	 */
	public class ShowTravelModePickerCommand extends ViewCommand<RouteToOrderView> {
		public final TravelMode travelMode;

		ShowTravelModePickerCommand(TravelMode travelMode) {
			// The first argument is the command's tag and the second the strategy class the queue
			// applies to it; both match the SkipStrategy annotation on showTravelModePicker in
			// RouteToOrderView.
			super("showTravelModePicker", SkipStrategy.class);
			this.travelMode = travelMode;
		}

		@Override
		public void apply(RouteToOrderView mvpView) {
			// Used on replay: the view method runs first, then the command is added to that view's
			// current-state set so it counts as delivered to that view.
			mvpView.showTravelModePicker(travelMode);
			getCurrentState(mvpView).add(this);
		}
	}

	/**
	 * Also SkipStrategy, so picker show and hide commands never pile up in the queue and a replay
	 * neither reopens nor recloses the picker.
	 */
	public class HideTravelModePickerCommand extends ViewCommand<RouteToOrderView> {
		HideTravelModePickerCommand() {
			super("hideTravelModePicker", SkipStrategy.class);
		}

		@Override
		public void apply(RouteToOrderView mvpView) {
			mvpView.hideTravelModePicker();
			getCurrentState(mvpView).add(this);
		}
	}

	/**
	 * Holds the route with both end points; under AddToEndSingleStrategy a new showRoute call
	 * removes the previous ShowRouteCommand from the queue, so replay draws only the latest route.
	 */
	public class ShowRouteCommand extends ViewCommand<RouteToOrderView> {
		public final Route route;
		public final LatLng myLocation;
		public final LatLng destination;

		ShowRouteCommand(Route route, LatLng myLocation, LatLng destination) {
			super("showRoute", AddToEndSingleStrategy.class);
			this.route = route;
			this.myLocation = myLocation;
			this.destination = destination;
		}

		@Override
		public void apply(RouteToOrderView mvpView) {
			mvpView.showRoute(route, myLocation, destination);
			getCurrentState(mvpView).add(this);
		}
	}

	/**
	 * ShowProgressCommand and HideProgressCommand are different classes, so AddToEndSingleStrategy
	 * does not let one replace the other; after showProgress then hideProgress both stay queued in
	 * that order and replay shows then hides the progress.
	 */
	public class ShowProgressCommand extends ViewCommand<RouteToOrderView> {
		ShowProgressCommand() {
			super("showProgress", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(RouteToOrderView mvpView) {
			mvpView.showProgress();
			getCurrentState(mvpView).add(this);
		}
	}

	/**
	 * Example: showProgress, hideProgress, showProgress leaves the queue as hide then show,
	 * because the second show removes the first and is added at the end, so replay ends with
	 * progress shown.
	 */
	public class HideProgressCommand extends ViewCommand<RouteToOrderView> {
		HideProgressCommand() {
			super("hideProgress", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(RouteToOrderView mvpView) {
			mvpView.hideProgress();
			getCurrentState(mvpView).add(this);
		}
	}

	/**
	 * Unlike the picker commands, the chosen mode is queued, so a re-attached view shows the last
	 * mode passed in.
	 */
	public class ShowTravelModeCommand extends ViewCommand<RouteToOrderView> {
		public final TravelMode travelMode;

		ShowTravelModeCommand(TravelMode travelMode) {
			super("showTravelMode", AddToEndSingleStrategy.class);
			this.travelMode = travelMode;
		}

		@Override
		public void apply(RouteToOrderView mvpView) {
			mvpView.showTravelMode(travelMode);
			getCurrentState(mvpView).add(this);
		}
	}

	/**
	 * Example: showAddress("A") then showAddress("B") with no view attached leaves only the
	 * command holding "B" in the queue, and restoreState shows just "B".
	 */
	public class ShowAddressCommand extends ViewCommand<RouteToOrderView> {
		public final String address;

		ShowAddressCommand(String address) {
			super("showAddress", AddToEndSingleStrategy.class);
			this.address = address;
		}

		@Override
		public void apply(RouteToOrderView mvpView) {
			mvpView.showAddress(address);
			getCurrentState(mvpView).add(this);
		}
	}

	/**
	 * Stores the seconds value unchanged; this class does no conversion or range check, so zero or
	 * negative values reach the view as they are.
	 */
	public class ShowTimeForRoadCommand extends ViewCommand<RouteToOrderView> {
		public final long timeInSeconds;

		ShowTimeForRoadCommand(long timeInSeconds) {
			super("showTimeForRoad", AddToEndSingleStrategy.class);
			this.timeInSeconds = timeInSeconds;
		}

		@Override
		public void apply(RouteToOrderView mvpView) {
			mvpView.showTimeForRoad(timeInSeconds);
			getCurrentState(mvpView).add(this);
		}
	}

	/**
	 * A separate class from ShowTimeForRoadCommand, so the two seconds values are kept side by
	 * side in the queue rather than replacing each other.
	 */
	public class ShowTravelTimeCommand extends ViewCommand<RouteToOrderView> {
		public final long timeInSeconds;

		ShowTravelTimeCommand(long timeInSeconds) {
			super("showTravelTime", AddToEndSingleStrategy.class);
			this.timeInSeconds = timeInSeconds;
		}

		@Override
		public void apply(RouteToOrderView mvpView) {
			mvpView.showTravelTime(timeInSeconds);
			getCurrentState(mvpView).add(this);
		}
	}

	/**
	 * Keeps the Date reference it was given, so the same object is handed to the view on each
	 * replay.
	 */
	public class ShowExpectedArrivalTimeCommand extends ViewCommand<RouteToOrderView> {
		public final Date date;

		ShowExpectedArrivalTimeCommand(Date date) {
			super("showExpectedArrivalTime", AddToEndSingleStrategy.class);
			this.date = date;
		}

		@Override
		public void apply(RouteToOrderView mvpView) {
			mvpView.showExpectedArrivalTime(date);
			getCurrentState(mvpView).add(this);
		}
	}

	/**
	 * Each visibility flag has its own command class, so the queue keeps the latest value for each
	 * field independently; setTimeForRoadVisibility(true) then (false) leaves only false to
	 * replay.
	 */
	public class SetTimeForRoadVisibilityCommand extends ViewCommand<RouteToOrderView> {
		public final boolean visible;

		SetTimeForRoadVisibilityCommand(boolean visible) {
			super("setTimeForRoadVisibility", AddToEndSingleStrategy.class);
			this.visible = visible;
		}

		@Override
		public void apply(RouteToOrderView mvpView) {
			mvpView.setTimeForRoadVisibility(visible);
			getCurrentState(mvpView).add(this);
		}
	}

	public class SetTravelTimeVisibilityCommand extends ViewCommand<RouteToOrderView> {
		public final boolean visible;

		SetTravelTimeVisibilityCommand(boolean visible) {
			super("setTravelTimeVisibility", AddToEndSingleStrategy.class);
			this.visible = visible;
		}

		@Override
		public void apply(RouteToOrderView mvpView) {
			mvpView.setTravelTimeVisibility(visible);
			getCurrentState(mvpView).add(this);
		}
	}

	public class SetExpectedArrivalTimeVisibilityCommand extends ViewCommand<RouteToOrderView> {
		public final boolean visible;

		SetExpectedArrivalTimeVisibilityCommand(boolean visible) {
			super("setExpectedArrivalTimeVisibility", AddToEndSingleStrategy.class);
			this.visible = visible;
		}

		@Override
		public void apply(RouteToOrderView mvpView) {
			mvpView.setExpectedArrivalTimeVisibility(visible);
			getCurrentState(mvpView).add(this);
		}
	}

	/**
	 * Button flags follow the same rule: only the last value per button is queued, and replay
	 * order among buttons follows the order of their latest calls.
	 */
	public class SetGoToClientButtonVisibilityCommand extends ViewCommand<RouteToOrderView> {
		public final boolean visible;

		SetGoToClientButtonVisibilityCommand(boolean visible) {
			super("setGoToClientButtonVisibility", AddToEndSingleStrategy.class);
			this.visible = visible;
		}

		@Override
		public void apply(RouteToOrderView mvpView) {
			mvpView.setGoToClientButtonVisibility(visible);
			getCurrentState(mvpView).add(this);
		}
	}

	public class SetStartWorkButtonVisibilityCommand extends ViewCommand<RouteToOrderView> {
		public final boolean visible;

		SetStartWorkButtonVisibilityCommand(boolean visible) {
			super("setStartWorkButtonVisibility", AddToEndSingleStrategy.class);
			this.visible = visible;
		}

		@Override
		public void apply(RouteToOrderView mvpView) {
			mvpView.setStartWorkButtonVisibility(visible);
			getCurrentState(mvpView).add(this);
		}
	}

	public class SetCancelOrderButtonVisibilityCommand extends ViewCommand<RouteToOrderView> {
		public final boolean visible;

		SetCancelOrderButtonVisibilityCommand(boolean visible) {
			super("setCancelOrderButtonVisibility", AddToEndSingleStrategy.class);
			this.visible = visible;
		}

		@Override
		public void apply(RouteToOrderView mvpView) {
			mvpView.setCancelOrderButtonVisibility(visible);
			getCurrentState(mvpView).add(this);
		}
	}

	/**
	 * SkipStrategy here means a camera move is applied only to views attached at the call; a view
	 * that re-attaches is not moved back to this location by replay.
	 */
	public class MoveToLocationCommand extends ViewCommand<RouteToOrderView> {
		public final LatLng latLng;
		public final boolean withAnimation;

		MoveToLocationCommand(LatLng latLng, boolean withAnimation) {
			super("moveToLocation", SkipStrategy.class);
			this.latLng = latLng;
			this.withAnimation = withAnimation;
		}

		@Override
		public void apply(RouteToOrderView mvpView) {
			mvpView.moveToLocation(latLng, withAnimation);
			getCurrentState(mvpView).add(this);
		}
	}

	/**
	 * Queued, unlike moveToLocation, so the last position passed in is shown again on replay even
	 * though the move to it is not repeated.
	 */
	public class ShowMyLocationCommand extends ViewCommand<RouteToOrderView> {
		public final LatLng latLng;

		ShowMyLocationCommand(LatLng latLng) {
			super("showMyLocation", AddToEndSingleStrategy.class);
			this.latLng = latLng;
		}

		@Override
		public void apply(RouteToOrderView mvpView) {
			mvpView.showMyLocation(latLng);
			getCurrentState(mvpView).add(this);
		}
	}

	/**
	 * Errors use SkipStrategy, so an error reaches only the views attached when it occurs and is
	 * not shown again when a view re-attaches.
	 */
	public class ShowAppErrorCommand extends ViewCommand<RouteToOrderView> {
		public final Throwable throwable;

		ShowAppErrorCommand(Throwable throwable) {
			super("showAppError", SkipStrategy.class);
			this.throwable = throwable;
		}

		@Override
		public void apply(RouteToOrderView mvpView) {
			mvpView.showAppError(throwable);
			getCurrentState(mvpView).add(this);
		}
	}

	/**
	 * Holds the ApiError as given; like ShowAppErrorCommand it is left out of replay.
	 */
	public class ShowApiErrorCommand extends ViewCommand<RouteToOrderView> {
		public final ApiError apiError;

		ShowApiErrorCommand(ApiError apiError) {
			super("showApiError", SkipStrategy.class);
			this.apiError = apiError;
		}

		@Override
		public void apply(RouteToOrderView mvpView) {
			mvpView.showApiError(apiError);
			getCurrentState(mvpView).add(this);
		}
	}

	/**
	 * The replay queue shared by every method below; beforeApply and afterApply let each command's
	 * strategy edit it, and restoreState reads it.
	 */
	private ViewCommands<RouteToOrderView> mViewCommands = new ViewCommands<>();

	@Override
	public void restoreState(RouteToOrderView view, Set<ViewCommand<RouteToOrderView>> currentState) {
		// An empty queue returns at once without calling reapply, leaving the view as it is.
		if (mViewCommands.isEmpty()) return;
		// reapply goes through the queue in order and applies each command not already in
		// currentState; each applied command then records itself there through apply.
		mViewCommands.reapply(view, currentState);
	}

	/**
	 * beforeApply runs before the attached-view check, so the strategy sees the command even when
	 * no view is attached; for SkipStrategy this leaves the queue unchanged.
	 */
	@Override
	public void showTravelModePicker(TravelMode travelMode) {
		ShowTravelModePickerCommand showTravelModePickerCommand = new ShowTravelModePickerCommand(travelMode);
		mViewCommands.beforeApply(showTravelModePickerCommand);
		// mViews can be null or empty when no view is attached; then the call reaches no view and
		// afterApply is not run.
		if (mViews != null && !mViews.isEmpty()) {
			for(RouteToOrderView view : mViews) {
				// The command is put in the view's current-state set before the view method runs,
				// the reverse of the order used in apply.
				getCurrentState(view).add(showTravelModePickerCommand);
				view.showTravelModePicker(travelMode);
			}
			// afterApply runs once after all attached views have been called, not once per view.
			mViewCommands.afterApply(showTravelModePickerCommand);
		}
	}

	@Override
	public void hideTravelModePicker() {
		HideTravelModePickerCommand hideTravelModePickerCommand = new HideTravelModePickerCommand();
		mViewCommands.beforeApply(hideTravelModePickerCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(RouteToOrderView view : mViews) {
				getCurrentState(view).add(hideTravelModePickerCommand);
				view.hideTravelModePicker();
			}
			mViewCommands.afterApply(hideTravelModePickerCommand);
		}
	}

	/**
	 * By this point AddToEndSingleStrategy has already swapped the old route command for this one
	 * in beforeApply, so the queue holds at most one ShowRouteCommand however often this is
	 * called.
	 */
	@Override
	public void showRoute(Route route, LatLng myLocation, LatLng destination) {
		ShowRouteCommand showRouteCommand = new ShowRouteCommand(route, myLocation, destination);
		mViewCommands.beforeApply(showRouteCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(RouteToOrderView view : mViews) {
				getCurrentState(view).add(showRouteCommand);
				view.showRoute(route, myLocation, destination);
			}
			mViewCommands.afterApply(showRouteCommand);
		}
	}

	/**
	 * Queued even with no view attached, so a view attaching later gets the progress state through
	 * restoreState.
	 */
	@Override
	public void showProgress() {
		ShowProgressCommand showProgressCommand = new ShowProgressCommand();
		mViewCommands.beforeApply(showProgressCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(RouteToOrderView view : mViews) {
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
			for(RouteToOrderView view : mViews) {
				getCurrentState(view).add(hideProgressCommand);
				view.hideProgress();
			}
			mViewCommands.afterApply(hideProgressCommand);
		}
	}

	@Override
	public void showTravelMode(TravelMode travelMode) {
		ShowTravelModeCommand showTravelModeCommand = new ShowTravelModeCommand(travelMode);
		mViewCommands.beforeApply(showTravelModeCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(RouteToOrderView view : mViews) {
				getCurrentState(view).add(showTravelModeCommand);
				view.showTravelMode(travelMode);
			}
			mViewCommands.afterApply(showTravelModeCommand);
		}
	}

	/**
	 * The address string is passed along unchanged; nothing here checks it for null or empty.
	 */
	@Override
	public void showAddress(String address) {
		ShowAddressCommand showAddressCommand = new ShowAddressCommand(address);
		mViewCommands.beforeApply(showAddressCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(RouteToOrderView view : mViews) {
				getCurrentState(view).add(showAddressCommand);
				view.showAddress(address);
			}
			mViewCommands.afterApply(showAddressCommand);
		}
	}

	/**
	 * Example: showTimeForRoad(600) with two views attached calls each view with 600 and queues
	 * one command, not two.
	 */
	@Override
	public void showTimeForRoad(long timeInSeconds) {
		ShowTimeForRoadCommand showTimeForRoadCommand = new ShowTimeForRoadCommand(timeInSeconds);
		mViewCommands.beforeApply(showTimeForRoadCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(RouteToOrderView view : mViews) {
				getCurrentState(view).add(showTimeForRoadCommand);
				view.showTimeForRoad(timeInSeconds);
			}
			mViewCommands.afterApply(showTimeForRoadCommand);
		}
	}

	@Override
	public void showTravelTime(long timeInSeconds) {
		ShowTravelTimeCommand showTravelTimeCommand = new ShowTravelTimeCommand(timeInSeconds);
		mViewCommands.beforeApply(showTravelTimeCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(RouteToOrderView view : mViews) {
				getCurrentState(view).add(showTravelTimeCommand);
				view.showTravelTime(timeInSeconds);
			}
			mViewCommands.afterApply(showTravelTimeCommand);
		}
	}

	/**
	 * The same Date object goes to every attached view and into the queue.
	 */
	@Override
	public void showExpectedArrivalTime(Date date) {
		ShowExpectedArrivalTimeCommand showExpectedArrivalTimeCommand = new ShowExpectedArrivalTimeCommand(date);
		mViewCommands.beforeApply(showExpectedArrivalTimeCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(RouteToOrderView view : mViews) {
				getCurrentState(view).add(showExpectedArrivalTimeCommand);
				view.showExpectedArrivalTime(date);
			}
			mViewCommands.afterApply(showExpectedArrivalTimeCommand);
		}
	}

	/**
	 * Visibility calls made while detached are still queued, so the view picks up the final value
	 * for this field once it attaches.
	 */
	@Override
	public void setTimeForRoadVisibility(boolean visible) {
		SetTimeForRoadVisibilityCommand setTimeForRoadVisibilityCommand = new SetTimeForRoadVisibilityCommand(visible);
		mViewCommands.beforeApply(setTimeForRoadVisibilityCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(RouteToOrderView view : mViews) {
				getCurrentState(view).add(setTimeForRoadVisibilityCommand);
				view.setTimeForRoadVisibility(visible);
			}
			mViewCommands.afterApply(setTimeForRoadVisibilityCommand);
		}
	}

	@Override
	public void setTravelTimeVisibility(boolean visible) {
		SetTravelTimeVisibilityCommand setTravelTimeVisibilityCommand = new SetTravelTimeVisibilityCommand(visible);
		mViewCommands.beforeApply(setTravelTimeVisibilityCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(RouteToOrderView view : mViews) {
				getCurrentState(view).add(setTravelTimeVisibilityCommand);
				view.setTravelTimeVisibility(visible);
			}
			mViewCommands.afterApply(setTravelTimeVisibilityCommand);
		}
	}

	@Override
	public void setExpectedArrivalTimeVisibility(boolean visible) {
		SetExpectedArrivalTimeVisibilityCommand setExpectedArrivalTimeVisibilityCommand = new SetExpectedArrivalTimeVisibilityCommand(visible);
		mViewCommands.beforeApply(setExpectedArrivalTimeVisibilityCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(RouteToOrderView view : mViews) {
				getCurrentState(view).add(setExpectedArrivalTimeVisibilityCommand);
				view.setExpectedArrivalTimeVisibility(visible);
			}
			mViewCommands.afterApply(setExpectedArrivalTimeVisibilityCommand);
		}
	}

	@Override
	public void setGoToClientButtonVisibility(boolean visible) {
		SetGoToClientButtonVisibilityCommand setGoToClientButtonVisibilityCommand = new SetGoToClientButtonVisibilityCommand(visible);
		mViewCommands.beforeApply(setGoToClientButtonVisibilityCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(RouteToOrderView view : mViews) {
				getCurrentState(view).add(setGoToClientButtonVisibilityCommand);
				view.setGoToClientButtonVisibility(visible);
			}
			mViewCommands.afterApply(setGoToClientButtonVisibilityCommand);
		}
	}

	@Override
	public void setStartWorkButtonVisibility(boolean visible) {
		SetStartWorkButtonVisibilityCommand setStartWorkButtonVisibilityCommand = new SetStartWorkButtonVisibilityCommand(visible);
		mViewCommands.beforeApply(setStartWorkButtonVisibilityCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(RouteToOrderView view : mViews) {
				getCurrentState(view).add(setStartWorkButtonVisibilityCommand);
				view.setStartWorkButtonVisibility(visible);
			}
			mViewCommands.afterApply(setStartWorkButtonVisibilityCommand);
		}
	}

	@Override
	public void setCancelOrderButtonVisibility(boolean visible) {
		SetCancelOrderButtonVisibilityCommand setCancelOrderButtonVisibilityCommand = new SetCancelOrderButtonVisibilityCommand(visible);
		mViewCommands.beforeApply(setCancelOrderButtonVisibilityCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(RouteToOrderView view : mViews) {
				getCurrentState(view).add(setCancelOrderButtonVisibilityCommand);
				view.setCancelOrderButtonVisibility(visible);
			}
			mViewCommands.afterApply(setCancelOrderButtonVisibilityCommand);
		}
	}

	/**
	 * withAnimation is forwarded as given; the move is never repeated on replay since the command
	 * is not kept in the queue.
	 */
	@Override
	public void moveToLocation(LatLng latLng, boolean withAnimation) {
		MoveToLocationCommand moveToLocationCommand = new MoveToLocationCommand(latLng, withAnimation);
		mViewCommands.beforeApply(moveToLocationCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(RouteToOrderView view : mViews) {
				getCurrentState(view).add(moveToLocationCommand);
				view.moveToLocation(latLng, withAnimation);
			}
			mViewCommands.afterApply(moveToLocationCommand);
		}
	}

	@Override
	public void showMyLocation(LatLng latLng) {
		ShowMyLocationCommand showMyLocationCommand = new ShowMyLocationCommand(latLng);
		mViewCommands.beforeApply(showMyLocationCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(RouteToOrderView view : mViews) {
				getCurrentState(view).add(showMyLocationCommand);
				view.showMyLocation(latLng);
			}
			mViewCommands.afterApply(showMyLocationCommand);
		}
	}

	/**
	 * Each attached view gets the same Throwable; if no view is attached the error reaches none.
	 */
	@Override
	public void showAppError(Throwable throwable) {
		ShowAppErrorCommand showAppErrorCommand = new ShowAppErrorCommand(throwable);
		mViewCommands.beforeApply(showAppErrorCommand);
		if (mViews != null && !mViews.isEmpty()) {
			for(RouteToOrderView view : mViews) {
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
			for(RouteToOrderView view : mViews) {
				getCurrentState(view).add(showApiErrorCommand);
				view.showApiError(apiError);
			}
			mViewCommands.afterApply(showApiErrorCommand);
		}
	}
}
