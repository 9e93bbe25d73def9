/*
 * Declares the chat screen's view operations and, through StateStrategyType, how the view state
 * treats each call when views detach and reattach.
 */
package ru.welsavia.aladdin.ui.chat;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.io.File;
import java.util.List;

import ru.welsavia.aladdin.api.model.Dialog;
import ru.welsavia.aladdin.api.model.User;
import ru.welsavia.aladdin.model.dialog.chat.message.Message;
import ru.welsavia.aladdin.ui.base.BaseMvpView;

/**
 * The interface-level AddToEndSingleStrategy applies to every method without its own annotation,
 * so only the latest call of each such method is replayed to a reattached view.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface ChatView extends BaseMvpView {

    void showDialogInfo(Dialog dialog, User user);

    void showMessages(List<Message> items);

    void showPageLoadingProgress();

    void hidePageLoadingProgress();

    void setTakeOrderButtonVisibility(boolean visibility);

    void setGoToClientButtonVisibility(boolean visibility);

    void setArriveButtonVisibility(boolean visibility);

    void setCancelOrderButtonVisibility(boolean visibility);

    void showCountMarker(int count);

    /**
     * The picker appears only if a view is attached at the time of the call, and it is never
     * replayed.
     */
    @StateStrategyType(SkipStrategy.class)
    void showPhotoMethodPicker();

    /**
     * Runs once, on the next view to attach if none is attached now, and is not replayed after
     * that.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showCamera(File tempPhotoFile);

    @StateStrategyType(SkipStrategy.class)
    void showGallery();


}
