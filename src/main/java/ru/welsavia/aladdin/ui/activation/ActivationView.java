/*
 * Marker view for the activation screen; it adds no methods and sets AddToEndSingleStrategy as its
 * default command strategy.
 */
package ru.welsavia.aladdin.ui.activation;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.welsavia.aladdin.ui.base.BaseMvpView;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface ActivationView extends BaseMvpView {
}
