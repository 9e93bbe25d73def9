package ru.welsavia.aladdin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.api.model.OrderStatus;
import ru.welsavia.aladdin.api.model.User;
import ru.welsavia.aladdin.api.model.SubOrder;
import ru.welsavia.aladdin.api.model.SubOrderStatus;
import ru.welsavia.aladdin.api.request.AddSuborderRequest;
import ru.welsavia.aladdin.api.request.CreateOrderRequest;
import ru.welsavia.aladdin.api.request.OrderLocationRequest;
import ru.welsavia.aladdin.api.request.SuborderAcceptRequest;
import ru.welsavia.aladdin.api.request.SuborderUpdateRequest;
import ru.welsavia.aladdin.api.request.OrderRequest;
import ru.welsavia.aladdin.api.request.OrderUpdateRequest;
import ru.welsavia.aladdin.api.request.PaymentFreezeRequest;
import ru.welsavia.aladdin.api.request.PostCommentRequest;
import ru.welsavia.aladdin.api.request.UserInfoRequest;
import ru.welsavia.aladdin.api.response.AuthCodeResponse;
import ru.welsavia.aladdin.api.response.BaseResponse;
import standin.BackendServer;

import static org.junit.Assert.assertTrue;

/**
 * The person on the other phone (the master for the client's program, the client for the
 * master's): the program under test is only one of the two apps, so this person's calls go
 * straight to the backend stand-in, through the app's own ServerApi with his own token.
 */
public class Party {

    public static final String MASTER = "Master";
    public static final String CLIENT = "Client";

    public final ServerApi api;
    public final User user;
    public final String phone;

    private Party(ServerApi api, User user, String phone) {
        this.api = api;
        this.user = user;
        this.phone = phone;
    }

    /**
     * Signs in as "Master" (whom the back office then activates) or "Client" with the SMS code the
     * backend logged, and saves the person's name.
     */
    public static Party signIn(BackendServer backend, String type, String phone, String firstName, String lastName) {
        // No token yet, so the auth calls go through a bare client.
        OkHttpClient http = new OkHttpClient();
        JsonObject request = new JsonObject();
        request.addProperty("phone", phone);
        request.addProperty("user_type", type);
        post(http, "auth/phone", request);
        // auth/phone makes the backend log the code read by lastCode, so it comes first; phone and
        // type go on to auth/code with it.
        request.addProperty("code", backend.lastCode(phone));
        String token = ok(new Gson().fromJson(post(http, "auth/code", request), AuthCodeResponse.class)).getAccessToken();
        // Every call of this api carries the session's token through the interceptor.
        ServerApi api = new Retrofit.Builder()
                .baseUrl(BuildConfig.API_URL)
                .client(new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer " + token).build())).build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build()
                .create(ServerApi.class);
        // The name is saved with the token before the profile is read, so the user below holds it.
        ok(api.saveUserInfo(new UserInfoRequest(firstName, lastName, null)).toBlocking().first());
        if (MASTER.equals(type)) {
            // Only a master needs the back office's activation.
            backend.activate(phone);
        }
        // The user is read back from the backend, so its id is the backend's.
        return new Party(api, api.getUserProfile().toBlocking().first().getUser(), phone);
    }

    private static String post(OkHttpClient http, String path, JsonObject body) {
        Request request = new Request.Builder().url(BuildConfig.API_URL + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = http.newCall(request).execute()) {
            // OkHttp does not throw on an error status: the body comes back as is, and only
            // auth/code's is checked by ok.
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T extends BaseResponse> T ok(T response) {
        // The error is read only on failure; success passes an empty message.
        assertTrue(response.isSuccess() ? "" : response.getError().getMessage(), response.isSuccess());
        return response;
    }

    /** The master's new order for this client, as his chat creates it; returns its id. */
    public int createOrder(int clientId, int price, Date date, Integer... serviceIds) {
        CreateOrderRequest request = new CreateOrderRequest();
        request.setMasterId(user.getId());
        request.setClientId(clientId);
        // No service ids give an empty list.
        request.setServiceIds(Arrays.asList(serviceIds));
        request.setCoast(price);
        request.setDate(date);
        ok(api.createOrder(request).toBlocking().first());
        // The new order is taken as the first of the newest-first active orders.
        return orders().get(0).getId();
    }

    /** This person's orders in these statuses (without any: the active ones), newest first. */
    public List<Order> orders(OrderStatus... statuses) {
        // No statuses means the active orders, not none.
        OrderRequest request = statuses.length == 0 ? OrderRequest.getActiveOrdersRequest() : new OrderRequest(statuses);
        return ok(api.getOrders(request).toBlocking().first()).getOrders();
    }

    public void update(int orderId, OrderStatus status) {
        ok(api.updateOrder(new OrderUpdateRequest(orderId, status)).toBlocking().first());
    }

    /** The client accepts the order, freezing its price on a newly bound card. */
    public void accept(BackendServer backend, int orderId, int price) {
        // A card is bound anew on every call, and what bindCard returns goes into the freeze
        // request.
        ok(api.freezePayment(new PaymentFreezeRequest(backend.bindCard(phone, "4111 **** **** 1111"), orderId, price))
                .toBlocking().first());
    }

    /** The client: where the master is to come for this order. */
    public void setLocation(int orderId, double latitude, double longitude) {
        ok(api.saveOrderLocation(new OrderLocationRequest(orderId, latitude, longitude)).toBlocking().first());
    }

    /** The master offers extra work on the order in progress; returns the suborder's id. */
    public int addSuborder(int orderId, int price) {
        ok(api.addSuborder(new AddSuborderRequest(orderId, price)).toBlocking().first());
        // The suborder is taken as the last one of the newest active order, so that order must be
        // the newest.
        List<SubOrder> subOrders = orders().get(0).getSubOrders();
        return subOrders.get(subOrders.size() - 1).getId();
    }

    public void acceptSuborder(BackendServer backend, int suborderId) {
        ok(api.acceptSuborder(new SuborderAcceptRequest(suborderId, backend.bindCard(phone, "4111 **** **** 1111")))
                .toBlocking().first());
    }

    public void cancelSuborder(int suborderId) {
        ok(api.updateSuborder(new SuborderUpdateRequest(suborderId, SubOrderStatus.CANCELED)).toBlocking().first());
    }

    /**
     * An order's whole life up to CONFIRMED: the master offers it, the client accepts it, the
     * master does the work, and completing it is paid (awaitConfirmed). Needs
     * backend.acceptPayments(true).
     */
    public static int confirmedOrder(BackendServer backend, Party master, Party client, int price, Integer... serviceIds) {
        int orderId = master.createOrder(client.user.getId(), price, new Date(), serviceIds);
        client.accept(backend, orderId, price);
        // Statuses follow the order's life: IN_PROGRESS, then COMPLETED.
        master.update(orderId, OrderStatus.IN_PROGRESS);
        master.update(orderId, OrderStatus.COMPLETED);
        return orderId;
    }

    /** Waits for the billing to charge the completed order's frozen price and confirm it. */
    public void awaitConfirmed(int orderId) {
        // Polls the CONFIRMED orders until this id is among them.
        StandIns.await(() -> orders(OrderStatus.CONFIRMED).stream().anyMatch(order -> order.getId() == orderId));
    }

    public void rate(int orderId, float rating, String text) {
        ok(api.postComment(new PostCommentRequest(orderId, rating, text)).toBlocking().first());
    }

    /** The id of the first service of the catalogue's first category. */
    public int firstServiceId() {
        // An empty catalogue or first category makes get(0) throw.
        return api.services().toBlocking().first().getServiceCategories().get(0).getServices().get(0).getId();
    }
}
