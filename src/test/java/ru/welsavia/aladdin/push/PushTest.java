/*
 * Drives the app's push handling end to end under Robolectric, for whichever program this build
 * is. A master and a client sign in against the backend and share a dialog, and the test waits
 * until PubNub's push audit lists that dialog's channel for this device's token. Order changes,
 * chat messages and server pushes are then produced on the other side. PushDevice takes the pushes
 * PubNub queued for the token, hands them to the app's messaging service and collects the
 * notifications the started services post. Each test calls parties before signIn, because signIn
 * reads me and channel.
 */
package ru.welsavia.aladdin.push;

import android.app.Notification;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.PubNubException;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.Party;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.model.Dialog;
import ru.welsavia.aladdin.api.model.OrderStatus;
import ru.welsavia.aladdin.api.request.UploadFileRequest;
import ru.welsavia.aladdin.api.request.UserInfoRequest;
import ru.welsavia.aladdin.model.dialog.chat.message.ImageMessage;
import ru.welsavia.aladdin.model.dialog.chat.message.Message;
import ru.welsavia.aladdin.model.dialog.chat.message.TextMessage;
import ru.welsavia.aladdin.model.dialog.chat.message.push.android.PubNubGcmWrapper;
import ru.welsavia.aladdin.push.messages.ImageMessagePush;
import ru.welsavia.aladdin.push.messages.Push;
import ru.welsavia.aladdin.push.messages.TextMessagePush;
import ru.welsavia.aladdin.ui.chat.ChatActivity;
import ru.welsavia.aladdin.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public StandIns standIns = new StandIns();

    /**
     * Picks which party this build signs in; every role-dependent expectation below, such as which
     * cancellation text is shown or which side otherPartner pairs with, follows from it.
     */
    private final boolean isMaster = BuildConfig.APP_TYPE == AppType.MASTER;
    private Party master;
    private Party client;
    /** The person this program signs in, and the one on the other side of the dialog. */
    private Party me;
    private Party partner;
    /**
     * Set only by otherPartner; stays null in tests that never call it.
     */
    private Party other;
    /**
     * The master and client dialog channel returned by the backend in parties; signIn waits until
     * this device's push registration lists it.
     */
    private String channel;
    private MainActivity mainActivity;

    /** A master and a client with a dialog. */
    private void parties() {
        standIns.backend.acceptPayments(true);
        master = Party.signIn(standIns.backend, Party.MASTER, "+79160000001", "Ivan", "Petrov");
        client = Party.signIn(standIns.backend, Party.CLIENT, "+79160000002", "Anna", "Smirnova");
        // The dialog is tied to the master's first service; its channel is where both sides
        // publish and what the device must be registered for.
        channel = standIns.backend.openDialog(client.phone, master.phone, master.firstServiceId());
        me = isMaster ? master : client;
        partner = isMaster ? client : master;
    }

    /** Another partner, with a dialog with this program's person; returns its channel. */
    private String otherPartner() {
        // The third party always takes the role opposite this program's person, so the new dialog
        // pairs it with me: on the master build it is a client, otherwise a master.
        Party other = Party.signIn(standIns.backend, isMaster ? Party.CLIENT : Party.MASTER, "+79160000003", "Olga", "Orlova");
        this.other = other;
        // openDialog takes the client's phone first and the master's second, as in parties, here
        // without a service id.
        return isMaster ? standIns.backend.openDialog(other.phone, master.phone) : standIns.backend.openDialog(client.phone, other.phone);
    }

    /** This program's person signs in and opens the main screen, which loads the dialogs. */
    private void signIn() throws ReflectiveOperationException {
        // Receivers are registered before sign-in and the main screen, so broadcasts sent from
        // then on reach them at their manifest priority.
        PushDevice.registerManifestReceivers();
        standIns.signIn(me.phone);
        mainActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Later assertions need pushes for the dialog, so sign-in is complete only once PubNub's
        // audit for this token lists the channel.
        awaitPushChannel(channel);
    }

    @Test
    public void partnersOrderChangeReachesThePhoneAsNotification() throws Exception {
        parties();
        signIn();
        int orderId = master.createOrder(client.user.getId(), 1500, new Date(), master.firstServiceId());
        // Drains the order-creation pushes so that only the cancellation's pushes are counted
        // below.
        PushDevice.deliverPushes(standIns.pubNub);

        // The partner cancels, so the expected text is the other side's: on the master build,
        // canceled by the client.
        partner.update(orderId, OrderStatus.CANCELED);
        List<Notification> posted = PushDevice.deliverPushes(standIns.pubNub);
        assertEquals(1, posted.size());
        assertEquals(mainActivity.getString(isMaster ? R.string.push_message_order_canceled_by_client
                : R.string.push_message_order_canceled_by_master), PushDevice.text(posted.get(0)));
        assertEquals(mainActivity.getString(R.string.app_name), posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        // It opens the chat with the partner.
        assertTrue(PushDevice.opens(posted.get(0), ChatActivity.getIntent(mainActivity, partner.user.getId())));
        // The push went on as a broadcast that only this app hears.
        List<Intent> broadcasts = shadowOf(mainActivity.getApplication()).getBroadcastIntents();
        // Guards the loop below, which would pass vacuously on an empty list.
        assertFalse(broadcasts.isEmpty());
        for (Intent broadcast : broadcasts) {
            // Each broadcast must name this package explicitly.
            assertEquals(mainActivity.getPackageName(), broadcast.getPackage());
        }

        // The phone hears its own cancellation too, and shows nothing for it.
        int second = master.createOrder(client.user.getId(), 900, new Date(), master.firstServiceId());
        // Drains the second order's creation pushes before the phone's own cancellation.
        PushDevice.deliverPushes(standIns.pubNub);
        me.update(second, OrderStatus.CANCELED);
        // A cancellation made by me yields pushes that post no notification.
        assertTrue(PushDevice.deliverPushes(standIns.pubNub).isEmpty());
    }

    @Test
    public void chatPushesShowUnlessThatChatIsOpen() throws Exception {
        parties();
        String otherChannel = otherPartner();
        signIn();
        // Both channels must be registered before sending, or the other partner's pushes at the
        // end might never reach this token.
        awaitPushChannel(otherChannel);

        String name = partner.user.getFullName();
        // The partner publishes into the dialog with a text push; the notification reads as the
        // sender's full name, a colon and the text.
        List<Notification> posted = send(partner, channel, "Hello", null);
        assertEquals(listOf(name + ": Hello"), PushDevice.texts(posted));
        assertTrue(PushDevice.opens(posted.get(0), ChatActivity.getIntent(mainActivity, partner.user.getId())));
        // No photo URL was given, so no large icon is set.
        assertNull(posted.get(0).getLargeIcon());
        // Empty text falls back to the new-message string with the sender's name; an image push
        // uses the image string.
        assertEquals(listOf(mainActivity.getString(R.string.push_new_text_message, name)), PushDevice.texts(send(partner, channel, "", null)));
        assertEquals(listOf(mainActivity.getString(R.string.push_image_message, name)), PushDevice.texts(sendImage(partner, channel)));

        // With the partner's chat on screen, the chat takes the partner's pushes; others still show.
        Dialog dialog = null;
        // Picks the dialog whose partner id matches; the last match wins, and dialog stays null if
        // none matches.
        for (Dialog candidate : me.api.getDialogs().toBlocking().first().getDialogs()) {
            if (candidate.getPartner().getId() == partner.user.getId()) {
                dialog = candidate;
            }
        }
        ChatActivity.start(mainActivity, dialog);
        // ChatActivity.start only records the intent; building an activity from it puts the chat
        // on screen.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(mainActivity).getNextStartedActivity()).setup().get();

        // The phone's own message goes out with the push the partner's phone, on the partner's
        // program's keyset, shows.
        new URL("http://" + BuildConfig.PUBNUB_ORIGIN + "/v1/push/sub-key/" + PushDevice.keys(false)[1]
                + "/devices/partner-phone?type=gcm&add=" + channel).openStream().close();
        ((EditText) chat.findViewById(R.id.edit_message)).setText("Hello there");
        // The chat publishes the typed text; its push goes to the partner's keyset, where the
        // device registered above under keys(false) picks it up.
        chat.findViewById(R.id.send_message_button).performClick();
        List<JsonObject> pushes = new ArrayList<>();
        // await retries the lambda until it is true, which addAll is once it has added any push.
        StandIns.await(() -> pushes.addAll(standIns.pubNub.takePushes("partner-phone")));
        assertEquals(1, pushes.size());
        assertEquals("text", pushes.get(0).get("type").getAsString());
        assertEquals("Hello there", pushes.get(0).get("message").getAsString());
        assertEquals(me.user.getId(), pushes.get(0).get("sender_id").getAsInt());
        assertEquals(me.user.getFullName(), pushes.get(0).get("sender_name").getAsString());

        // With the partner's chat open, the partner's text and image pushes post no notification.
        assertTrue(send(partner, channel, "Are you there?", null).isEmpty());
        assertTrue(sendImage(partner, channel).isEmpty());
        // Another sender, with a photo: the notification shows it.
        String photoUrl = other.api.uploadFile(new UploadFileRequest(otherChannel, jpeg(), "jpg")).toBlocking().first()
                .getDialogFile().getFileUrl();
        // A different sender's message in its own channel still shows, and its photo URL yields a
        // large icon.
        posted = send(other, otherChannel, "Hi", photoUrl);
        assertEquals(listOf("Olga Orlova: Hi"), PushDevice.texts(posted));
        assertNotNull(posted.get(0).getLargeIcon());
    }

    /**
     * Encodes a blank 60 by 40 RGB JPEG as Base64, the form passed to UploadFileRequest here.
     */
    private static String jpeg() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    @Test
    public void deviceTokenRoutesTheDialogsPushes() throws Exception {
        parties();
        signIn();
        // Besides the dialog channel, the audit also lists the user's own channel id.
        assertTrue(PushDevice.pushChannels().contains(me.user.getChannelId()));

        // PubNub forgot the device: a token refresh registers the dialogs' channels again.
        new URL("http://" + BuildConfig.PUBNUB_ORIGIN + "/v1/push/sub-key/" + PushDevice.keys(true)[1]
                + "/devices/" + PushDevice.token() + "/remove").openStream().close();
        // The remove call dropped every channel for this token under this program's subscribe key.
        assertFalse(PushDevice.pushChannels().contains(channel));
        // A token-refresh event started on the instance-id service makes the app register the
        // dialog channels again.
        Robolectric.buildService(AladdinFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        awaitPushChannel(channel);

        // Signed out, the phone gets no more pushes.
        StandIns.first(StandIns.userModel().logout());
        // After logout the audit's list of channels comes back as "[]".
        StandIns.await(() -> PushDevice.pushChannels().equals("[]"));
    }

    @Test
    public void serverPushesRefreshProfileAndDialogs() throws Exception {
        parties();
        signIn();
        // The profile changed elsewhere: the server's push makes the app load it again.
        me.api.saveUserInfo(new UserInfoRequest("Vasily", me.user.getLastName(), null)).toBlocking().first();
        PushDevice.deliver(push("profile_update"));
        // Polls until the user model holds the new first name.
        StandIns.await(() -> StandIns.userModel().getUser().getFirstName().equals("Vasily"));

        // A new dialog: the dialogs are loaded again and it is announced like a message.
        String otherChannel = otherPartner();
        JsonObject newDialog = push("new_dialog");
        // Values go in as strings, since deliver puts primitives into the intent as string extras.
        newDialog.addProperty("sender_id", String.valueOf(other.user.getId()));
        newDialog.addProperty("sender_name", other.user.getFullName());
        PushDevice.deliver(newDialog);
        // A new dialog is announced with the new-message string and the other party's name.
        assertEquals(listOf(mainActivity.getString(R.string.push_new_text_message, "Olga Orlova")),
                PushDevice.texts(PushDevice.postNotifications()));
        // The dialogs were reloaded, so the new dialog's channel gets registered too.
        awaitPushChannel(otherChannel);

        // A push of a type the app doesn't know is dropped.
        PushDevice.deliver(push("promo"));
        // An unknown type posts no notification.
        assertTrue(PushDevice.postNotifications().isEmpty());
    }

    /** Waits until the phone gets this channel's pushes. */
    private static void awaitPushChannel(String channel) {
        StandIns.await(() -> PushDevice.pushChannels().contains(channel));
    }

    /**
     * Builds push data that holds only its type.
     */
    private static JsonObject push(String type) {
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        return data;
    }

    /**
     * A null photoUrl means the push carries no sender photo, so no large icon is expected.
     */
    private List<Notification> send(Party sender, String channel, String text, String photoUrl) throws PubNubException {
        TextMessagePush push = new TextMessagePush();
        push.setMessage(text);
        push.setSenderPhotoUrl(photoUrl);
        return send(sender, channel, new TextMessage(sender.user.getId(), text), push);
    }

    private List<Notification> sendImage(Party sender, String channel) throws PubNubException {
        String url = "http://localhost/files/photo.jpg";
        ImageMessagePush push = new ImageMessagePush();
        push.setMessage("");
        push.setImageUrl(url);
        return send(sender, channel, new ImageMessage(sender.user.getId(), url), push);
    }

    /**
     * The sender's phone publishes the message into the dialog with its push payload, as the app's
     * PubNubModel does; returns the notifications this phone then shows.
     */
    private List<Notification> send(Party sender, String channel, Message message, Push push) throws PubNubException {
        // Fills the push's shared fields from the sender and the message, then attaches it through
        // PubNubGcmWrapper so that publishing the message also carries the push payload.
        push.setTitle("");
        push.setSenderId(sender.user.getId());
        push.setMessageId(message.getId());
        push.setSenderName(sender.user.getFullName());
        message.setPubNubGcmWrapper(new PubNubGcmWrapper(push));
        PNConfiguration configuration = new PNConfiguration();
        // Into this phone's keyset, where the sender's program puts the pushes for it.
        configuration.setPublishKey(PushDevice.keys(true)[0]);
        configuration.setSubscribeKey(PushDevice.keys(true)[1]);
        configuration.setOrigin(BuildConfig.PUBNUB_ORIGIN);
        configuration.setSecure(false);
        PubNub pubNub = new PubNub(configuration);
        try {
            // sync blocks until the publish completes; shouldStore keeps the message in history.
            pubNub.publish().channel(channel).message(message).shouldStore(true).usePOST(true).sync();
        } finally {
            // destroy runs in finally so this client is torn down even if publishing throws.
            pubNub.destroy();
        }
        // Collects the notifications from the pushes queued for this device's token.
        return PushDevice.deliverPushes(standIns.pubNub);
    }

    @SafeVarargs
    private static <T> List<T> listOf(T... items) {
        // Arrays.asList yields a fixed-size list, enough for equals against the texts lists.
        return java.util.Arrays.asList(items);
    }
}
