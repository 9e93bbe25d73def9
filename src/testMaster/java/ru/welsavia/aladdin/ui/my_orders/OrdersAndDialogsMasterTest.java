/*
 * Checks where a tap on an order in the master's orders tab leads. A newly created order opens
 * ChatActivity with the dialog for its client. Once the client's payment is frozen and the master
 * sets the order in progress, the same row opens OrderActivity. The backend steps are Partner
 * calls with the master's and the client's tokens. The tab is polled until its rows show those
 * changes.
 */
package ru.welsavia.aladdin.ui.my_orders;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.welsavia.aladdin.MyOrdersScreen;
import ru.welsavia.aladdin.Partner;
import ru.welsavia.aladdin.Rows;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.model.Dialog;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.api.model.OrderStatus;
import ru.welsavia.aladdin.api.request.OrderUpdateRequest;
import ru.welsavia.aladdin.api.request.PaymentFreezeRequest;
import ru.welsavia.aladdin.api.response.AuthCodeResponse;
import ru.welsavia.aladdin.api.response.BaseResponse;
import ru.welsavia.aladdin.ui.chat.ChatActivity;
import ru.welsavia.aladdin.ui.order.OrderActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The master's orders: one not yet started opens the chat with its client, one in work opens itself. */
@RunWith(RobolectricTestRunner.class)
public class OrdersAndDialogsMasterTest {

    private static final String OWN_PHONE = "+79161234567";

    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void orderClickOpensChatUntilTheWorkStarts() {
        AuthCodeResponse own = Partner.signUpOwn(standIns, OWN_PHONE, "Ivan");
        Partner client = Partner.signUp(standIns, "+79167654321", "Anna");
        client.openDialog(standIns, OWN_PHONE, 4);
        String token = own.getAccessToken();
        // Created with the master's token for a price of 1500, straight on the backend.
        int orderId = Partner.createOrder(token, own.getUser().getId(), client.user.getId(), 1500);

        MyOrdersFragment tab = MyOrdersScreen.open(standIns, OWN_PHONE);
        RecyclerView list = MyOrdersScreen.list(tab);
        // Waits for two items; the order is in the row at position 1.
        StandIns.await(() -> list.getAdapter().getItemCount() == 2);
        Rows.view(list, 1).performClick();
        // Lets the click be handled before the started activity is read.
        StandIns.await(() -> true);
        Intent chat = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The dialog travels as a serializable extra under "extra_dialog", and its partner must be
        // the client.
        assertEquals(client.user.getId(), ((Dialog) chat.getSerializableExtra("extra_dialog")).getPartner().getId());

        int cardId = standIns.backend.bindCard(client.user.getPhone(), "4111 11** **** 1111");
        standIns.backend.acceptPayments(true);
        // The freeze uses the bound card and the order's full price, before the master starts the
        // work.
        Partner.call(client.token, "payment/freeze", new PaymentFreezeRequest(cardId, orderId, 1500), BaseResponse.class);
        Partner.call(token, "order/update", new OrderUpdateRequest(orderId, OrderStatus.IN_PROGRESS), BaseResponse.class);
        // Row text ends with the status label, so the row is tapped again only once it reads "In
        // progress".
        StandIns.await(() -> Rows.of(list).get(1).endsWith("|In progress"));
        Rows.view(list, 1).performClick();
        StandIns.await(() -> true);
        Intent order = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
    }
}
