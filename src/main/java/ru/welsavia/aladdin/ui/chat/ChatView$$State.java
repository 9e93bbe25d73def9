/*
 * Records each ChatView call as a command object, forwards it to every attached view, and keeps a
 * queue of commands that restoreState replays onto a view that attaches later. Each interface
 * method builds its command and passes it to mViewCommands.beforeApply so the command's strategy
 * can update the queue. It then marks the command as already applied in each attached view's
 * current state, calls the view, and finally calls afterApply. The strategy class given to each
 * command decides what stays queued: AddToEndSingleStrategy keeps only the latest command per tag,
 * SkipStrategy keeps nothing, and OneExecutionStateStrategy keeps a command only until it has run
 * once. The strategies here match the annotations on ChatView, so the two must change together.
 */
package ru.welsavia.aladdin.ui.chat;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.io.File;
import java.util.List;
import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;
import ru.welsavia.aladdin.api.model.Dialog;
import ru.welsavia.aladdin.api.model.User;
import ru.welsavia.aladdin.model.dialog.chat.message.Message;

public class ChatView$$State extends MvpViewState<ru.welsavia.aladdin.ui.chat.ChatView> implements ru.welsavia.aladdin.ui.chat.ChatView
{
    /**
     * Queue shared by every method below and the only record of past calls; a view that attaches
     * after a call sees it only if that command's strategy left it here.
     */
    private ViewCommands<ru.welsavia.aladdin.ui.chat.ChatView> mViewCommands = new ViewCommands<ru.welsavia.aladdin.ui.chat.ChatView>();

    /**
     * Replays queued commands onto a view that attaches or reattaches; currentState holds the
     * commands that view has already received, and reapply uses it so they are not run on that
     * view twice. The isEmpty check skips the call when nothing is queued.
     */
    @Override
    public void restoreState(ru.welsavia.aladdin.ui.chat.ChatView view, Set<ViewCommand<ru.welsavia.aladdin.ui.chat.ChatView>> currentState) {
        if (mViewCommands.isEmpty() == false) {
            mViewCommands.reapply(view, currentState);
        }
    }

    @Override
    public void showAppError(Throwable throwable) {
        ShowAppErrorCommand showAppErrorCommand = new ShowAppErrorCommand(throwable);
        // beforeApply runs before the attached-view check, so the queue is updated even with no
        // view present; for this SkipStrategy command the queue is left as it was, so an error
        // raised while no view is attached is never shown.
        mViewCommands.beforeApply(showAppErrorCommand);

        // With no attached view the method returns here and afterApply is not called, which is why
        // a OneExecutionStateStrategy command stays queued until a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.chat.ChatView view : mViews) {
            // The command goes into the view's current state before the view is called, so a later
            // restoreState for this same view does not replay it.
            getCurrentState(view).add(showAppErrorCommand);
            view.showAppError(throwable);
        }

        // Runs once after every attached view has received the call; a OneExecutionStateStrategy
        // command is removed from the queue at this point, while the other strategies leave the
        // queue as beforeApply left it.
        mViewCommands.afterApply(showAppErrorCommand);
    }

    public class ShowAppErrorCommand extends ViewCommand<ru.welsavia.aladdin.ui.chat.ChatView> {
        public final Throwable throwable;
        ShowAppErrorCommand(Throwable throwable) {
            // The string is the tag that strategies use to match commands of the same kind;
            // SkipStrategy means this command is never queued for replay.
            super("showAppError", SkipStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.chat.ChatView mvpView) {
            // The replay path used by restoreState; like the direct path, it records the command
            // in the view's current state so it is not applied to that view again.
            mvpView.showAppError(throwable);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showApiError(ApiError apiError) {
        ShowApiErrorCommand showApiErrorCommand = new ShowApiErrorCommand(apiError);
        mViewCommands.beforeApply(showApiErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.chat.ChatView view : mViews) {
            getCurrentState(view).add(showApiErrorCommand);
            view.showApiError(apiError);
        }

        mViewCommands.afterApply(showApiErrorCommand);
    }

    public class ShowApiErrorCommand extends ViewCommand<ru.welsavia.aladdin.ui.chat.ChatView> {
        public final ApiError apiError;
        ShowApiErrorCommand(ApiError apiError) {
            // As with app errors, API errors reach only the views attached at the moment of the
            // call.
            super("showApiError", SkipStrategy.class);
            this.apiError = apiError;
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.chat.ChatView mvpView) {
            mvpView.showApiError(apiError);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showGallery() {
        ShowGalleryCommand showGalleryCommand = new ShowGalleryCommand();
        mViewCommands.beforeApply(showGalleryCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.chat.ChatView view : mViews) {
            getCurrentState(view).add(showGalleryCommand);
            view.showGallery();
        }

        mViewCommands.afterApply(showGalleryCommand);
    }

    public class ShowGalleryCommand extends ViewCommand<ru.welsavia.aladdin.ui.chat.ChatView> {
        ShowGalleryCommand() {
            // Skipped when no view is attached, so the gallery never opens on replay after a view
            // is recreated.
            super("showGallery", SkipStrategy.class);
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.chat.ChatView mvpView) {
            mvpView.showGallery();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showCamera(File tempPhotoFile) {
        ShowCameraCommand showCameraCommand = new ShowCameraCommand(tempPhotoFile);
        mViewCommands.beforeApply(showCameraCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.chat.ChatView view : mViews) {
            getCurrentState(view).add(showCameraCommand);
            view.showCamera(tempPhotoFile);
        }

        mViewCommands.afterApply(showCameraCommand);
    }

    public class ShowCameraCommand extends ViewCommand<ru.welsavia.aladdin.ui.chat.ChatView> {
        public final File tempFile;
        ShowCameraCommand(File tempFile) {
            // If no view is attached, the command stays queued and opens the camera once on the
            // next attach; once it has run, afterApply drops it, so a later recreation does not
            // open the camera again.
            super("showCamera", OneExecutionStateStrategy.class);
            this.tempFile = tempFile;
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.chat.ChatView mvpView) {
            mvpView.showCamera(tempFile);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showPhotoMethodPicker() {
        ShowPhotoMethodPickerCommand showPhotoMethodPickerCommand = new ShowPhotoMethodPickerCommand();
        mViewCommands.beforeApply(showPhotoMethodPickerCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.chat.ChatView view : mViews) {
            getCurrentState(view).add(showPhotoMethodPickerCommand);
            view.showPhotoMethodPicker();
        }

        mViewCommands.afterApply(showPhotoMethodPickerCommand);
    }

    public class ShowPhotoMethodPickerCommand extends ViewCommand<ru.welsavia.aladdin.ui.chat.ChatView> {
        ShowPhotoMethodPickerCommand() {
            super("showPhotoMethodPicker", SkipStrategy.class);
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.chat.ChatView mvpView) {
            mvpView.showPhotoMethodPicker();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showCountMarker(int count) {
        ShowCountMarkerCommand showCountMarkerCommand = new ShowCountMarkerCommand(count);
        mViewCommands.beforeApply(showCountMarkerCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.chat.ChatView view : mViews) {
            getCurrentState(view).add(showCountMarkerCommand);
            view.showCountMarker(count);
        }

        mViewCommands.afterApply(showCountMarkerCommand);
    }

    public class ShowCountMarkerCommand extends ViewCommand<ru.welsavia.aladdin.ui.chat.ChatView> {
        public final int count;
        ShowCountMarkerCommand(int count) {
            // AddToEndSingleStrategy removes any queued command with this tag and appends the new
            // one. For example, showCountMarker(3) then showCountMarker(5) with no view attached
            // leave only the 5 command, so the next view gets showCountMarker(5) exactly once.
            super("showCountMarker", AddToEndSingleStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.chat.ChatView mvpView) {
            mvpView.showCountMarker(count);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void setCancelOrderButtonVisibility(boolean visibility) {
        SetCancelOrderButtonVisibilityCommand setCancelOrderButtonVisibilityCommand = new SetCancelOrderButtonVisibilityCommand(visibility);
        mViewCommands.beforeApply(setCancelOrderButtonVisibilityCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.chat.ChatView view : mViews) {
            getCurrentState(view).add(setCancelOrderButtonVisibilityCommand);
            view.setCancelOrderButtonVisibility(visibility);
        }

        mViewCommands.afterApply(setCancelOrderButtonVisibilityCommand);
    }

    public class SetCancelOrderButtonVisibilityCommand extends ViewCommand<ru.welsavia.aladdin.ui.chat.ChatView> {
        public final boolean visible;
        SetCancelOrderButtonVisibilityCommand(boolean visibility) {
            // Each of the four button visibility methods has its own tag, so the latest value for
            // each button stays queued independently and is replayed in the order the values were
            // last set.
            super("setCancelOrderButtonVisibility", AddToEndSingleStrategy.class);
            this.visible = visibility;
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.chat.ChatView mvpView) {
            mvpView.setCancelOrderButtonVisibility(visible);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void setArriveButtonVisibility(boolean visibility) {
        SetArriveButtonVisibilityCommand setArriveButtonVisibilityCommand = new SetArriveButtonVisibilityCommand(visibility);
        mViewCommands.beforeApply(setArriveButtonVisibilityCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.chat.ChatView view : mViews) {
            getCurrentState(view).add(setArriveButtonVisibilityCommand);
            view.setArriveButtonVisibility(visibility);
        }

        mViewCommands.afterApply(setArriveButtonVisibilityCommand);
    }

    public class SetArriveButtonVisibilityCommand extends ViewCommand<ru.welsavia.aladdin.ui.chat.ChatView> {
        public final boolean visible;
        SetArriveButtonVisibilityCommand(boolean visibility) {
            super("setArriveButtonVisibility", AddToEndSingleStrategy.class);
            this.visible = visibility;
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.chat.ChatView mvpView) {
            mvpView.setArriveButtonVisibility(visible);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void setGoToClientButtonVisibility(boolean visibility) {
        SetGoToClientButtonVisibilityCommand setGoToClientButtonVisibilityCommand = new SetGoToClientButtonVisibilityCommand(visibility);
        mViewCommands.beforeApply(setGoToClientButtonVisibilityCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.chat.ChatView view : mViews) {
            getCurrentState(view).add(setGoToClientButtonVisibilityCommand);
            view.setGoToClientButtonVisibility(visibility);
        }

        mViewCommands.afterApply(setGoToClientButtonVisibilityCommand);
    }

    public class SetGoToClientButtonVisibilityCommand extends ViewCommand<ru.welsavia.aladdin.ui.chat.ChatView> {
        public final boolean visible;
        SetGoToClientButtonVisibilityCommand(boolean visibility) {
            super("setGoToClientButtonVisibility", AddToEndSingleStrategy.class);
            this.visible = visibility;
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.chat.ChatView mvpView) {
            mvpView.setGoToClientButtonVisibility(visible);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void setTakeOrderButtonVisibility(boolean visibility) {
        SetTakeOrderButtonVisibilityCommand setTakeOrderButtonVisibilityCommand = new SetTakeOrderButtonVisibilityCommand(visibility);
        mViewCommands.beforeApply(setTakeOrderButtonVisibilityCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.chat.ChatView view : mViews) {
            getCurrentState(view).add(setTakeOrderButtonVisibilityCommand);
            view.setTakeOrderButtonVisibility(visibility);
        }

        mViewCommands.afterApply(setTakeOrderButtonVisibilityCommand);
    }

    public class SetTakeOrderButtonVisibilityCommand extends ViewCommand<ru.welsavia.aladdin.ui.chat.ChatView> {
        public final boolean visible;
        SetTakeOrderButtonVisibilityCommand(boolean visibility) {
            super("setTakeOrderButtonVisibility", AddToEndSingleStrategy.class);
            this.visible = visibility;
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.chat.ChatView mvpView) {
            mvpView.setTakeOrderButtonVisibility(visible);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void hidePageLoadingProgress() {
        HidePageLoadingProgressCommand hidePageLoadingProgressCommand = new HidePageLoadingProgressCommand();
        mViewCommands.beforeApply(hidePageLoadingProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.chat.ChatView view : mViews) {
            getCurrentState(view).add(hidePageLoadingProgressCommand);
            view.hidePageLoadingProgress();
        }

        mViewCommands.afterApply(hidePageLoadingProgressCommand);
    }

    public class HidePageLoadingProgressCommand extends ViewCommand<ru.welsavia.aladdin.ui.chat.ChatView> {
        HidePageLoadingProgressCommand() {
            // Show and hide use different tags, so both can sit in the queue at once, and a
            // repeated call moves its command to the end. After show, hide, show the queue holds
            // hide then show, so replay ends with the progress visible.
            super("hidePageLoadingProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.chat.ChatView mvpView) {
            mvpView.hidePageLoadingProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showPageLoadingProgress() {
        ShowPageLoadingProgressCommand showPageLoadingProgressCommand = new ShowPageLoadingProgressCommand();
        mViewCommands.beforeApply(showPageLoadingProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.chat.ChatView view : mViews) {
            getCurrentState(view).add(showPageLoadingProgressCommand);
            view.showPageLoadingProgress();
        }

        mViewCommands.afterApply(showPageLoadingProgressCommand);
    }

    public class ShowPageLoadingProgressCommand extends ViewCommand<ru.welsavia.aladdin.ui.chat.ChatView> {
        ShowPageLoadingProgressCommand() {
            // Shares the ordering behaviour described for the hide command; only the most recent
            // call of each kind is kept.
            super("showPageLoadingProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.chat.ChatView mvpView) {
            mvpView.showPageLoadingProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showMessages(List<Message> items) {
        ShowMessagesCommand showMessagesCommand = new ShowMessagesCommand(items);
        mViewCommands.beforeApply(showMessagesCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.chat.ChatView view : mViews) {
            getCurrentState(view).add(showMessagesCommand);
            view.showMessages(items);
        }

        mViewCommands.afterApply(showMessagesCommand);
    }

    public class ShowMessagesCommand extends ViewCommand<ru.welsavia.aladdin.ui.chat.ChatView> {
        public final List<Message> messages;
        ShowMessagesCommand(List<Message> items) {
            // Only the latest message list is kept, and the reference is stored as passed with no
            // copy, so any later changes to that list are what a replay delivers.
            super("showMessages", AddToEndSingleStrategy.class);
            this.messages = items;
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.chat.ChatView mvpView) {
            mvpView.showMessages(messages);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showDialogInfo(Dialog dialog, User admin) {
        ShowDialogInfoCommand showDialogInfoCommand = new ShowDialogInfoCommand(dialog, admin);
        mViewCommands.beforeApply(showDialogInfoCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.chat.ChatView view : mViews) {
            getCurrentState(view).add(showDialogInfoCommand);
            view.showDialogInfo(dialog, admin);
        }

        mViewCommands.afterApply(showDialogInfoCommand);
    }

    public class ShowDialogInfoCommand extends ViewCommand<ru.welsavia.aladdin.ui.chat.ChatView> {
        public final Dialog dialog;
        public final User user;
        ShowDialogInfoCommand(Dialog dialog, User admin) {
            // Dialog and admin are stored in one command under one tag, so a replay always pairs
            // the dialog with the admin from the same call; the admin ends up in the field named
            // user.
            super("showDialogInfo", AddToEndSingleStrategy.class);
            this.dialog = dialog;
            this.user = admin;
        }

        @Override
        public void apply(ru.welsavia.aladdin.ui.chat.ChatView mvpView) {
            mvpView.showDialogInfo(dialog, user);
            getCurrentState(mvpView).add(this);
        }
    }
}
