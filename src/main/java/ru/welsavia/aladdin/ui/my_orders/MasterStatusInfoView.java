/*
 * Contract for the master status view: status and progress calls default to AddToEndSingleStrategy
 * and so are kept for a reattached view, while picker calls use SkipStrategy and reach only the
 * views attached at that moment.
 */
package ru.welsavia.aladdin.ui.my_orders;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.welsavia.aladdin.api.model.MasterStatus;
import ru.welsavia.aladdin.ui.base.BaseMvpView;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface MasterStatusInfoView extends BaseMvpView {

    void showMasterStatus(MasterStatus status);

    void showMasterStatusChangeProgress();

    void hideMasterStatusChangeProgress();

    @StateStrategyType(SkipStrategy.class)
    void showMasterStatusPicker();

    @StateStrategyType(SkipStrategy.class)
    void hideMasterStatusPicker();
}
