/*
 * Declares the calls the order rating screen accepts; by default each is queued for replay,
 * keeping only its latest call.
 */
package ru.welsavia.aladdin.ui.order.rate;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.welsavia.aladdin.ui.base.BaseMvpView;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface OrderRateView extends BaseMvpView {

    void showMasterPhoto(String photoUrl);

    void showMasterName(String name);

    /**
     * The hint overrides that default and is delivered live only.
     */
    @StateStrategyType(SkipStrategy.class)
    void showZeroRatingHint(String hint);

    void showProgress();

    void hideProgress();
}
