/*
 * Stands between ProfilePresenter and its attached views: each call becomes a command object that
 * runs on every attached view and is kept in a queue for views that attach later. Each command's
 * strategy sets the queue's rules. AddToEndSingleStrategy keeps only the latest command of a tag,
 * moved to the end, while SkipStrategy keeps nothing, so dialogs and errors are never replayed.
 * restoreState replays the queue to a view, and each view's current-state set records the commands
 * it has already seen so they are not applied twice.
 */
package ru.welsavia.aladdin.ui.profile;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;
import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;
import ru.welsavia.aladdin.api.model.MasterStatus;
import ru.welsavia.aladdin.model.services.CountableServiceCategory;

public class ProfileView$$State extends MvpViewState<ProfileView> implements ProfileView {

    /**
     * The shared queue; each command's strategy, through beforeApply and afterApply, decides
     * whether the command is added, replaces an older one or is dropped.
     */
    private ViewCommands<ProfileView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(ProfileView view, Set<ViewCommand<ProfileView>> currentState) {
        // An empty queue has nothing to replay, so a fresh view gets only the calls made after it
        // attaches.
        if (mViewCommands.isEmpty()) {
            return;
        }

        // Commands already in the view's current state are skipped, so a view that stayed alive
        // while detached is not drawn twice.
        mViewCommands.reapply(view, currentState);
    }

    @Override
    public void showTitle(String title) {
        ShowTitleCommand showTitleCommand = new ShowTitleCommand(title);
        // beforeApply runs before the view check, so with no view attached a queued command still
        // reaches the next view through restoreState.
        mViewCommands.beforeApply(showTitleCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileView view : mViews) {
            // Marking the command in the view's current state before calling the view keeps a
            // later restoreState from applying it to this view again.
            getCurrentState(view).add(showTitleCommand);
            view.showTitle(title);
        }

        // afterApply gives the strategy its second step once every attached view has run the
        // command; it is skipped when no view is attached.
        mViewCommands.afterApply(showTitleCommand);
    }

    @Override
    public void showProfileInfo(String photoUrl, float rating, MasterStatus masterStatus, String experience) {
        // Rating and master status are kept as given, and experience is already text when it
        // reaches the view state.
        ShowProfileInfoCommand showProfileInfoCommand = new ShowProfileInfoCommand(photoUrl, rating, masterStatus, experience);
        mViewCommands.beforeApply(showProfileInfoCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileView view : mViews) {
            getCurrentState(view).add(showProfileInfoCommand);
            view.showProfileInfo(photoUrl, rating, masterStatus, experience);
        }

        mViewCommands.afterApply(showProfileInfoCommand);
    }

    @Override
    public void showDescription(String description) {
        ShowDescriptionCommand showDescriptionCommand = new ShowDescriptionCommand(description);
        mViewCommands.beforeApply(showDescriptionCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileView view : mViews) {
            getCurrentState(view).add(showDescriptionCommand);
            view.showDescription(description);
        }

        mViewCommands.afterApply(showDescriptionCommand);
    }

    @Override
    public void hideDescription() {
        // showDescription and hideDescription have separate tags, so the queue can hold both;
        // whichever was issued last sits at the end and decides what a restored view ends with.
        HideDescriptionCommand hideDescriptionCommand = new HideDescriptionCommand();
        mViewCommands.beforeApply(hideDescriptionCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileView view : mViews) {
            getCurrentState(view).add(hideDescriptionCommand);
            view.hideDescription();
        }

        mViewCommands.afterApply(hideDescriptionCommand);
    }

    @Override
    public void showServiceCategories(List<CountableServiceCategory> serviceCategories) {
        // The command keeps the list it is given, not a copy, and a new list replaces the previous
        // one under the same tag.
        ShowServiceCategoriesCommand showServiceCategoriesCommand = new ShowServiceCategoriesCommand(serviceCategories);
        mViewCommands.beforeApply(showServiceCategoriesCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileView view : mViews) {
            getCurrentState(view).add(showServiceCategoriesCommand);
            view.showServiceCategories(serviceCategories);
        }

        mViewCommands.afterApply(showServiceCategoriesCommand);
    }

    @Override
    public void showCategoriesProgress() {
        ShowCategoriesProgressCommand showCategoriesProgressCommand = new ShowCategoriesProgressCommand();
        mViewCommands.beforeApply(showCategoriesProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileView view : mViews) {
            getCurrentState(view).add(showCategoriesProgressCommand);
            view.showCategoriesProgress();
        }

        mViewCommands.afterApply(showCategoriesProgressCommand);
    }

    @Override
    public void hideCategoriesProgress() {
        // Show and hide progress use separate tags. Example: show, hide, show leaves the queue as
        // hide then show, so a restored view ends with progress visible, while show then hide ends
        // hidden.
        HideCategoriesProgressCommand hideCategoriesProgressCommand = new HideCategoriesProgressCommand();
        mViewCommands.beforeApply(hideCategoriesProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileView view : mViews) {
            getCurrentState(view).add(hideCategoriesProgressCommand);
            view.hideCategoriesProgress();
        }

        mViewCommands.afterApply(hideCategoriesProgressCommand);
    }

    @Override
    public void toggleLocationBackground(boolean checked) {
        // Only the latest switch value stays queued, so a restored view gets the last polling
        // state.
        ToggleLocationBackgroundCommand toggleLocationBackgroundCommand = new ToggleLocationBackgroundCommand(checked);
        mViewCommands.beforeApply(toggleLocationBackgroundCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileView view : mViews) {
            getCurrentState(view).add(toggleLocationBackgroundCommand);
            view.toggleLocationBackground(checked);
        }

        mViewCommands.afterApply(toggleLocationBackgroundCommand);
    }

    @Override
    public void showLocationBackgroundOffDialog() {
        // Under SkipStrategy the dialog is not queued: with no view attached the request is lost,
        // and a reattached view does not show the dialog again.
        ShowLocationBackgroundOffDialogCommand showLocationBackgroundOffDialogCommand = new ShowLocationBackgroundOffDialogCommand();
        mViewCommands.beforeApply(showLocationBackgroundOffDialogCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileView view : mViews) {
            getCurrentState(view).add(showLocationBackgroundOffDialogCommand);
            view.showLocationBackgroundOffDialog();
        }

        mViewCommands.afterApply(showLocationBackgroundOffDialogCommand);
    }

    @Override
    public void showLogoutProgress() {
        // If a logout starts and ends while no view is attached, both show and hide stay queued
        // and a new view replays them in that order, ending hidden.
        ShowLogoutProgressCommand showLogoutProgressCommand = new ShowLogoutProgressCommand();
        mViewCommands.beforeApply(showLogoutProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileView view : mViews) {
            getCurrentState(view).add(showLogoutProgressCommand);
            view.showLogoutProgress();
        }

        mViewCommands.afterApply(showLogoutProgressCommand);
    }

    @Override
    public void hideLogoutProgress() {
        HideLogoutProgressCommand hideLogoutProgressCommand = new HideLogoutProgressCommand();
        mViewCommands.beforeApply(hideLogoutProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileView view : mViews) {
            getCurrentState(view).add(hideLogoutProgressCommand);
            view.hideLogoutProgress();
        }

        mViewCommands.afterApply(hideLogoutProgressCommand);
    }

    @Override
    public void setRefreshingProfile(boolean refreshing) {
        // One tag covers both values, so the queue holds only the last refreshing state: true
        // while a refresh runs, false after it ends.
        SetRefreshingProfileCommand setRefreshingProfileCommand = new SetRefreshingProfileCommand(refreshing);
        mViewCommands.beforeApply(setRefreshingProfileCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileView view : mViews) {
            getCurrentState(view).add(setRefreshingProfileCommand);
            view.setRefreshingProfile(refreshing);
        }

        mViewCommands.afterApply(setRefreshingProfileCommand);
    }

    @Override
    public void showAppError(Throwable throwable) {
        // Errors use SkipStrategy too, so an error raised while no view is attached is never
        // shown.
        ShowAppErrorCommand showAppErrorCommand = new ShowAppErrorCommand(throwable);
        mViewCommands.beforeApply(showAppErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileView view : mViews) {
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

        for (ProfileView view : mViews) {
            getCurrentState(view).add(showApiErrorCommand);
            view.showApiError(apiError);
        }

        mViewCommands.afterApply(showApiErrorCommand);
    }

    public class ShowTitleCommand extends ViewCommand<ProfileView> {
        public final String title;

        ShowTitleCommand(String title) {
            // The tag is the method name; AddToEndSingleStrategy compares these tags to find the
            // command it replaces.
            super("showTitle", AddToEndSingleStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.showTitle(title);
            // apply records the command in the view's current state, so later replays skip it for
            // this view.
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowProfileInfoCommand extends ViewCommand<ProfileView> {
        public final String photoUrl;
        public final float rating;
        public final MasterStatus masterStatus;
        public final String experience;

        ShowProfileInfoCommand(String photoUrl, float rating, MasterStatus masterStatus, String experience) {
            super("showProfileInfo", AddToEndSingleStrategy.class);
            this.photoUrl = photoUrl;
            this.rating = rating;
            this.masterStatus = masterStatus;
            this.experience = experience;
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.showProfileInfo(photoUrl, rating, masterStatus, experience);
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowDescriptionCommand extends ViewCommand<ProfileView> {
        public final String description;

        ShowDescriptionCommand(String description) {
            super("showDescription", AddToEndSingleStrategy.class);
            this.description = description;
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.showDescription(description);
            getCurrentState(mvpView).add(this);
        }
    }

    public class HideDescriptionCommand extends ViewCommand<ProfileView> {
        HideDescriptionCommand() {
            super("hideDescription", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.hideDescription();
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowServiceCategoriesCommand extends ViewCommand<ProfileView> {
        public final List<CountableServiceCategory> serviceCategories;

        ShowServiceCategoriesCommand(List<CountableServiceCategory> serviceCategories) {
            super("showServiceCategories", AddToEndSingleStrategy.class);
            this.serviceCategories = serviceCategories;
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.showServiceCategories(serviceCategories);
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowCategoriesProgressCommand extends ViewCommand<ProfileView> {
        ShowCategoriesProgressCommand() {
            super("showCategoriesProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.showCategoriesProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    public class HideCategoriesProgressCommand extends ViewCommand<ProfileView> {
        HideCategoriesProgressCommand() {
            super("hideCategoriesProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.hideCategoriesProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    public class ToggleLocationBackgroundCommand extends ViewCommand<ProfileView> {
        public final boolean checked;

        ToggleLocationBackgroundCommand(boolean checked) {
            super("toggleLocationBackground", AddToEndSingleStrategy.class);
            this.checked = checked;
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.toggleLocationBackground(checked);
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowLocationBackgroundOffDialogCommand extends ViewCommand<ProfileView> {
        ShowLocationBackgroundOffDialogCommand() {
            super("showLocationBackgroundOffDialog", SkipStrategy.class);
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.showLocationBackgroundOffDialog();
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowLogoutProgressCommand extends ViewCommand<ProfileView> {
        ShowLogoutProgressCommand() {
            // Logout progress, like categories progress, has separate show and hide tags, and the
            // one issued last wins on replay.
            super("showLogoutProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.showLogoutProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    public class HideLogoutProgressCommand extends ViewCommand<ProfileView> {
        HideLogoutProgressCommand() {
            super("hideLogoutProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.hideLogoutProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    public class SetRefreshingProfileCommand extends ViewCommand<ProfileView> {
        public final boolean refreshing;

        SetRefreshingProfileCommand(boolean refreshing) {
            super("setRefreshingProfile", AddToEndSingleStrategy.class);
            this.refreshing = refreshing;
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.setRefreshingProfile(refreshing);
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowAppErrorCommand extends ViewCommand<ProfileView> {
        public final Throwable throwable;

        ShowAppErrorCommand(Throwable throwable) {
            // The error command carries the Throwable itself, and the view decides how to present
            // it.
            super("showAppError", SkipStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.showAppError(throwable);
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowApiErrorCommand extends ViewCommand<ProfileView> {
        public final ApiError apiError;

        ShowApiErrorCommand(ApiError apiError) {
            super("showApiError", SkipStrategy.class);
            this.apiError = apiError;
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.showApiError(apiError);
            getCurrentState(mvpView).add(this);
        }
    }
}
