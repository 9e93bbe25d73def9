/*
 * Plays the master's side of an order with Robolectric against the test backend. A push of the
 * client's acceptance is carried from the Firebase service through the order-message receiver to a
 * notification that opens the route screen. From that screen the master changes the travel mode,
 * goes to the client, starts work, adds a suborder and completes. Other tests cover looking up
 * another place, cancelling on the way, the client's cancellation, server refusals, an unknown
 * order and the location permission. The client field is set by whichever setup helper a test
 * calls, and is then used to read the orders as the client sees them.
 */
package ru.welsavia.aladdin.ui.order;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.Device;
import ru.welsavia.aladdin.Party;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.push.PushDevice;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.api.model.OrderStatus;
import ru.welsavia.aladdin.api.model.SubOrder;
import ru.welsavia.aladdin.api.model.SubOrderStatus;
import ru.welsavia.aladdin.push.AladdinFirebaseMessagingService;
import ru.welsavia.aladdin.push.NotificationWithAvatarLoadingService;
import ru.welsavia.aladdin.push.receiver.NotificationOrderMessagePushReceiver;
import ru.welsavia.aladdin.push.receiver.OrderMessagePushReceiver;
import ru.welsavia.aladdin.ui.main.MainActivity;
import ru.welsavia.aladdin.ui.order.completed.OrderCompletedFragment;
import ru.welsavia.aladdin.ui.order.in_progress.OrderInProgressFragment;
import ru.welsavia.aladdin.ui.order.order_preload.OrderPreloadFragment;
import ru.welsavia.aladdin.ui.order.route_to_order.RouteToOrderFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The master's side of an order: the client's acceptance reaches him, he goes to the client,
 * works, adds extra work and completes it, or the order is cancelled on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterOrderTest {

    private static final String MASTER_PHONE = "+79161234567";
    private static final String CLIENT_PHONE = "+79167654321";
    /**
     * Used as the client's location and as the street Pokrovka 5 in the Streets geocoder.
     */
    private static final LatLng CLIENT_PLACE = new LatLng(55.76, 37.64);
    /**
     * Where Device.moveTo puts the device; route, camera and nearest-street results are worked out
     * from it.
     */
    private static final LatLng DEVICE = new LatLng(55.70, 37.50);

    @Rule
    public StandIns standIns = new StandIns();

    /**
     * One application for the tests and their shadows: broadcasts, started services, popups and
     * permissions are all read from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by masterAppRunning or acceptedOrderOfSignedInMaster; acceptedOrder reads it, so one of
     * those must run first.
     */
    private Party client;

    @Before
    public void setUp() {
        // GPS is enabled for every test, so the route screen's location requests have a provider.
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void acceptedOrderReachesMasterByPushAndOpensRouteToClient() {
        // The device id is the Firebase token the pushes are addressed to.
        String deviceId = masterAppRunning();
        int orderId = acceptedOrder(1500);
        List<JsonObject> pushes = new ArrayList<>();
        // pushesOf adds each poll's batch to pushes, so the count grows across polls until both
        // pushes are in.
        StandIns.await(() -> pushesOf(deviceId, pushes).size() == 2);
        for (JsonObject push : pushes) {
            Intent intent = new Intent();
            // Each JSON field becomes a string extra: a primitive as its string, an object or
            // array as its JSON text. For example, {"a":1,"b":{"c":2}} gives a="1" and
            // b="{\"c\":2}".
            for (Map.Entry<String, JsonElement> entry : push.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue().isJsonPrimitive()
                        ? entry.getValue().getAsString() : entry.getValue().toString());
            }
            // Each push is handed to a fresh messaging service, as a delivery from Firebase would
            // be, with flags 0 and start id 1.
            Robolectric.buildService(AladdinFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        }
        // Lets the service's follow-up work run before the broadcasts it sent are read.
        StandIns.await(() -> true);
        // The system then hands each broadcast on to the manifest's receiver (the host here
        // builds manifest receivers before the Application exists, so the test does it).
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            // Only order-message broadcasts go to the receiver; any other broadcast is left alone.
            if (broadcast.getAction().equals(OrderMessagePushReceiver.ACTION_ORDER_MESSAGE)) {
                new NotificationOrderMessagePushReceiver().onReceive(app, broadcast);
            }
        }

        // Services started earlier are skipped in turn until the notification one is reached. If
        // none was started, getNextStartedService returns null and the loop throws.
        Intent notificationStart = shadowOf(app).getNextStartedService();
        while (!notificationStart.getComponent().getClassName().equals(NotificationWithAvatarLoadingService.class.getName())) {
            notificationStart = shadowOf(app).getNextStartedService();
        }
        // The intent is handled synchronously, so the notification is posted when this call
        // returns.
        Robolectric.buildIntentService(NotificationWithAvatarLoadingService.class, notificationStart).create().handleIntent();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The amount is expected grouped as "1 500", followed by the currency and the date.
        assertTrue(shadowOf(notification).getContentText().toString().startsWith("Order accepted: 1 500 RUB, "));

        // For a pending intent that holds several intents, the last one is the activity brought to
        // the front, so the order screen is built from it.
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, opened[opened.length - 1]).setup().get();
        StandIns.await(() -> screen(activity) instanceof RouteToOrderFragment);
        Toolbar toolbar = screen(activity).getView().findViewById(R.id.toolbar);
        assertEquals("Route to the client", toolbar.getTitle().toString());
        assertEquals(View.VISIBLE, screen(activity).getView().findViewById(R.id.go_to_client_button).getVisibility());
        // The order on the route screen is the client's only order.
        assertEquals(orderId, client.orders().get(0).getId());
    }

    @Test
    public void masterGoesToClientThenWorksAddsExtraWorkAndCompletes() {
        // Signs in the master, opens the dialog and has the client accept, which leaves the order
        // ready for the route screen.
        int orderId = acceptedOrderOfSignedInMaster(1500);
        client.setLocation(orderId, CLIENT_PLACE.latitude, CLIENT_PLACE.longitude);
        // Fine location is granted before the activity starts, so the map can follow the device
        // without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, OrderActivity.getIntent(app, orderId)).setup().get();
        StandIns.await(() -> screen(activity) instanceof RouteToOrderFragment);
        View route = screen(activity).getView();
        Device.moveTo(DEVICE);
        // The map asks for the device's place once a minute at most.
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // 60000 ms is one minute: the interval of the first GPS request the route screen made.
        assertEquals(60000, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        StandIns.await(() -> text(route, R.id.time_for_road).length() > 0);
        assertEquals("Time on the road: 16 min", text(route, R.id.time_for_road));
        // The camera frames the route between the device and the client.
        assertEquals(55.73, Device.map(route).getCameraPosition().target.latitude, 1e-9);
        // Together with the latitude check: the midpoint of DEVICE and CLIENT_PLACE is
        // (55.70+55.76)/2 = 55.73 and (37.50+37.64)/2 = 37.57.
        assertEquals(37.57, Device.map(route).getCameraPosition().target.longitude, 1e-9);

        route.findViewById(R.id.change_travel_mode_button).performClick();
        // The travel mode picker is a popup, found as the latest one the application shows.
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        // Car travel is the mode checked when the picker opens.
        assertEquals(View.VISIBLE, picker.getContentView().findViewById(R.id.travel_mode_auto_checked).getVisibility());
        picker.getContentView().findViewById(R.id.travel_mode_walk_item).performClick();
        // Picking a mode closes the popup at once.
        assertFalse(picker.isShowing());
        // The new time arrives asynchronously, so the test waits for the car time to be replaced
        // before checking the walking one.
        StandIns.await(() -> !text(route, R.id.time_for_road).equals("Time on the road: 16 min"));
        assertEquals("Time on the road: 2 h 12 min", text(route, R.id.time_for_road));

        route.findViewById(R.id.go_to_client_button).performClick();
        // The buttons change in place: start work appears and go to client is hidden.
        StandIns.await(() -> route.findViewById(R.id.start_work_button).getVisibility() == View.VISIBLE);
        assertEquals(OrderStatus.ON_THE_WAY, client.orders().get(0).getStatus());
        assertEquals(View.GONE, route.findViewById(R.id.go_to_client_button).getVisibility());
        // The same route screen stays, with its route, and counts the time on the way.
        assertSame(route, screen(activity).getView());
        assertTrue(text(route, R.id.expected_arrival_time).startsWith("Arrival at "));
        assertEquals(View.VISIBLE, route.findViewById(R.id.expected_arrival_time).getVisibility());
        StandIns.await(() -> text(route, R.id.travel_time).startsWith("On the way: "));

        route.findViewById(R.id.start_work_button).performClick();
        StandIns.await(() -> screen(activity) instanceof OrderInProgressFragment);
        assertEquals(OrderStatus.IN_PROGRESS, client.orders().get(0).getStatus());
        View work = screen(activity).getView();
        // The work takes a while, as the timer shows.
        long started = System.currentTimeMillis();
        // Waits at least one second past the start, and for the timer to read as h:mm:ss, for
        // example 0:00:01.
        StandIns.await(() -> System.currentTimeMillis() > started + 1000 && text(work, R.id.timer).matches("\\d+:\\d{2}:\\d{2}"));

        work.findViewById(R.id.add_suborder).performClick();
        StandIns.await(() -> true);
        // The dialog lives in the work screen's fragment manager, not the activity's.
        DialogFragment extraWork = (DialogFragment) screen(activity).getFragmentManager().findFragmentByTag("add_suborder_dialog");
        AlertDialog dialog = (AlertDialog) extraWork.getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The error sits on the TextInputLayout two levels above the price field, and the dialog
        // stays open.
        assertEquals("Enter the price", ((TextInputLayout) dialog.findViewById(R.id.edit_price).getParent().getParent()).getError().toString());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit_price)).setText("500");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The suborder is checked as the client's order holds it on the backend.
        StandIns.await(() -> client.orders().get(0).getSubOrders().size() == 1);
        assertFalse(dialog.isShowing());
        SubOrder subOrder = client.orders().get(0).getSubOrders().get(0);
        assertEquals(500, subOrder.getPayment().getAmount());
        assertEquals(SubOrderStatus.CREATED, subOrder.getStatus());

        // The billing declines the charge of the frozen price: the order stays completed.
        standIns.backend.acceptPayments(false);
        work.findViewById(R.id.complete).performClick();
        StandIns.await(() -> screen(activity) instanceof OrderCompletedFragment);
        Order completed = client.orders().get(0);
        assertEquals(OrderStatus.COMPLETED, completed.getStatus());
        // Duration is in seconds, the unit formatElapsedTime takes; 75 seconds, for example, shows
        // as 01:15.
        assertTrue(completed.getDuration() >= 1);
        assertEquals(DateUtils.formatElapsedTime(completed.getDuration()), text(screen(activity).getView(), R.id.timer));
    }

    @Test
    public void workScreensOpenOnceWithServersStartAndDuration() {
        // The app signs in as the master; the backend-side master below acts outside the app.
        standIns.signIn(MASTER_PHONE);
        client = Party.signIn(standIns.backend, Party.CLIENT, CLIENT_PHONE, "Anna", "Smirnova");
        Party master = Party.signIn(standIns.backend, Party.MASTER, MASTER_PHONE, "Ivan", "Petrov");
        // Until the work starts, the order's perform date is the agreed one: tomorrow.
        int orderId = master.createOrder(client.user.getId(), 1500, new Date(System.currentTimeMillis() + 86400000L), client.firstServiceId());
        standIns.backend.acceptPayments(true);
        client.accept(standIns.backend, orderId, 1500);
        master.update(orderId, OrderStatus.ON_THE_WAY);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, OrderActivity.getIntent(app, orderId)).setup().get();
        List<Fragment> opened = new ArrayList<>();
        // Every fragment this activity's manager creates is recorded; false limits it to that
        // manager's own fragments, not nested ones.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment fragment, Bundle savedInstanceState) {
                opened.add(fragment);
            }
        }, false);
        StandIns.await(() -> screen(activity) instanceof RouteToOrderFragment);

        screen(activity).getView().findViewById(R.id.start_work_button).performClick();
        StandIns.await(() -> screen(activity) instanceof OrderInProgressFragment);
        View work = screen(activity).getView();
        // The timer counts from the work's start, as the server set it (to the second, so 0:00:02
        // is a second of work on the server).
        StandIns.await(() -> text(work, R.id.timer).matches("0:00:0[2-9]"));

        work.findViewById(R.id.complete).performClick();
        // Once the app's refresh has brought the completed order from the server
        StandIns.await(() -> activity.activeOrdersModel.findOrderById(orderId).getDuration() > 0);
        int duration = client.orders().get(0).getDuration();
        assertEquals(DateUtils.formatElapsedTime(duration), text(screen(activity).getView(), R.id.timer));
        // The work screen is created only once, even as the order is refreshed from the server.
        assertEquals(1, opened.stream().filter(OrderInProgressFragment.class::isInstance).count());
        // The completed screen is created exactly once as well.
        assertEquals(1, opened.stream().filter(OrderCompletedFragment.class::isInstance).count());
    }

    /**
     * Streets replaces the platform Geocoder for this test only.
     */
    @Test
    @Config(shadows = Streets.class)
    public void masterLooksUpAnotherPlaceAndTheRouteLeadsThere() {
        int orderId = acceptedOrderOfSignedInMaster(1500);
        client.setLocation(orderId, CLIENT_PLACE.latitude, CLIENT_PLACE.longitude);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, OrderActivity.getIntent(app, orderId)).setup().get();
        StandIns.await(() -> screen(activity) instanceof RouteToOrderFragment);
        View route = screen(activity).getView();
        Device.moveTo(DEVICE);
        // Pokrovka 5 is the street the Streets geocoder places at CLIENT_PLACE, the order's place.
        StandIns.await(() -> text(route, R.id.time_for_road).length() > 0 && text(route, R.id.address).length() > 0);
        assertEquals("Pokrovka 5", text(route, R.id.address));

        ((EditText) route.findViewById(R.id.search_edit_view)).setText("Tver");
        RecyclerView places = route.findViewById(R.id.recycler_view);
        // "Tver" matches only "Tverskaya 1" by a case-insensitive substring test, which gives one
        // suggestion.
        StandIns.await(() -> places.getAdapter().getItemCount() == 1);
        // The keyboard takes half of the screen: the suggestions take the bottom panel's place.
        int width = route.getWidth();
        int height = route.getHeight();
        // Half the height stands for a keyboard taking half the screen; the panels switch as soon
        // as the layout changes.
        route.layout(0, 0, width, height / 2);
        assertEquals(View.VISIBLE, places.getVisibility());
        assertEquals(View.GONE, route.findViewById(R.id.bottom_layout).getVisibility());
        // Measuring and laying out again at the new size gives the list its rows, so child 0 can
        // be read.
        route.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height / 2, View.MeasureSpec.EXACTLY));
        route.layout(0, 0, width, height / 2);
        assertEquals("Tverskaya 1", ((TextView) places.getChildAt(0)).getText().toString());

        places.getChildAt(0).performClick();
        // Choosing a suggestion empties the search field.
        assertEquals("", text(route, R.id.search_edit_view));
        StandIns.await(() -> text(route, R.id.address).equals("Tverskaya 1"));
        // The route now runs from the device to the chosen place, and the camera frames it.
        LatLng middle = new LatLng((DEVICE.latitude + TVERSKAYA.latitude) / 2, (DEVICE.longitude + TVERSKAYA.longitude) / 2);
        StandIns.await(() -> Math.abs(Device.map(route).getCameraPosition().target.latitude - middle.latitude) < 1e-9
                && Math.abs(Device.map(route).getCameraPosition().target.longitude - middle.longitude) < 1e-9);
        // The suggestion list is emptied after the choice.
        assertEquals(0, places.getAdapter().getItemCount());
        // With the full height back, the bottom panel returns and the list hides.
        route.layout(0, 0, width, height);
        assertEquals(View.GONE, places.getVisibility());
        assertEquals(View.VISIBLE, route.findViewById(R.id.bottom_layout).getVisibility());
    }

    @Test
    public void masterCancelsOrderOnTheWayToClient() {
        int orderId = acceptedOrderOfSignedInMaster(900);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, OrderActivity.getIntent(app, orderId)).setup().get();
        StandIns.await(() -> screen(activity) instanceof RouteToOrderFragment);

        Toolbar toolbar = screen(activity).getView().findViewById(R.id.toolbar);
        // Cancel is offered from the route screen's toolbar before the work starts.
        toolbar.getMenu().performIdentifierAction(R.id.action_cancel_order, 0);
        StandIns.await(() -> true);
        // The question dialog is found in the activity's support fragment manager by its tag.
        DialogFragment question = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("cancel_order_dialog_tag");
        AlertDialog dialog = (AlertDialog) question.getDialog();
        assertEquals("Do you want to cancel the order?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await(activity::isFinishing);
        // After the cancellation the client's order list is empty.
        assertEquals(0, client.orders().size());
    }

    @Test
    public void clientCancellationClosesMastersOrderScreen() {
        // The main screen has to listen to the dialog for the client's cancellation to reach the
        // open order screen.
        masterAppRunning();
        int orderId = acceptedOrder(700);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, OrderActivity.getIntent(app, orderId)).setup().get();
        StandIns.await(() -> screen(activity) instanceof RouteToOrderFragment);

        // The cancellation is made on the backend by the client; the master does nothing.
        client.update(orderId, OrderStatus.CANCELED);
        StandIns.await(activity::isFinishing);
    }

    @Test
    public void workOnOrderCancelledMeanwhileIsRefusedWithServersReason() {
        int orderId = acceptedOrderOfSignedInMaster(800);
        // The order is put in progress on the backend, so the order screen opens straight on the
        // work screen.
        Party.signIn(standIns.backend, Party.MASTER, MASTER_PHONE, "Ivan", "Petrov").update(orderId, OrderStatus.IN_PROGRESS);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, OrderActivity.getIntent(app, orderId)).setup().get();
        StandIns.await(() -> screen(activity) instanceof OrderInProgressFragment);
        View work = screen(activity).getView();
        // The client cancels; the master's app, not listening to the dialog, has not heard of it.
        client.update(orderId, OrderStatus.CANCELED);

        work.findViewById(R.id.complete).performClick();
        // The server's refusal is shown as a toast, and the work screen stays.
        StandIns.await(() -> "The order cannot go from CANCELED to COMPLETED".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen(activity) instanceof OrderInProgressFragment);

        work.findViewById(R.id.add_suborder).performClick();
        StandIns.await(() -> true);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("add_suborder_dialog")).getDialog();
        ((EditText) dialog.findViewById(R.id.edit_price)).setText("300");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The suborder is refused with the server's reason as well, and the screen does not
        // change.
        StandIns.await(() -> "Only the master adds suborders to an order in progress".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen(activity) instanceof OrderInProgressFragment);
    }

    @Test
    public void orderUnknownToMasterShowsErrorAndRetries() {
        standIns.signIn(MASTER_PHONE);
        // 4242 is an order id the backend does not hold for this master.
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, OrderActivity.getIntent(app, 4242)).setup().get();
        StandIns.await(() -> screen(activity) instanceof OrderPreloadFragment
                && screen(activity).getView().findViewById(R.id.empty_error_layout).getVisibility() == View.VISIBLE);
        View preload = screen(activity).getView();
        assertEquals(View.GONE, preload.findViewById(R.id.progress_bar).getVisibility());

        // Retry shows the progress bar and hides the error at once; the error comes back once the
        // load fails again.
        preload.findViewById(R.id.retry_button).performClick();
        assertEquals(View.VISIBLE, preload.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, preload.findViewById(R.id.empty_error_layout).getVisibility());
        StandIns.await(() -> preload.findViewById(R.id.empty_error_layout).getVisibility() == View.VISIBLE
                && preload.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertTrue(screen(activity) instanceof OrderPreloadFragment);
    }

    @Test
    public void mapAsksForLocationAndFollowsDeviceWithoutStoredFix() {
        int orderId = acceptedOrderOfSignedInMaster(1000);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, OrderActivity.getIntent(app, orderId)).setup().get();
        StandIns.await(() -> screen(activity) instanceof RouteToOrderFragment);
        View route = screen(activity).getView();

        // On opening, the route screen asked for fine location, since no permission had been
        // granted.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The result is passed on by hand, as the system would after the user grants it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // No fix is stored on the device: the map follows the first live one.
        Device.moveTo(DEVICE);
        StandIns.await(() -> DEVICE.equals(Device.map(route).getCameraPosition().target));
        // The camera centres on the first live fix at zoom 15.
        assertEquals(15, Device.map(route).getCameraPosition().zoom, 0);

        // The camera is moved away on purpose, so the button's effect can be seen.
        Device.map(route).moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(CLIENT_PLACE));
        route.findViewById(R.id.move_to_my_location).performClick();
        // The my-location button moves the camera back to the device without waiting.
        assertEquals(DEVICE, Device.map(route).getCameraPosition().target);
    }

    /**
     * Tverskaya 1's position in Streets, and the place chosen in the look-up test.
     */
    private static final LatLng TVERSKAYA = new LatLng(55.757, 37.613);

    /** The device's geocoder, which here knows two streets. */
    @Implements(Geocoder.class)
    public static class Streets {

        /**
         * Builds a new list on each call: Pokrovka 5 at CLIENT_PLACE and Tverskaya 1 at TVERSKAYA.
         */
        private static List<Address> streets() {
            List<Address> streets = new ArrayList<>();
            streets.add(address("Pokrovka 5", CLIENT_PLACE));
            streets.add(address("Tverskaya 1", TVERSKAYA));
            return streets;
        }

        private static Address address(String line, LatLng position) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, line);
            address.setLatitude(position.latitude);
            address.setLongitude(position.longitude);
            return address;
        }

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /** The nearest street. */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address nearest = null;
            for (Address street : streets()) {
                if (nearest == null || Math.hypot(street.getLatitude() - latitude, street.getLongitude() - longitude)
                        < Math.hypot(nearest.getLatitude() - latitude, nearest.getLongitude() - longitude)) {
                    nearest = street;
                }
            }
            return Collections.singletonList(nearest);
        }

        @Implementation
        protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
            List<Address> found = new ArrayList<>();
            for (Address street : streets()) {
                if (street.getAddressLine(0).toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) {
                    found.add(street);
                }
            }
            listener.onGeocode(found);
        }
    }

    /**
     * The master's app runs its main screen: it listens to his dialog with the client and has it
     * registered for pushes to this device, whose id it returns.
     */
    private String masterAppRunning() {
        standIns.signIn(MASTER_PHONE);
        // Saves the master's info and waits for it; first() blocks until it is stored.
        StandIns.first(StandIns.userModel().saveUserInfo("Ivan", "ivan@example.com"));
        // Activation lets the main screen open, rather than the waiting screen.
        standIns.backend.activate(MASTER_PHONE);
        client = Party.signIn(standIns.backend, Party.CLIENT, CLIENT_PHONE, "Anna", "Smirnova");
        String channel = standIns.backend.openDialog(CLIENT_PHONE, MASTER_PHONE, client.firstServiceId());
        // The main screen is built and left running; it is what subscribes to the dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        // This token is the device id the backend addresses pushes to.
        String deviceId = FirebaseInstanceId.getInstance().getToken();
        StandIns.await(() -> PushDevice.pushChannels().contains(channel));
        // Someone has joined the channel, which here only the master's app does.
        StandIns.await(() -> pubNub("/v2/subscribe/" + BuildConfig.PUBNUB_SUBSCRIBE_KEY + "/" + channel
                + "-pnpres/0?tt=1&uuid=test").getAsJsonObject().getAsJsonArray("m").size() > 0);
        return deviceId;
    }

    /** The master signs in to the app; the client accepts the master's order. */
    private int acceptedOrderOfSignedInMaster(int cost) {
        standIns.signIn(MASTER_PHONE);
        client = Party.signIn(standIns.backend, Party.CLIENT, CLIENT_PHONE, "Anna", "Smirnova");
        // The dialog uses the client's first service, the same one the order is made for.
        standIns.backend.openDialog(CLIENT_PHONE, MASTER_PHONE, client.firstServiceId());
        return acceptedOrder(cost);
    }

    /**
     * Needs client to be set. The master signs in on the backend side, creates the order for now,
     * and the client accepts it at the given cost with payments accepted.
     */
    private int acceptedOrder(int cost) {
        Party master = Party.signIn(standIns.backend, Party.MASTER, MASTER_PHONE, "Ivan", "Petrov");
        int orderId = master.createOrder(client.user.getId(), cost, new Date(), client.firstServiceId());
        standIns.backend.acceptPayments(true);
        client.accept(standIns.backend, orderId, cost);
        return orderId;
    }

    /**
     * Adds the pushes taken for deviceId to pushes and returns that same list, so an await can
     * count across calls.
     */
    private List<JsonObject> pushesOf(String deviceId, List<JsonObject> pushes) {
        pushes.addAll(standIns.pubNub.takePushes(deviceId));
        return pushes;
    }

    /**
     * A plain HTTP GET to the configured PubNub origin, with the body parsed as JSON. An
     * IOException becomes an AssertionError, so a failed request fails the test.
     */
    private static JsonElement pubNub(String path) {
        try {
            URLConnection connection = new URL("http://" + BuildConfig.PUBNUB_ORIGIN + path).openConnection();
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(reader);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The fragment now shown in the order activity's container.
     */
    private static Fragment screen(OrderActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The text of the TextView with this id; if the view is not a TextView, the cast throws.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
