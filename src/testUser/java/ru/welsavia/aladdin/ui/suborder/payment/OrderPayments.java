package ru.welsavia.aladdin.ui.suborder.payment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

import ru.welsavia.aladdin.Device;
import ru.welsavia.aladdin.Party;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.model.BankCardModel;
import ru.welsavia.aladdin.model.PaymentModel;
import ru.welsavia.aladdin.ui.chat.ChatActivity;
import ru.welsavia.aladdin.ui.chat.ChatFragment;
import ru.welsavia.aladdin.ui.order.OrderActivity;
import ru.welsavia.aladdin.ui.order.payment.OrderPaymentFragment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The steps of the client's order that lead up to a job: he accepts it in his chat, chooses where
 * the master is to come and freezes its price on the order's screens.
 */
public class OrderPayments {

    /**
     * Compared with equals against the map's camera target and with delta 0 against the order's
     * destination, so it must come through unrounded.
     */
    public static final LatLng PLACE = new LatLng(55.76, 37.64);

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
        // The order is due 24 hours ahead (86400000 ms). coast is its price.
        master.createOrder(clientId, coast, new Date(System.currentTimeMillis() + 86400000L), 4);
        StandIns.await(() -> chat.get().getSupportFragmentManager().findFragmentByTag("accept_order_dialog_tag") != null);
        DialogFragment dialog = (DialogFragment) chat.get().getSupportFragmentManager().findFragmentByTag("accept_order_dialog_tag");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await(() -> true);
        // Leaves the chat stopped, as it is once the order screen it started covers it.
        chat.pause().stop();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The accepted order's screen, its location step on screen with the phone at PLACE. */
    public static ActivityController<OrderActivity> locationStep(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // Set before setup, so the location step finds both the permission and an enabled GPS
        // provider when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<OrderActivity> activity = Robolectric.buildActivity(OrderActivity.class, intent).setup();
        Device.moveTo(PLACE);
        // Returns only once the map's camera is centred exactly on PLACE.
        StandIns.await(() -> PLACE.equals(Device.map(screen(activity.get()).getView()).getCameraPosition().target));
        return activity;
    }

    /** Pay on the payment step, then the card at this row of the card chooser. */
    public static void payWith(OrderActivity activity, int row) {
        screen(activity).getView().findViewById(R.id.freeze_button).performClick();
        StandIns.await(() -> activity.getSupportFragmentManager().findFragmentByTag("choose_bankcard_dialog_tag") != null);
        // The card chooser's root view is the list itself. getChildAt counts only rows laid out on
        // screen.
        RecyclerView cards = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("choose_bankcard_dialog_tag").getView();
        cards.getChildAt(row).performClick();
        // The chooser closes once a card is tapped, whether or not the payment goes through.
        StandIns.await(() -> activity.getSupportFragmentManager().findFragmentByTag("choose_bankcard_dialog_tag") == null);
    }

    /** The client's place, then the price frozen on his first card: the order screen closes. */
    public static void freeze(Intent intent) {
        ActivityController<OrderActivity> controller = locationStep(intent);
        OrderActivity activity = controller.get();
        screen(activity).getView().findViewById(R.id.choose_location_button).performClick();
        StandIns.await(() -> screen(activity) instanceof OrderPaymentFragment);
        payWith(activity, 0);
        // Returns only after a successful payment. Callers turn on acceptPayments first, since a
        // declined payment leaves the screen open.
        StandIns.await(activity::isFinishing);
        controller.pause().stop();
    }

    public static Fragment screen(OrderActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The client's payments, as the payment screen's presenter has them. */
    public static PaymentModel payments() {
        // A new presenter for each call; only its injected model is used.
        return new SuborderPaymentPresenter().paymentModel;
    }

    /** The client's bank cards, as the payment screen's presenter has them. */
    public static BankCardModel bankCards() {
        return new SuborderPaymentPresenter().bankCardModel;
    }
}
