/*
 * Runs the description edit screen. On first attach it shows the user's stored description, and
 * each text change is compared with that value to toggle the save button. A save sends the text
 * through UserModel and shows progress until the request ends. It then navigates on success or
 * shows the error.
 */
package ru.welsavia.aladdin.ui.profile.edit.description;

import com.arellomobile.mvp.InjectViewState;

import javax.inject.Inject;

import ru.welsavia.aladdin.api.response.BaseResponse;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.ui.navigation.Transition;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

@InjectViewState
public class ProfileEditDescriptionPresenter extends BaseMvpPresenter<ProfileEditDescriptionView> {

    @Inject
    UserModel userModel;

    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    private Subscription subscription;

    /**
     * Fills userModel at construction, so it is ready before onFirstViewAttach reads it.
     */
    public ProfileEditDescriptionPresenter() {
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        getViewState().showDescription(userModel.getUser().getDescription());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the subscriptions on destroy, so a pending save no longer calls back into the
        // view state.
        compositeSubscription.unsubscribe();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    void descriptionTextChanged(String description) {
        // For example, with "abc" stored, typing "abcd" shows the button, and deleting back to
        // "abc" hides it again.
        getViewState().setSaveButtonVisibility(!description.equals(userModel.getUser().getDescription()));
    }

    void saveDescription(String description) {
        // Cancels any earlier save still in flight, so only the latest request drives progress and
        // navigation.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = userModel.changeMasterDescription(description).subscribe(new Subscriber<BaseResponse>() {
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
                getViewState().showAppError(e);
            }

            @Override
            public void onNext(BaseResponse response) {
                // A response can arrive normally and still report failure. Only a successful one
                // moves on through the master_description_changed transition.
                if (response.isSuccess()) {
                    navigator.navigateTo(new Transition("master_description_changed"));
                } else {
                    getViewState().showApiError(response.getError());
                }
            }
        });
    }
}
