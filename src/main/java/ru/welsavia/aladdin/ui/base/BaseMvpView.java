/*
 * View contract for showing application and API errors. Both commands use SkipStrategy, so Moxy
 * delivers them only to a view attached at that moment and never replays them on reattach.
 */
package ru.welsavia.aladdin.ui.base;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.welsavia.aladdin.api.model.ApiError;

public interface BaseMvpView extends MvpView {
    @StateStrategyType(SkipStrategy.class)
    void showAppError(Throwable error);

    @StateStrategyType(SkipStrategy.class)
    void showApiError(ApiError apiError);
}
