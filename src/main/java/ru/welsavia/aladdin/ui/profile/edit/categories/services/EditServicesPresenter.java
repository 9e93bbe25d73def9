/*
 * Holds the chosen services for one category screen and saves them to the user's profile. On first
 * attach it fills both a baseline set and a working set from the user's proposals. Each click
 * toggles a service in the working set, and the save button is shown only while the two sets
 * differ. Saving sends the ids of the working set through UserModel and reports progress, errors,
 * or a navigation on success.
 */
package ru.welsavia.aladdin.ui.profile.edit.categories.services;

import com.arellomobile.mvp.InjectViewState;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import ru.welsavia.aladdin.api.model.Proposal;
import ru.welsavia.aladdin.api.model.Service;
import ru.welsavia.aladdin.api.model.ServiceCategory;
import ru.welsavia.aladdin.api.response.BaseResponse;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.ui.navigation.Transition;
import ru.welsavia.aladdin.util.AppUtils;

import rx.Subscriber;
import rx.Subscription;

@InjectViewState
public class EditServicesPresenter extends BaseMvpPresenter<EditServicesView> {

    @Inject
    UserModel userModel;

    /**
     * Working selection; the same set instance goes to the view every time, so stored view
     * commands see its latest contents.
     */
    private Set<Service> chosenServices = new HashSet<>();
    /**
     * Baseline filled once at first attach and afterwards only compared against.
     */
    private Set<Service> masterServices = new HashSet<>();
    private ServiceCategory serviceCategory;
    private Subscription subscription;

    public EditServicesPresenter(ServiceCategory serviceCategory) {
        this.serviceCategory = serviceCategory;
        // Fills userModel through the user component, so that component must exist before the
        // presenter is built.
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void init() {
        getViewState().showTitle(serviceCategory.getName());
        getViewState().showServices(serviceCategory.getServices());

        // Proposals are not filtered by this category, so services from other categories enter
        // both sets and are sent again on save.
        for (Proposal proposal : userModel.getUser().getProposals()) {
            masterServices.add(proposal.getService());
            chosenServices.add(proposal.getService());
        }

        getViewState().updateChosenServices(chosenServices);
    }

    void serviceItemClick(Service service) {
        if (chosenServices.contains(service)) {
            chosenServices.remove(service);
        } else {
            chosenServices.add(service);
        }
        getViewState().updateChosenServices(chosenServices);
        // Example: with baseline {A, B}, clicking C gives {A, B, C} and shows the button; clicking
        // C again restores {A, B} and hides it.
        getViewState().setSaveButtonVisibility(!chosenServices.equals(masterServices));
    }

    void saveChanges() {
        // Drops a save that is still running, so only the latest request's callbacks reach the
        // view.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        subscription = userModel.changeMasterServices(AppUtils.getServiceIds(chosenServices))
                .subscribe(new Subscriber<BaseResponse>() {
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
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.isSuccess()) {
                            navigator.navigateTo(new Transition("master_services_changed"));
                        } else {
                            getViewState().showApiError(baseResponse.getError());
                        }
                    }
                });
    }
}
