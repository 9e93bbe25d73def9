/*
 * View state that sits between the presenter and any attached views. Each view call wraps its
 * arguments in a command, records it in the command queue, forwards it to every attached view, and
 * marks it in each view's current state. When a view attaches later, restoreState replays the
 * recorded commands that view has not yet received. The title and services calls use
 * AddToEndSingleStrategy, while the two error calls use SkipStrategy.
 */
package ru.welsavia.aladdin.ui.profile.services;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;
import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;
import ru.welsavia.aladdin.api.model.Service;

public class MasterCategoryServicesView$$State extends MvpViewState<ru.welsavia.aladdin.ui.profile.services.MasterCategoryServicesView>
        implements ru.welsavia.aladdin.ui.profile.services.MasterCategoryServicesView
{
    /**
     * Queue of commands kept for replay. What stays in it is decided by each command's strategy
     * class in beforeApply and afterApply.
     */
    private ViewCommands<ru.welsavia.aladdin.ui.profile.services.MasterCategoryServicesView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(ru.welsavia.aladdin.ui.profile.services.MasterCategoryServicesView view, Set<ViewCommand<ru.welsavia.aladdin.ui.profile.services.MasterCategoryServicesView>> currentState) {
        // An empty queue means an attaching view gets no replayed calls.
        if (mViewCommands.isEmpty()) return;
        mViewCommands.reapply(view, currentState);
    }

    public class ShowTitleCommand extends ViewCommand<ru.welsavia.aladdin.ui.profile.services.MasterCategoryServicesView> {

        public final String title;

        ShowTitleCommand(String title) {
            // The name and strategy class decide how the queue treats this command. Under
            // AddToEndSingleStrategy a newer showTitle replaces the older one, so only the latest
            // title is replayed.
            super("showTitle", AddToEndSingleStrategy.class);
            this.title = title;
        }

        /**
         * Used during replay. Adding itself to the view's current state marks the command as
         * already applied to that view.
         */
        @Override public void apply(ru.welsavia.aladdin.ui.profile.services.MasterCategoryServicesView mvpView) {
            mvpView.showTitle(title);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showTitle(String title) {
        ShowTitleCommand showTitleCommand = new ShowTitleCommand(title);
        // The command is recorded before the views check, so a title sent while no view is
        // attached is still kept for replay.
        mViewCommands.beforeApply(showTitleCommand);

        // With no views the method stops after recording, and afterApply is not reached.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.profile.services.MasterCategoryServicesView view : mViews) {
            getCurrentState(view).add(showTitleCommand);
            view.showTitle(title);
        }

        // afterApply runs once, after every attached view has received the call.
        mViewCommands.afterApply(showTitleCommand);
    }

    public class ShowServicesCommand extends ViewCommand<ru.welsavia.aladdin.ui.profile.services.MasterCategoryServicesView> {

        public final List<Service> categoryServices;

        ShowServicesCommand(List<Service> categoryServices) {
            super("showServices", AddToEndSingleStrategy.class);
            // The list reference is held as given, so changes made to that list later also show up
            // on replay.
            this.categoryServices = categoryServices;
        }

        @Override public void apply(ru.welsavia.aladdin.ui.profile.services.MasterCategoryServicesView mvpView) {
            mvpView.showServices(categoryServices);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showServices(List<Service> categoryServices) {
        // Follows the same record-then-forward path as showTitle, and only the latest list is kept
        // for replay.
        ShowServicesCommand showServicesCommand = new ShowServicesCommand(categoryServices);
        mViewCommands.beforeApply(showServicesCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.profile.services.MasterCategoryServicesView view : mViews) {
            getCurrentState(view).add(showServicesCommand);
            view.showServices(categoryServices);
        }

        mViewCommands.afterApply(showServicesCommand);
    }

    public class ShowAppErrorCommand extends ViewCommand<ru.welsavia.aladdin.ui.profile.services.MasterCategoryServicesView> {

        public final Throwable throwable;

        ShowAppErrorCommand(Throwable throwable) {
            // Under SkipStrategy an error reaches only the views attached right now and is not
            // kept for replay. A view that attaches later sees no old errors.
            super("showAppError", SkipStrategy.class);
            this.throwable = throwable;
        }

        @Override public void apply(ru.welsavia.aladdin.ui.profile.services.MasterCategoryServicesView mvpView) {
            mvpView.showAppError(throwable);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showAppError(Throwable throwable) {
        // If no view is attached, the error is not shown anywhere.
        ShowAppErrorCommand showAppErrorCommand = new ShowAppErrorCommand(throwable);
        mViewCommands.beforeApply(showAppErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.welsavia.aladdin.ui.profile.services.MasterCategoryServicesView view : mViews) {
            getCurrentState(view).add(showAppErrorCommand);
            view.showAppError(throwable);
        }

        mViewCommands.afterApply(showAppErrorCommand);
    }

    public class ShowApiErrorCommand extends ViewCommand<ru.welsavia.aladdin.ui.profile.services.MasterCategoryServicesView> {

        public final ApiError apiError;

        ShowApiErrorCommand(ApiError apiError) {
            // Same skip behaviour as showAppError: an API error is shown only to the views
            // attached at call time.
            super("showApiError", SkipStrategy.class);
            this.apiError = apiError;
        }

        @Override public void apply(ru.welsavia.aladdin.ui.profile.services.MasterCategoryServicesView mvpView) {
            mvpView.showApiError(apiError);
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

        for(ru.welsavia.aladdin.ui.profile.services.MasterCategoryServicesView view : mViews) {
            getCurrentState(view).add(showApiErrorCommand);
            view.showApiError(apiError);
        }

        mViewCommands.afterApply(showApiErrorCommand);
    }

}
