package ru.welsavia.aladdin.ui.order;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.Scanner;

import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.api.model.OrderStatus;
import ru.welsavia.aladdin.api.request.CreateOrderRequest;
import ru.welsavia.aladdin.api.request.OrderLocationRequest;
import ru.welsavia.aladdin.api.request.OrderRequest;
import ru.welsavia.aladdin.api.request.OrderUpdateRequest;
import ru.welsavia.aladdin.api.request.PaymentFreezeRequest;
import ru.welsavia.aladdin.api.response.OrdersResponse;
import ru.welsavia.aladdin.api.response.ServicesResponse;
import standin.BackendServer;

/**
 * The other person's phone in a test: signs in to the backend stand-in as a master or a client and
 * sends that person's requests, as the other program would.
 */
final class Party {

    static final String MASTER = "Master";
    static final String CLIENT = "Client";

    private static final Gson GSON = new Gson(); // as NetworkModule.provideGson

    final int id;
    private final String token;

    private Party(int id, String token) {
        this.id = id;
        this.token = token;
    }

    static Party signIn(BackendServer backend, String type, String phone) {
        JsonObject request = new JsonObject();
        request.addProperty("phone", phone);
        request.addProperty("user_type", type);
        call(null, "auth/phone", request);
        request.addProperty("code", backend.lastCode(phone));
        JsonObject response = call(null, "auth/code", request);
        return new Party(response.getAsJsonObject("user").get("id").getAsInt(),
                response.get("access_token").getAsString());
    }

    /** A service of the catalogue. */
    static int serviceId() {
        JsonObject response = call(null, "services", new JsonObject());
        return GSON.fromJson(response, ServicesResponse.class).getServiceCategories().get(0).getServices().get(0).getId();
    }

    /** As a master: an order for this client, the way the chat's order creation sends it. */
    Order createOrder(Party client, int serviceId, int cost) {
        CreateOrderRequest request = new CreateOrderRequest();
        request.setMasterId(id);
        request.setClientId(client.id);
        request.setServiceIds(Arrays.asList(serviceId));
        request.setDate(new Date());
        request.setCoast(cost);
        call(token, "order/create", request);
        return client.activeOrders()[0];
    }

    /** As a client: accepts the order, freezing its cost on this card. */
    void accept(Order order, int cardId) {
        call(token, "payment/freeze", new PaymentFreezeRequest(cardId, order.getId(), order.getTotalAmount()));
    }

    /** As a client: where the master is to come for this order. */
    void setLocation(Order order, double latitude, double longitude) {
        call(token, "order/location", new OrderLocationRequest(order.getId(), latitude, longitude));
    }

    void update(Order order, OrderStatus status) {
        call(token, "order/update", new OrderUpdateRequest(order.getId(), status));
    }

    /** Newest first. */
    Order[] activeOrders() {
        JsonObject response = call(token, "orders", OrderRequest.getActiveOrdersRequest());
        return GSON.fromJson(response, OrdersResponse.class).getOrders().toArray(new Order[0]);
    }

    private static JsonObject call(String token, String path, Object request) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(BuildConfig.API_URL + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(GSON.toJson(request).getBytes(StandardCharsets.UTF_8));
            }
            String body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            JsonObject response = GSON.fromJson(body, JsonObject.class);
            if (response.has("error") && !response.get("error").isJsonNull()) {
                throw new AssertionError(path + ": " + response.get("error"));
            }
            return response;
        } catch (IOException e) {
            throw new AssertionError(path, e);
        }
    }
}
