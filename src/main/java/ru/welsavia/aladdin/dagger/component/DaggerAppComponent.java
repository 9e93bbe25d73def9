/*
 * Builds the application's object graph in three nested levels. The root component takes a
 * NetworkModule and an AppModule and keeps one cached instance of most app-wide services: Gson,
 * HTTP client, server API, prefs, PubNub clients, location, analytics and navigation.
 * plus(UserModule) opens a user-level component. It builds user, dialog, order, comment, payment
 * and location models on top of those root providers, then fills activities, presenters, services
 * and receivers through per-type member injectors. That user component can open a create-order
 * component whose single order model is shared by the three objects it injects. All providers are
 * set in initialize, in an order where each one exists before a factory captures it.
 */
package ru.welsavia.aladdin.dagger.component;

import android.content.Context;

import com.google.gson.Gson;
import com.google.maps.GeoApiContext;
import com.pubnub.api.PubNub;

import dagger.MembersInjector;
import dagger.internal.DelegateFactory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import ru.welsavia.aladdin.AladdinApplication;
import ru.welsavia.aladdin.AladdinApplication_MembersInjector;
import ru.welsavia.aladdin.ResourceProvider;
import ru.welsavia.aladdin.analytics.Analytics;
import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.background.BootCompletedReceiver;
import ru.welsavia.aladdin.background.BootCompletedReceiver_MembersInjector;
import ru.welsavia.aladdin.background.location.LocationPollingService;
import ru.welsavia.aladdin.background.location.LocationPollingService_MembersInjector;
import ru.welsavia.aladdin.dagger.module.AppModule;
import ru.welsavia.aladdin.dagger.module.AppModule_ProvideAnalitycsFactory;
import ru.welsavia.aladdin.dagger.module.AppModule_ProvideClientPubNubFactory;
import ru.welsavia.aladdin.dagger.module.AppModule_ProvideContextFactory;
import ru.welsavia.aladdin.dagger.module.AppModule_ProvideGeoApiContextFactory;
import ru.welsavia.aladdin.dagger.module.AppModule_ProvideRouteModelFactory;
import ru.welsavia.aladdin.dagger.module.AppModule_ProvideMasterPubNubFactory;
import ru.welsavia.aladdin.dagger.module.AppModule_ProvideNavigatorFactory;
import ru.welsavia.aladdin.dagger.module.AppModule_ProvideOrderForRatePrefsFactory;
import ru.welsavia.aladdin.dagger.module.AppModule_ProvidePermissionsHandlerFactory;
import ru.welsavia.aladdin.dagger.module.AppModule_ProvidePlacesModelFactory;
import ru.welsavia.aladdin.dagger.module.AppModule_ProvidePrefsFactory;
import ru.welsavia.aladdin.dagger.module.AppModule_ProvidePushTokenProviderFactory;
import ru.welsavia.aladdin.dagger.module.AppModule_ProvideReactiveLocationProviderFactory;
import ru.welsavia.aladdin.dagger.module.AppModule_ProvideServicesModelFactory;
import ru.welsavia.aladdin.dagger.module.AppModule_ProviderResourceProviderFactory;
import ru.welsavia.aladdin.dagger.module.CreateOrderModule;
import ru.welsavia.aladdin.dagger.module.CreateOrderModule_ProvideCreateOrderModelFactory;
import ru.welsavia.aladdin.dagger.module.NetworkModule;
import ru.welsavia.aladdin.dagger.module.NetworkModule_ProvideApiFactory;
import ru.welsavia.aladdin.dagger.module.NetworkModule_ProvideGsonFactory;
import ru.welsavia.aladdin.dagger.module.NetworkModule_ProvideOkHttpClientFactory;
import ru.welsavia.aladdin.dagger.module.UserModule;
import ru.welsavia.aladdin.dagger.module.UserModule_ProvideActiveOrdersModelFactory;
import ru.welsavia.aladdin.dagger.module.UserModule_ProvideBankCardModelFactory;
import ru.welsavia.aladdin.dagger.module.UserModule_ProvideCommentsModelFactory;
import ru.welsavia.aladdin.dagger.module.UserModule_ProvideDialogsModelFactory;
import ru.welsavia.aladdin.dagger.module.UserModule_ProvideLocationPollingFactory;
import ru.welsavia.aladdin.dagger.module.UserModule_ProvideLocationPollingModelFactory;
import ru.welsavia.aladdin.dagger.module.UserModule_ProvideOrdersModelFactory;
import ru.welsavia.aladdin.dagger.module.UserModule_ProvidePaymentModelFactory;
import ru.welsavia.aladdin.dagger.module.UserModule_ProvidePubNubModelFactory;
import ru.welsavia.aladdin.dagger.module.UserModule_ProvideUserModelFactory;
import ru.welsavia.aladdin.model.ActiveOrdersModel;
import ru.welsavia.aladdin.model.BankCardModel;
import ru.welsavia.aladdin.model.CreateOrderModel;
import ru.welsavia.aladdin.model.HistoryOrdersModel;
import ru.welsavia.aladdin.model.LocationPolling;
import ru.welsavia.aladdin.model.LocationPollingModel;
import ru.welsavia.aladdin.model.PaymentModel;
import ru.welsavia.aladdin.model.PubNubModel;
import ru.welsavia.aladdin.model.ServicesModel;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.model.comments.CommentsModel;
import ru.welsavia.aladdin.model.dialog.DialogsModel;
import ru.welsavia.aladdin.model.dialog.chat.Chat;
import ru.welsavia.aladdin.model.dialog.chat.Chat_MembersInjector;
import ru.welsavia.aladdin.model.places.PlacesModel;
import ru.welsavia.aladdin.model.route.RouteModel;
import ru.welsavia.aladdin.permission.PermissionsHandler;
import ru.welsavia.aladdin.push.AladdinFirebaseInstanceIDService;
import ru.welsavia.aladdin.push.AladdinFirebaseInstanceIDService_MembersInjector;
import ru.welsavia.aladdin.push.AladdinFirebaseMessagingService;
import ru.welsavia.aladdin.push.AladdinFirebaseMessagingService_MembersInjector;
import ru.welsavia.aladdin.push.receiver.NotificationOrderMessagePushReceiver;
import ru.welsavia.aladdin.push.receiver.NotificationOrderMessagePushReceiver_MembersInjector;
import ru.welsavia.aladdin.push.receiver.PushTokenProvider;
import ru.welsavia.aladdin.storage.OrdersForRatePrefs;
import ru.welsavia.aladdin.storage.Prefs;
import ru.welsavia.aladdin.ui.activation.ActivationPresenter;
import ru.welsavia.aladdin.ui.activation.ActivationPresenter_MembersInjector;
import ru.welsavia.aladdin.ui.auth.confirm.ConfirmPhonePresenter;
import ru.welsavia.aladdin.ui.auth.confirm.ConfirmPhonePresenter_MembersInjector;
import ru.welsavia.aladdin.ui.auth.phone.AuthPhonePresenter;
import ru.welsavia.aladdin.ui.auth.phone.AuthPhonePresenter_MembersInjector;
import ru.welsavia.aladdin.ui.auth.user_info.AuthUserInfoPresenter;
import ru.welsavia.aladdin.ui.auth.user_info.AuthUserInfoPresenter_MembersInjector;
import ru.welsavia.aladdin.ui.chat.ChatPresenter;
import ru.welsavia.aladdin.ui.chat.ChatPresenter_MembersInjector;
import ru.welsavia.aladdin.ui.chat.dialog_preload.DialogPreloadPresenter;
import ru.welsavia.aladdin.ui.chat.dialog_preload.DialogPreloadPresenter_MembersInjector;
import ru.welsavia.aladdin.ui.comments.CommentsPresenter;
import ru.welsavia.aladdin.ui.comments.CommentsPresenter_MembersInjector;
import ru.welsavia.aladdin.ui.history.HistoryFragment;
import ru.welsavia.aladdin.ui.history.HistoryFragment_MembersInjector;
import ru.welsavia.aladdin.ui.history.orders.HistoryOrdersPresenter;
import ru.welsavia.aladdin.ui.history.orders.HistoryOrdersPresenter_MembersInjector;
import ru.welsavia.aladdin.ui.main.MainActivity;
import ru.welsavia.aladdin.ui.main.MainActivity_MembersInjector;
import ru.welsavia.aladdin.ui.main.MainFragment;
import ru.welsavia.aladdin.ui.main.MainFragment_MembersInjector;
import ru.welsavia.aladdin.ui.main.MainPresenter;
import ru.welsavia.aladdin.ui.main.MainPresenter_MembersInjector;
import ru.welsavia.aladdin.ui.my_orders.MasterStatusInfoPresenter;
import ru.welsavia.aladdin.ui.my_orders.MasterStatusInfoPresenter_MembersInjector;
import ru.welsavia.aladdin.ui.my_orders.OrdersAndDialogsPresenter;
import ru.welsavia.aladdin.ui.my_orders.OrdersAndDialogsPresenter_MembersInjector;
import ru.welsavia.aladdin.ui.navigation.Navigator;
import ru.welsavia.aladdin.ui.order.OrderActiveStateFragment;
import ru.welsavia.aladdin.ui.order.OrderActiveStateFragment_MembersInjector;
import ru.welsavia.aladdin.ui.order.OrderActivity;
import ru.welsavia.aladdin.ui.order.OrderActivity_MembersInjector;
import ru.welsavia.aladdin.ui.order.accept.ActiveOrderPresenter;
import ru.welsavia.aladdin.ui.order.accept.ActiveOrderPresenter_MembersInjector;
import ru.welsavia.aladdin.ui.order.choose_services.ChooseServicesPresenter;
import ru.welsavia.aladdin.ui.order.choose_services.ChooseServicesPresenter_MembersInjector;
import ru.welsavia.aladdin.ui.order.create.ChooseCoastDialog;
import ru.welsavia.aladdin.ui.order.create.ChooseCoastDialog_MembersInjector;
import ru.welsavia.aladdin.ui.order.create.CreateOrderPresenter;
import ru.welsavia.aladdin.ui.order.create.CreateOrderPresenter_MembersInjector;
import ru.welsavia.aladdin.ui.order.in_progress.OrderInProgressPresenter;
import ru.welsavia.aladdin.ui.order.in_progress.OrderInProgressPresenter_MembersInjector;
import ru.welsavia.aladdin.ui.order.order_preload.OrderPreloadPresenter;
import ru.welsavia.aladdin.ui.order.order_preload.OrderPreloadPresenter_MembersInjector;
import ru.welsavia.aladdin.ui.order.rate.OrderRatePresenter;
import ru.welsavia.aladdin.ui.order.rate.OrderRatePresenter_MembersInjector;
import ru.welsavia.aladdin.ui.bankcard.add.AddBankCardPresenter;
import ru.welsavia.aladdin.ui.bankcard.add.AddBankCardPresenter_MembersInjector;
import ru.welsavia.aladdin.ui.order.payment.OrderPaymentPresenter;
import ru.welsavia.aladdin.ui.order.payment.OrderPaymentPresenter_MembersInjector;
import ru.welsavia.aladdin.ui.order.route_to_order.RouteToOrderPresenter;
import ru.welsavia.aladdin.ui.order.route_to_order.RouteToOrderPresenter_MembersInjector;
import ru.welsavia.aladdin.ui.places.AutocompletePlacesPresenter;
import ru.welsavia.aladdin.ui.places.AutocompletePlacesPresenter_MembersInjector;
import ru.welsavia.aladdin.ui.profile.ProfilePresenter;
import ru.welsavia.aladdin.ui.profile.ProfilePresenter_MembersInjector;
import ru.welsavia.aladdin.ui.profile.edit.categories.ChooseCategoryPresenter;
import ru.welsavia.aladdin.ui.profile.edit.categories.ChooseCategoryPresenter_MembersInjector;
import ru.welsavia.aladdin.ui.profile.edit.categories.services.EditServicesPresenter;
import ru.welsavia.aladdin.ui.profile.edit.categories.services.EditServicesPresenter_MembersInjector;
import ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionPresenter;
import ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionPresenter_MembersInjector;
import ru.welsavia.aladdin.ui.profile.services.MasterCategoryServicesPresenter;
import ru.welsavia.aladdin.ui.profile.services.MasterCategoryServicesPresenter_MembersInjector;
import ru.welsavia.aladdin.ui.suborder.payment.SuborderPaymentPresenter;
import ru.welsavia.aladdin.ui.suborder.payment.SuborderPaymentPresenter_MembersInjector;

/**
 * Implements AppComponent. The constructor is private, so instances come only from
 * Builder.build().
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Each provider field below is assigned once in initialize and not reassigned later. The
     * nested user and create-order components read several of them directly through
     * DaggerAppComponent.this.
     */
    private Provider<Prefs> providePrefsProvider;
    private Provider<OkHttpClient> provideOkHttpClientProvider;
    private Provider<ServerApi> provideApiProvider;
    private Provider<PubNub> provideClientPubNubProvider;
    private Provider<PubNub> provideMasterPubNubProvider;
    private Provider<PushTokenProvider> providePushTokenProvider;
    private Provider<OrdersForRatePrefs> provideOrderForRatePrefsProvider;
    private Provider<Navigator> provideNavigatorProvider;
    private Provider<Gson> provideGsonProvider;
    private Provider<Context> provideContextProvider;
    private Provider<ReactiveLocationProvider> provideReactiveLocationProvider;
    private Provider<Analytics> provideAnalitycsProvider;
    private Provider<GeoApiContext> provideGeoApiContextProvider;
    /**
     * Unlike the neighbouring fields, this provider is not wrapped in ScopedProvider, so each
     * get() calls the module factory again instead of returning a first cached result.
     */
    private Provider<RouteModel> provideRouteModelProvider;
    private Provider<PermissionsHandler> providePermissionsHandlerProvider;
    private Provider<PlacesModel> providePlacesModelProvider;
    /**
     * The only member injector at root level. It needs nothing but the places model, so
     * autocomplete presenters can be injected without any user component.
     */
    private MembersInjector<AutocompletePlacesPresenter> autocompletePlacesPresenterMembersInjector;
    private Provider<ResourceProvider> providerResourceProvider;
    private Provider<ServicesModel> provideServicesModelProvider;

    /**
     * Reached only from build(), which has already required a NetworkModule and supplied a default
     * AppModule. The assert below fires only when assertions are enabled on the JVM.
     */
    private DaggerAppComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    /**
     * Usage: call networkModule (required) and optionally appModule, then call build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each ScopedProvider.create wraps a module factory. The first get() runs the module method,
     * and later calls return that same object, so these become singletons for this component
     * instance. A factory captures provider fields as they stand at the moment it is created.
     * Moving an assignment above a provider it uses would hand that factory a null field. Nothing
     * here calls get(), so no object is actually built until a getter or inject method runs.
     */
    private void initialize(final Builder builder) {
        this.provideGsonProvider = ScopedProvider.create(NetworkModule_ProvideGsonFactory.create(builder.networkModule));
        // Context is set up before the other AppModule providers that capture it: location,
        // permissions, prefs, rate prefs and resources.
        this.provideContextProvider = ScopedProvider.create(AppModule_ProvideContextFactory.create(builder.appModule));
        // Example of a chain: Context feeds ReactiveLocationProvider, which feeds PlacesModel two
        // assignments below.
        this.provideReactiveLocationProvider =
                ScopedProvider.create(AppModule_ProvideReactiveLocationProviderFactory.create(
                        builder.appModule, provideContextProvider));
        this.provideNavigatorProvider =
                ScopedProvider.create(AppModule_ProvideNavigatorFactory.create(builder.appModule));
        this.providePermissionsHandlerProvider =
                ScopedProvider.create(
                        AppModule_ProvidePermissionsHandlerFactory.create(builder.appModule, provideContextProvider));
        this.provideAnalitycsProvider =
                ScopedProvider.create(AppModule_ProvideAnalitycsFactory.create(builder.appModule));
        // PlacesModel captures the scoped location provider. The injector on the next line
        // captures this scoped provider, so every injected autocomplete presenter sees the same
        // PlacesModel.
        this.providePlacesModelProvider =
                ScopedProvider.create(AppModule_ProvidePlacesModelFactory.create(builder.appModule, provideReactiveLocationProvider));
        this.autocompletePlacesPresenterMembersInjector = AutocompletePlacesPresenter_MembersInjector.create(providePlacesModelProvider);
        // Prefs needs both Context and Gson, and must exist before the HTTP client, which captures
        // it.
        this.providePrefsProvider = ScopedProvider.create(AppModule_ProvidePrefsFactory.create(
                builder.appModule, provideContextProvider, provideGsonProvider));
        // The HTTP client captures prefs, and the API on the next assignment captures both Gson
        // and this client. The chain therefore has to run Gson, Prefs, OkHttp, then API.
        this.provideOkHttpClientProvider =
                ScopedProvider.create(NetworkModule_ProvideOkHttpClientFactory.create(
                        builder.networkModule, providePrefsProvider));
        // Server API is the root provider most used by the user-level factories below, so it must
        // be set before plus() can ever run.
        this.provideApiProvider =
                ScopedProvider.create(NetworkModule_ProvideApiFactory.create(
                        builder.networkModule, provideGsonProvider, provideOkHttpClientProvider));
        // Two providers of the same PubNub type, kept apart only by field. Both are passed as
        // separate arguments to the user component's PubNubModel factory, in this
        // client-then-master order.
        this.provideClientPubNubProvider =
                ScopedProvider.create(AppModule_ProvideClientPubNubFactory.create(builder.appModule));
        this.provideMasterPubNubProvider =
                ScopedProvider.create(AppModule_ProvideMasterPubNubFactory.create(builder.appModule));
        // Push token provider is captured by both PubNubModel and DialogsModel at user level.
        this.providePushTokenProvider =
                ScopedProvider.create(AppModule_ProvidePushTokenProviderFactory.create(builder.appModule));
        // Rate prefs use the same Context and Gson as Prefs but are a separate scoped object. The
        // user component passes them to both UserModel and CommentsModel.
        this.provideOrderForRatePrefsProvider =
                ScopedProvider.create(AppModule_ProvideOrderForRatePrefsFactory.create(
                        builder.appModule, provideContextProvider, provideGsonProvider));
        // Resource provider is captured by chat, profile and order-rate injectors in the user
        // component.
        this.providerResourceProvider =
                ScopedProvider.create(AppModule_ProviderResourceProviderFactory.create(
                        builder.appModule, provideContextProvider));
        // Services model sits on the server API, so it has to follow provideApiProvider. The
        // profile and category-choice injectors reuse this one scoped instance.
        this.provideServicesModelProvider =
                ScopedProvider.create(AppModule_ProvideServicesModelFactory.create(
                        builder.appModule, provideApiProvider));
        this.provideGeoApiContextProvider =
                ScopedProvider.create(AppModule_ProvideGeoApiContextFactory.create(builder.appModule));
        // Left unscoped, so route-to-order presenters are not guaranteed a shared RouteModel
        // through this provider.
        this.provideRouteModelProvider = AppModule_ProvideRouteModelFactory.create(
                builder.appModule, provideGeoApiContextProvider
        );
    }

    /**
     * Scoped provider, so repeated calls on one component return the same Gson object.
     */
    @Override
    public Gson getGson() {
        return this.provideGsonProvider.get();
    }

    /**
     * Returns the scoped location provider, the same instance that PlacesModel and LocationPolling
     * were built with.
     */
    @Override
    public ReactiveLocationProvider getReactiveLocationProvider() {
        return this.provideReactiveLocationProvider.get();
    }

    /**
     * Returns the single scoped Navigator for this component.
     */
    @Override
    public Navigator getNavigator() {
        return this.provideNavigatorProvider.get();
    }

    /**
     * Scoped, so every caller shares one PermissionsHandler, built from the shared Context.
     */
    @Override
    public PermissionsHandler getPermissionsHandler() {
        return this.providePermissionsHandlerProvider.get();
    }

    /**
     * Returns the scoped Analytics instance.
     */
    @Override
    public Analytics getAnalytics() {
        return this.provideAnalitycsProvider.get();
    }

    /**
     * Fills the caller's presenter from the scoped places provider. The presenter itself is
     * created elsewhere and only has its members set here.
     */
    @Override
    public void inject(AutocompletePlacesPresenter presenter) {
        autocompletePlacesPresenterMembersInjector.injectMembers(presenter);
    }

    /**
     * Each call builds a fresh user component with its own scoped user-level models, while all of
     * them share this root's singletons. Two calls therefore give two independent UserModel
     * instances.
     */
    @Override
    public UserComponent plus(UserModule userModule) {
        return new UserComponentImpl(userModule);
    }

    /**
     * Collects modules for build(). The setters return the builder so calls can be chained.
     */
    public static final class Builder {
        private NetworkModule networkModule;
        private AppModule appModule;

        private Builder() {
        }

        /**
         * Example: builder().networkModule(n).build() succeeds with a default AppModule.
         * builder().build() throws IllegalStateException naming NetworkModule, because only that
         * module has no default.
         */
        public AppComponent build() {
            if (networkModule == null) {
                throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
            }
            // Falls back to the no-argument AppModule when the caller did not set one.
            if (appModule == null) {
                this.appModule = new AppModule();
            }
            return new DaggerAppComponent(this);
        }

        /**
         * Null is rejected here with a NullPointerException from checkNotNull. The null check in
         * build() can therefore only trigger when this setter was never called.
         */
        public Builder networkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }

        /**
         * Same null rule as networkModule. A module set here replaces the default that build()
         * would otherwise create.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }

    /**
     * User-level scope. As a non-static inner class it reads root providers through
     * DaggerAppComponent.this, and its own scoped providers last only as long as this instance.
     */
    private final class UserComponentImpl implements UserComponent {
        /**
         * Kept because every user-level factory in initialize receives it as its first argument.
         */
        private final UserModule userModule;
        private Provider<BankCardModel> provideBankCardModelProvider;
        private Provider<UserModel> provideUserModelProvider;
        private Provider<PubNubModel> providePubNubModelProvider;
        private Provider<DialogsModel> provideDialogsModelProvider;
        private MembersInjector<MainActivity> mainActivityMembersInjector;
        private MembersInjector<AuthPhonePresenter> authPhonePresenterMembersInjector;
        private MembersInjector<ConfirmPhonePresenter> confirmPhonePresenterMembersInjector;
        private MembersInjector<AuthUserInfoPresenter> authUserInfoPresenterMembersInjector;
        private MembersInjector<ActivationPresenter> activationPresenterMembersInjector;
        private MembersInjector<Chat> chatMembersInjector;
        private Provider<CommentsModel> provideCommentsModelProvider;
        private Provider<ActiveOrdersModel> provideActiveOrdersModelProvider;
        private MembersInjector<ChatPresenter> chatPresenterMembersInjector;
        private MembersInjector<ProfilePresenter> profilePresenterMembersInjector;
        /**
         * One of the few user-level model providers assigned without ScopedProvider. The others
         * are providePaymentModelProvider and the root route model.
         */
        private Provider<HistoryOrdersModel> provideOrdersModelProvider;
        private MembersInjector<HistoryOrdersPresenter> historyOrdersPresenterMembersInjector;
        private MembersInjector<HistoryFragment> historyFragmentMembersInjector;
        private MembersInjector<CommentsPresenter> commentsPresenterMembersInjector;
        private MembersInjector<OrdersAndDialogsPresenter> ordersAndDialogsPresenterMembersInjector;
        private MembersInjector<MasterStatusInfoPresenter> masterStatusInfoPresenterMembersInjector;
        private MembersInjector<OrderInProgressPresenter> orderInProgressPresenterMembersInjector;
        private MembersInjector<RouteToOrderPresenter> routeToOrderPresenterMembersInjector;
        private MembersInjector<OrderActivity> orderActivityMembersInjector;
        private MembersInjector<ActiveOrderPresenter> activeOrderPresenterMembersInjector;
        private MembersInjector<AladdinFirebaseInstanceIDService> aladdinFirebaseInstanceIDServiceMembersInjector;
        private MembersInjector<DialogPreloadPresenter> dialogPreloadPresenterMembersInjector;
        private MembersInjector<SuborderPaymentPresenter> suborderPaymentPresenterMembersInjector;
        private MembersInjector<OrderPaymentPresenter> orderPaymentPresenterMembersInjector;
        private MembersInjector<AddBankCardPresenter> addBankCardPresenterMembersInjector;
        /**
         * Unscoped like provideOrdersModelProvider.
         */
        private Provider<PaymentModel> providePaymentModelProvider;
        private MembersInjector<OrderRatePresenter> orderRatePresenterMembersInjector;
        private MembersInjector<OrderPreloadPresenter> orderPreloadPresenterMembersInjector;
        private MembersInjector<OrderActiveStateFragment> orderActiveStateFragmentMembersInjector;
        private MembersInjector<AladdinFirebaseMessagingService> aladdinFirebaseMessagingServiceMembersInjector;
        private MembersInjector<ProfileEditDescriptionPresenter> profileEditDescriptionPresenterMembersInjector;
        private MembersInjector<NotificationOrderMessagePushReceiver> notificationOrderMessagePushReceiverMembersInjector;
        private MembersInjector<MainFragment> mainFragmentMembersInjector;
        private MembersInjector<ChooseCategoryPresenter> chooseCategoryPresenterMembersInjector;
        private MembersInjector<EditServicesPresenter> editServicesPresenterMembersInjector;
        private MembersInjector<MasterCategoryServicesPresenter> masterCategoryServicesPresenterMembersInjector;
        private Provider<LocationPollingModel> provideLocationPollingModelProvider;
        private MembersInjector<MainPresenter> mainPresenterMembersInjector;
        private MembersInjector<AladdinApplication> aladdinApplicationMembersInjector;
        private MembersInjector<BootCompletedReceiver> bootCompletedReceiverMembersInjector;
        private Provider<LocationPolling> provideLocationPollingProvider;
        private MembersInjector<LocationPollingService> locationPollingServiceMembersInjector;

        /**
         * checkNotNull throws before initialize runs, so no factory ever captures a null module.
         */
        private UserComponentImpl(UserModule userModule) {
            this.userModule = Preconditions.checkNotNull(userModule);
            initialize();
        }

        /**
         * Assignments again follow dependencies. The unchecked cast is needed because the
         * UserModel field is typed as Provider but temporarily holds a raw DelegateFactory.
         */
        @SuppressWarnings("unchecked")
        private void initialize() {
            // UserModel and PubNubModel each need the other. A DelegateFactory placeholder stands
            // in for UserModel so the PubNubModel factory can capture it before the real UserModel
            // provider exists.
            this.provideUserModelProvider = new DelegateFactory();
            // PubNubModel receives both PubNub clients, the placeholder UserModel provider and the
            // push token provider.
            this.providePubNubModelProvider =
                    ScopedProvider.create(UserModule_ProvidePubNubModelFactory.create(
                            this.userModule,
                            DaggerAppComponent.this.provideClientPubNubProvider,
                            DaggerAppComponent.this.provideMasterPubNubProvider,
                            provideUserModelProvider,
                            DaggerAppComponent.this.providePushTokenProvider
                    ));
            // Keeps a typed handle to the placeholder, because the next statement overwrites the
            // field with the real scoped provider.
            DelegateFactory<UserModel> provideUserModelProviderDelegate =
                    (DelegateFactory<UserModel>) provideUserModelProvider;
            // Builds the real UserModel provider, which captures the finished PubNubModel
            // provider. provideOrderForRatePrefsProvider here is the root field, reached without
            // writing DaggerAppComponent.this.
            this.provideUserModelProvider =
                    ScopedProvider.create(UserModule_ProvideUserModelFactory.create(
                            this.userModule,
                            DaggerAppComponent.this.provideApiProvider,
                            DaggerAppComponent.this.providePrefsProvider,
                            providePubNubModelProvider,
                            provideOrderForRatePrefsProvider));
            // Closes the cycle: from here the placeholder forwards get() to the scoped UserModel
            // provider, so PubNubModel and all injectors share one UserModel. A get() on the
            // placeholder before this line would throw IllegalStateException. That works out here
            // only because nothing is resolved during initialize.
            provideUserModelProviderDelegate.setDelegatedProvider(provideUserModelProvider);
            // DialogsModel depends on the API, PubNubModel, the real UserModel provider and push
            // tokens, so it can only be built after the cycle is closed.
            this.provideDialogsModelProvider =
                    ScopedProvider.create(UserModule_ProvideDialogsModelFactory.create(
                            this.userModule,
                            DaggerAppComponent.this.provideApiProvider,
                            providePubNubModelProvider,
                            this.provideUserModelProvider,
                            DaggerAppComponent.this.providePushTokenProvider));
            // From here most entries are member injectors. They only capture providers and resolve
            // nothing until the matching inject method is called.
            this.mainActivityMembersInjector =
                    MainActivity_MembersInjector.create(this.provideUserModelProvider, this.provideDialogsModelProvider);
            this.authPhonePresenterMembersInjector =
                    AuthPhonePresenter_MembersInjector.create(this.provideUserModelProvider);
            this.confirmPhonePresenterMembersInjector =
                    ConfirmPhonePresenter_MembersInjector.create(this.provideUserModelProvider);
            this.authUserInfoPresenterMembersInjector =
                    AuthUserInfoPresenter_MembersInjector.create(this.provideUserModelProvider);
            this.activationPresenterMembersInjector =
                    ActivationPresenter_MembersInjector.create(this.provideUserModelProvider);
            // The chat injector mixes two user-level scoped providers with the root resource
            // provider.
            this.chatMembersInjector = Chat_MembersInjector.create(
                    provideDialogsModelProvider,
                    providePubNubModelProvider,
                    providerResourceProvider
            );
            // CommentsModel must come before ActiveOrdersModel, which captures it, and it shares
            // rate prefs with UserModel.
            this.provideCommentsModelProvider =
                    ScopedProvider.create(UserModule_ProvideCommentsModelFactory.create(
                            this.userModule,
                            DaggerAppComponent.this.provideApiProvider,
                            DaggerAppComponent.this.provideOrderForRatePrefsProvider));
            // ActiveOrdersModel is scoped and captured by the chat, orders, route, payment and
            // order-screen injectors below, so all of them work on one instance.
            this.provideActiveOrdersModelProvider =
                    ScopedProvider.create(UserModule_ProvideActiveOrdersModelFactory.create(
                            this.userModule,
                            DaggerAppComponent.this.provideApiProvider,
                            this.providePubNubModelProvider,
                            this.provideCommentsModelProvider));
            // Context comes from the root. The other four providers are user-level and scoped, so
            // a chat presenter shares those objects with the activity and other presenters of this
            // component.
            this.chatPresenterMembersInjector =
                    ChatPresenter_MembersInjector.create(
                            providePubNubModelProvider,
                            this.provideUserModelProvider,
                            this.provideActiveOrdersModelProvider,
                            provideDialogsModelProvider,
                            DaggerAppComponent.this.provideContextProvider
                    );
            // The location polling model is set before the profile injector that captures it.
            // MainPresenter and BootCompletedReceiver reuse this same provider later.
            this.provideLocationPollingModelProvider = ScopedProvider.create(UserModule_ProvideLocationPollingModelFactory.create(
                    userModule,
                    DaggerAppComponent.this.provideContextProvider,
                    DaggerAppComponent.this.providePrefsProvider
            ));
            this.profilePresenterMembersInjector =
                    ProfilePresenter_MembersInjector.create(
                            this.provideUserModelProvider,
                            providerResourceProvider,
                            provideLocationPollingModelProvider,
                            DaggerAppComponent.this.provideServicesModelProvider);
            // Unscoped: each history-presenter injection asks the module method again rather than
            // reusing a cached model.
            this.provideOrdersModelProvider =
                    UserModule_ProvideOrdersModelFactory.create(
                            this.userModule,
                            DaggerAppComponent.this.provideApiProvider);
            this.historyOrdersPresenterMembersInjector =
                    HistoryOrdersPresenter_MembersInjector.create(this.provideOrdersModelProvider);
            // The history fragment only needs the shared UserModel, while its presenter uses the
            // orders model above.
            this.historyFragmentMembersInjector =
                    HistoryFragment_MembersInjector.create(provideUserModelProvider);
            this.commentsPresenterMembersInjector =
                    CommentsPresenter_MembersInjector.create(
                            this.provideCommentsModelProvider
                    );
            this.ordersAndDialogsPresenterMembersInjector =
                    OrdersAndDialogsPresenter_MembersInjector.create(
                            provideActiveOrdersModelProvider,
                            this.provideDialogsModelProvider);
            this.masterStatusInfoPresenterMembersInjector =
                    MasterStatusInfoPresenter_MembersInjector.create(
                            this.provideUserModelProvider);
            this.orderInProgressPresenterMembersInjector =
                    OrderInProgressPresenter_MembersInjector.create(
                            this.provideActiveOrdersModelProvider);

            // The route presenter draws from both levels: API, route model and location provider
            // from the root, and the active-orders model from this component.
            this.routeToOrderPresenterMembersInjector = RouteToOrderPresenter_MembersInjector.create(
                    DaggerAppComponent.this.provideApiProvider,
                    provideActiveOrdersModelProvider,
                    DaggerAppComponent.this.provideRouteModelProvider,
                    DaggerAppComponent.this.provideReactiveLocationProvider
            );
            this.orderActivityMembersInjector =
                    OrderActivity_MembersInjector.create(
                            this.provideActiveOrdersModelProvider
                    );
            // Shares the scoped comments model with the order-rate and comments presenters.
            this.activeOrderPresenterMembersInjector =
                    ActiveOrderPresenter_MembersInjector.create(
                            DaggerAppComponent.this.provideApiProvider,
                            this.provideActiveOrdersModelProvider,
                            this.provideCommentsModelProvider
                    );
            // The instance-ID service gets the same scoped dialogs and PubNub models that the chat
            // screens of this user component use.
            this.aladdinFirebaseInstanceIDServiceMembersInjector =
                    AladdinFirebaseInstanceIDService_MembersInjector.create(
                            this.provideDialogsModelProvider,
                            this.providePubNubModelProvider);

            this.dialogPreloadPresenterMembersInjector =
                    DialogPreloadPresenter_MembersInjector.create(
                            this.provideDialogsModelProvider);
            // PaymentModel is unscoped but captures the scoped ActiveOrdersModel. Each payment
            // presenter may get its own PaymentModel, while all of them share one
            // ActiveOrdersModel.
            this.providePaymentModelProvider =
                    UserModule_ProvidePaymentModelFactory.create(
                            this.userModule,
                            DaggerAppComponent.this.provideApiProvider,
                            this.provideActiveOrdersModelProvider);
            // BankCardModel is scoped, so the suborder payment, order payment and add-card
            // presenters below share one instance. It must be set before the first of those
            // injectors.
            this.provideBankCardModelProvider =
                    ScopedProvider.create(UserModule_ProvideBankCardModelFactory.create(this.userModule,
                            DaggerAppComponent.this.provideApiProvider));
            this.suborderPaymentPresenterMembersInjector =
                    SuborderPaymentPresenter_MembersInjector.create(
                            this.providePaymentModelProvider,
                            this.provideBankCardModelProvider
                    );
            this.orderPaymentPresenterMembersInjector =
                    OrderPaymentPresenter_MembersInjector.create(
                            this.providePaymentModelProvider,
                            this.provideBankCardModelProvider);
            this.addBankCardPresenterMembersInjector =
                    AddBankCardPresenter_MembersInjector.create(this.provideBankCardModelProvider);
            // Pairs the user-level comments model with the root resource provider.
            this.orderRatePresenterMembersInjector =
                    OrderRatePresenter_MembersInjector.create(
                            this.provideCommentsModelProvider,
                            providerResourceProvider);
            this.orderPreloadPresenterMembersInjector =
                    OrderPreloadPresenter_MembersInjector.create(
                            provideActiveOrdersModelProvider);
            this.orderActiveStateFragmentMembersInjector =
                    OrderActiveStateFragment_MembersInjector.create(
                            provideActiveOrdersModelProvider);
            // The messaging service mixes root Gson with three user-level scoped models.
            this.aladdinFirebaseMessagingServiceMembersInjector =
                    AladdinFirebaseMessagingService_MembersInjector.create(
                            DaggerAppComponent.this.provideGsonProvider,
                            this.provideUserModelProvider,
                            this.provideDialogsModelProvider,
                            this.provideCommentsModelProvider);
            this.profileEditDescriptionPresenterMembersInjector =
                    ProfileEditDescriptionPresenter_MembersInjector.create(
                            provideUserModelProvider);
            this.notificationOrderMessagePushReceiverMembersInjector =
                    NotificationOrderMessagePushReceiver_MembersInjector.create(this.provideUserModelProvider);
            // The lines without a this prefix assign the same instance fields as the others.
            mainFragmentMembersInjector =
                    MainFragment_MembersInjector.create(provideDialogsModelProvider);
            // Category choice combines the user model with the root services model also used by
            // the profile presenter.
            chooseCategoryPresenterMembersInjector =
                    ChooseCategoryPresenter_MembersInjector.create(
                            provideUserModelProvider,
                            DaggerAppComponent.this.provideServicesModelProvider);
            editServicesPresenterMembersInjector =
                    EditServicesPresenter_MembersInjector.create(provideUserModelProvider);
            masterCategoryServicesPresenterMembersInjector =
                    MasterCategoryServicesPresenter_MembersInjector.create(
                            provideUserModelProvider);
            // Shares the location polling model with the profile presenter and the boot receiver.
            this.mainPresenterMembersInjector =
                    MainPresenter_MembersInjector.create(
                            this.provideUserModelProvider,
                            this.provideLocationPollingModelProvider
                    );
            // The application object is injected only through this user component, so its dialogs
            // model is filled once a user component exists.
            this.aladdinApplicationMembersInjector =
                    AladdinApplication_MembersInjector.create(this.provideDialogsModelProvider);
            // The boot receiver gets the same scoped UserModel and location polling model as the
            // main presenter.
            bootCompletedReceiverMembersInjector =
                    BootCompletedReceiver_MembersInjector.create(
                            provideUserModelProvider,
                            provideLocationPollingModelProvider
                    );
            // Set near the end, but only the polling-service injector after it captures it, so the
            // dependency order still holds.
            this.provideLocationPollingProvider =
                    ScopedProvider.create(
                            UserModule_ProvideLocationPollingFactory.create(
                                    userModule,
                                    DaggerAppComponent.this.provideApiProvider,
                                    DaggerAppComponent.this.provideReactiveLocationProvider
                            )
                    );
            // Last injector. It depends on the scoped LocationPolling built just above from the
            // root API and location provider.
            locationPollingServiceMembersInjector =
                    LocationPollingService_MembersInjector.create(
                            this.provideLocationPollingProvider
                    );

        }

        /**
         * Returns the scoped UserModel, the same object the DelegateFactory forwards to
         * PubNubModel.
         */
        @Override
        public UserModel getUserModel() {
            return provideUserModelProvider.get();
        }

        /**
         * Sets the activity's UserModel and DialogsModel members. The activity is created by the
         * caller and only filled here.
         */
        @Override
        public void inject(MainActivity activity) {

            mainActivityMembersInjector.injectMembers(activity);
        }

        /**
         * The auth, confirm, user-info and activation presenters below all receive the same scoped
         * UserModel.
         */
        @Override
        public void inject(AuthPhonePresenter presenter) {

            authPhonePresenterMembersInjector.injectMembers(presenter);
        }

        @Override
        public void inject(ConfirmPhonePresenter presenter) {

            confirmPhonePresenterMembersInjector.injectMembers(presenter);
        }

        @Override
        public void inject(AuthUserInfoPresenter presenter) {

            authUserInfoPresenterMembersInjector.injectMembers(presenter);
        }

        @Override
        public void inject(ActivationPresenter presenter) {

            activationPresenterMembersInjector.injectMembers(presenter);
        }

        /**
         * Fills the chat with scoped dialogs and PubNub models plus the root resource provider.
         */
        @Override
        public void inject(Chat chat) {

            chatMembersInjector.injectMembers(chat);
        }

        @Override
        public void inject(ChatPresenter presenter) {

            chatPresenterMembersInjector.injectMembers(presenter);
        }

        /**
         * Gives the profile presenter user, resource, location polling and services providers, two
         * of which come from the root.
         */
        @Override
        public void inject(ProfilePresenter presenter) {

            profilePresenterMembersInjector.injectMembers(presenter);
        }

        /**
         * Fills the presenter from the unscoped orders provider, so its model is not shared with
         * other presenters.
         */
        @Override
        public void inject(HistoryOrdersPresenter presenter) {

            historyOrdersPresenterMembersInjector.injectMembers(presenter);
        }

        @Override
        public void inject(HistoryFragment fragment) {

            historyFragmentMembersInjector.injectMembers(fragment);
        }

        @Override
        public void inject(CommentsPresenter presenter) {

            commentsPresenterMembersInjector.injectMembers(presenter);
        }

        /**
         * Orders-and-dialogs presenters see the same active-orders and dialogs instances as the
         * chat presenter.
         */
        @Override
        public void inject(OrdersAndDialogsPresenter presenter) {

            ordersAndDialogsPresenterMembersInjector.injectMembers(presenter);
        }

        @Override
        public void inject(MasterStatusInfoPresenter presenter) {

            masterStatusInfoPresenterMembersInjector.injectMembers(presenter);
        }

        @Override
        public void inject(OrderInProgressPresenter presenter) {

            orderInProgressPresenterMembersInjector.injectMembers(presenter);
        }

        /**
         * Route presenters receive a route model from the unscoped root provider.
         */
        @Override
        public void inject(RouteToOrderPresenter presenter) {

            routeToOrderPresenterMembersInjector.injectMembers(presenter);
        }

        /**
         * The order activity only gets the shared ActiveOrdersModel.
         */
        @Override
        public void inject(OrderActivity activity) {

            orderActivityMembersInjector.injectMembers(activity);
        }

        @Override
        public void inject(ActiveOrderPresenter presenter) {

            activeOrderPresenterMembersInjector.injectMembers(presenter);
        }

        @Override
        public void inject(AladdinFirebaseInstanceIDService service) {

            aladdinFirebaseInstanceIDServiceMembersInjector.injectMembers(service);
        }

        @Override
        public void inject(DialogPreloadPresenter presenter) {

            dialogPreloadPresenterMembersInjector.injectMembers(presenter);
        }

        /**
         * Suborder and order payment presenters share one BankCardModel, but their PaymentModel
         * comes from an unscoped provider.
         */
        @Override
        public void inject(SuborderPaymentPresenter presenter) {

            suborderPaymentPresenterMembersInjector.injectMembers(presenter);
        }

        @Override
        public void inject(OrderPaymentPresenter presenter) {

            orderPaymentPresenterMembersInjector.injectMembers(presenter);
        }

        @Override
        public void inject(AddBankCardPresenter presenter) {

            addBankCardPresenterMembersInjector.injectMembers(presenter);
        }

        @Override
        public void inject(OrderRatePresenter presenter) {

            orderRatePresenterMembersInjector.injectMembers(presenter);
        }

        @Override
        public void inject(OrderPreloadPresenter presenter) {

            orderPreloadPresenterMembersInjector.injectMembers(presenter);
        }

        @Override
        public void inject(OrderActiveStateFragment fragment) {

            orderActiveStateFragmentMembersInjector.injectMembers(fragment);
        }

        /**
         * Fills the messaging service with root Gson and three user-level scoped models.
         */
        @Override
        public void inject(AladdinFirebaseMessagingService service) {

            aladdinFirebaseMessagingServiceMembersInjector.injectMembers(service);
        }

        @Override
        public void inject(ProfileEditDescriptionPresenter presenter) {

            profileEditDescriptionPresenterMembersInjector.injectMembers(presenter);
        }

        /**
         * The push receiver only gets the shared UserModel.
         */
        @Override
        public void inject(NotificationOrderMessagePushReceiver receiver) {

            notificationOrderMessagePushReceiverMembersInjector.injectMembers(receiver);
        }

        @Override
        public void inject(MainFragment fragment) {

            mainFragmentMembersInjector.injectMembers(fragment);
        }

        @Override
        public void inject(ChooseCategoryPresenter presenter) {

            chooseCategoryPresenterMembersInjector.injectMembers(presenter);
        }

        @Override
        public void inject(EditServicesPresenter presenter) {

            editServicesPresenterMembersInjector.injectMembers(presenter);
        }

        @Override
        public void inject(MasterCategoryServicesPresenter presenter) {

            masterCategoryServicesPresenterMembersInjector.injectMembers(presenter);
        }

        @Override
        public void inject(MainPresenter presenter) {
            mainPresenterMembersInjector.injectMembers(presenter);
        }

        /**
         * Fills the application object with this component's scoped DialogsModel.
         */
        @Override
        public void inject(AladdinApplication application) {
            aladdinApplicationMembersInjector.injectMembers(application);
        }

        /**
         * Fills the receiver with the shared UserModel and location polling model.
         */
        @Override
        public void inject(BootCompletedReceiver bootCompletedReceiver) {
            bootCompletedReceiverMembersInjector.injectMembers(bootCompletedReceiver);
        }

        /**
         * Fills the service with the scoped LocationPolling of this user component.
         */
        @Override
        public void inject(LocationPollingService locationPollingService) {
            locationPollingServiceMembersInjector.injectMembers(locationPollingService);
        }

        /**
         * Each call opens a new create-order scope with its own CreateOrderModel, while it reuses
         * this user component's UserModel.
         */
        @Override
        public CreateOrderComponent plus(CreateOrderModule createOrderModule) {
            return new CreateOrderComponentImpl(createOrderModule);
        }

        /**
         * Innermost scope. It reaches the root API through DaggerAppComponent.this and the user
         * model through UserComponentImpl.this.
         */
        private final class CreateOrderComponentImpl implements CreateOrderComponent {

            private final CreateOrderModule createOrderModule;
            private Provider<CreateOrderModel> provideCreateOrderModelProvider;
            private MembersInjector<ChooseServicesPresenter> chooseServicesPresenterMembersInjector;
            private MembersInjector<CreateOrderPresenter> createOrderPresenterMembersInjector;
            private MembersInjector<ChooseCoastDialog> chooseCoastDialogMembersInjector;

            private CreateOrderComponentImpl(CreateOrderModule createOrderModule) {
                // Rejects a null module before initialize, so the factory below never captures
                // null.
                this.createOrderModule = Preconditions.checkNotNull(createOrderModule);
                initialize();
            }

            private void initialize() {

                // CreateOrderModel is scoped here, so the three injectors below share one order
                // model for the life of this component. A new plus call starts a fresh one.
                this.provideCreateOrderModelProvider = ScopedProvider.create(
                        CreateOrderModule_ProvideCreateOrderModelFactory.create(
                                this.createOrderModule,
                                DaggerAppComponent.this.provideApiProvider,
                                UserComponentImpl.this.provideUserModelProvider
                        ));
                // The only injector at this level that also takes the user-level UserModel
                // directly.
                this.chooseServicesPresenterMembersInjector =
                        ChooseServicesPresenter_MembersInjector.create(
                                UserComponentImpl.this.provideUserModelProvider,
                                this.provideCreateOrderModelProvider
                        );
                this.createOrderPresenterMembersInjector =
                        CreateOrderPresenter_MembersInjector.create(
                                this.provideCreateOrderModelProvider
                        );
                this.chooseCoastDialogMembersInjector =
                        ChooseCoastDialog_MembersInjector.create(
                                this.provideCreateOrderModelProvider
                        );
            }

            /**
             * Fills the presenter with the shared UserModel and this scope's CreateOrderModel.
             */
            @Override
            public void inject(ChooseServicesPresenter presenter) {
                this.chooseServicesPresenterMembersInjector.injectMembers(presenter);
            }

            /**
             * The same CreateOrderModel instance the service chooser was given.
             */
            @Override
            public void inject(CreateOrderPresenter presenter) {
                this.createOrderPresenterMembersInjector.injectMembers(presenter);
            }

            /**
             * The dialog shares the CreateOrderModel of this scope with both presenters.
             */
            @Override
            public void inject(ChooseCoastDialog dialog) {
                this.chooseCoastDialogMembersInjector.injectMembers(dialog);
            }
        }
    }
}
