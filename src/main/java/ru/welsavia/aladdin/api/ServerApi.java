/*
 * Declares the backend's HTTP calls for Retrofit: each method maps to one path, POST methods send
 * their request object as the JSON body, and GET methods send none. Every call returns an rx
 * Observable; with Retrofit's RxJava adapter the request goes out only when something subscribes,
 * and each new subscription sends it again. Most writes reply with a bare BaseResponse, so callers
 * learn only success and error; reads and a few writes have their own reply types.
 */
package ru.welsavia.aladdin.api;

import ru.welsavia.aladdin.api.request.AddNewBankCardRequest;
import ru.welsavia.aladdin.api.request.AddSuborderRequest;
import ru.welsavia.aladdin.api.request.AuthCodeRequest;
import ru.welsavia.aladdin.api.request.AuthPhoneRequest;
import ru.welsavia.aladdin.api.request.ChangeMasterDescriptionRequest;
import ru.welsavia.aladdin.api.request.ChangeMasterServicesRequest;
import ru.welsavia.aladdin.api.request.ChangeMasterStatusRequest;
import ru.welsavia.aladdin.api.request.ChangeUserPhoneRequest;
import ru.welsavia.aladdin.api.request.CommentsCountRequest;
import ru.welsavia.aladdin.api.request.CommentsRequest;
import ru.welsavia.aladdin.api.request.ConfirmCodeRequest;
import ru.welsavia.aladdin.api.request.CreateOrderRequest;
import ru.welsavia.aladdin.api.request.DialogUpdateDateRequest;
import ru.welsavia.aladdin.api.request.LocationRequest;
import ru.welsavia.aladdin.api.request.OrderLocationRequest;
import ru.welsavia.aladdin.api.request.OrderRequest;
import ru.welsavia.aladdin.api.request.OrderUpdateRequest;
import ru.welsavia.aladdin.api.request.PaymentFreezeRequest;
import ru.welsavia.aladdin.api.request.PaymentPayRequest;
import ru.welsavia.aladdin.api.request.PaymentSinglePayRequest;
import ru.welsavia.aladdin.api.request.PostCommentRequest;
import ru.welsavia.aladdin.api.request.SaveLocationRequest;
import ru.welsavia.aladdin.api.request.SuborderAcceptRequest;
import ru.welsavia.aladdin.api.request.SuborderUpdateRequest;
import ru.welsavia.aladdin.api.request.UnbindBankCardRequest;
import ru.welsavia.aladdin.api.request.UploadFileRequest;
import ru.welsavia.aladdin.api.request.UserInfoRequest;
import ru.welsavia.aladdin.api.response.AddBankCardResponse;
import ru.welsavia.aladdin.api.response.AuthCodeResponse;
import ru.welsavia.aladdin.api.response.BankCardsResponse;
import ru.welsavia.aladdin.api.response.BaseResponse;
import ru.welsavia.aladdin.api.response.ChangeMasterServicesResponse;
import ru.welsavia.aladdin.api.response.CommentsCountResponse;
import ru.welsavia.aladdin.api.response.CommentsResponse;
import ru.welsavia.aladdin.api.response.CountriesResponse;
import ru.welsavia.aladdin.api.response.DialogsResponse;
import ru.welsavia.aladdin.api.response.LocationResponse;
import ru.welsavia.aladdin.api.response.OrdersResponse;
import ru.welsavia.aladdin.api.response.PaymentFreezeResponse;
import ru.welsavia.aladdin.api.response.PostCommentResponse;
import ru.welsavia.aladdin.api.response.ServicesResponse;
import ru.welsavia.aladdin.api.response.UpdateOrderResponse;
import ru.welsavia.aladdin.api.response.UploadFileResponse;
import ru.welsavia.aladdin.api.response.UserProfileResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Backend calls, relative to BuildConfig.API_URL. The session token is not a parameter here: the
 * OkHttp client adds it to every call.
 */
public interface ServerApi {

    // Auth and profile

    @POST("auth/phone")
    Observable<BaseResponse> sendAuthPhone(@Body AuthPhoneRequest request);

    /**
     * Follows auth/phone in the login flow; its reply is an AuthCodeResponse, not the bare
     * BaseResponse the phone step gets.
     */
    @POST("auth/code")
    Observable<AuthCodeResponse> sendAuthCode(@Body AuthCodeRequest request);

    /**
     * Sends no body; the session it ends is the one named by the token the client adds, so that
     * token must still be set when this is subscribed.
     */
    @POST("auth/logout")
    Observable<BaseResponse> logout();

    /**
     * Starts a phone change; user/phone/confirm below completes it with a code.
     */
    @POST("user/phone")
    Observable<BaseResponse> changeUserPhone(@Body ChangeUserPhoneRequest request);

    /**
     * Sends the code in a ConfirmCodeRequest for the change started by user/phone.
     */
    @POST("user/phone/confirm")
    Observable<BaseResponse> sendChangePhoneConfirmCode(@Body ConfirmCodeRequest request);

    /**
     * GET with no parameters: whose profile comes back depends only on the session token.
     */
    @GET("user/profile")
    Observable<UserProfileResponse> getUserProfile();

    @POST("user/info")
    Observable<BaseResponse> saveUserInfo(@Body UserInfoRequest request);

    /**
     * The next three calls edit a master's profile; only the services change returns a typed
     * reply.
     */
    @POST("user/description")
    Observable<BaseResponse> changeMasterDescription(@Body ChangeMasterDescriptionRequest request);

    @POST("user/status")
    Observable<BaseResponse> changeMasterStatus(@Body ChangeMasterStatusRequest request);

    @POST("user/services")
    Observable<ChangeMasterServicesResponse> changeMasterServices(@Body ChangeMasterServicesRequest request);

    // Catalogue

    @GET("services")
    Observable<ServicesResponse> services();

    @GET("countries")
    Observable<CountriesResponse> getCountries();

    // Locations

    @POST("location/save")
    Observable<BaseResponse> saveUserLocation(@Body SaveLocationRequest request);

    /**
     * A lookup sent as POST so the LocationRequest can travel as a body; unlike location/save, its
     * reply is typed.
     */
    @POST("location")
    Observable<LocationResponse> getLocation(@Body LocationRequest request);

    // Orders and suborders

    @POST("orders")
    Observable<OrdersResponse> getOrders(@Body OrderRequest request);

    /**
     * Its reply type sits in this package, while every other reply type here comes from
     * api.response.
     */
    @POST("order/create")
    Observable<CreateOrderResponse> createOrder(@Body CreateOrderRequest request);

    @POST("order/update")
    Observable<UpdateOrderResponse> updateOrder(@Body OrderUpdateRequest request);

    /**
     * Takes an order id plus a Location, both built by OrderLocationRequest's constructor from
     * plain degrees.
     */
    @POST("order/location")
    Observable<BaseResponse> saveOrderLocation(@Body OrderLocationRequest request);

    /**
     * All three suborder calls reply with BaseResponse only, so a caller sees success and error
     * but gets no updated suborder back.
     */
    @POST("suborder/create")
    Observable<BaseResponse> addSuborder(@Body AddSuborderRequest request);

    @POST("suborder/update")
    Observable<BaseResponse> updateSuborder(@Body SuborderUpdateRequest request);

    @POST("suborder/accept")
    Observable<BaseResponse> acceptSuborder(@Body SuborderAcceptRequest request);

    // Dialogs

    @GET("dialogs")
    Observable<DialogsResponse> getDialogs();

    @POST("dialog/date")
    Observable<BaseResponse> updateDialogDate(@Body DialogUpdateDateRequest request);

    /**
     * The file goes as Base64 text inside the JSON body, see AppUtils.convertFileToBase64String.
     */
    @POST("dialog/file")
    Observable<UploadFileResponse> uploadFile(@Body UploadFileRequest request);

    // Comments

    @POST("comments")
    Observable<CommentsResponse> getComments(@Body CommentsRequest request);

    /**
     * Counts come in their own reply type, so a count can be shown without fetching the comments
     * themselves.
     */
    @POST("comments/count")
    Observable<CommentsCountResponse> getCommentsCount(@Body CommentsCountRequest request);

    @POST("comment/create")
    Observable<PostCommentResponse> postComment(@Body PostCommentRequest request);

    // Bank cards and payments

    @GET("cards")
    Observable<BankCardsResponse> getBankCards();

    /**
     * Adding a card has a typed reply, while unbinding one returns only a BaseResponse.
     */
    @POST("card/add")
    Observable<AddBankCardResponse> addBankCard(@Body AddNewBankCardRequest request);

    @POST("card/unbind")
    Observable<BaseResponse> unbindBankCard(@Body UnbindBankCardRequest request);

    /**
     * Of the three payment calls only freeze returns a typed reply; single_pay and pay return
     * BaseResponse.
     */
    @POST("payment/freeze")
    Observable<PaymentFreezeResponse> freezePayment(@Body PaymentFreezeRequest request);

    @POST("payment/single_pay")
    Observable<BaseResponse> paySinglePayment(@Body PaymentSinglePayRequest request);

    @POST("payment/pay")
    Observable<BaseResponse> payPayment(@Body PaymentPayRequest request);
}
