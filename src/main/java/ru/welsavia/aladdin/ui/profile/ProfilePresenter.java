/*
 * Feeds the profile screen from shared models: the user observable redraws the header and
 * description on every change, and the same user combined with the service categories gives the
 * per-category counts. Requests it starts itself (the categories load, the profile refresh and
 * logout) only report progress and errors, since their data reaches the screen through those
 * observables. Streams and categories loads are gathered in one composite subscription, while
 * refresh and logout each keep a single subscription that a repeat cancels; onDestroy releases all
 * three. Logout also stops location polling and moves to the auth screen.
 */
package ru.welsavia.aladdin.ui.profile;

import com.arellomobile.mvp.InjectViewState;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.ResourceProvider;
import ru.welsavia.aladdin.api.model.Proposal;
import ru.welsavia.aladdin.api.model.ServiceCategory;
import ru.welsavia.aladdin.api.model.User;
import ru.welsavia.aladdin.api.response.BaseResponse;
import ru.welsavia.aladdin.api.response.ServicesResponse;
import ru.welsavia.aladdin.api.response.UserProfileResponse;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.LocationPollingModel;
import ru.welsavia.aladdin.model.ServicesModel;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.model.services.CountableServiceCategory;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.ui.navigation.Transition;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Shows the signed-in master's profile and the categories of the services they offer, and drives
 * the background-location switch, the support contacts and logout.
 */
@InjectViewState
public class ProfilePresenter extends BaseMvpPresenter<ProfileView> {

    /**
     * Support contacts handed to the navigator by supportMailClick and supportPhoneClick.
     */
    private static final String SUPPORT_MAIL = "support@mail.example";
    private static final String SUPPORT_PHONE = "8 (800) 000-00-00";

    @Inject
    UserModel userModel;
    @Inject
    ResourceProvider resourceProvider;
    @Inject
    LocationPollingModel locationPollingModel;
    @Inject
    ServicesModel servicesModel;

    /**
     * Holds both observables subscribed in onFirstViewAttach and every categories load; once it is
     * unsubscribed in onDestroy, RxJava's CompositeSubscription unsubscribes anything added later
     * at once.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    private Subscription refreshSubscription;
    private Subscription logoutSubscription;

    public ProfilePresenter() {
        // Injection runs in the constructor, so the models exist before onFirstViewAttach reads
        // them.
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // The switch starts at the model's current polling state, before any stream has emitted.
        getViewState().toggleLocationBackground(locationPollingModel.isLocationPolling());

        // Every emitted user redraws the header; an error is only logged, and since it ends the
        // stream, later users are no longer shown.
        compositeSubscription.add(userModel.getUserObservable()
                .subscribe(this::showUser, throwable -> Timber.e("User observable error: %s", throwable)));

        // Re-counted whenever the categories or the master's proposals change.
        compositeSubscription.add(
                Observable.combineLatest(
                        servicesModel.getCategoriesObservable(), userModel.getUserObservable(),
                        (categories, user) -> initMasterCategories(categories, user))
                        .subscribe(
                                categories -> getViewState().showServiceCategories(categories),
                                throwable -> Timber.e("Combine categories and user observable error: %s", throwable)));

        // Categories are loaded only when the model has none. The combined stream above waits
        // until a category list and a user have each arrived once, so the counts appear only after
        // both.
        if (!servicesModel.hasCategories()) {
            loadCategories();
        }
    }

    @Override
    public void onDestroy() {
        // Releasing every subscription keeps streams and unfinished requests from calling the view
        // state of a destroyed presenter.
        super.onDestroy();
        compositeSubscription.unsubscribe();
        if (refreshSubscription != null) refreshSubscription.unsubscribe();
        if (logoutSubscription != null) logoutSubscription.unsubscribe();
    }

    private void showUser(User user) {
        getViewState().showTitle(user.getFullName());
        // Experience reaches the view as text: the largest experience among the proposals, as a
        // whole number.
        getViewState().showProfileInfo(user.getPhotoUrl(), user.getRating(), user.getMasterStatus(),
                String.valueOf(getExperience(user)));
        // The master's description shows even when empty (its hint offers to add one), since a
        // click on it is the way to edit it; a client has none.
        if (BuildConfig.APP_TYPE == AppType.MASTER) {
            getViewState().showDescription(user.getDescription());
        } else {
            getViewState().hideDescription();
        }
    }

    // The longest experience among the master's proposals
    private int getExperience(User user) {
        // Starting from 0 means a user with no proposals shows 0; proposals with experience 2, 5
        // and 3 give 5.
        int experience = 0;
        for (Proposal proposal : user.getProposals()) {
            experience = Math.max(experience, proposal.getExperience());
        }
        return experience;
    }

    // Only the categories the master has services in, each with the number of those services
    private List<CountableServiceCategory> initMasterCategories(List<ServiceCategory> serviceCategories, User master) {
        // Categories keep the order of serviceCategories, and a category whose count stays 0 is
        // left out.
        List<CountableServiceCategory> countableServiceCategories = new ArrayList<>();
        for (ServiceCategory serviceCategory : serviceCategories) {
            int count = 0;
            for (Proposal proposal : master.getProposals()) {
                // contains relies on the services' equality, and a proposal whose service is
                // listed in two categories counts in both. Example: category A with services s1
                // and s2 and proposals for s1, s2 and s3 gives A a count of 2, while a category
                // holding only s4 is dropped.
                if (serviceCategory.getServices().contains(proposal.getService())) {
                    count++;
                }
            }
            if (count > 0) {
                CountableServiceCategory countableServiceCategory = new CountableServiceCategory(serviceCategory);
                countableServiceCategory.setSelectedServicesCount(count);
                countableServiceCategories.add(countableServiceCategory);
            }
        }
        return countableServiceCategories;
    }

    private void loadCategories() {
        compositeSubscription.add(servicesModel.loadCategories()
                .subscribe(new Subscriber<ServicesResponse>() {
                    @Override
                    public void onStart() {
                        // The categories progress is separate from the profile refresh indicator,
                        // so both can show at once.
                        getViewState().showCategoriesProgress();
                    }

                    @Override
                    public void onCompleted() {
                        getViewState().hideCategoriesProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getViewState().hideCategoriesProgress();
                        // A failed call shows an app error; a response that arrives but reports
                        // failure shows an API error in onNext instead.
                        getViewState().showAppError(e);
                    }

                    @Override
                    public void onNext(ServicesResponse servicesResponse) {
                        // The categories themselves arrive through the categories observable.
                        if (!servicesResponse.isSuccess()) {
                            getViewState().showApiError(servicesResponse.getError());
                        }
                    }
                }));
    }

    void refresh() {
        // A refresh retries the categories only when none are loaded, so pulling again repeats a
        // failed first load without reloading a list that is already there.
        if (!servicesModel.hasCategories()) {
            loadCategories();
        }

        // Cancelling an unfinished refresh drops its callbacks, including its
        // setRefreshingProfile(false); the new request's onStart sets the indicator again.
        if (refreshSubscription != null) refreshSubscription.unsubscribe();
        // The new profile reaches the screen through the user observable.
        refreshSubscription = userModel.loadUserProfile()
                .subscribe(new Subscriber<UserProfileResponse>() {
                    @Override
                    public void onStart() {
                        getViewState().setRefreshingProfile(true);
                    }

                    @Override
                    public void onCompleted() {
                        getViewState().setRefreshingProfile(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getViewState().setRefreshingProfile(false);
                        getViewState().showAppError(e);
                    }

                    @Override
                    public void onNext(UserProfileResponse userProfileResponse) {
                        if (!userProfileResponse.isSuccess()) {
                            getViewState().showApiError(userProfileResponse.getError());
                        }
                    }
                });
    }

    void onCategoryItemClick(ServiceCategory serviceCategory) {
        // The tapped category travels as the transition's data.
        navigator.navigateTo(new Transition("show_master_category_services", serviceCategory));
    }

    void locationBackgroundSwitchChecked(boolean checked) {
        // Turning polling off asks first; the dialog's answer comes back through
        // toggleLocationPollingBackground or by the switch being checked again. The switch showing
        // the saved choice starts nothing: polling is started where the program wants it.
        if (checked) {
            if (!locationPollingModel.isLocationPolling()) {
                // Turning polling on needs no confirmation: the model starts at once and the
                // switch is confirmed through toggleLocationPollingBackground.
                toggleLocationPollingBackground(true);
            }
        } else if (locationPollingModel.isLocationPolling()) {
            // Unchecked while not polling does nothing; while polling, the model is left unchanged
            // here and waits for the dialog's answer.
            getViewState().showLocationBackgroundOffDialog();
        }
    }

    void toggleLocationPollingBackground(boolean checked) {
        // The model changes first and the view follows, so the switch value kept for replay
        // matches the model.
        locationPollingModel.toggleLocationPolling(checked);
        getViewState().toggleLocationBackground(checked);
    }

    void addNewServiceClick() {
        navigator.navigateTo(new Transition("add_new_service"));
    }

    void descriptionClick() {
        navigator.navigateTo(new Transition("edit_profile_description"));
    }

    void supportMailClick() {
        // Both support actions go through the navigator, each with its contact as the transition
        // data.
        navigator.navigateTo(new Transition("open_email", SUPPORT_MAIL));
    }

    void supportPhoneClick() {
        navigator.navigateTo(new Transition("open_dialer", SUPPORT_PHONE));
    }

    void onExitClick() {
        // A repeated exit click cancels the unfinished logout, so only the latest request can stop
        // polling and navigate.
        if (logoutSubscription != null) logoutSubscription.unsubscribe();
        logoutSubscription = userModel.logout()
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onStart() {
                        getViewState().showLogoutProgress();
                    }

                    @Override
                    public void onCompleted() {
                        getViewState().hideLogoutProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getViewState().hideLogoutProgress();
                        getViewState().showAppError(e);
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // UserModel has already cleared the session; polling must not outlive it.
                        locationPollingModel.locationPollingStop();
                        navigator.navigateTo(new Transition("auth"));
                    }
                });
    }
}
