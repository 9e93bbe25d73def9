/*
 * Robolectric tests of how the client takes up an order that a master makes in their chat. The
 * client signs in through StandIns, a Party signs in on the backend as the master, and a dialog is
 * opened between their phones. The first test declines one order and accepts a second in the
 * AcceptOrderDialog and checks that accepting starts OrderActivity with the new order. The second
 * goes through OrderPayments from acceptance to the location and payment steps, with a declined
 * card payment and then an accepted one. The third freezes the price through the payment model
 * alone and waits for ActiveOrders to report the order as accepted.
 */
package ru.welsavia.aladdin.ui.order.accept;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import ru.welsavia.aladdin.Party;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.model.Location;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.api.model.OrderStatus;
import ru.welsavia.aladdin.ui.chat.ChatActivity;
import ru.welsavia.aladdin.ui.chat.ChatFragment;
import ru.welsavia.aladdin.ui.order.ActiveOrders;
import ru.welsavia.aladdin.ui.order.OrderActivity;
import ru.welsavia.aladdin.ui.order.location.OrderLocationFragment;
import ru.welsavia.aladdin.ui.order.payment.OrderPaymentFragment;
import ru.welsavia.aladdin.ui.suborder.payment.OrderPayments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The client's side of an order made in a chat: the master's order comes up in the chat for the
 * client to accept or decline.
 */
@RunWith(RobolectricTestRunner.class)
public class AcceptOrderTest {

    /**
     * The tag under which AcceptOrderDialog is added; OrderPayments looks the dialog up by the
     * same literal.
     */
    private static final String TAG = "accept_order_dialog_tag";

    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void masterOrderInChatIsDeclinedOrAccepted() throws Exception {
        // The same number that openDialog gets below, written with spaces and dashes.
        int clientId = standIns.signIn("+7 916 123-45-67").getUser().getId();
        Party master = Party.signIn(standIns.backend, Party.MASTER, "+79160000001", "Ivan", "Petrov");
        standIns.backend.openDialog("+79161234567", "+79160000001", 4);
        Application app = RuntimeEnvironment.getApplication();
        // The chat is already open when the order is created, so the accept dialog appears in the
        // running chat.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.getIntent(app, master.user.getId())).setup().get();
        StandIns.await(() -> chat.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChatFragment);

        // The order is due one day ahead (86400000 ms).
        master.createOrder(clientId, 900, new Date(System.currentTimeMillis() + 86400000L), 4);
        StandIns.await(() -> chat.getSupportFragmentManager().findFragmentByTag(TAG) != null);
        // Declining cancels the order on the backend: it shows up as CANCELED, and none is left
        // CREATED.
        button(chat, DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIns.await(() -> master.orders(OrderStatus.CANCELED).size() == 1);
        assertTrue(master.orders(OrderStatus.CREATED).isEmpty());

        master.createOrder(clientId, 1500, new Date(System.currentTimeMillis() + 86400000L), 4, 5);
        StandIns.await(() -> chat.getSupportFragmentManager().findFragmentByTag(TAG) != null);
        AcceptOrderDialog dialog = (AcceptOrderDialog) chat.getSupportFragmentManager().findFragmentByTag(TAG);
        assertEquals("Ivan Petrov", text(dialog, R.id.master_name));
        assertEquals("Tap repair, Pipe replacement", text(dialog, R.id.services_text));
        // The cost is shown with a space between thousands, so 1500 reads "1 500 RUB".
        assertEquals("Cost: 1 500 RUB", text(dialog, R.id.coast_text));
        button(chat, DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await(() -> true);

        // Accepting starts OrderActivity from the application, with the order under "extra_order";
        // its id matches the only order left CREATED.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), started.getComponent().getClassName());
        Order order = (Order) started.getSerializableExtra("extra_order");
        assertEquals(master.orders(OrderStatus.CREATED).get(0).getId(), order.getId());
    }

    @Test
    public void acceptedOrderIsPaidFromItsLocationAndPaymentSteps() throws Exception {
        int clientId = standIns.signIn("+7 916 123-45-67").getUser().getId();
        Party master = Party.signIn(standIns.backend, Party.MASTER, "+79160000001", "Ivan", "Petrov");
        standIns.backend.openDialog("+79161234567", "+79160000001", 4);
        standIns.backend.bindCard("+79161234567", "427655******1234");
        // This accepts the order in the chat and returns the intent of the order screen that
        // opens.
        Intent intent = OrderPayments.acceptedOrder(standIns, clientId, master, 1500);

        OrderActivity order = OrderPayments.locationStep(intent).get();
        assertTrue(OrderPayments.screen(order) instanceof OrderLocationFragment);
        // The order screen does not bring the accept dialog up again.
        assertNull(order.getSupportFragmentManager().findFragmentByTag(TAG));
        // Choosing the location moves the screen to the payment step and saves the destination on
        // the backend order; a delta of 0 asks for PLACE exactly.
        OrderPayments.screen(order).getView().findViewById(R.id.choose_location_button).performClick();
        StandIns.await(() -> OrderPayments.screen(order) instanceof OrderPaymentFragment);
        Location destination = master.orders(OrderStatus.CREATED).get(0).getDestination();
        assertEquals(OrderPayments.PLACE.latitude, destination.getLatitude(), 0);
        assertEquals(OrderPayments.PLACE.longitude, destination.getLongitude(), 0);
        assertEquals("1 500 RUB will be reserved on your card",
                ((TextView) OrderPayments.screen(order).getView().findViewById(R.id.payment_amount)).getText().toString());

        // Resetting first keeps an earlier toast from ending the wait.
        ShadowToast.reset();
        // The backend does not accept payments yet, so paying is declined, the screen stays on
        // payment and the order stays CREATED.
        OrderPayments.payWith(order, 0);
        StandIns.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The payment was declined", ShadowToast.getTextOfLatestToast());
        assertTrue(OrderPayments.screen(order) instanceof OrderPaymentFragment);
        assertEquals(1, master.orders(OrderStatus.CREATED).size());

        // Once payments are accepted, paying closes the order screen, the order becomes ACCEPTED,
        // and the chat with the master is started under "extra_user_id".
        standIns.backend.acceptPayments(true);
        OrderPayments.payWith(order, 0);
        StandIns.await(order::isFinishing);
        assertEquals(1, master.orders(OrderStatus.ACCEPTED).size());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(master.user.getId(), started.getIntExtra("extra_user_id", 0));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        StandIns.await(() -> chat.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChatFragment);
        // The reopened chat does not ask to accept the order again.
        assertNull(chat.getSupportFragmentManager().findFragmentByTag(TAG));
    }

    @Test
    public void anOrderFrozenBeforeTheActiveOrdersLoadedIsKept() {
        int clientId = standIns.signIn("+7 916 123-45-67").getUser().getId();
        Party master = Party.signIn(standIns.backend, Party.MASTER, "+79160000001", "Ivan", "Petrov");
        standIns.backend.openDialog("+79161234567", "+79160000001", 4);
        // The card's id is kept for the freeze call below.
        int card = standIns.backend.bindCard("+79161234567", "427655******1234");
        standIns.backend.acceptPayments(true);
        int orderId = master.createOrder(clientId, 1500, new Date(System.currentTimeMillis() + 86400000L), 4);

        // The price is frozen through the payment model with no order screen open, so no
        // active-orders list has loaded; the app must still come to see the order as ACCEPTED.
        assertTrue(StandIns.first(OrderPayments.payments().getPaymentFreezeObservable(card, orderId, 1500)).isSuccess());
        ActiveOrders.await(orderId, OrderStatus.ACCEPTED);
    }

    private static android.widget.Button button(ChatActivity chat, int which) {
        // Looks the dialog up afresh on each call; if it is not shown, the lookup gives null and
        // the call fails.
        AcceptOrderDialog dialog = (AcceptOrderDialog) chat.getSupportFragmentManager().findFragmentByTag(TAG);
        return ((AlertDialog) dialog.getDialog()).getButton(which);
    }

    private static String text(AcceptOrderDialog dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }
}
