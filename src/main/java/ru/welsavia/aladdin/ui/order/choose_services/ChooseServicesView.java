/*
 * Screen contract for choosing services; error display is inherited from BaseMvpView.
 */
package ru.welsavia.aladdin.ui.order.choose_services;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;
import java.util.Set;

import ru.welsavia.aladdin.api.model.Service;
import ru.welsavia.aladdin.ui.base.BaseMvpView;

/**
 * Applies AddToEndSingle to each method declared here, so only the latest call of each is
 * replayed.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface ChooseServicesView extends BaseMvpView {

  void showServices(List<Service> services);

  void updateChosenServices(Set<Service> chosenServices);

  void setChooseServicesButtonVisibility(boolean visible);

}
