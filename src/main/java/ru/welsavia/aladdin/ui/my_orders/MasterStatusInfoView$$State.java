/*
 * Sits between the presenter and the attached MasterStatusInfoView instances and turns each view
 * call into a command object. Every call first hands its command to mViewCommands, which decides
 * by the command's strategy whether to keep it. The call then applies the command to each attached
 * view and marks it in that view's current-state set. restoreState replays the kept commands when
 * a view attaches, skipping ones that view already received, so a recreated view gets back the
 * last status and progress state but not pickers or errors.
 */
package ru.welsavia.aladdin.ui.my_orders;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;
import ru.welsavia.aladdin.api.model.MasterStatus;

public class MasterStatusInfoView$$State extends MvpViewState<MasterStatusInfoView> implements MasterStatusInfoView {
    /**
     * Queue of kept commands shared by all attached views; its strategy hooks run before and after
     * each call.
     */
    private ViewCommands<MasterStatusInfoView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(MasterStatusInfoView view, Set<ViewCommand<MasterStatusInfoView>> currentState) {
        // With nothing kept there is nothing to replay.
        if (mViewCommands.isEmpty()) {
            return;
        }

        // currentState lists the commands this view already got, so reapply does not show them
        // twice.
        mViewCommands.reapply(view, currentState);
    }

    @Override
    public void showMasterStatus(MasterStatus status) {
        // Under AddToEndSingleStrategy only the latest of these commands is kept: calling with
        // status A and then B leaves just the B command for replay.
        ShowMasterStatusCommand showMasterStatusCommand = new ShowMasterStatusCommand(status);
        // Recorded before the view check, so a status set while no view is attached is still kept
        // and shown on the next attach.
        mViewCommands.beforeApply(showMasterStatusCommand);

        if (mViews == null || mViews.isEmpty()) {
            // With no views the call ends here and afterApply is not reached.
            return;
        }

        for (MasterStatusInfoView view : mViews) {
            // Marked as applied before the view call, so restoreState will not repeat it for this
            // view.
            getCurrentState(view).add(showMasterStatusCommand);
            view.showMasterStatus(status);
        }

        mViewCommands.afterApply(showMasterStatusCommand);
    }

    @Override
    public void showMasterStatusChangeProgress() {
        ShowMasterStatusChangeProgressCommand showMasterStatusChangeProgressCommand = new ShowMasterStatusChangeProgressCommand();
        // Progress show and hide are separate commands, each kept singly; after show, hide, show
        // the queue holds hide then show, so a reattached view ends with progress shown.
        mViewCommands.beforeApply(showMasterStatusChangeProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MasterStatusInfoView view : mViews) {
            getCurrentState(view).add(showMasterStatusChangeProgressCommand);
            view.showMasterStatusChangeProgress();
        }

        mViewCommands.afterApply(showMasterStatusChangeProgressCommand);
    }

    @Override
    public void hideMasterStatusChangeProgress() {
        HideMasterStatusChangeProgressCommand hideMasterStatusChangeProgressCommand = new HideMasterStatusChangeProgressCommand();
        // After show then hide, replay runs show then hide, ending with progress hidden.
        mViewCommands.beforeApply(hideMasterStatusChangeProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MasterStatusInfoView view : mViews) {
            getCurrentState(view).add(hideMasterStatusChangeProgressCommand);
            view.hideMasterStatusChangeProgress();
        }

        mViewCommands.afterApply(hideMasterStatusChangeProgressCommand);
    }

    @Override
    public void showMasterStatusPicker() {
        ShowMasterStatusPickerCommand showMasterStatusPickerCommand = new ShowMasterStatusPickerCommand();
        // SkipStrategy: with no view attached the picker request is simply lost, and it is never
        // replayed.
        mViewCommands.beforeApply(showMasterStatusPickerCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MasterStatusInfoView view : mViews) {
            getCurrentState(view).add(showMasterStatusPickerCommand);
            view.showMasterStatusPicker();
        }

        mViewCommands.afterApply(showMasterStatusPickerCommand);
    }

    @Override
    public void hideMasterStatusPicker() {
        HideMasterStatusPickerCommand hideMasterStatusPickerCommand = new HideMasterStatusPickerCommand();
        // Also skipped, so closing the picker is not replayed to a later view.
        mViewCommands.beforeApply(hideMasterStatusPickerCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MasterStatusInfoView view : mViews) {
            getCurrentState(view).add(hideMasterStatusPickerCommand);
            view.hideMasterStatusPicker();
        }

        mViewCommands.afterApply(hideMasterStatusPickerCommand);
    }

    @Override
    public void showAppError(Throwable throwable) {
        ShowAppErrorCommand showAppErrorCommand = new ShowAppErrorCommand(throwable);
        // Errors are skipped too, so a recreated view does not show an old error again.
        mViewCommands.beforeApply(showAppErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MasterStatusInfoView view : mViews) {
            getCurrentState(view).add(showAppErrorCommand);
            view.showAppError(throwable);
        }

        mViewCommands.afterApply(showAppErrorCommand);
    }

    @Override
    public void showApiError(ApiError apiError) {
        ShowApiErrorCommand showApiErrorCommand = new ShowApiErrorCommand(apiError);
        // The ApiError is shown only to views attached at this moment.
        mViewCommands.beforeApply(showApiErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MasterStatusInfoView view : mViews) {
            getCurrentState(view).add(showApiErrorCommand);
            view.showApiError(apiError);
        }

        mViewCommands.afterApply(showApiErrorCommand);
    }

    public class ShowApiErrorCommand extends ViewCommand<MasterStatusInfoView> {
        public final ApiError apiError;

        ShowApiErrorCommand(ApiError apiError) {
            // The name and strategy class passed to super decide how mViewCommands treats this
            // command.
            super("showApiError", SkipStrategy.class);
            this.apiError = apiError;
        }

        @Override
        public void apply(MasterStatusInfoView mvpView) {
            mvpView.showApiError(apiError);
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowAppErrorCommand extends ViewCommand<MasterStatusInfoView> {
        public final Throwable throwable;

        ShowAppErrorCommand(Throwable throwable) {
            super("showAppError", SkipStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(MasterStatusInfoView mvpView) {
            mvpView.showAppError(throwable);
            getCurrentState(mvpView).add(this);
        }
    }

    public class HideMasterStatusPickerCommand extends ViewCommand<MasterStatusInfoView> {
        HideMasterStatusPickerCommand() {
            super("hideMasterStatusPicker", SkipStrategy.class);
        }

        @Override
        public void apply(MasterStatusInfoView mvpView) {
            mvpView.hideMasterStatusPicker();
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowMasterStatusPickerCommand extends ViewCommand<MasterStatusInfoView> {
        ShowMasterStatusPickerCommand() {
            super("showMasterStatusPicker", SkipStrategy.class);
        }

        @Override
        public void apply(MasterStatusInfoView mvpView) {
            mvpView.showMasterStatusPicker();
            getCurrentState(mvpView).add(this);
        }
    }

    public class HideMasterStatusChangeProgressCommand extends ViewCommand<MasterStatusInfoView> {
        HideMasterStatusChangeProgressCommand() {
            // AddToEndSingleStrategy makes this command replayable after a view reattaches.
            super("hideMasterStatusChangeProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MasterStatusInfoView mvpView) {
            mvpView.hideMasterStatusChangeProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowMasterStatusChangeProgressCommand extends ViewCommand<MasterStatusInfoView> {
        ShowMasterStatusChangeProgressCommand() {
            super("showMasterStatusChangeProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MasterStatusInfoView mvpView) {
            mvpView.showMasterStatusChangeProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Keeps the status so a replay shows the same value; apply also adds the command to the view's
     * current-state set, as the direct calls above do.
     */
    public class ShowMasterStatusCommand extends ViewCommand<MasterStatusInfoView> {
        public final MasterStatus masterStatus;

        ShowMasterStatusCommand(MasterStatus masterStatus) {
            super("showMasterStatus", AddToEndSingleStrategy.class);
            this.masterStatus = masterStatus;
        }

        @Override
        public void apply(MasterStatusInfoView mvpView) {
            mvpView.showMasterStatus(masterStatus);
            getCurrentState(mvpView).add(this);
        }
    }
}
