/*
 * Robolectric tests of the client's My Orders tab, opened through MyOrdersScreen for the signed-up
 * phone. In the first test a master opens a dialog with the client and makes him an order;
 * clicking that order's row in the tab must start OrderActivity. In the second the client has
 * nothing, and the tab shows its empty layout with the link to find a master.
 */
package ru.welsavia.aladdin.ui.my_orders;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.welsavia.aladdin.MyOrdersScreen;
import ru.welsavia.aladdin.Partner;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.Rows;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.response.AuthCodeResponse;
import ru.welsavia.aladdin.ui.order.OrderActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The client's orders open the order itself; with none, the screen offers to find a master. */
@RunWith(RobolectricTestRunner.class)
public class OrdersAndDialogsUserTest {

    private static final String OWN_PHONE = "+79161234567";

    /**
     * The rule is rebuilt for each test, so the two tests share no users or orders.
     */
    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void newOrderOpensTheOrder() {
        AuthCodeResponse own = Partner.signUpOwn(standIns, OWN_PHONE, "Ivan");
        Partner master = Partner.signUp(standIns, "+79167654321", "Anna");
        master.openDialog(standIns, OWN_PHONE, 4);
        // The order is created on the backend before the tab opens, so it comes in with the tab's
        // first load.
        Partner.createOrder(master.token, master.user.getId(), own.getUser().getId(), 1500);

        MyOrdersFragment tab = MyOrdersScreen.open(standIns, OWN_PHONE);
        RecyclerView list = MyOrdersScreen.list(tab);
        // Once loaded, the list counts two items; the one at position 1 is clicked as the order.
        StandIns.await(() -> list.getAdapter().getItemCount() == 2);
        Rows.view(list, 1).performClick();
        StandIns.await(() -> true);
        // The click starts OrderActivity from the tab's host activity.
        Intent order = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
    }

    @Test
    public void emptyListOffersToFindAMaster() {
        Partner.signUpOwn(standIns, OWN_PHONE, "Ivan");
        MyOrdersFragment tab = MyOrdersScreen.open(standIns, OWN_PHONE);
        // With no orders, the empty layout is shown, and the find-master link inside it is visible
        // as well.
        StandIns.await(() -> tab.getView().findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.find_master_link).getVisibility());
    }
}
