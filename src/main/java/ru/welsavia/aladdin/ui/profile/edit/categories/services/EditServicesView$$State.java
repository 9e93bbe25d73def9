/*
 * Stands between EditServicesPresenter and its attached views. Each view call is wrapped in a
 * command, offered to the command queue, and forwarded to every attached view, and the command is
 * recorded in that view's current state. When a view attaches, restoreState replays the queued
 * commands it has not yet seen. The strategy named in each command decides what stays queued: the
 * display methods keep only their latest call per name, and the two error methods are never kept.
 */
package ru.welsavia.aladdin.ui.profile.edit.categories.services;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;
import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;
import ru.welsavia.aladdin.api.model.Service;

public class EditServicesView$$State extends MvpViewState<EditServicesView> implements EditServicesView {

    /**
     * Queue of commands kept for replay; what stays in it is decided by each command's strategy in
     * beforeApply and afterApply.
     */
    private ViewCommands<EditServicesView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(EditServicesView view, Set<ViewCommand<EditServicesView>> currentState) {
        // There is nothing to replay when the queue is empty; reapply skips commands already in
        // the view's current state, so a view never gets the same command twice.
        if (!mViewCommands.isEmpty()) {
            mViewCommands.reapply(view, currentState);
        }
    }

    @Override
    public void showTitle(String title) {
        ShowTitleCommand showTitleCommand = new ShowTitleCommand(title);
        // beforeApply runs even with no view attached, so a display command is still queued and
        // reaches a later view; AddToEndSingleStrategy first drops any older command with the same
        // name.
        mViewCommands.beforeApply(showTitleCommand);
        // afterApply runs only when at least one view received the call.
        if (mViews != null && !mViews.isEmpty()) {
            for (EditServicesView view : mViews) {
                // Recorded before the call, so a later restore for this view will not repeat it.
                getCurrentState(view).add(showTitleCommand);
                view.showTitle(title);
            }
            mViewCommands.afterApply(showTitleCommand);
        }
    }

    @Override
    public void showServices(List<Service> services) {
        ShowServicesCommand showServicesCommand = new ShowServicesCommand(services);
        mViewCommands.beforeApply(showServicesCommand);
        if (mViews != null && !mViews.isEmpty()) {
            for (EditServicesView view : mViews) {
                getCurrentState(view).add(showServicesCommand);
                view.showServices(services);
            }
            mViewCommands.afterApply(showServicesCommand);
        }
    }

    @Override
    public void updateChosenServices(Set<Service> chosenServices) {
        // The command holds the presenter's own set, not a snapshot, so a replay shows the set as
        // it is at replay time rather than as it was at this call.
        UpdateChosenServicesCommand updateChosenServicesCommand = new UpdateChosenServicesCommand(chosenServices);
        mViewCommands.beforeApply(updateChosenServicesCommand);
        if (mViews != null && !mViews.isEmpty()) {
            for (EditServicesView view : mViews) {
                getCurrentState(view).add(updateChosenServicesCommand);
                view.updateChosenServices(chosenServices);
            }
            mViewCommands.afterApply(updateChosenServicesCommand);
        }
    }

    @Override
    public void setSaveButtonVisibility(boolean visible) {
        SetSaveButtonVisibilityCommand setSaveButtonVisibilityCommand = new SetSaveButtonVisibilityCommand(visible);
        // Only the newest visibility survives, so a recreated view gets the save button state left
        // by the last click.
        mViewCommands.beforeApply(setSaveButtonVisibilityCommand);
        if (mViews != null && !mViews.isEmpty()) {
            for (EditServicesView view : mViews) {
                getCurrentState(view).add(setSaveButtonVisibilityCommand);
                view.setSaveButtonVisibility(visible);
            }
            mViewCommands.afterApply(setSaveButtonVisibilityCommand);
        }
    }

    @Override
    public void showProgress() {
        // Show and hide progress have different names, so both stay queued and replay in order of
        // their latest call. After show then hide, the queue ends with hide and a new view sees no
        // progress; a second save moves show back to the end.
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        mViewCommands.beforeApply(showProgressCommand);
        if (mViews != null && !mViews.isEmpty()) {
            for (EditServicesView view : mViews) {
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
            for (EditServicesView view : mViews) {
                getCurrentState(view).add(hideProgressCommand);
                view.hideProgress();
            }
            mViewCommands.afterApply(hideProgressCommand);
        }
    }

    @Override
    public void showAppError(Throwable throwable) {
        // With SkipStrategy the error reaches only the views attached right now and is never
        // queued, so an error raised while no view is attached is lost.
        ShowAppErrorCommand showAppErrorCommand = new ShowAppErrorCommand(throwable);
        mViewCommands.beforeApply(showAppErrorCommand);
        if (mViews != null && !mViews.isEmpty()) {
            for (EditServicesView view : mViews) {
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
            for (EditServicesView view : mViews) {
                getCurrentState(view).add(showApiErrorCommand);
                view.showApiError(apiError);
            }
            mViewCommands.afterApply(showApiErrorCommand);
        }
    }

    /**
     * Each command pairs a name, which the strategy uses to find earlier calls of the same kind,
     * with the arguments needed to repeat the call.
     */
    public class ShowTitleCommand extends ViewCommand<EditServicesView> {
        public final String title;

        ShowTitleCommand(String title) {
            super("showTitle", AddToEndSingleStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(EditServicesView mvpView) {
            mvpView.showTitle(title);
            // apply, used during replay, also marks the command as current for that view so it is
            // not replayed to it again.
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowServicesCommand extends ViewCommand<EditServicesView> {
        public final List<Service> services;

        ShowServicesCommand(List<Service> services) {
            super("showServices", AddToEndSingleStrategy.class);
            this.services = services;
        }

        @Override
        public void apply(EditServicesView mvpView) {
            mvpView.showServices(services);
            getCurrentState(mvpView).add(this);
        }
    }

    public class UpdateChosenServicesCommand extends ViewCommand<EditServicesView> {
        public final Set<Service> chosenServices;

        UpdateChosenServicesCommand(Set<Service> chosenServices) {
            super("updateChosenServices", AddToEndSingleStrategy.class);
            this.chosenServices = chosenServices;
        }

        @Override
        public void apply(EditServicesView mvpView) {
            mvpView.updateChosenServices(chosenServices);
            getCurrentState(mvpView).add(this);
        }
    }

    public class SetSaveButtonVisibilityCommand extends ViewCommand<EditServicesView> {
        public final boolean visible;

        SetSaveButtonVisibilityCommand(boolean visible) {
            super("setSaveButtonVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(EditServicesView mvpView) {
            mvpView.setSaveButtonVisibility(visible);
            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * No arguments to hold; the name alone identifies this command to the strategy.
     */
    public class ShowProgressCommand extends ViewCommand<EditServicesView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(EditServicesView mvpView) {
            mvpView.showProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    public class HideProgressCommand extends ViewCommand<EditServicesView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(EditServicesView mvpView) {
            mvpView.hideProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowAppErrorCommand extends ViewCommand<EditServicesView> {
        public final Throwable throwable;

        ShowAppErrorCommand(Throwable throwable) {
            super("showAppError", SkipStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(EditServicesView mvpView) {
            mvpView.showAppError(throwable);
            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * As with ShowAppErrorCommand, SkipStrategy keeps this out of the queue, so its apply is not
     * reached through a replay.
     */
    public class ShowApiErrorCommand extends ViewCommand<EditServicesView> {
        public final ApiError apiError;

        ShowApiErrorCommand(ApiError apiError) {
            super("showApiError", SkipStrategy.class);
            this.apiError = apiError;
        }

        @Override
        public void apply(EditServicesView mvpView) {
            mvpView.showApiError(apiError);
            getCurrentState(mvpView).add(this);
        }
    }
}
