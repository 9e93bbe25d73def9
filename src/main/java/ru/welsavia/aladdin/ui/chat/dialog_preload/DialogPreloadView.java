/*
 * Commands the dialog preload screen accepts; the class-level strategy keeps only the latest of
 * each for views that reattach.
 */
package ru.welsavia.aladdin.ui.chat.dialog_preload;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.welsavia.aladdin.ui.base.BaseMvpView;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface DialogPreloadView extends BaseMvpView {
    void showProgress();

    void hideProgress();

    void showEmptyError();
}
