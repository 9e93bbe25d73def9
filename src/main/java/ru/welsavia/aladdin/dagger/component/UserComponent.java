/*
 * Per-user subgraph made from AppComponent through plus(UserModule), holding @UserScope bindings
 * until ComponentHolder resets it on logout. It exposes the UserModel and injects the app's
 * screens, presenters, push handlers and background entry points. Each inject method fills the
 * @Inject members of exactly the declared class, not of its subclasses. Objects injected before a
 * reset keep the old graph's instances, because their fields still point at them.
 */
package ru.welsavia.aladdin.dagger.component;

import dagger.Subcomponent;

import ru.welsavia.aladdin.AladdinApplication;
import ru.welsavia.aladdin.background.BootCompletedReceiver;
import ru.welsavia.aladdin.background.location.LocationPollingService;
import ru.welsavia.aladdin.dagger.UserScope;
import ru.welsavia.aladdin.dagger.module.CreateOrderModule;
import ru.welsavia.aladdin.dagger.module.UserModule;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.model.dialog.chat.Chat;
import ru.welsavia.aladdin.push.AladdinFirebaseInstanceIDService;
import ru.welsavia.aladdin.push.AladdinFirebaseMessagingService;
import ru.welsavia.aladdin.push.receiver.NotificationOrderMessagePushReceiver;
import ru.welsavia.aladdin.ui.activation.ActivationPresenter;
import ru.welsavia.aladdin.ui.auth.confirm.ConfirmPhonePresenter;
import ru.welsavia.aladdin.ui.bankcard.add.AddBankCardPresenter;
import ru.welsavia.aladdin.ui.auth.phone.AuthPhonePresenter;
import ru.welsavia.aladdin.ui.auth.user_info.AuthUserInfoPresenter;
import ru.welsavia.aladdin.ui.chat.ChatPresenter;
import ru.welsavia.aladdin.ui.chat.dialog_preload.DialogPreloadPresenter;
import ru.welsavia.aladdin.ui.comments.CommentsPresenter;
import ru.welsavia.aladdin.ui.history.HistoryFragment;
import ru.welsavia.aladdin.ui.history.orders.HistoryOrdersPresenter;
import ru.welsavia.aladdin.ui.main.MainActivity;
import ru.welsavia.aladdin.ui.main.MainFragment;
import ru.welsavia.aladdin.ui.main.MainPresenter;
import ru.welsavia.aladdin.ui.my_orders.MasterStatusInfoPresenter;
import ru.welsavia.aladdin.ui.my_orders.OrdersAndDialogsPresenter;
import ru.welsavia.aladdin.ui.order.OrderActiveStateFragment;
import ru.welsavia.aladdin.ui.order.OrderActivity;
import ru.welsavia.aladdin.ui.order.accept.ActiveOrderPresenter;
import ru.welsavia.aladdin.ui.order.in_progress.OrderInProgressPresenter;
import ru.welsavia.aladdin.ui.order.order_preload.OrderPreloadPresenter;
import ru.welsavia.aladdin.ui.order.payment.OrderPaymentPresenter;
import ru.welsavia.aladdin.ui.order.rate.OrderRatePresenter;
import ru.welsavia.aladdin.ui.order.route_to_order.RouteToOrderPresenter;
import ru.welsavia.aladdin.ui.profile.ProfilePresenter;
import ru.welsavia.aladdin.ui.profile.edit.categories.ChooseCategoryPresenter;
import ru.welsavia.aladdin.ui.profile.edit.categories.services.EditServicesPresenter;
import ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionPresenter;
import ru.welsavia.aladdin.ui.profile.services.MasterCategoryServicesPresenter;
import ru.welsavia.aladdin.ui.suborder.payment.SuborderPaymentPresenter;

@UserScope
@Subcomponent(modules = UserModule.class)
public interface UserComponent {

    /**
     * Provision method for callers that hold the component but are not injected themselves.
     */
    UserModel getUserModel();

    /**
     * Activities and fragments are created by the framework, so they are filled here after
     * creation rather than built by the graph.
     */
    void inject(MainActivity activity);

    void inject(AuthPhonePresenter presenter);

    void inject(ConfirmPhonePresenter presenter);

    void inject(AuthUserInfoPresenter presenter);

    void inject(ActivationPresenter presenter);

    /**
     * Chat is a model, not a screen, yet it is filled from this graph, so each Chat gets the
     * bindings of whichever user component exists when it is injected.
     */
    void inject(Chat chat);

    void inject(ChatPresenter presenter);

    void inject(ProfilePresenter presenter);

    void inject(HistoryOrdersPresenter presenter);

    void inject(HistoryFragment fragment);

    void inject(CommentsPresenter presenter);

    void inject(OrdersAndDialogsPresenter presenter);

    void inject(MasterStatusInfoPresenter presenter);

    void inject(OrderInProgressPresenter presenter);

    void inject(RouteToOrderPresenter presenter);

    void inject(OrderActivity activity);

    void inject(ActiveOrderPresenter presenter);

    /**
     * Firebase services are created by the system, so their fields are filled by calling this
     * rather than through constructor injection.
     */
    void inject(AladdinFirebaseInstanceIDService service);

    void inject(DialogPreloadPresenter presenter);

    void inject(SuborderPaymentPresenter presenter);

    void inject(OrderPaymentPresenter presenter);

    void inject(AddBankCardPresenter presenter);

    void inject(OrderRatePresenter presenter);

    void inject(OrderPreloadPresenter presenter);

    void inject(OrderActiveStateFragment fragment);

    void inject(AladdinFirebaseMessagingService service);

    void inject(ProfileEditDescriptionPresenter presenter);

    /**
     * Receivers are also created by the system and reach their fields only through this method.
     */
    void inject(NotificationOrderMessagePushReceiver receiver);

    void inject(MainFragment fragment);

    void inject(ChooseCategoryPresenter presenter);

    void inject(EditServicesPresenter presenter);

    void inject(MasterCategoryServicesPresenter presenter);

    void inject(MainPresenter presenter);

    /**
     * Called from AladdinApplication.onCreate, which makes the first UserComponent at startup.
     */
    void inject(AladdinApplication application);

    /**
     * Receivers run after Application.onCreate in the same process, so the graph built there is
     * ready when this is called.
     */
    void inject(BootCompletedReceiver bootCompletedReceiver);

    /**
     * Services also start after Application.onCreate; after a logout reset, getUserComponent makes
     * a fresh subcomponent for them.
     */
    void inject(LocationPollingService locationPollingService);

    /**
     * Each call makes a new CreateOrderComponent; ComponentHolder keeps one and drops it on
     * release or on a user reset.
     */
    CreateOrderComponent plus(CreateOrderModule createOrderModule);
}
