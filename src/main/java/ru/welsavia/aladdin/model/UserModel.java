/*
 * Keeps the signed-in user for the app. On construction it loads the user from Prefs and publishes
 * it through a BehaviorRelay, which replays the latest value to new subscribers. Each server
 * method returns the API observable with schedulers applied. On a successful response its doOnNext
 * updates the field, saves the user and pushes it to the relay, so this happens only on a
 * subscribed stream. Signing in, or loading an active profile, also subscribes PubNub to the
 * user's channel. Logout clears PubNub, both preference stores and the user component.
 */
package ru.welsavia.aladdin.model;

import com.jakewharton.rxrelay.BehaviorRelay;

import dagger.Lazy;

import java.util.List;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.api.model.MasterStatus;
import ru.welsavia.aladdin.api.model.User;
import ru.welsavia.aladdin.api.request.AuthCodeRequest;
import ru.welsavia.aladdin.api.request.AuthPhoneRequest;
import ru.welsavia.aladdin.api.request.ChangeMasterDescriptionRequest;
import ru.welsavia.aladdin.api.request.ChangeMasterServicesRequest;
import ru.welsavia.aladdin.api.request.ChangeMasterStatusRequest;
import ru.welsavia.aladdin.api.request.ChangeUserPhoneRequest;
import ru.welsavia.aladdin.api.request.ConfirmCodeRequest;
import ru.welsavia.aladdin.api.request.UserInfoRequest;
import ru.welsavia.aladdin.api.response.AuthCodeResponse;
import ru.welsavia.aladdin.api.response.BaseResponse;
import ru.welsavia.aladdin.api.response.ChangeMasterServicesResponse;
import ru.welsavia.aladdin.api.response.UserProfileResponse;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.storage.OrdersForRatePrefs;
import ru.welsavia.aladdin.storage.Prefs;
import ru.welsavia.aladdin.util.PhoneUtils;
import ru.welsavia.aladdin.util.RxUtils;

import rx.Observable;

public class UserModel {

    private final ServerApi api;
    private final Prefs prefs;
    /**
     * Lazy, so PubNubModel is obtained only when a channel or logout call first needs it.
     */
    private final Lazy<PubNubModel> pubNubModelLazy;
    private final OrdersForRatePrefs ordersForRatePrefs;

    private User user;
    /**
     * Callers read the same user either from the field or from this relay; every update path sets
     * the field first and then calls the relay with it.
     */
    private BehaviorRelay<User> userRelay = BehaviorRelay.create();

    public UserModel(ServerApi api,
                     Prefs prefs,
                     Lazy<PubNubModel> pubNubModelLazy,
                     OrdersForRatePrefs ordersForRatePrefs) {
        this.api = api;
        this.prefs = prefs;
        this.pubNubModelLazy = pubNubModelLazy;
        this.ordersForRatePrefs = ordersForRatePrefs;

        user = prefs.loadUser();
        // Publishing the stored user right away lets subscribers see it before any network
        // refresh.
        userRelay.call(user);

        // The profile is refreshed only when a token is stored, since the request would otherwise
        // be unauthenticated.
        if (isAuth()) {
            doUpdate();
        }
    }

    public boolean isAuth() {
        // Only checks that a token string is stored; its validity is never checked here.
        return !prefs.getAccessToken().isEmpty();
    }

    public boolean isActivated() {
        return user != null && user.getStatus() == User.UserStatus.ACTIVE;
    }

    public boolean hasNameInfo() {
        // Needs a non-null user with a non-empty first name, which saveUserInfo sets.
        return user != null && !user.getFirstName().isEmpty();
    }

    public User getUser() {
        return user;
    }

    public Observable<User> getUserObservable() {
        return userRelay;
    }

    public Observable<BaseResponse> authByPhone(String phone) {
        // Only the cleaned phone is sent; no local state changes until sendCode succeeds.
        return api.sendAuthPhone(new AuthPhoneRequest(PhoneUtils.cleanFormatting(phone)))
                .compose(RxUtils.applySchedulers());
    }

    public Observable<BaseResponse> changePhone(String phone) {
        return api.changeUserPhone(new ChangeUserPhoneRequest(PhoneUtils.cleanFormatting(phone)))
                .compose(RxUtils.applySchedulers());
    }

    public Observable<AuthCodeResponse> sendCode(String phone, String code) {
        return api.sendAuthCode(new AuthCodeRequest(PhoneUtils.cleanFormatting(phone), code))
                .compose(RxUtils.applySchedulers())
                .doOnNext(response -> {
                    if (response.isSuccess()) {
                        // The token is saved before the user and PubNub steps, so isAuth is
                        // already true when subscribers receive the new user.
                        prefs.saveAccessToken(response.getAccessToken());
                        prefs.saveUser(response.getUser());
                        user = response.getUser();
                        userRelay.call(user);
                        pubNubModelLazy.get().subscribeToChannel(user.getChannelId());
                        pubNubModelLazy.get().addPushNotificationsOnChannel(user.getChannelId());
                    }
                });
    }

    public Observable<BaseResponse> sendChangePhoneConfirmCode(String phone, String code) {
        return api.sendChangePhoneConfirmCode(new ConfirmCodeRequest(PhoneUtils.cleanFormatting(phone), code))
                .compose(RxUtils.applySchedulers())
                .doOnNext(response -> {
                    if (response.isSuccess()) {
                        // Stores the phone exactly as passed, not the cleaned form that was sent
                        // in the request.
                        user.setPhone(phone);
                        prefs.saveUser(user);
                        userRelay.call(user);
                    }
                });
    }

    public Observable<BaseResponse> saveUserInfo(String firstName, String email) {
        // The current last name is resent unchanged, so this method needs a non-null user.
        return api.saveUserInfo(new UserInfoRequest(firstName, user.getLastName(), email))
                .compose(RxUtils.applySchedulers())
                .doOnNext(baseResponse -> {
                    if (baseResponse.isSuccess()) {
                        user.setFirstName(firstName);
                        user.setEmail(email);
                        prefs.saveUser(user);
                        userRelay.call(user);
                    }
                });
    }

    public Observable<UserProfileResponse> loadUserProfile() {
        return api.getUserProfile()
                .compose(RxUtils.applySchedulers())
                .doOnNext(userProfileResponse -> {
                    // A successful answer replaces the field before the status check, so a
                    // non-active profile still becomes the current user, though it is not saved or
                    // published.
                    if (userProfileResponse.isSuccess()) user = userProfileResponse.getUser();
                    // Only an active user is saved and published, so Prefs keeps the previous copy
                    // for an inactive profile.
                    if (userProfileResponse.isSuccess() && user.getStatus() == User.UserStatus.ACTIVE) {
                        prefs.saveUser(user);
                        userRelay.call(user);
                        pubNubModelLazy.get().subscribeToChannel(user.getChannelId());
                        pubNubModelLazy.get().addPushNotificationsOnChannel(user.getChannelId());
                    }
                });
    }

    /**
     * Fire-and-forget refresh used at startup, with no caller waiting on the result.
     */
    public void doUpdate() {
        // Result and errors are ignored; state is updated inside loadUserProfile
        loadUserProfile().subscribe(r -> {
        }, t -> {
        });
    }

    public Observable<BaseResponse> changeMasterStatus(MasterStatus status) {
        // The whole current user goes into the request, so a null user here reaches the request
        // constructor.
        return api.changeMasterStatus(new ChangeMasterStatusRequest(user, status))
                .compose(RxUtils.applySchedulers())
                .doOnNext(baseResponse -> {
                    if (baseResponse.isSuccess()) {
                        user.setMasterStatus(status);
                        prefs.saveUser(user);
                        userRelay.call(user);
                    }
                });
    }

    public Observable<BaseResponse> changeMasterDescription(String description) {
        return api.changeMasterDescription(new ChangeMasterDescriptionRequest(user, description))
                .compose(RxUtils.applySchedulers())
                .doOnNext(response -> {
                    if (response.isSuccess()) {
                        user.setDescription(description);
                        prefs.saveUser(user);
                        userRelay.call(user);
                    }
                });
    }

    public Observable<ChangeMasterServicesResponse> changeMasterServices(List<Integer> servicesIds) {
        return api.changeMasterServices(new ChangeMasterServicesRequest(servicesIds))
                .compose(RxUtils.applySchedulers())
                .doOnNext(response -> {
                    if (response.isSuccess()) {
                        // The field is replaced with the server's copy instead of being patched.
                        // Any field the server returns differently therefore overwrites the local
                        // value.
                        user = response.getUser();
                        prefs.saveUser(user);
                        userRelay.call(user);
                    }
                });
    }

    public Observable<BaseResponse> logout() {
        return api.logout()
                .compose(RxUtils.applySchedulers())
                .doOnNext(baseResponse -> completeLogout());
    }

    public void forcedLogout() {
        // Clears local state without telling the server, so no network call is involved.
        completeLogout();
    }

    private void completeLogout() {
        // PubNub is logged out before prefs are cleared, while the user component still exists.
        pubNubModelLazy.get().logout();
        prefs.clear();
        ordersForRatePrefs.clear();
        // Resetting the component last drops objects built for this user, so later injections
        // start fresh.
        ComponentHolder.getInstance().resetUserComponent();
    }
}
