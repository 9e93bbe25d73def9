/*
 * Calls the presenter makes on the first-name screen; the type-level AddToEndSingleStrategy makes
 * each call replace its earlier entry when replayed to a recreated view.
 */
package ru.welsavia.aladdin.ui.auth.user_info;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.welsavia.aladdin.ui.base.BaseMvpView;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface AuthUserInfoView extends BaseMvpView {
    void showProgress();

    void hideProgress();

    void showFirstNameIsEmptyError();

    void clearFirstNameError();

    void setNextButtonEnabled(boolean enabled);
}
