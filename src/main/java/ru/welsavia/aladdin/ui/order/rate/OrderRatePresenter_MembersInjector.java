/*
 * Fills the two @Inject fields of OrderRatePresenter from Dagger providers. create builds the
 * injector, injectMembers asks each provider for a value and stores it, and the static methods set
 * one field at a time.
 */
package ru.welsavia.aladdin.ui.order.rate;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.ResourceProvider;
import ru.welsavia.aladdin.model.comments.CommentsModel;

public final class OrderRatePresenter_MembersInjector implements MembersInjector<OrderRatePresenter> {
    private final Provider<CommentsModel> commentsModelProvider;
    private final Provider<ResourceProvider> resourceProvider;

    public OrderRatePresenter_MembersInjector(Provider<CommentsModel> commentsModelProvider, Provider<ResourceProvider> resourceProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider fails
        // later, in injectMembers.
        assert commentsModelProvider != null;
        this.commentsModelProvider = commentsModelProvider;
        assert resourceProvider != null;
        this.resourceProvider = resourceProvider;
    }

    public static MembersInjector<OrderRatePresenter> create(Provider<CommentsModel> commentsModelProvider, Provider<ResourceProvider> resourceProvider) {
        return new OrderRatePresenter_MembersInjector(commentsModelProvider, resourceProvider);
    }

    @Override
    public void injectMembers(OrderRatePresenter instance) {
        // A null target fails at once, before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // get() is called on each injection, so whether presenters share one instance depends
            // on each provider's scope.
            instance.commentsModel = commentsModelProvider.get();
            instance.resourceProvider = resourceProvider.get();
        }
    }

    /**
     * Unlike injectMembers, these static setters do not check for a null instance.
     */
    public static void injectCommentsModel(OrderRatePresenter instance, Provider<CommentsModel> commentsModelProvider) {
        instance.commentsModel = commentsModelProvider.get();
    }

    public static void injectResourceProvider(OrderRatePresenter instance, Provider<ResourceProvider> resourceProvider) {
        instance.resourceProvider = resourceProvider.get();
    }
}
