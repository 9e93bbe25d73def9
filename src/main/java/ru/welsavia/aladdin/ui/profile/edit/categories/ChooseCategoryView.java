/*
 * Declares the calls the presenter can make on the category screen. The interface-level
 * AddToEndSingleStrategy is the default state strategy for these three methods, matching the
 * commands in the generated state class.
 */
package ru.welsavia.aladdin.ui.profile.edit.categories;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.welsavia.aladdin.model.services.CountableServiceCategory;
import ru.welsavia.aladdin.ui.base.BaseMvpView;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface ChooseCategoryView extends BaseMvpView {
    void showCategories(List<CountableServiceCategory> categories);
    void showProgress();
    void hideProgress();
}
