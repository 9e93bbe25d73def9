/*
 * The master's chat toolbar must show exactly one action, and that action follows the order with
 * this client. With no order it is take order. Once the master creates the order it is cancel.
 * Once the client's payment is frozen it is go to client. Once the master marks the order on the
 * way it is arrive. Every change is made straight on the backend through Partner calls and the
 * open chat picks it up by itself, so each step waits for the menu instead of checking it at once.
 */
package ru.welsavia.aladdin.ui.chat;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.welsavia.aladdin.Chats;
import ru.welsavia.aladdin.Partner;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.model.OrderStatus;
import ru.welsavia.aladdin.api.request.OrderUpdateRequest;
import ru.welsavia.aladdin.api.request.PaymentFreezeRequest;
import ru.welsavia.aladdin.api.response.AuthCodeResponse;
import ru.welsavia.aladdin.api.response.BaseResponse;
import ru.welsavia.aladdin.model.dialog.chat.message.TextMessage;

import static org.junit.Assert.assertEquals;

/** The master's chat: its menu follows the order with this client. */
@RunWith(RobolectricTestRunner.class)
public class ChatMasterTest {

    private static final String OWN_PHONE = "+79161234567";

    @Rule
    public StandIns standIns = new StandIns();

    /**
     * Collects the ids of the visible items in menu order; hidden items, which the chat uses for
     * the actions it does not offer, are left out.
     */
    private static List<Integer> visibleItems(Toolbar toolbar) {
        List<Integer> visible = new ArrayList<>();
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                visible.add(menu.getItem(i).getItemId());
            }
        }
        return visible;
    }

    private static void awaitMenu(Toolbar toolbar, Integer... items) {
        // List equality makes the wait end only when exactly these items are visible, in this
        // order; an extra visible action keeps it waiting.
        StandIns.await(() -> visibleItems(toolbar).equals(Arrays.asList(items)));
    }

    @Test
    public void menuFollowsOrderStatus() {
        AuthCodeResponse own = Partner.signUpOwn(standIns, OWN_PHONE, "Ivan");
        Partner client = Partner.signUp(standIns, "+79167654321", "Anna");
        String channel = client.openDialog(standIns, OWN_PHONE, 4);
        // The client writes first, so the dialog has a message before the master opens it.
        client.send(channel, new TextMessage(client.user.getId(), "Hello"));
        standIns.signIn(OWN_PHONE);
        // The chat is opened as the signed-in master, for the dialog with the client.
        ChatActivity chat = Chats.open(Chats.dialogWith(client.user.getId())).get();
        Toolbar toolbar = (Toolbar) chat.findViewById(R.id.toolbar);
        // Waits for the client's message to become the newest row, so the chat has loaded before
        // the menu is checked.
        Chats.awaitNewest(Chats.messages(chat), "Hello|");
        assertEquals(View.GONE, chat.findViewById(R.id.attach_photo_button).getVisibility());
        awaitMenu(toolbar, R.id.action_take_order);

        String token = own.getAccessToken();
        // The order is made with the master's own token, outside the UI, for the given price of
        // 1500.
        int orderId = Partner.createOrder(token, own.getUser().getId(), client.user.getId(), 1500);
        awaitMenu(toolbar, R.id.action_cancel_order);

        // The card is bound under the client's phone, and its id is then used for the freeze.
        int cardId = standIns.backend.bindCard(client.user.getPhone(), "4111 11** **** 1111");
        standIns.backend.acceptPayments(true);
        // The freeze amount equals the order price of 1500.
        Partner.call(client.token, "payment/freeze", new PaymentFreezeRequest(cardId, orderId, 1500), BaseResponse.class);
        awaitMenu(toolbar, R.id.action_go_to_client);

        Partner.call(token, "order/update", new OrderUpdateRequest(orderId, OrderStatus.ON_THE_WAY), BaseResponse.class);
        awaitMenu(toolbar, R.id.action_arrive);
    }
}
