/*
 * Lists what the presenter can tell the description screen. Methods default to
 * AddToEndSingleStrategy, so a recreated view gets their latest call again. showDescription is
 * marked SkipStrategy and is not replayed.
 */
package ru.welsavia.aladdin.ui.profile.edit.description;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.welsavia.aladdin.ui.base.BaseMvpView;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface ProfileEditDescriptionView extends BaseMvpView {
    void setSaveButtonVisibility(boolean visible);

    @StateStrategyType(SkipStrategy.class)
    void showDescription(CharSequence description);

    void showProgress();

    void hideProgress();
}
