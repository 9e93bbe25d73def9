/*
 * Gives AuthPhonePresenter its UserModel through Dagger. The injector keeps a Provider and, for
 * each presenter it injects, writes the value from get() into the presenter's userModel field.
 */
package ru.welsavia.aladdin.ui.auth.phone;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.UserModel;

public final class AuthPhonePresenter_MembersInjector implements MembersInjector<AuthPhonePresenter> {

    private final Provider<UserModel> userModelProvider;

    public AuthPhonePresenter_MembersInjector(Provider<UserModel> userModelProvider) {
        // This check only runs when Java assertions are enabled.
        assert userModelProvider != null;
        this.userModelProvider = userModelProvider;
    }

    public static MembersInjector<AuthPhonePresenter> create(Provider<UserModel> userModelProvider) {
        return new AuthPhonePresenter_MembersInjector(userModelProvider);
    }

    @Override
    public void injectMembers(AuthPhonePresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get() is called on every injection, so the provider's scope decides whether presenters
        // share one UserModel.
        instance.userModel = userModelProvider.get();
    }

    public static void injectUserModel(
            AuthPhonePresenter instance, Provider<UserModel> userModelProvider) {
        // Unlike injectMembers, this helper does not check instance for null.
        instance.userModel = userModelProvider.get();
    }
}
