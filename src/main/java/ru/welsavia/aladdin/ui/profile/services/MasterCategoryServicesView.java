/*
 * View contract for the category services screen: a title and a list of services, along with the
 * calls BaseMvpView adds. The strategy annotation makes both calls keep only their latest value
 * for replay.
 */
package ru.welsavia.aladdin.ui.profile.services;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.welsavia.aladdin.api.model.Service;
import ru.welsavia.aladdin.ui.base.BaseMvpView;

@StateStrategyType(value = AddToEndSingleStrategy.class)
public interface MasterCategoryServicesView extends BaseMvpView {

    void showTitle(String title);

    void showServices(List<Service> categoryServices);
}
