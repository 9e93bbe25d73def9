package ru.welsavia.aladdin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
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
import ru.welsavia.aladdin.api.request.AddSuborderRequest;
import ru.welsavia.aladdin.api.request.CreateOrderRequest;
import ru.welsavia.aladdin.api.request.OrderRequest;
import ru.welsavia.aladdin.api.request.OrderUpdateRequest;
import ru.welsavia.aladdin.api.request.UserInfoRequest;
import ru.welsavia.aladdin.api.response.BaseResponse;

import static org.junit.Assert.assertTrue;

/**
 * The other side of a job: the master for the client's program, the client for the master's. The
 * program under test is only one of the two apps, so the other app's calls go straight to the
 * backend stand-in, through the app's own ServerApi with the other party's token.
 */
public class Party {

    public final int id;
    private final ServerApi api;

    /** Signs in by phone and SMS code as "Master" (whom the back office activates) or "Client". */
    public Party(StandIns standIns, String userType, String phone) throws IOException {
        OkHttpClient http = new OkHttpClient();
        JsonObject request = new JsonObject();
        request.addProperty("phone", phone);
        request.addProperty("user_type", userType);
        post(http, "auth/phone", request);
        request.addProperty("code", standIns.backend.lastCode(phone));
        JsonObject reply = post(http, "auth/code", request);
        id = reply.getAsJsonObject("user").get("id").getAsInt();
        String token = reply.get("access_token").getAsString();
        if (userType.equals("Master")) {
            standIns.backend.activate(phone);
        }
        api = new Retrofit.Builder()
                .baseUrl(BuildConfig.API_URL)
                .client(new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer " + token).build())).build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build()
                .create(ServerApi.class);
    }

    private static JsonObject post(OkHttpClient http, String path, JsonObject body) throws IOException {
        try (Response response = http.newCall(new Request.Builder().url(BuildConfig.API_URL + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute()) {
            JsonObject reply = new Gson().fromJson(response.body().string(), JsonObject.class);
            assertTrue(reply.toString(), !reply.has("error") || reply.get("error").isJsonNull());
            return reply;
        }
    }

    private static <T extends BaseResponse> T ok(T response) {
        assertTrue(response.isSuccess() ? "" : response.getError().getMessage(), response.isSuccess());
        return response;
    }

    public void setName(String firstName, String lastName) {
        ok(api.saveUserInfo(new UserInfoRequest(firstName, lastName, null)).toBlocking().first());
    }

    /** His orders in these statuses, newest first. */
    public List<Order> orders(OrderStatus... statuses) {
        return ok(api.getOrders(new OrderRequest(statuses)).toBlocking().first()).getOrders();
    }

    /** Creates the order for the client, as the master's chat does. */
    public void createOrder(int clientId, int coast, Date date, Integer... serviceIds) {
        CreateOrderRequest request = new CreateOrderRequest();
        request.setMasterId(id);
        request.setClientId(clientId);
        request.setServiceIds(Arrays.asList(serviceIds));
        request.setCoast(coast);
        request.setDate(date);
        ok(api.createOrder(request).toBlocking().first());
    }

    public Order updateOrder(int orderId, OrderStatus status) {
        return ok(api.updateOrder(new OrderUpdateRequest(orderId, status)).toBlocking().first()).getOrder();
    }

    public void addSuborder(int orderId, int price) {
        ok(api.addSuborder(new AddSuborderRequest(orderId, price)).toBlocking().first());
    }
}
