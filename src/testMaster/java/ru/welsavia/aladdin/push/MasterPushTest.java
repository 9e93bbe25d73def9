/*
 * Drives one order from creation to payment, with a master and a client signed in on the test
 * backend. Each step the client takes must post exactly one notification on the master's device,
 * with the expected text and the screen it opens. The master's own steps (creating the order,
 * adding a suborder) must post nothing. The master's main screen has to be running and registered
 * for the dialog's push channel before the first order is made, so the test waits for that
 * registration first. Every check then goes through shows(), which delivers whatever pushes are
 * pending.
 */
package ru.welsavia.aladdin.push;

import android.app.Notification;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.welsavia.aladdin.Party;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.model.OrderStatus;
import ru.welsavia.aladdin.ui.main.MainActivity;
import ru.welsavia.aladdin.ui.order.OrderActivity;
import ru.welsavia.aladdin.ui.order.rate.OrderRateFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The pushes the master's phone shows as the client takes an order through. */
@RunWith(RobolectricTestRunner.class)
public class MasterPushTest {

    /**
     * Sets up the test backend and the PubNub double that shows() delivers pushes from.
     */
    @Rule
    public StandIns standIns = new StandIns();

    /**
     * Kept as a field because shows() and the final fragment check need it for strings, intents
     * and the fragment manager.
     */
    private MainActivity activity;

    @Test
    public void clientsStepsNotifyTheMaster() throws Exception {
        // Payments are accepted from the start, so the client's acceptance and the final charge
        // both go through.
        standIns.backend.acceptPayments(true);
        Party master = Party.signIn(standIns.backend, Party.MASTER, "+79160000001", "Ivan", "Petrov");
        Party client = Party.signIn(standIns.backend, Party.CLIENT, "+79160000002", "Anna", "Smirnova");
        String channel = standIns.backend.openDialog(client.phone, master.phone, master.firstServiceId());
        // Called before MainActivity is built, ahead of any push delivered in this test.
        PushDevice.registerManifestReceivers();
        standIns.signIn(master.phone);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Orders are only made once the dialog's channel is among the device's push channels;
        // otherwise the first push could go unobserved.
        StandIns.await(() -> PushDevice.pushChannels().contains(channel));

        // The master's own step must leave nothing to deliver, so the empty check that follows
        // proves the later push comes from the client's acceptance.
        int orderId = master.createOrder(client.user.getId(), 1500, new Date(), master.firstServiceId());
        assertTrue(PushDevice.deliverPushes(standIns.pubNub).isEmpty());
        client.accept(standIns.backend, orderId, 1500);
        // The expected date comes from the order as the master's model now holds it, formatted
        // with the same pattern and default locale as the push text; the price is expected as "1
        // 500" with grouping.
        String date = new SimpleDateFormat("d MMMM HH:mm", Locale.getDefault()).format(master.orders().get(0).getPerformDate());
        shows(activity.getString(R.string.push_message_order_accepted, "1 500", "RUB", date), OrderActivity.getIntent(activity, orderId));

        // IN_PROGRESS is set before suborders are added, because suborders are made on an order in
        // work.
        master.update(orderId, OrderStatus.IN_PROGRESS);
        int accepted = master.addSuborder(orderId, 300);
        assertTrue(PushDevice.deliverPushes(standIns.pubNub).isEmpty());
        client.acceptSuborder(standIns.backend, accepted);
        shows(activity.getString(R.string.push_message_suborder_accepted), OrderActivity.getIntent(activity, orderId));
        // A second suborder is made only to be cancelled, giving one push for acceptance and one
        // for cancellation.
        int canceled = master.addSuborder(orderId, 200);
        client.cancelSuborder(canceled);
        shows(activity.getString(R.string.push_message_suborder_canceled), OrderActivity.getIntent(activity, orderId));

        // Completing the order charges its frozen price.
        master.update(orderId, OrderStatus.COMPLETED);
        // Waits for the client's side to see the order confirmed before the master's push is
        // delivered.
        client.awaitConfirmed(orderId);
        shows(activity.getString(R.string.push_message_order_confirmed), new Intent(activity, MainActivity.class));
        // The paid order waits for the master to rate the client.
        StandIns.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OrderRateFragment);
    }

    /**
     * Delivers the pending pushes. Exactly one notification must come of them, with this text and
     * an intent matching screen; zero or two fail the test.
     */
    private void shows(String text, Intent screen) {
        List<Notification> posted = PushDevice.deliverPushes(standIns.pubNub);
        assertEquals(1, posted.size());
        assertEquals(text, PushDevice.text(posted.get(0)));
        assertTrue(PushDevice.opens(posted.get(0), screen));
    }
}
