/*
 * Dagger module wiring the user-level models: user, PubNub, dialogs, active and history orders,
 * comments, payment, bank card and location polling. Each is built from ServerApi, preferences,
 * PubNub clients or other models bound in this same module. Bindings marked @UserScope are shared
 * once per user-scoped component. HistoryOrdersModel and PaymentModel carry no scope, so each
 * injection runs their method again and gets a new object.
 */
package ru.welsavia.aladdin.dagger.module;

import android.content.Context;

import com.pubnub.api.PubNub;

import dagger.Lazy;
import dagger.Provides;

import javax.inject.Named;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.dagger.UserScope;
import ru.welsavia.aladdin.model.ActiveOrdersModel;
import ru.welsavia.aladdin.model.BankCardModel;
import ru.welsavia.aladdin.model.HistoryOrdersModel;
import ru.welsavia.aladdin.model.LocationPolling;
import ru.welsavia.aladdin.model.LocationPollingModel;
import ru.welsavia.aladdin.model.PaymentModel;
import ru.welsavia.aladdin.model.PubNubModel;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.model.comments.CommentsModel;
import ru.welsavia.aladdin.model.dialog.DialogsModel;
import ru.welsavia.aladdin.push.receiver.PushTokenProvider;
import ru.welsavia.aladdin.storage.OrdersForRatePrefs;
import ru.welsavia.aladdin.storage.Prefs;

@dagger.Module
public class UserModule {

    /**
     * UserModel receives PubNubModel through Lazy because providePubNubModel itself needs a
     * UserModel. The Lazy lets Dagger build UserModel first and defer creating PubNubModel until
     * get is first called on it.
     */
    @Provides
    @UserScope
    UserModel provideUserModel(ServerApi api, Prefs prefs,
                               Lazy<PubNubModel> pubNubModelLazy, OrdersForRatePrefs ordersForRatePrefs) {
        return new UserModel(api, prefs, pubNubModelLazy, ordersForRatePrefs);
    }

    @Provides
    @UserScope
    PubNubModel providePubNubModel(@Named("client") PubNub clientPubNub,
                                   @Named("master") PubNub masterPubNub,
                                   UserModel userModel,
                                   PushTokenProvider pushTokenProvider) {
        return new PubNubModel(clientPubNub, masterPubNub, userModel, pushTokenProvider);
    }

    @Provides
    @UserScope
    DialogsModel provideDialogsModel(ServerApi api, PubNubModel pubNubModel, UserModel userModel,
                                     PushTokenProvider pushTokenProvider) {
        return new DialogsModel(api, pubNubModel, userModel, pushTokenProvider);
    }

    @Provides
    @UserScope
    ActiveOrdersModel provideActiveOrdersModel(ServerApi api, PubNubModel pubNubModel,
                                               CommentsModel commentsModel) {
        return new ActiveOrdersModel(api, pubNubModel, commentsModel);
    }

    @Provides
    HistoryOrdersModel provideOrdersModel(ServerApi api) {
        return new HistoryOrdersModel(api);
    }

    @Provides
    @UserScope
    CommentsModel provideCommentsModel(ServerApi api, OrdersForRatePrefs prefs) {
        return new CommentsModel(api, prefs);
    }

    @Provides
    PaymentModel providePaymentModel(ServerApi api, ActiveOrdersModel activeOrdersModel) {
        return new PaymentModel(api, activeOrdersModel);
    }

    @Provides
    @UserScope
    BankCardModel provideBankCardModel(ServerApi api) {
        return new BankCardModel(api);
    }

    @Provides
    @UserScope
    LocationPolling provideLocationPolling(ServerApi api, ReactiveLocationProvider provider) {
        return new LocationPolling(api, provider);
    }

    @Provides
    @UserScope
    LocationPollingModel provideLocationPollingModel(Context context, Prefs prefs) {
        return new LocationPollingModel(context, prefs);
    }
}
