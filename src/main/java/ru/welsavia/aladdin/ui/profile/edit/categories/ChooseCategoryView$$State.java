/*
 * Sits between ChooseCategoryPresenter and any attached ChooseCategoryView, turning each view call
 * into a command object that is recorded and can be replayed. Each method builds its command and
 * lets ViewCommands apply the command's strategy through beforeApply. It then forwards the call to
 * every attached view, adding the command to that view's current state, and finishes with
 * afterApply. When a view attaches later, restoreState hands the recorded commands to
 * ViewCommands.reapply, so the new view gets the calls it missed.
 */
package ru.welsavia.aladdin.ui.profile.edit.categories;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;
import java.util.Set;

import ru.welsavia.aladdin.api.model.ApiError;
import ru.welsavia.aladdin.model.services.CountableServiceCategory;

public class ChooseCategoryView$$State extends MvpViewState<ChooseCategoryView> implements ChooseCategoryView {

    private ViewCommands<ChooseCategoryView> mViewCommands = new ViewCommands<ChooseCategoryView>();

    @Override
    public void restoreState(ChooseCategoryView view, Set<ViewCommand<ChooseCategoryView>> currentState) {
        // Nothing has been recorded yet, so there is nothing to replay.
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(view, currentState);
    }

    @Override
    public void showCategories(List<CountableServiceCategory> categories) {
        ShowCategoriesCommand showCategoriesCommand = new ShowCategoriesCommand(categories);
        mViewCommands.beforeApply(showCategoriesCommand);

        // With no view attached, the command is still recorded by beforeApply, but the method
        // returns before afterApply; a view attaching later gets the command through restoreState.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ChooseCategoryView view : mViews) {
            // The command is added to this view's current state before the view is called, so that
            // state lists it as already applied.
            getCurrentState(view).add(showCategoriesCommand);
            view.showCategories(categories);
        }

        mViewCommands.afterApply(showCategoriesCommand);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        mViewCommands.beforeApply(showProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ChooseCategoryView view : mViews) {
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

        for(ChooseCategoryView view : mViews) {
            getCurrentState(view).add(hideProgressCommand);
            view.hideProgress();
        }

        mViewCommands.afterApply(hideProgressCommand);
    }

    @Override
    public void showAppError(Throwable throwable) {
        ShowAppErrorCommand showAppErrorCommand = new ShowAppErrorCommand(throwable);
        mViewCommands.beforeApply(showAppErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ChooseCategoryView view : mViews) {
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

        for(ChooseCategoryView view : mViews) {
            getCurrentState(view).add(showApiErrorCommand);
            view.showApiError(apiError);
        }

        mViewCommands.afterApply(showApiErrorCommand);
    }

    public class ShowCategoriesCommand extends ViewCommand<ChooseCategoryView> {
        public final List<CountableServiceCategory> categories;

        ShowCategoriesCommand(List<CountableServiceCategory> categories) {
            // The tag groups commands for the strategy: AddToEndSingleStrategy keeps only the
            // newest showCategories command, so a restored view receives just the latest list.
            super("showCategories", AddToEndSingleStrategy.class);
            this.categories = categories;
        }

        @Override
        public void apply(ChooseCategoryView mvpView) {
            mvpView.showCategories(categories);
            // apply is the replay path; it adds itself to the view's current state in the same way
            // the direct calls do.
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowProgressCommand extends ViewCommand<ChooseCategoryView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ChooseCategoryView mvpView) {
            mvpView.showProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    public class HideProgressCommand extends ViewCommand<ChooseCategoryView> {
        HideProgressCommand() {
            // showProgress and hideProgress have different tags, so both stay queued and each new
            // one moves to the end. For example, show followed by hide replays as show then hide,
            // which leaves the frame hidden.
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ChooseCategoryView mvpView) {
            mvpView.hideProgress();
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowAppErrorCommand extends ViewCommand<ChooseCategoryView> {
        public final Throwable throwable;

        ShowAppErrorCommand(Throwable throwable) {
            // SkipStrategy keeps errors out of the replay queue, so a view that attaches later
            // does not show an old error.
            super("showAppError", SkipStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(ChooseCategoryView mvpView) {
            mvpView.showAppError(throwable);
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowApiErrorCommand extends ViewCommand<ChooseCategoryView> {
        public final ApiError apiError;

        ShowApiErrorCommand(ApiError apiError) {
            super("showApiError", SkipStrategy.class);
            this.apiError = apiError;
        }

        @Override
        public void apply(ChooseCategoryView mvpView) {
            mvpView.showApiError(apiError);
            getCurrentState(mvpView).add(this);
        }
    }
}
