/*
 * Finds the dialog with one user and opens the chat with it. On first view attach it looks the
 * dialog up in DialogsModel; if the dialog is absent it refreshes the model and looks again,
 * showing progress meanwhile and the empty error if the refresh fails or still finds nothing. A
 * dialog found after refresh triggers navigation to "chat" from onNext, and any known dialog
 * triggers it again on each resume(). setUserId must be called before the first view attach,
 * because the lookup reads userId then.
 */
package ru.welsavia.aladdin.ui.chat.dialog_preload;

import com.arellomobile.mvp.InjectViewState;

import java.util.List;

import javax.inject.Inject;

import ru.welsavia.aladdin.api.model.Dialog;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.dialog.DialogInfo;
import ru.welsavia.aladdin.model.dialog.DialogsModel;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.ui.navigation.Transition;

import rx.Subscriber;
import rx.Subscription;

@InjectViewState
public class DialogPreloadPresenter extends BaseMvpPresenter<DialogPreloadView> {
    @Inject
    DialogsModel dialogsModel;

    private int userId;
    private Dialog dialog;
    /**
     * Holds the pending refresh so that a retry or onDestroy can cancel it.
     */
    private Subscription subscription;

    public DialogPreloadPresenter() {
        // Fills dialogsModel during construction, so it is ready before onFirstViewAttach.
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        loadDialog();
    }

    private void loadDialog() {
        // When this cached lookup succeeds, no navigation happens here; it waits for the next
        // resume().
        dialog = dialogsModel.findDialogByUserId(userId);
        if (dialog == null) {
            // Cancels an earlier refresh so that repeated retries never leave two subscribers
            // updating the view.
            if (subscription != null) subscription.unsubscribe();
            subscription = dialogsModel.refresh()
                    .subscribe(new Subscriber<List<DialogInfo>>() {
                        @Override
                        public void onStart() {
                            getViewState().showProgress();
                        }

                        @Override
                        public void onCompleted() {
                            getViewState().hideProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            getViewState().hideProgress();
                            getViewState().showEmptyError();
                        }

                        @Override
                        public void onNext(List<DialogInfo> dialogInfos) {
                            // Looks the dialog up again after the refresh rather than reading the
                            // emitted list. If the dialog is still missing, the empty error shows,
                            // and onCompleted then hides the progress.
                            dialog = dialogsModel.findDialogByUserId(userId);
                            if (dialog != null) {
                                // Navigates with the "chat" key and the found dialog as its
                                // payload.
                                navigator.navigateTo(new Transition("chat", dialog));
                            } else {
                                getViewState().showEmptyError();
                            }
                        }
                    });
        }
    }

    public void resume() {
        // Repeats navigation on every resume while a dialog is known, including after returning to
        // this screen.
        if (dialog != null)
            navigator.navigateTo(new Transition("chat", dialog));
    }

    public void pause() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops refresh callbacks from reaching the view state once the presenter is gone.
        if (subscription != null) subscription.unsubscribe();
    }

    void retryButtonClick() {
        loadDialog();
    }
}
