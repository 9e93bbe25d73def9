/*
 * Robolectric tests of the My Orders tab. Each test signs up partners who open dialogs or create
 * orders with the own user, opens the fragment and waits with StandIns.await for its asynchronous
 * load. It then compares the RecyclerView rows, read by Rows.of as pipe-joined strings, with the
 * expected list. signUp runs before every test, so the own account and olga always exist.
 * pullToRefresh fires the refresh listener directly to force a reload.
 */
package ru.welsavia.aladdin.ui.my_orders;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.MyOrdersScreen;
import ru.welsavia.aladdin.Partner;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.Rows;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.model.Dialog;
import ru.welsavia.aladdin.api.response.AuthCodeResponse;
import ru.welsavia.aladdin.model.dialog.chat.message.TextMessage;
import ru.welsavia.aladdin.ui.chat.ChatActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdersAndDialogsTest {

    /**
     * openMyOrders opens the screen for this phone, and each partner opens its dialog to it, so
     * every one of these calls must use the same value.
     */
    private static final String OWN_PHONE = "+79161234567";

    @Rule
    public StandIns standIns = new StandIns();

    private AuthCodeResponse own;
    private Partner olga;

    @Before
    public void signUp() {
        own = Partner.signUpOwn(standIns, OWN_PHONE, "Ivan");
        olga = Partner.signUp(standIns, "+79167654322", "Olga");
    }

    /**
     * Opens the tab as the own user; partners' dialogs and orders must already exist on the
     * backend, or the first load will not include them.
     */
    private MyOrdersFragment openMyOrders() {
        return MyOrdersScreen.open(standIns, OWN_PHONE);
    }

    private static RecyclerView list(Fragment tab) {
        return MyOrdersScreen.list(tab);
    }

    /**
     * Does what a finger pull does. A refresh is driven through this helper rather than a touch
     * gesture.
     */
    private static void pullToRefresh(Fragment tab) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) tab.getView().findViewById(R.id.swipe_refresh_layout);
        // The listener sits in a private field of the support library class, read by reflection;
        // if the field is missing, getDeclaredField throws and the test fails.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set first so the fragment has a running refresh to stop; the later
        // isRefreshing checks depend on the fragment clearing it when the load ends, on success or
        // error.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void activeOrdersAndDialogsOpenChat() {
        Partner anna = Partner.signUp(standIns, "+79167654321", "Anna");
        anna.openDialog(standIns, OWN_PHONE, 4);
        // The numbers passed to openDialog decide what the row lists: with 5 and 6 the Olga row
        // shows two service names, joined by a comma.
        olga.openDialog(standIns, OWN_PHONE, 5, 6);
        // The order's sides depend on the build flavour. In a MASTER build the own user creates
        // the order with his token, and Anna is the other party. In any other build Anna creates
        // it with the own user as the other party.
        boolean master = BuildConfig.APP_TYPE == AppType.MASTER;
        int ownId = own.getUser().getId();
        Partner.createOrder(master ? own.getAccessToken() : anna.token, master ? ownId : anna.user.getId(),
                master ? anna.user.getId() : ownId, 1500);

        MyOrdersFragment tab = openMyOrders();
        RecyclerView list = list(tab);
        // Four items are two section headers, Anna's order and Olga's dialog. Anna appears only
        // under active orders even though she also opened a dialog.
        StandIns.await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("Active orders", "Anna|Tap repair|New", "Dialogs",
                "Olga|Pipe replacement, Toilet installation"), Rows.of(list));

        // Index 3 is Olga's row: 0 and 2 are headers and 1 is Anna's order.
        Rows.view(list, 3).performClick();
        StandIns.await(() -> true);
        Intent chat = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the whole Dialog as a serializable extra; its partner must be the
        // one whose row was tapped.
        assertEquals(olga.user.getId(), ((Dialog) chat.getSerializableExtra("extra_dialog")).getPartner().getId());
    }

    @Test
    public void unreadMarkAndPullToRefresh() throws Exception {
        // The returned channel is where olga later sends her message.
        String channel = olga.openDialog(standIns, OWN_PHONE, 5);
        MyOrdersFragment tab = openMyOrders();
        RecyclerView list = list(tab);
        // Two items: the Dialogs header and Olga's row.
        StandIns.await(() -> list.getAdapter().getItemCount() == 2);
        TextView services = (TextView) Rows.view(list, 1).findViewById(R.id.services_text);
        // Index 0 of getCompoundDrawables is the left drawable, the unread mark; it is absent
        // before any message arrives.
        assertNull(services.getCompoundDrawables()[0]);

        olga.send(channel, new TextMessage(olga.user.getId(), "Hello"));
        // The incoming message adds a Today part to the row; the view is looked up again because
        // the row can be rebound.
        StandIns.await(() -> Rows.of(list).get(1).equals("Olga|Today|Pipe replacement"));
        services = (TextView) Rows.view(list, 1).findViewById(R.id.services_text);
        assertNotNull(services.getCompoundDrawables()[0]);

        // A dialog opened meanwhile shows after a pull to refresh; Olga's keeps its mark.
        Partner.signUp(standIns, "+79167654323", "Petr").openDialog(standIns, OWN_PHONE, 6);
        pullToRefresh(tab);
        // Three items are the header, Olga and the new Petr dialog, which the tab only loads on
        // refresh.
        StandIns.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Dialogs", "Olga|Today|Pipe replacement", "Petr|Toilet installation"), Rows.of(list));
        assertFalse(((SwipeRefreshLayout) tab.getView().findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void emptyAndErrorLayouts() throws Exception {
        MyOrdersFragment tab = openMyOrders();
        // Both layouts are taken before the loads so their visibility can be awaited directly.
        View empty = tab.getView().findViewById(R.id.empty_layout);
        View error = tab.getView().findViewById(R.id.empty_error_layout);
        StandIns.await(() -> empty.getVisibility() == View.VISIBLE);
        // With no orders or dialogs, the empty layout replaces the list.
        assertEquals(View.GONE, list(tab).getVisibility());

        // With the backend stopped, the refresh fails; the error layout must then replace the
        // empty one, and the spinner must still stop.
        standIns.backend.stop();
        pullToRefresh(tab);
        StandIns.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.GONE, list(tab).getVisibility());
        assertFalse(((SwipeRefreshLayout) tab.getView().findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }
}
