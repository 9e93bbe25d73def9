/*
 * Loads service categories and pairs them with the current user, so the screen can show how many
 * of the user's proposals fall into each category. The constructor injects both models. Only when
 * ServicesModel reports no categories does it start a load, whose progress and errors go to the
 * view state. onFirstViewAttach subscribes to the latest categories and the latest user together,
 * and every change to either recomputes the counts and pushes them to the view. Both subscriptions
 * live in one CompositeSubscription that onDestroy unsubscribes.
 */
package ru.welsavia.aladdin.ui.profile.edit.categories;

import com.arellomobile.mvp.InjectViewState;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.welsavia.aladdin.api.model.Proposal;
import ru.welsavia.aladdin.api.model.ServiceCategory;
import ru.welsavia.aladdin.api.model.User;
import ru.welsavia.aladdin.api.response.ServicesResponse;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.ServicesModel;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.model.services.CountableServiceCategory;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.ui.navigation.Transition;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

@InjectViewState
public class ChooseCategoryPresenter extends BaseMvpPresenter<ChooseCategoryView> {

    @Inject UserModel userModel;
    @Inject ServicesModel servicesModel;

    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    public ChooseCategoryPresenter() {
        // Injection must come first: the next line reads servicesModel, which is null until inject
        // runs.
        ComponentHolder.getInstance().getUserComponent().inject(this);
        if (!servicesModel.hasCategories()) {
            loadCategories();
        }
    }

    private void loadCategories() {
        compositeSubscription.add(
                servicesModel.loadCategories().subscribe(new Subscriber<ServicesResponse>() {
                    @Override
                    public void onStart() {
                        // onStart runs on subscription, before any item, so the loader is shown
                        // before the request completes.
                        getViewState().showProgress();
                    }

                    @Override
                    public void onCompleted() {
                        getViewState().hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Progress is hidden here too, because Rx does not call onCompleted after
                        // onError.
                        getViewState().hideProgress();
                        getViewState().showAppError(e);
                    }

                    @Override
                    public void onNext(ServicesResponse servicesResponse) {
                        if (!servicesResponse.isSuccess()) {
                            getViewState().showApiError(servicesResponse.getError());
                        }
                    }
                })
        );
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        compositeSubscription.add(
                Observable.combineLatest(
                        servicesModel.getCategoriesObservable(), userModel.getUserObservable(),
                        (categories, user) -> initCountableCategories(categories, user))
                        .subscribe(
                                countableServiceCategories -> getViewState().showCategories(countableServiceCategories),
                                throwable -> Timber.e("Combine categories and user observable error: %s", throwable)
                        )
        );
    }

    // Counts, per category, how many of the master's proposals belong to its services
    final List<CountableServiceCategory> initCountableCategories(List<ServiceCategory> serviceCategories,
                                                                 User master) {
        List<CountableServiceCategory> countableServiceCategories = new ArrayList<>();
        for (ServiceCategory serviceCategory : serviceCategories) {
            CountableServiceCategory countableServiceCategory = new CountableServiceCategory(serviceCategory);
            int count = 0;
            // Example: a category with services A and B, and proposals for A, A and C, gets a
            // count of 2. A proposal counts toward every category whose service list contains it,
            // and the nested loop makes categories × proposals contains calls.
            for (Proposal proposal : master.getProposals()) {
                if (serviceCategory.getServices().contains(proposal.getService())) {
                    count++;
                }
            }
            countableServiceCategory.setSelectedServicesCount(count);
            countableServiceCategories.add(countableServiceCategory);
        }
        return countableServiceCategories;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both the category load and the combined subscription, so no callbacks reach the
        // view state after destruction.
        compositeSubscription.unsubscribe();
    }

    void categoryItemClick(CountableServiceCategory category) {
        // Passes the underlying ServiceCategory, not the counted wrapper, under the
        // service_category_chosen key.
        navigator.navigateTo(new Transition("service_category_chosen", category.getServiceCategory()));
    }
}
