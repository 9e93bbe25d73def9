/*
 * Drives a master and a client through orders on the test backend and checks which pushes become
 * notifications on the client's phone. While MainActivity is resumed, the pushes these tests
 * deliver post nothing. While it is paused, each step posts exactly one notification with a set
 * text and target screen. The activity field is shared with acceptSuborderDialog and must be set
 * first.
 */
package ru.welsavia.aladdin.push;

import android.app.Notification;
import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;
import java.util.List;

import ru.welsavia.aladdin.Party;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.model.OrderStatus;
import ru.welsavia.aladdin.ui.main.MainActivity;
import ru.welsavia.aladdin.ui.order.OrderActivity;
import ru.welsavia.aladdin.ui.suborder.accept.AcceptSuborderDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The pushes the client's phone shows as the master takes an order through; while the main screen
 * is on top, it takes a new order or extra work itself.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientPushTest {

    @Rule
    public StandIns standIns = new StandIns();

    private MainActivity activity;

    @Test
    public void mastersStepsNotifyTheClient() throws Exception {
        standIns.backend.acceptPayments(true);
        Party master = Party.signIn(standIns.backend, Party.MASTER, "+79160000001", "Ivan", "Petrov");
        Party client = Party.signIn(standIns.backend, Party.CLIENT, "+79160000002", "Anna", "Smirnova");
        String channel = standIns.backend.openDialog(client.phone, master.phone, master.firstServiceId());
        PushDevice.registerManifestReceivers();
        standIns.signIn(client.phone);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        // Orders are made only after the client is subscribed to the dialog channel, so the
        // master's pushes reach this device.
        StandIns.await(() -> PushDevice.pushChannels().contains(channel));

        int orderId = master.createOrder(client.user.getId(), 1500, new Date(), master.firstServiceId());
        // With the main screen resumed, neither the new order nor the client's acceptance posts a
        // notification.
        assertTrue(PushDevice.deliverPushes(standIns.pubNub).isEmpty());
        client.accept(standIns.backend, orderId, 1500);
        assertTrue(PushDevice.deliverPushes(standIns.pubNub).isEmpty());

        main.pause();
        int second = master.createOrder(client.user.getId(), 900, new Date(), master.firstServiceId());
        // This order is created while paused, so it posts a notification that opens MainActivity
        // rather than an order screen.
        shows(activity.getString(R.string.push_message_order_created), new Intent(activity, MainActivity.class));
        master.update(second, OrderStatus.CANCELED);
        // The cancellation push is delivered and discarded, so the next shows call sees only the
        // on-the-way push and its count of one holds.
        PushDevice.deliverPushes(standIns.pubNub);
        master.update(orderId, OrderStatus.ON_THE_WAY);
        shows(activity.getString(R.string.push_message_order_on_the_way), OrderActivity.getIntent(activity, orderId));
        master.update(orderId, OrderStatus.IN_PROGRESS);
        shows(activity.getString(R.string.push_message_order_in_progress), OrderActivity.getIntent(activity, orderId));
        master.addSuborder(orderId, 300);
        shows(activity.getString(R.string.push_message_suborder_created), OrderActivity.getIntent(activity, orderId));

        // Back on top, MainActivity takes the new extra work itself and posts nothing.
        main.resume();
        master.addSuborder(orderId, 200);
        assertTrue(PushDevice.deliverPushes(standIns.pubNub).isEmpty());

        main.pause();
        master.update(orderId, OrderStatus.COMPLETED);
        shows(activity.getString(R.string.push_message_order_completed), OrderActivity.getIntent(activity, orderId));
    }

    @Test
    public void mainScreenDropsTheOfferOfCancelledExtraWork() throws Exception {
        standIns.backend.acceptPayments(true);
        Party master = Party.signIn(standIns.backend, Party.MASTER, "+79160000001", "Ivan", "Petrov");
        Party client = Party.signIn(standIns.backend, Party.CLIENT, "+79160000002", "Anna", "Smirnova");
        String channel = standIns.backend.openDialog(client.phone, master.phone, master.firstServiceId());
        int orderId = master.createOrder(client.user.getId(), 1500, new Date(), master.firstServiceId());
        client.accept(standIns.backend, orderId, 1500);
        master.update(orderId, OrderStatus.IN_PROGRESS);
        int suborderId = master.addSuborder(orderId, 300);
        PushDevice.registerManifestReceivers();
        standIns.signIn(client.phone);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The suborder exists before sign-in, so the test waits until the main screen shows
        // AcceptSuborderDialog.
        StandIns.await(() -> PushDevice.pushChannels().contains(channel) && acceptSuborderDialog() != null);

        master.cancelSuborder(suborderId);
        assertTrue(PushDevice.deliverPushes(standIns.pubNub).isEmpty());
        // Cancelling the suborder posts nothing, and the shown dialog must be gone.
        assertNull(acceptSuborderDialog());
    }

    /**
     * Returns the first AcceptSuborderDialog still added to the activity, or null if there is
     * none.
     */
    private AcceptSuborderDialog acceptSuborderDialog() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AcceptSuborderDialog && fragment.isAdded()) {
                return (AcceptSuborderDialog) fragment;
            }
        }
        return null;
    }

    /**
     * Delivers all pending pushes and requires exactly one notification with this text and an
     * intent matching the screen; a leftover push from an earlier step fails the count.
     */
    private void shows(String text, Intent screen) {
        List<Notification> posted = PushDevice.deliverPushes(standIns.pubNub);
        assertEquals(1, posted.size());
        assertEquals(text, PushDevice.text(posted.get(0)));
        assertTrue(PushDevice.opens(posted.get(0), screen));
    }
}
