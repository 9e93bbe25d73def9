package ru.welsavia.aladdin.ui.suborder.payment;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

import ru.welsavia.aladdin.Party;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.api.response.BaseResponse;
import ru.welsavia.aladdin.model.BankCardModel;
import ru.welsavia.aladdin.ui.chat.ChatActivity;
import ru.welsavia.aladdin.ui.chat.ChatFragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps of the client's order that lead up to a job. The client's program has no screen for
 * paying a whole order (ActiveOrderPresenter's "order_payment_freeze" leads nowhere), so the freeze
 * when he accepts it goes through the app's PaymentModel, as such a screen would.
 */
public class OrderPayments {

    /**
     * The client opens his chat with the master (as a message's notification does), the master
     * makes him an order there and he accepts it in the dialog that comes up; returns the intent
     * of the order screen that this starts.
     */
    public static Intent acceptedOrder(StandIns standIns, int clientId, Party master, int coast) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.getIntent(app, master.user.getId())).setup();
        StandIns.await(() -> chat.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChatFragment);
        master.createOrder(clientId, coast, new Date(System.currentTimeMillis() + 86400000L), 4);
        StandIns.await(() -> chat.get().getSupportFragmentManager().findFragmentByTag("accept_order_dialog_tag") != null);
        DialogFragment dialog = (DialogFragment) chat.get().getSupportFragmentManager().findFragmentByTag("accept_order_dialog_tag");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await(() -> true);
        chat.pause().stop();
        return shadowOf(app).getNextStartedActivity();
    }

    public static void freeze(Order order, int cardId) {
        ok(StandIns.first(new SuborderPaymentPresenter().paymentModel
                .getPaymentFreezeObservable(cardId, order.getId(), order.getTotalAmount())));
    }

    /** The client's bank cards, as the payment screen's presenter has them. */
    public static BankCardModel bankCards() {
        return new SuborderPaymentPresenter().bankCardModel;
    }

    private static void ok(BaseResponse response) {
        assertTrue(response.isSuccess() ? "" : response.getError().getMessage(), response.isSuccess());
    }
}
