/*
 * Tests the chat screen against the backend and PubNub servers held by StandIns, while Partner
 * objects play the other side of the dialog. Before each test the own user and a partner sign up,
 * and the partner opens a dialog and sends "Hello". openChat() signs the app in only then and
 * opens the dialog through Chats. history(type) filters the partner's view of the channel by its
 * "type" field, oldest first. Rows are read newest first as message text, "|" and status, so most
 * checks wait with Chats.awaitNewest for the expected newest row.
 */
package ru.welsavia.aladdin.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.Chats;
import ru.welsavia.aladdin.Partner;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.Rows;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.model.OrderStatus;
import ru.welsavia.aladdin.api.model.SubOrderStatus;
import ru.welsavia.aladdin.api.request.AddSuborderRequest;
import ru.welsavia.aladdin.api.request.OrderUpdateRequest;
import ru.welsavia.aladdin.api.request.PaymentFreezeRequest;
import ru.welsavia.aladdin.api.request.SuborderUpdateRequest;
import ru.welsavia.aladdin.api.request.UploadFileRequest;
import ru.welsavia.aladdin.api.response.AuthCodeResponse;
import ru.welsavia.aladdin.api.response.BaseResponse;
import ru.welsavia.aladdin.api.response.UploadFileResponse;
import ru.welsavia.aladdin.model.dialog.chat.message.ImageMessage;
import ru.welsavia.aladdin.model.dialog.chat.message.SeenMessage;
import ru.welsavia.aladdin.model.dialog.chat.message.TextMessage;
import ru.welsavia.aladdin.push.AladdinFirebaseMessagingService;
import ru.welsavia.aladdin.push.messages.TextMessagePush;
import ru.welsavia.aladdin.push.receiver.TextMessagePushReceiver;
import standin.PubNubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private static final String OWN_PHONE = "+79161234567";

    @Rule
    public StandIns standIns = new StandIns();

    private AuthCodeResponse own;
    private Partner anna;
    private String channel;

    @Before
    public void openDialog() {
        own = Partner.signUpOwn(standIns, OWN_PHONE, "Ivan");
        anna = Partner.signUp(standIns, "+79167654321", "Anna");
        channel = anna.openDialog(standIns, OWN_PHONE, 4);
        anna.send(channel, new TextMessage(anna.user.getId(), "Hello"));
    }

    private ActivityController<ChatActivity> openChat() {
        standIns.signIn(OWN_PHONE);
        // Sign-in comes after @Before, so the dialog and its first message are already on the
        // backend when the app loads them.
        return Chats.open(Chats.dialogWith(anna.user.getId()));
    }

    /**
     * Fills the field and clicks the send button, as the user would, instead of calling the chat's
     * code directly.
     */
    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edit_message)).setText(text);
        chat.findViewById(R.id.send_message_button).performClick();
    }

    /** The messages of this type in the partner's view of the channel's history. */
    private List<JsonNode> history(String type) {
        List<JsonNode> entries = new ArrayList<>();
        for (JsonNode entry : anna.history(channel)) {
            // Entries keep the channel's order, so the tests read index 0 as the oldest message of
            // the type.
            if (entry.get("type").asText().equals(type)) {
                entries.add(entry);
            }
        }
        return entries;
    }

    @Test
    public void historyAndTextMessage() {
        anna.registerPushes(channel, "anna-phone");
        ChatActivity chat = openChat().get();
        RecyclerView list = Chats.messages(chat);

        // Row 0 is "Hello|", the incoming message with an empty status. The last row is the date
        // header "Today".
        List<String> rows = Chats.awaitNewest(list, "Hello|");
        assertEquals("Today", rows.get(rows.size() - 1));

        send(chat, "Hi Anna");
        // Sending clears the input field at once, before delivery is confirmed.
        assertEquals("", ((EditText) chat.findViewById(R.id.edit_message)).getText().toString());
        rows = Chats.awaitNewest(list, "Hi Anna|Delivered");
        // The own message is now row 0, and the earlier "Hello" has moved to row 1.
        assertTrue(rows.get(1).startsWith("Hello|"));

        // The partner gets it once in the chat, and a push on her phone.
        List<JsonNode> texts = history("text");
        assertEquals(2, texts.size());
        assertEquals("Hi Anna", texts.get(1).get("text").asText());
        List<JsonObject> pushes = new ArrayList<>();
        // takePushes drains what has arrived, so each poll adds to the list; the "||" keeps the
        // condition true once anything has been gathered, even when a poll takes nothing.
        StandIns.await(() -> pushes.addAll(standIns.pubNub.takePushes("anna-phone")) || !pushes.isEmpty());
        // Exactly one push: a second push for the same message would fail here.
        assertEquals(1, pushes.size());
        assertEquals("Hi Anna", pushes.get(0).get("message").getAsString());
        assertEquals("Ivan", pushes.get(0).get("sender_name").getAsString());
    }

    @Test
    public void seenAndDeliveredStatuses() {
        ActivityController<ChatActivity> controller = openChat();
        RecyclerView list = Chats.messages(controller.get());
        Chats.awaitNewest(list, "Hello|");
        // The open chat tells the partner her message was seen.
        StandIns.await(() -> history("seen").size() == 1);
        assertEquals(history("text").get(0).get("id").asText(), history("seen").get(0).get("seen_message").asText());

        send(controller.get(), "Hi Anna");
        Chats.awaitNewest(list, "Hi Anna|Delivered");
        String sentId = history("text").get(1).get("id").asText();
        // The partner's seen entry for the sent message turns its row's status from Delivered to
        // Seen.
        anna.send(channel, new SeenMessage(anna.user.getId(), sentId));
        Chats.awaitNewest(list, "Hi Anna|Seen");

        // A message that comes while the chat is paused is seen only when it is back on screen.
        controller.pause();
        anna.send(channel, new TextMessage(anna.user.getId(), "Are you there?"));
        Chats.awaitNewest(list, "Are you there?|");
        String lateId = history("text").get(2).get("id").asText();
        controller.resume();
        StandIns.await(() -> history("seen").size() == 3);
        assertEquals(lateId, history("seen").get(2).get("seen_message").asText());
    }

    @Test
    public void messageNotSentIsSentAgainOnClick() throws Exception {
        ChatActivity chat = openChat().get();
        RecyclerView list = Chats.messages(chat);
        Chats.awaitNewest(list, "Hello|");

        // With PubNub down, the send fails and the row stays in the list marked "Not sent".
        standIns.pubNub.stop();
        send(chat, "Hi Anna");
        Chats.awaitNewest(list, "Hi Anna|Not sent");

        // A new server on the port taken from PUBNUB_ORIGIN starts with an empty history, so the
        // resent message becomes its first text entry.
        standIns.pubNub = new PubNubServer(URI.create("http://" + BuildConfig.PUBNUB_ORIGIN).getPort());
        standIns.pubNub.start();
        // Row 0 is the failed message, and clicking it resends it.
        Rows.view(list, 0).performClick();
        List<String> rows = Chats.awaitNewest(list, "Hi Anna|Delivered");
        // Three rows (the resent message, "Hello" and the date header) show the resend replaced
        // the failed row rather than adding another.
        assertEquals(3, rows.size());
        assertEquals("Hi Anna", history("text").get(0).get("text").asText());
    }

    @Test
    public void orderAndSuborderMessages() {
        RecyclerView list = Chats.messages(openChat().get());
        Chats.awaitNewest(list, "Hello|");
        // In the MASTER build the own user is the master and the partner the client; otherwise the
        // roles swap. Tokens and ids are picked so each call is made by the right side.
        boolean master = BuildConfig.APP_TYPE == AppType.MASTER;
        String masterToken = master ? own.getAccessToken() : anna.token;
        String clientToken = master ? anna.token : own.getAccessToken();
        int ownId = own.getUser().getId();
        int masterId = master ? ownId : anna.user.getId();
        int clientId = master ? anna.user.getId() : ownId;

        int orderId = Partner.createOrder(masterToken, masterId, clientId, 1500);
        Chats.awaitNewest(list, "New order: 1 500 RUB, ");
        // The same status change gives different texts depending on who made it: the client here,
        // the master two calls later.
        Partner.call(clientToken, "order/update", new OrderUpdateRequest(orderId, OrderStatus.CANCELED), BaseResponse.class);
        Chats.awaitNewest(list, "The client canceled the order: 1 500 RUB, ");
        orderId = Partner.createOrder(masterToken, masterId, clientId, 2000);
        Partner.call(masterToken, "order/update", new OrderUpdateRequest(orderId, OrderStatus.CANCELED), BaseResponse.class);
        Chats.awaitNewest(list, "The master canceled the order: 2 000 RUB, ");

        orderId = Partner.createOrder(masterToken, masterId, clientId, 3000);
        // The card belongs to whichever side is the client in this build, and payments must be
        // accepted for the 3000 RUB freeze to succeed and show "Order accepted".
        int cardId = standIns.backend.bindCard(master ? anna.user.getPhone() : OWN_PHONE, "4111 11** **** 1111");
        standIns.backend.acceptPayments(true);
        Partner.call(clientToken, "payment/freeze", new PaymentFreezeRequest(cardId, orderId, 3000), BaseResponse.class);
        Chats.awaitNewest(list, "Order accepted: 3 000 RUB, ");
        Partner.call(masterToken, "order/update", new OrderUpdateRequest(orderId, OrderStatus.IN_PROGRESS), BaseResponse.class);
        Chats.awaitNewest(list, "The work is in progress");
        Partner.call(masterToken, "suborder/create", new AddSuborderRequest(orderId, 500), BaseResponse.class);
        Chats.awaitNewest(list, "Extra work offered: 500 RUB");
        // The suborder id is read back from the master's first active order, because the client's
        // update call needs it.
        int suborderId = Partner.activeOrders(masterToken).get(0).getSubOrders().get(0).getId();
        Partner.call(clientToken, "suborder/update", new SuborderUpdateRequest(suborderId, SubOrderStatus.CANCELED), BaseResponse.class);
        Chats.awaitNewest(list, "The client canceled the extra work: 500 RUB");
    }

    @Test
    public void imageMessageOpensZoom() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Encodes a 64×48 bitmap as JPEG at quality 90, then sends it Base64-encoded without line
        // breaks, with a ".jpg" extension, to get a file URL.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String url = Partner.call(anna.token, "dialog/file", new UploadFileRequest(channel,
                Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP), ".jpg"), UploadFileResponse.class)
                .getDialogFile().getFileUrl();
        // The image is sent before the chat opens, so the list holds "Hello", the image and the
        // date header: 3 items, with the image as row 0.
        anna.send(channel, new ImageMessage(anna.user.getId(), url));
        ChatActivity chat = openChat().get();
        RecyclerView list = Chats.messages(chat);
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        Rows.view(list, 0).performClick();
        // The zoom screen replaces the chat in the container and carries the image URL under
        // "image_url".
        StandIns.await(() -> chat.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ImageZoomFragment);
        Fragment zoom = chat.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(url, zoom.getArguments().getString("image_url"));

        ((Toolbar) zoom.getView().findViewById(R.id.toolbar)).getChildAt(0).performClick();
        StandIns.await(() -> chat.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChatFragment);
    }

    @Test
    public void unreadDialogsCountShownInChat() {
        Partner olga = Partner.signUp(standIns, "+79167654322", "Olga");
        // A second partner has its own dialog with the own user but sends nothing yet, so the
        // marker starts hidden.
        String olgaChannel = olga.openDialog(standIns, OWN_PHONE, 5);
        ChatActivity chat = openChat().get();
        TextView countMarker = (TextView) chat.findViewById(R.id.count_marker);
        Chats.awaitNewest(Chats.messages(chat), "Hello|");
        assertEquals(View.INVISIBLE, countMarker.getVisibility());

        // A message in the open chat does not count; one from another dialog does.
        anna.send(channel, new TextMessage(anna.user.getId(), "Anna again"));
        Chats.awaitNewest(Chats.messages(chat), "Anna again|");
        olga.send(olgaChannel, new TextMessage(olga.user.getId(), "Hi from Olga"));
        StandIns.await(() -> countMarker.getVisibility() == View.VISIBLE);
        assertEquals("1", countMarker.getText().toString());
    }

    /** A text push as Firebase hands it to the app's messaging service. */
    private static void push(int senderId, String senderName, String text) {
        // Every value is put as a String, as Firebase data messages carry them, including the
        // numeric sender id.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), AladdinFirebaseMessagingService.class)
                .putExtra("type", "text").putExtra("sender_id", String.valueOf(senderId))
                .putExtra("sender_name", senderName).putExtra("message", text);
        Robolectric.buildService(AladdinFirebaseMessagingService.class, push).create().startCommand(0, 1);
        StandIns.await(() -> true);
    }

    @Test
    public void openChatTakesItsPartnersPushes() {
        ChatActivity chat = openChat().get();
        Chats.awaitNewest(Chats.messages(chat), "Hello|");
        // Stands for the notification receivers of the manifest, which come after the open screens.
        List<String> notified = new ArrayList<>();
        IntentFilter filter = new IntentFilter(TextMessagePushReceiver.ACTION_TEXT_MESSAGE);
        filter.setPriority(0);
        chat.registerReceiver(new TextMessagePushReceiver() {
            @Override
            protected void onReceiveTextMessagePush(Context context, TextMessagePush textPush) {
                notified.add(textPush.getMessage());
            }
        }, filter);

        // The push from the open chat's partner is taken by the chat. The one from another sender
        // id (partner id + 1) reaches the receiver, so only "Hi from Olga" is recorded.
        push(anna.user.getId(), "Anna", "Hi again");
        push(anna.user.getId() + 1, "Olga", "Hi from Olga");
        assertEquals(Collections.singletonList("Hi from Olga"), notified);
    }

    @Test
    public void previousPagesLoadWhenScrolledUp() {
        // Adds 59 messages after "Hello", 60 in all. The first page is 50 messages plus a date row
        // (51), and scrolling to its end loads the other 10 (61).
        for (int i = 1; i < 60; i++) {
            anna.send(channel, new TextMessage(anna.user.getId(), "Message " + i));
        }
        RecyclerView list = Chats.messages(openChat().get());
        // The last page: the 50 newest messages and their date.
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 51);
        list.scrollToPosition(50);
        StandIns.await(() -> list.getAdapter().getItemCount() == 61);
        List<String> rows = Rows.of(list);
        // Rows run newest first: "Message 59" at 0, "Message 1" at 58, "Hello" at 59, and the date
        // row last.
        assertTrue(rows.get(0).startsWith("Message 59|"));
        assertTrue(rows.get(58).startsWith("Message 1|"));
        assertTrue(rows.get(59).startsWith("Hello|"));
    }
}
