/*
 * Fills ChatPresenter's five fields — pubNubModel, userModel, activeOrdersModel, dialogsModel and
 * context — from the providers it is given. injectMembers sets all five in one call. The static
 * inject methods each set one field from a provider passed in. Each injection calls get() again,
 * so whether instances are shared depends on the providers.
 */
package ru.welsavia.aladdin.ui.chat;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.ActiveOrdersModel;
import ru.welsavia.aladdin.model.PubNubModel;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.model.dialog.DialogsModel;

public final class ChatPresenter_MembersInjector implements MembersInjector<ChatPresenter> {

    private final Provider<PubNubModel> pubNubModelProvider;

    private final Provider<UserModel> userModelProvider;

    private final Provider<ActiveOrdersModel> activeOrdersModelProvider;

    private final Provider<DialogsModel> dialogsModelProvider;

    private final Provider<Context> contextProvider;

    public ChatPresenter_MembersInjector(Provider<PubNubModel> pubNubModelProvider,
                                         Provider<UserModel> userModelProvider,
                                         Provider<ActiveOrdersModel> activeOrdersModelProvider,
                                         Provider<DialogsModel> dialogsModelProvider,
                                         Provider<Context> contextProvider) {
        // These asserts only run when assertions are enabled at runtime. Otherwise a null provider
        // is stored and fails later, at the get() in injectMembers.
        assert pubNubModelProvider != null;
        this.pubNubModelProvider = pubNubModelProvider;
        assert userModelProvider != null;
        this.userModelProvider = userModelProvider;
        assert activeOrdersModelProvider != null;
        this.activeOrdersModelProvider = activeOrdersModelProvider;
        assert dialogsModelProvider != null;
        this.dialogsModelProvider = dialogsModelProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    /**
     * Static factory with the same argument order as the constructor.
     */
    public static MembersInjector<ChatPresenter> create(Provider<PubNubModel> pubNubModelProvider,
                                                        Provider<UserModel> userModelProvider,
                                                        Provider<ActiveOrdersModel> activeOrdersModelProvider,
                                                        Provider<DialogsModel> dialogsModelProvider,
                                                        Provider<Context> contextProvider) {
        return new ChatPresenter_MembersInjector(pubNubModelProvider, userModelProvider, activeOrdersModelProvider, dialogsModelProvider, contextProvider);
    }

    @Override
    public void injectMembers(ChatPresenter instance) {
        // Fails at once on a null presenter, before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.pubNubModel = pubNubModelProvider.get();
        instance.userModel = userModelProvider.get();
        instance.activeOrdersModel = activeOrdersModelProvider.get();
        instance.dialogsModel = dialogsModelProvider.get();
        instance.context = contextProvider.get();
    }

    /**
     * These helpers do not check instance for null, so a null presenter fails with a plain
     * NullPointerException on the field write.
     */
    public static void injectPubNubModel(ChatPresenter instance, Provider<PubNubModel> pubNubModelProvider) {
        instance.pubNubModel = pubNubModelProvider.get();
    }

    public static void injectUserModel(ChatPresenter instance, Provider<UserModel> userModelProvider) {
        instance.userModel = userModelProvider.get();
    }

    public static void injectActiveOrdersModel(ChatPresenter instance, Provider<ActiveOrdersModel> activeOrdersModelProvider) {
        instance.activeOrdersModel = activeOrdersModelProvider.get();
    }

    public static void injectDialogsModel(ChatPresenter instance, Provider<DialogsModel> dialogsModelProvider) {
        instance.dialogsModel = dialogsModelProvider.get();
    }

    public static void injectContext(ChatPresenter instance, Provider<Context> contextProvider) {
        instance.context = contextProvider.get();
    }
}
