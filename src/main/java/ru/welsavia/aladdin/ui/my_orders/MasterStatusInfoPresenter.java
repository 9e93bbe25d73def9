/*
 * Shows the user's master status and lets the view change it. On first attach it follows the user
 * observable and shows each status it emits. A pick from the view either just closes the picker,
 * when the status is unchanged, or sends a change request, with progress and errors shown through
 * the view state. Both subscriptions are released in onDestroy.
 */
package ru.welsavia.aladdin.ui.my_orders;

import com.arellomobile.mvp.InjectViewState;

import javax.inject.Inject;

import ru.welsavia.aladdin.api.model.MasterStatus;
import ru.welsavia.aladdin.api.response.BaseResponse;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;

import rx.Subscriber;
import rx.Subscription;

@InjectViewState
public class MasterStatusInfoPresenter extends BaseMvpPresenter<MasterStatusInfoView> {
    /**
     * Set through the user component in the constructor, before any view attaches.
     */
    @Inject UserModel userModel;
    private Subscription subscription;
    private Subscription userSubscription;

    public MasterStatusInfoPresenter() {
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // Errors from the user stream are dropped, so the shown status simply stops updating.
        userSubscription = userModel.getUserObservable()
                .subscribe(
                        user -> getViewState().showMasterStatus(user.getMasterStatus()),
                        throwable -> {}
                );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (subscription != null) subscription.unsubscribe();
        if (userSubscription != null) userSubscription.unsubscribe();
    }

    /**
     * The picker is not kept in the view state, so a reattached view does not reopen it.
     */
    void masterStatusClick() {
        getViewState().showMasterStatusPicker();
    }

    void changeMasterStatus(MasterStatus status) {
        // Picking the status already held sends no request and only closes the picker.
        if (userModel.getUser().getMasterStatus() == status) {
            getViewState().hideMasterStatusPicker();
        } else {
            // A new change cancels an earlier request still in flight.
            if (subscription != null) subscription.unsubscribe();
            subscription = userModel.changeMasterStatus(status)
                    .subscribe(new Subscriber<BaseResponse>() {
                        @Override
                        public void onStart() {
                            super.onStart();

                            // onStart runs on subscribe, before any response, so the picker closes
                            // and progress shows at once.
                            getViewState().hideMasterStatusPicker();
                            getViewState().showMasterStatusChangeProgress();
                        }

                        @Override
                        public void onCompleted() {
                            // Shows the model's status, which is the chosen one only when the
                            // server accepted it.
                            getViewState().showMasterStatus(userModel.getUser().getMasterStatus());
                            getViewState().hideMasterStatusChangeProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error the shown status is left as it was.
                            getViewState().showAppError(e);
                            getViewState().hideMasterStatusChangeProgress();
                        }

                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            // An unsuccessful response reports its error here; onCompleted still
                            // follows and hides the progress.
                            if (!baseResponse.isSuccess()) {
                                getViewState().showApiError(baseResponse.getError());
                            }
                        }
                    });
        }
    }
}
