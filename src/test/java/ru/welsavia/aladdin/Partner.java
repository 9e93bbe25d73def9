package ru.welsavia.aladdin;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.PubNubException;
import com.pubnub.api.enums.PNPushType;
import com.pubnub.api.models.consumer.history.PNHistoryItemResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.api.model.User;
import ru.welsavia.aladdin.api.request.CreateOrderRequest;
import ru.welsavia.aladdin.api.request.OrderRequest;
import ru.welsavia.aladdin.api.response.BaseResponse;
import ru.welsavia.aladdin.api.response.OrdersResponse;
import ru.welsavia.aladdin.api.response.AuthCodeResponse;
import ru.welsavia.aladdin.model.dialog.chat.message.Message;

/**
 * The other party of a dialog, whose program is not the one under test: it signs up on the
 * backend stand-in over HTTP, as its own app would, and sends chat messages through its own PubNub
 * client.
 */
public class Partner {

    /**
     * The partner is always of the type opposite to the app under test.
     */
    private static final String OTHER_TYPE = BuildConfig.APP_TYPE == AppType.MASTER ? "Client" : "Master";

    public final User user;
    public final String token;
    /** Chats go through the client's app's keyset, as in both apps. */
    private final PubNub pubNub;
    /** The partner's app takes its pushes through its own keyset (PubNubModel's myPubNub). */
    private final PubNub pushPubNub;

    private Partner(User user, String token) {
        this.user = user;
        this.token = token;
        pubNub = pubNub(BuildConfig.PUBNUB_PUBLISH_KEY, BuildConfig.PUBNUB_SUBSCRIBE_KEY);
        // A client partner pushes and chats through one keyset, so the same client is reused; a
        // master gets its own.
        pushPubNub = OTHER_TYPE.equals("Client") ? pubNub
                : pubNub(BuildConfig.PUBNUB_MASTER_PUBLISH_KEY, BuildConfig.PUBNUB_MASTER_SUBSCRIBE_KEY);
    }

    /** Signs up a user of the other program (a client for the master's app and the reverse). */
    public static Partner signUp(StandIns standIns, String phone, String firstName) {
        AuthCodeResponse response = register(standIns, OTHER_TYPE, phone, firstName);
        return new Partner(response.getUser(), response.getAccessToken());
    }

    /**
     * Signs up a user of the program under test, so that a dialog can be opened and filled before
     * the app signs in with this phone. Gives the user and the token of this session, which stays
     * valid beside the app's.
     */
    public static AuthCodeResponse signUpOwn(StandIns standIns, String phone, String firstName) {
        // The type is turned back to that of the app under test.
        return register(standIns, OTHER_TYPE.equals("Client") ? "Master" : "Client", phone, firstName);
    }

    private static AuthCodeResponse register(StandIns standIns, String type, String phone, String firstName) {
        JsonObject request = new JsonObject();
        request.addProperty("phone", phone);
        request.addProperty("user_type", type);
        post("auth/phone", request, null);
        // auth/phone makes the backend issue the code that lastCode reads, so it must come first;
        // the same request carries phone and type into auth/code.
        request.addProperty("code", standIns.backend.lastCode(phone));
        AuthCodeResponse response = new Gson().fromJson(post("auth/code", request, null), AuthCodeResponse.class);
        JsonObject info = new JsonObject();
        info.addProperty("firstname", firstName);
        // user/info needs the new session's token.
        post("user/info", info, response.getAccessToken());
        // The user from auth/code was made before the name was saved, so the name is set on it
        // here too.
        response.getUser().setFirstName(firstName);
        if (type.equals("Master")) {
            // Only a master needs the back office's activation.
            standIns.backend.activate(phone);
        }
        return response;
    }

    /**
     * Opens the dialog of the app's user (with this phone) and this partner about these services,
     * as the client's request for a master does; returns its channel.
     */
    public String openDialog(StandIns standIns, String ownPhone, int... serviceIds) {
        // The backend's openDialog takes the client's phone first, then the master's.
        return BuildConfig.APP_TYPE == AppType.MASTER
                ? standIns.backend.openDialog(user.getPhone(), ownPhone, serviceIds)
                : standIns.backend.openDialog(ownPhone, user.getPhone(), serviceIds);
    }

    /** The channel's stored messages, oldest first, as the partner's app reads them. */
    public List<JsonNode> history(String channelId) {
        try {
            List<JsonNode> entries = new ArrayList<>();
            // At most 100 messages are read.
            for (PNHistoryItemResult item : pubNub.history().channel(channelId).count(100).sync().getMessages()) {
                entries.add(item.getEntry());
            }
            return entries;
        } catch (PubNubException e) {
            throw new AssertionError(e);
        }
    }

    /** Publishes the message into the channel as the partner's app does. */
    public void send(String channelId, Message message) {
        try {
            // Stored, so history() can find it; POST carries the message in the request body.
            pubNub.publish().channel(channelId).message(message).shouldStore(true).usePOST(true).sync();
        } catch (PubNubException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers the partner's device for the pushes of this channel, as the partner's app does. */
    public void registerPushes(String channelId, String deviceId) {
        try {
            pushPubNub.addPushNotificationsOnChannels().pushType(PNPushType.GCM).deviceId(deviceId)
                    .channels(Collections.singletonList(channelId)).sync();
        } catch (PubNubException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls the backend with the token of a session, as the app of that user does. */
    public static <T> T call(String token, String path, Object request, Class<T> response) {
        // request must serialize to a JSON object; getAsJsonObject throws otherwise.
        return new Gson().fromJson(post(path, new Gson().toJsonTree(request).getAsJsonObject(), token), response);
    }

    /** The master (with his session's token) makes an order for the client; gives its id. */
    public static int createOrder(String masterToken, int masterId, int clientId, int price) {
        CreateOrderRequest request = new CreateOrderRequest();
        request.setMasterId(masterId);
        request.setClientId(clientId);
        // Always one fixed service.
        request.setServiceIds(Collections.singletonList(4));
        request.setCoast(price);
        request.setDate(new Date());
        call(masterToken, "order/create", request, BaseResponse.class);
        // The new order is taken as the first of the newest-first active orders.
        return activeOrders(masterToken).get(0).getId();
    }

    /** The active orders of the user with this session's token, newest first. */
    public static List<Order> activeOrders(String token) {
        return call(token, "orders", OrderRequest.getActiveOrdersRequest(), OrdersResponse.class).getOrders();
    }

    private static PubNub pubNub(String publishKey, String subscribeKey) {
        PNConfiguration configuration = new PNConfiguration();
        configuration.setSubscribeKey(subscribeKey);
        configuration.setPublishKey(publishKey);
        configuration.setOrigin(BuildConfig.PUBNUB_ORIGIN);
        // Plain HTTP to the configured origin.
        configuration.setSecure(false);
        return new PubNub(configuration);
    }

    private static String post(String path, JsonObject body, String token) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(BuildConfig.API_URL + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // Auth calls go without a token.
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // The \A delimiter reads the whole body as one token; an empty body makes next()
            // throw.
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return scanner.useDelimiter("\\A").next();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
