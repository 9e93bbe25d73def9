/*
 * Screen contract for editing one category's services. The interface-wide AddToEndSingleStrategy
 * keeps the latest call of each method here for replay, while the error methods from the base view
 * run with SkipStrategy in EditServicesView$$State.
 */
package ru.welsavia.aladdin.ui.profile.edit.categories.services;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;
import java.util.Set;

import ru.welsavia.aladdin.api.model.Service;
import ru.welsavia.aladdin.ui.base.BaseMvpView;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface EditServicesView extends BaseMvpView {

    void showTitle(String title);

    void showServices(List<Service> services);

    void updateChosenServices(Set<Service> chosenServices);

    void setSaveButtonVisibility(boolean visible);

    void showProgress();

    void hideProgress();
}
