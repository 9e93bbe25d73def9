/*
 * Lists what the presenter can ask the phone entry screen to do. The interface-level
 * AddToEndSingleStrategy keeps only the latest call of each method for replay to a reattached
 * view.
 */
package ru.welsavia.aladdin.ui.auth.phone;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.welsavia.aladdin.ui.base.BaseMvpView;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface AuthPhoneView extends BaseMvpView {
    void showPhone(CharSequence phone);

    void showProgress();

    void hideProgress();

    void showPhoneValidationError();

    void showPhoneIsEmptyError();

    void clearPhoneErrors();

    void setNextButtonEnabled(boolean enabled);
}
