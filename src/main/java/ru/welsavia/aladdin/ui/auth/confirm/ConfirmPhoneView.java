package ru.welsavia.aladdin.ui.auth.confirm;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.welsavia.aladdin.ui.base.BaseMvpView;

/**
 * Every method here is replayed by AddToEndSingleStrategy, so a recreated view receives only the
 * latest call of each method, not the whole history.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface ConfirmPhoneView extends BaseMvpView {
    void showProgress();

    void hideProgress();

    void showReceivingCodeProgress();

    void hideReceivingCodeProgress();

    void showPhone(String formattedPhone);

    void setSendCodeButtonEnabled(boolean isEnabled);

    void setReceiveCodeButtonVisible(boolean isVisible);

    //изменить видимость для текста секундомера (индикатор с отсчетом времени ожидания поступления кода)
    void setCountdownTextVisible(boolean isVisible);

    //изменить текст на кнопке "Отправить код", используется для отображения секундомера
    void showCountdownForSendButton(int seconds);
}
