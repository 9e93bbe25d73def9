/*
 * Supplies the MVP library with a new ChooseCategoryView$$State, the command-recording state that
 * ChooseCategoryPresenter's view calls pass through.
 */
package ru.welsavia.aladdin.ui.profile.edit.categories;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ChooseCategoryPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ChooseCategoryView$$State();
    }
}
