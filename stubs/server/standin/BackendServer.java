/*
 * Stand-in for the app's backend, the server behind ServerApi (BuildConfig.API_URL), which can't
 * be had here: a small in-memory server on localhost serving every ServerApi endpoint with real
 * state. Phone sign-in with an SMS code (no SMS is sent: the code is logged, and lastCode(phone)
 * hands it to a test), session tokens (OkHttp's "Authorization: Bearer <token>", see
 * NetworkModule), profile, master status, description and services, the service catalogue and
 * countries, locations, orders and suborders with their status changes (published as order and
 * suborder messages into the dialog's channel on the PubNub stand-in), dialogs and their dates,
 * uploaded files, comments and their counts, history pages. Card binding and payments belong to
 * a billing service and are a plain stand-in: nothing is bound or paid unless a test's own call
 * (bindCard, acceptCardBinding, acceptPayments) sets it. What no app call does is a test's call too: activate(phone)
 * (masters start unchecked) and openDialog (the client's request for a master).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.api.CreateOrderResponse;
import ru.welsavia.aladdin.api.model.*;
import ru.welsavia.aladdin.api.request.*;
import ru.welsavia.aladdin.api.response.*;

public class BackendServer {

    private static final String MASTER = "Master";
    private static final String CLIENT = "Client";

    // Error codes: 201 is the app's "invalid SMS code"; the others follow HTTP's meanings.
    private static final int INVALID_CODE = 201;
    private static final int BAD_REQUEST = 400;
    private static final int UNAUTHORIZED = 401;
    private static final int BILLING = 402;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    /** How long the billing stand-in takes to charge a completed order's frozen price. */
    private static final long CHARGE_DELAY_MILLIS = 1000;

    private interface Endpoint {
        Object call(User caller, String body);
    }

    private static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class OrderRecord {
        Order order;
        int masterId;
        int clientId;
    }

    private static class DialogRecord {
        Dialog dialog;
        int firstId;
        int secondId;
        long date;
    }

    private static class CommentRecord {
        Comment comment;
        int targetId;
        int orderId;
    }

    private final HttpServer server;
    private final int port;
    private final Gson gson = new Gson(); // as NetworkModule.provideGson
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Set<String> open = new HashSet<>(Arrays.asList("auth/phone", "auth/code", "services", "countries"));

    private final Map<Integer, User> users = new HashMap<>();
    private final Map<Integer, String> userTypes = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<Integer, String> phoneChanges = new HashMap<>();
    private final List<Country> countries = new ArrayList<>();
    private final List<ServiceCategory> categories = new ArrayList<>();
    private final Map<Integer, Service> services = new HashMap<>();
    private final Map<Integer, OrderRecord> orders = new LinkedHashMap<>();
    private final Map<Integer, SubOrder> subOrders = new HashMap<>();
    private final List<DialogRecord> dialogs = new ArrayList<>();
    private final List<CommentRecord> comments = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<Integer, List<BankCard>> cards = new HashMap<>();
    private boolean paymentsAccepted;
    private final ScheduledExecutorService bank = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "billing-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private boolean cardBindingAccepted;
    private int lastId;
    private String requestToken;

    /** On localhost at the port of BuildConfig.API_URL. */
    public BackendServer() throws IOException {
        this(URI.create(BuildConfig.API_URL).getPort());
    }

    public BackendServer(int port) throws IOException {
        this.port = port;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        addCountry("Russia", "+7", "RUB");
        addCountry("Belarus", "+375", "BYN");
        addCountry("Ukraine", "+380", "UAH");
        addCategory("Plumbing", "Tap repair", "Pipe replacement", "Toilet installation");
        addCategory("Electrics", "Socket installation", "Wiring", "Chandelier installation");
        addCategory("Cleaning", "Flat cleaning", "Window cleaning");
        registerEndpoints();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        new BackendServer().start();
        System.out.println("Backend stand-in on " + BuildConfig.API_URL);
        Thread.currentThread().join();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        bank.shutdownNow();
        server.stop(0);
    }

    /** The last SMS code sent to this phone (as the app sends it: "+" and digits), or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The back office's part: makes the master with this phone active. */
    public synchronized void activate(String phone) {
        set(userByPhone(MASTER, phone), "status", User.UserStatus.ACTIVE);
    }

    /** Binds a card to the client with this phone, as the billing service would; returns its id. */
    public synchronized int bindCard(String phone, String maskedNumber) {
        return bindCard(userByPhone(CLIENT, phone), maskedNumber).getId();
    }

    /** Whether the billing service binds the cards that the app sends (card/add); off at start. */
    public synchronized void acceptCardBinding(boolean accept) {
        cardBindingAccepted = accept;
    }

    /** Whether the billing service takes payments (freeze, pay, suborder accept); off at start. */
    public synchronized void acceptPayments(boolean accept) {
        paymentsAccepted = accept;
    }

    /**
     * Opens (or finds) the dialog of this client and master about these services, as the client's
     * request for a master does; returns its channel id.
     */
    public synchronized String openDialog(String clientPhone, String masterPhone, int... serviceIds) {
        int clientId = userByPhone(CLIENT, clientPhone).getId();
        int masterId = userByPhone(MASTER, masterPhone).getId();
        DialogRecord record = dialog(clientId, masterId);
        if (record == null) {
            record = new DialogRecord();
            record.firstId = clientId;
            record.secondId = masterId;
            record.dialog = set(new Dialog(), "channelId", "dialog_" + ++lastId);
            dialogs.add(record);
        }
        List<Service> dialogServices = new ArrayList<>();
        for (int serviceId : serviceIds) {
            dialogServices.add(service(serviceId));
        }
        set(record.dialog, "services", dialogServices);
        record.date = System.currentTimeMillis();
        return record.dialog.getChannelId();
    }

    public synchronized void addCountry(String name, String phoneCode, String currency) {
        Country country = set(set(set(new Country(), "id", ++lastId), "name", name), "phoneCode", phoneCode);
        countries.add(set(country, "currency", currency));
    }

    public synchronized void addCategory(String name, String... serviceNames) {
        List<Service> list = new ArrayList<>();
        for (String serviceName : serviceNames) {
            Service service = set(set(new Service(), "id", ++lastId), "name", serviceName);
            services.put(service.getId(), service);
            list.add(service);
        }
        categories.add(set(set(new ServiceCategory(), "name", name), "services", list));
    }

    private void registerEndpoints() {
        // Sign-in and profile
        endpoints.put("auth/phone", (caller, body) -> {
            sendCode(get(parse(body, AuthPhoneRequest.class), "phone"));
            return new BaseResponse();
        });
        endpoints.put("auth/code", (caller, body) -> {
            AuthCodeRequest request = parse(body, AuthCodeRequest.class);
            String phone = get(request, "phone");
            checkCode(phone, get(request, "code"));
            String type = get(request, "userType");
            User user = findUser(type, phone);
            if (user == null) {
                user = createUser(type, phone);
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, user.getId());
            return set(set(new AuthCodeResponse(), "user", user), "access_token", token);
        });
        endpoints.put("auth/logout", (caller, body) -> {
            tokens.remove(requestToken);
            return new BaseResponse();
        });
        endpoints.put("user/phone", (caller, body) -> {
            String phone = get(parse(body, ChangeUserPhoneRequest.class), "phone");
            if (findUser(userTypes.get(caller.getId()), phone) != null) {
                throw new Failure(BAD_REQUEST, "The phone is taken");
            }
            sendCode(phone);
            phoneChanges.put(caller.getId(), phone);
            return new BaseResponse();
        });
        endpoints.put("user/phone/confirm", (caller, body) -> {
            ConfirmCodeRequest request = parse(body, ConfirmCodeRequest.class);
            String phone = get(request, "phone");
            if (!phone.equals(phoneChanges.get(caller.getId()))) {
                throw new Failure(BAD_REQUEST, "No change to this phone was asked for");
            }
            checkCode(phone, get(request, "code"));
            phoneChanges.remove(caller.getId());
            caller.setPhone(phone);
            return new BaseResponse();
        });
        endpoints.put("user/profile", (caller, body) -> set(new UserProfileResponse(), "user", caller));
        endpoints.put("user/info", (caller, body) -> {
            saveInfo(caller, parse(body, UserInfoRequest.class));
            return new BaseResponse();
        });
        endpoints.put("user/description", (caller, body) -> {
            ChangeMasterDescriptionRequest request = parse(body, ChangeMasterDescriptionRequest.class);
            saveInfo(caller, request);
            caller.setDescription(get(request, "description"));
            return new BaseResponse();
        });
        endpoints.put("user/status", (caller, body) -> {
            ChangeMasterStatusRequest request = parse(body, ChangeMasterStatusRequest.class);
            MasterStatus status = get(request, "masterStatus");
            if (status == null) {
                throw new Failure(BAD_REQUEST, "Unknown status");
            }
            saveInfo(caller, request);
            caller.setDescription(get(request, "description"));
            caller.setMasterStatus(status);
            return new BaseResponse();
        });
        endpoints.put("user/services", (caller, body) -> {
            List<Proposal> proposals = new ArrayList<>();
            for (Integer serviceId : BackendServer.<List<Integer>>get(parse(body, ChangeMasterServicesRequest.class), "serviceIds")) {
                Proposal proposal = caller.getProposals().stream()
                        .filter(kept -> kept.getService().getId() == serviceId).findFirst()
                        .orElseGet(() -> set(set(new Proposal(), "id", ++lastId), "service", service(serviceId)));
                proposals.add(proposal);
            }
            set(caller, "proposals", proposals);
            return set(new ChangeMasterServicesResponse(), "user", caller);
        });

        // Catalogue
        endpoints.put("services", (caller, body) -> set(new ServicesResponse(), "serviceCategories", categories));
        endpoints.put("countries", (caller, body) -> set(new CountriesResponse(), "countries", countries));

        // Locations
        endpoints.put("location/save", (caller, body) -> {
            set(caller, "location", get(parse(body, SaveLocationRequest.class), "location"));
            return new BaseResponse();
        });
        endpoints.put("location", (caller, body) -> {
            Location location = user(get(parse(body, LocationRequest.class), "userId")).getLocation();
            if (location == null) {
                throw new Failure(NOT_FOUND, "The user's location is not known");
            }
            return set(new LocationResponse(), "location", location);
        });

        // Orders and suborders
        endpoints.put("orders", (caller, body) -> {
            OrderRequest request = parse(body, OrderRequest.class);
            List<OrderStatus> statuses = Arrays.asList(BackendServer.<OrderStatus[]>get(request, "statuses"));
            int lastOrderId = get(request, "lastOrderId");
            int limit = get(request, "limit");
            List<Order> list = orders.values().stream()
                    .filter(record -> record.masterId == caller.getId() || record.clientId == caller.getId())
                    .filter(record -> statuses.contains(record.order.getStatus()))
                    .filter(record -> lastOrderId == 0 || record.order.getId() < lastOrderId)
                    .sorted(Comparator.comparingInt((OrderRecord record) -> record.order.getId()).reversed())
                    .limit(limit > 0 ? limit : Long.MAX_VALUE)
                    .map(record -> view(record, caller))
                    .collect(Collectors.toList());
            return set(new OrdersResponse(), "orders", list);
        });
        endpoints.put("order/create", (caller, body) -> {
            CreateOrderRequest request = parse(body, CreateOrderRequest.class);
            if (!MASTER.equals(userTypes.get(caller.getId())) || (int) get(request, "masterId") != caller.getId()) {
                throw new Failure(FORBIDDEN, "Only the master himself creates his orders");
            }
            User client = user(get(request, "clientId"));
            if (!CLIENT.equals(userTypes.get(client.getId()))) {
                throw new Failure(BAD_REQUEST, "Not a client");
            }
            if (get(request, "date") == null) {
                throw new Failure(BAD_REQUEST, "No date");
            }
            List<Service> orderServices = new ArrayList<>();
            for (Integer serviceId : BackendServer.<List<Integer>>get(request, "serviceIds")) {
                orderServices.add(service(serviceId));
            }
            OrderRecord record = new OrderRecord();
            record.masterId = caller.getId();
            record.clientId = client.getId();
            record.order = set(set(set(new Order(), "id", ++lastId), "status", OrderStatus.CREATED), "services", orderServices);
            set(record.order, "payment", payment(get(request, "coast"), caller));
            set(record.order, "subOrders", new ArrayList<SubOrder>());
            set(record.order, "performDate", get(request, "date"));
            orders.put(record.order.getId(), record);
            publishOrder(record, caller);
            return new CreateOrderResponse();
        });
        endpoints.put("order/update", (caller, body) -> {
            OrderUpdateRequest request = parse(body, OrderUpdateRequest.class);
            OrderRecord record = order(get(request, "orderId"), caller);
            OrderStatus from = record.order.getStatus();
            OrderStatus to = get(request, "orderStatus");
            boolean master = record.masterId == caller.getId();
            boolean allowed;
            if (to == OrderStatus.ON_THE_WAY) {
                allowed = master && from == OrderStatus.ACCEPTED;
            } else if (to == OrderStatus.IN_PROGRESS) {
                allowed = master && (from == OrderStatus.ACCEPTED || from == OrderStatus.ON_THE_WAY);
            } else if (to == OrderStatus.COMPLETED) {
                allowed = master && from == OrderStatus.IN_PROGRESS;
            } else {
                allowed = to == OrderStatus.CANCELED && (from == OrderStatus.CREATED || from == OrderStatus.ACCEPTED
                        || from == OrderStatus.ON_THE_WAY || from == OrderStatus.IN_PROGRESS);
            }
            if (!allowed) {
                throw new Failure(BAD_REQUEST, "The order cannot go from " + from + " to " + to);
            }
            if (to == OrderStatus.ON_THE_WAY) {
                set(record.order, "departureDate", new Date());
            } else if (to == OrderStatus.IN_PROGRESS) {
                // From here on the perform date is when the work started.
                set(record.order, "performDate", new Date());
            } else if (to == OrderStatus.COMPLETED) {
                set(record.order, "duration", (int) ((System.currentTimeMillis() - record.order.getPerformDate().getTime()) / 1000));
            }
            record.order.setStatus(to);
            publishOrder(record, caller);
            if (to == OrderStatus.COMPLETED && record.order.getPayment().getStatus() == Payment.Status.FREEZED) {
                // The bank charges the frozen price a moment later, as payment/pay charges the
                // client: paid, the order is confirmed; declined, it waits for a payment/pay.
                bank.schedule(() -> charge(record), CHARGE_DELAY_MILLIS, TimeUnit.MILLISECONDS);
            }
            return set(new UpdateOrderResponse(), "order", view(record, caller));
        });
        endpoints.put("order/location", (caller, body) -> {
            OrderLocationRequest request = parse(body, OrderLocationRequest.class);
            set(order(get(request, "orderId"), caller).order, "destination", get(request, "location"));
            return new BaseResponse();
        });
        endpoints.put("suborder/create", (caller, body) -> {
            AddSuborderRequest request = parse(body, AddSuborderRequest.class);
            OrderRecord record = order(get(request, "orderId"), caller);
            if (record.masterId != caller.getId() || record.order.getStatus() != OrderStatus.IN_PROGRESS) {
                throw new Failure(BAD_REQUEST, "Only the master adds suborders to an order in progress");
            }
            SubOrder subOrder = set(set(new SubOrder(), "id", ++lastId), "status", SubOrderStatus.CREATED);
            set(subOrder, "payment", payment(get(request, "price"), caller));
            subOrders.put(subOrder.getId(), subOrder);
            record.order.getSubOrders().add(subOrder);
            publishSubOrder(record, subOrder, caller);
            return new BaseResponse();
        });
        endpoints.put("suborder/update", (caller, body) -> {
            SuborderUpdateRequest request = parse(body, SuborderUpdateRequest.class);
            SubOrder subOrder = subOrder(get(request, "suborderId"));
            OrderRecord record = orderOf(subOrder, caller);
            if (get(request, "status") != SubOrderStatus.CANCELED || (subOrder.getStatus() != SubOrderStatus.CREATED
                    && subOrder.getStatus() != SubOrderStatus.ACCEPTED)) {
                throw new Failure(BAD_REQUEST, "A suborder can only be cancelled before it is confirmed");
            }
            set(subOrder, "status", SubOrderStatus.CANCELED);
            publishSubOrder(record, subOrder, caller);
            return new BaseResponse();
        });
        endpoints.put("suborder/accept", (caller, body) -> {
            SuborderAcceptRequest request = parse(body, SuborderAcceptRequest.class);
            SubOrder subOrder = subOrder(get(request, "suborderId"));
            OrderRecord record = orderOf(subOrder, caller);
            if (record.clientId != caller.getId() || subOrder.getStatus() != SubOrderStatus.CREATED) {
                throw new Failure(BAD_REQUEST, "Only the client accepts a new suborder");
            }
            pay(caller, get(request, "cardId"));
            set(subOrder, "status", SubOrderStatus.ACCEPTED);
            set(subOrder.getPayment(), "status", Payment.Status.FREEZED);
            publishSubOrder(record, subOrder, caller);
            return new BaseResponse();
        });

        // Dialogs
        endpoints.put("dialogs", (caller, body) -> {
            List<Dialog> list = dialogs.stream()
                    .filter(record -> record.firstId == caller.getId() || record.secondId == caller.getId())
                    .sorted(Comparator.comparingLong((DialogRecord record) -> record.date).reversed())
                    .map(record -> view(record, caller))
                    .collect(Collectors.toList());
            return set(new DialogsResponse(), "dialogs", list);
        });
        endpoints.put("dialog/date", (caller, body) -> {
            DialogRecord record = dialog(caller.getId(), get(parse(body, DialogUpdateDateRequest.class), "partnerId"));
            if (record == null) {
                throw new Failure(NOT_FOUND, "No dialog with this partner");
            }
            record.date = System.currentTimeMillis();
            return new BaseResponse();
        });
        endpoints.put("dialog/file", (caller, body) -> {
            UploadFileRequest request = parse(body, UploadFileRequest.class);
            String channel = get(request, "dialogChannel");
            if (dialogs.stream().noneMatch(record -> record.dialog.getChannelId().equals(channel)
                    && (record.firstId == caller.getId() || record.secondId == caller.getId()))) {
                throw new Failure(FORBIDDEN, "Not a dialog of this user");
            }
            String name = "file" + ++lastId + get(request, "extension"); // the app sends ".jpg"
            files.put(name, Base64.getMimeDecoder().decode((String) get(request, "binary")));
            DialogFile file = set(new DialogFile(), "fileUrl", "http://localhost:" + port + "/files/" + name);
            return set(new UploadFileResponse(), "dialogFile", file);
        });

        // Comments
        endpoints.put("comments", (caller, body) -> {
            CommentsRequest request = parse(body, CommentsRequest.class);
            int userId = get(request, "userId");
            int lastCommentId = get(request, "commentId");
            int limit = get(request, "limit");
            List<Comment> list = comments.stream()
                    .filter(record -> record.targetId == userId)
                    .map(record -> record.comment)
                    .filter(comment -> lastCommentId == 0 || comment.getId() < lastCommentId)
                    .sorted(Comparator.comparingInt(Comment::getId).reversed())
                    .limit(limit > 0 ? limit : Long.MAX_VALUE)
                    .collect(Collectors.toList());
            return set(new CommentsResponse(), "comments", list);
        });
        endpoints.put("comments/count", (caller, body) -> {
            int userId = get(parse(body, CommentsCountRequest.class), "userId");
            return set(new CommentsCountResponse(), "commentsCount", (int) comments.stream().filter(record -> record.targetId == userId).count());
        });
        endpoints.put("comment/create", (caller, body) -> {
            PostCommentRequest request = parse(body, PostCommentRequest.class);
            OrderRecord record = order(get(request, "orderId"), caller);
            if (record.order.getStatus() != OrderStatus.CONFIRMED) {
                throw new Failure(BAD_REQUEST, "Only a confirmed order is rated");
            }
            if (comments.stream().anyMatch(other -> other.orderId == record.order.getId()
                    && other.comment.getCommentator().getId() == caller.getId())) {
                throw new Failure(BAD_REQUEST, "The order is already rated");
            }
            CommentRecord comment = new CommentRecord();
            comment.orderId = record.order.getId();
            comment.targetId = record.masterId == caller.getId() ? record.clientId : record.masterId;
            comment.comment = set(set(set(new Comment(), "id", ++lastId), "text", get(request, "message")), "commentator", caller);
            set(set(comment.comment, "rating", get(request, "rating")), "datetime", new Date());
            comments.add(comment);
            if (comment.targetId == record.masterId) {
                set(record.order, "comment", comment.comment);
            }
            double rating = comments.stream().filter(other -> other.targetId == comment.targetId)
                    .mapToDouble(other -> other.comment.getRating()).average().orElse(0);
            set(user(comment.targetId), "rating", (float) rating);
            return set(new PostCommentResponse(), "comment", comment.comment);
        });

        // Bank cards and payments: the billing stand-in
        endpoints.put("cards", (caller, body) -> set(new BankCardsResponse(), "bankCards", cards(caller)));
        endpoints.put("card/add", (caller, body) -> {
            if (!cardBindingAccepted) {
                throw new Failure(BILLING, "Card binding is not available");
            }
            String number = get(parse(body, AddNewBankCardRequest.class), "cardNumber");
            if (number == null || !number.matches("[0-9]{12,19}")) {
                throw new Failure(BAD_REQUEST, "Wrong card number");
            }
            String maskedNumber = number.substring(0, 6) + "******" + number.substring(number.length() - 4);
            return set(new AddBankCardResponse(), "bankCard", bindCard(caller, maskedNumber));
        });
        endpoints.put("card/unbind", (caller, body) -> {
            int cardId = get(parse(body, UnbindBankCardRequest.class), "cardId");
            if (!cards(caller).removeIf(card -> card.getId() == cardId)) {
                throw new Failure(NOT_FOUND, "No such card");
            }
            return new BaseResponse();
        });
        endpoints.put("payment/freeze", (caller, body) -> {
            PaymentFreezeRequest request = parse(body, PaymentFreezeRequest.class);
            OrderRecord record = order(get(request, "orderId"), caller);
            if (record.clientId != caller.getId() || record.order.getStatus() != OrderStatus.CREATED) {
                throw new Failure(BAD_REQUEST, "Only the client accepts a new order");
            }
            pay(caller, get(request, "cardId"));
            set(record.order.getPayment(), "status", Payment.Status.FREEZED);
            record.order.setStatus(OrderStatus.ACCEPTED);
            publishOrder(record, caller);
            return set(new PaymentFreezeResponse(), "order", view(record, caller));
        });
        endpoints.put("payment/single_pay", (caller, body) -> {
            PaymentSinglePayRequest request = parse(body, PaymentSinglePayRequest.class);
            OrderRecord record = order(get(request, "orderId"), caller);
            pay(caller, get(request, "cardId"));
            confirm(record, caller);
            return new BaseResponse();
        });
        endpoints.put("payment/pay", (caller, body) -> {
            OrderRecord record = order(get(parse(body, PaymentPayRequest.class), "orderId"), caller);
            pay(caller, 0);
            confirm(record, caller);
            return new BaseResponse();
        });
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        int status = 200;
        byte[] answer;
        synchronized (this) {
            if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
                answer = files.get(path.substring(6));
            } else {
                requestToken = authorization != null && authorization.startsWith("Bearer ")
                        ? authorization.substring(7) : null;
                User caller = users.get(tokens.get(requestToken));
                Endpoint endpoint = endpoints.get(path);
                Object response;
                if (endpoint == null) {
                    status = 404;
                    response = error(NOT_FOUND, "No such endpoint: " + path);
                } else if (caller == null && !open.contains(path)) {
                    status = 401;
                    response = error(UNAUTHORIZED, "Not signed in");
                } else {
                    try {
                        response = endpoint.call(caller, body);
                    } catch (Failure failure) {
                        response = error(failure.code, failure.getMessage());
                    }
                }
                answer = gson.toJson(response).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            }
        }
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private BaseResponse error(int code, String message) {
        return set(new BaseResponse(), "error", set(set(new ApiError(), "code", code), "message", message));
    }

    private <T> T parse(String body, Class<T> type) {
        T request = gson.fromJson(body, type);
        if (request == null) {
            throw new Failure(BAD_REQUEST, "No request body");
        }
        return request;
    }

    // Sign-in

    private void sendCode(String phone) {
        if (phone == null || !phone.matches("\\+\\d{5,15}")) {
            throw new Failure(BAD_REQUEST, "Invalid phone");
        }
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.out.println("Backend stand-in: SMS code for " + phone + " is " + code);
    }

    private void checkCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            throw new Failure(INVALID_CODE, "Invalid code");
        }
    }

    private User findUser(String type, String phone) {
        for (User user : users.values()) {
            if (user.getPhone().equals(phone) && userTypes.get(user.getId()).equals(type)) {
                return user;
            }
        }
        return null;
    }

    private User userByPhone(String type, String phone) {
        User user = findUser(type, phone);
        if (user == null) {
            throw new IllegalArgumentException("No " + type + " with phone " + phone);
        }
        return user;
    }

    private User createUser(String type, String phone) {
        if (!MASTER.equals(type) && !CLIENT.equals(type)) {
            throw new Failure(BAD_REQUEST, "Unknown user type");
        }
        User user = set(set(new User(), "id", ++lastId), "channelId", "user_" + lastId);
        user.setPhone(phone);
        set(user, "proposals", new ArrayList<Proposal>());
        Country country = null;
        for (Country candidate : countries) {
            if (phone.startsWith(candidate.getPhoneCode())
                    && (country == null || candidate.getPhoneCode().length() > country.getPhoneCode().length())) {
                country = candidate;
            }
        }
        set(user, "country", country);
        if (MASTER.equals(type)) {
            set(user, "status", User.UserStatus.UNCKECKED);
            user.setMasterStatus(MasterStatus.HIDDEN);
        } else {
            set(user, "status", User.UserStatus.ACTIVE);
        }
        users.put(user.getId(), user);
        userTypes.put(user.getId(), type);
        return user;
    }

    private void saveInfo(User user, UserInfoRequest request) {
        user.setFirstName(get(request, "firstName"));
        user.setLastName(get(request, "lastName"));
        user.setEmail(get(request, "email"));
    }

    // Look-ups

    private User user(int id) {
        User user = users.get(id);
        if (user == null) {
            throw new Failure(NOT_FOUND, "No such user");
        }
        return user;
    }

    private Service service(int id) {
        Service service = services.get(id);
        if (service == null) {
            throw new Failure(NOT_FOUND, "No such service: " + id);
        }
        return service;
    }

    private OrderRecord order(int id, User caller) {
        OrderRecord record = orders.get(id);
        if (record == null || (record.masterId != caller.getId() && record.clientId != caller.getId())) {
            throw new Failure(NOT_FOUND, "No such order");
        }
        return record;
    }

    private SubOrder subOrder(int id) {
        SubOrder subOrder = subOrders.get(id);
        if (subOrder == null) {
            throw new Failure(NOT_FOUND, "No such suborder");
        }
        return subOrder;
    }

    private OrderRecord orderOf(SubOrder subOrder, User caller) {
        for (OrderRecord record : orders.values()) {
            if (record.order.getSubOrders().contains(subOrder)) {
                return order(record.order.getId(), caller);
            }
        }
        throw new Failure(NOT_FOUND, "No such suborder");
    }

    private DialogRecord dialog(int userId, int partnerId) {
        for (DialogRecord record : dialogs) {
            if ((record.firstId == userId && record.secondId == partnerId)
                    || (record.firstId == partnerId && record.secondId == userId)) {
                return record;
            }
        }
        return null;
    }

    /** The order as the caller sees it: its user is the other party. */
    private Order view(OrderRecord record, User caller) {
        return set(copy(record.order), "user", users.get(record.masterId == caller.getId() ? record.clientId : record.masterId));
    }

    private Dialog view(DialogRecord record, User caller) {
        return set(copy(record.dialog), "partner", users.get(record.firstId == caller.getId() ? record.secondId : record.firstId));
    }

    // Billing stand-in

    private List<BankCard> cards(User user) {
        return cards.computeIfAbsent(user.getId(), id -> new ArrayList<>());
    }

    private BankCard bindCard(User client, String maskedNumber) {
        BankCard card = set(set(new BankCard(), "id", ++lastId), "maskedNumber", maskedNumber);
        cards(client).add(card);
        return card;
    }

    private Payment payment(int amount, User master) {
        String currency = master.getCountry() != null ? master.getCountry().getCurrency() : Country.DEFAULT.getCurrency();
        return set(set(set(new Payment(), "status", Payment.Status.PENDING), "amount", amount), "currency", currency);
    }

    /** Card 0: no card named, the payment already frozen for the order is taken. */
    private void pay(User caller, int cardId) {
        if (cardId != 0 && cards(caller).stream().noneMatch(card -> card.getId() == cardId)) {
            throw new Failure(NOT_FOUND, "No such card");
        }
        if (!paymentsAccepted) {
            throw new Failure(BILLING, "The payment was declined");
        }
    }

    private synchronized void charge(OrderRecord record) {
        try {
            pay(user(record.clientId), 0);
            confirm(record, user(record.clientId));
        } catch (Failure declined) {
            System.out.println("Backend stand-in: order " + record.order.getId() + " not paid: " + declined.getMessage());
        }
    }

    private void confirm(OrderRecord record, User caller) {
        if (record.clientId != caller.getId() || record.order.getStatus() != OrderStatus.COMPLETED) {
            throw new Failure(BAD_REQUEST, "Only the client pays for a completed order");
        }
        set(record.order.getPayment(), "status", Payment.Status.PAID);
        for (SubOrder subOrder : record.order.getSubOrders()) {
            if (subOrder.getStatus() == SubOrderStatus.ACCEPTED) {
                set(subOrder, "status", SubOrderStatus.CONFIRMED);
                set(subOrder.getPayment(), "status", Payment.Status.PAID);
            }
        }
        record.order.setStatus(OrderStatus.CONFIRMED);
        publishOrder(record, caller);
    }

    // Order and suborder messages, published into the parties' dialog on the PubNub stand-in

    private void publishOrder(OrderRecord record, User sender) {
        JsonObject message = message("order", sender);
        message.addProperty("order_id", record.order.getId());
        message.addProperty("summ", record.order.getTotalAmount());
        message.addProperty("currency", record.order.getPayment().getCurrency());
        message.addProperty("perform_date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z", Locale.getDefault())
                .format(record.order.getPerformDate()));
        message.add("order_status", gson.toJsonTree(record.order.getStatus()));
        JsonObject data = push(message, sender);
        data.addProperty("sum", record.order.getTotalAmount());
        data.add("perform_date", gson.toJsonTree(record.order.getPerformDate()));
        publish(record, message);
    }

    private void publishSubOrder(OrderRecord record, SubOrder subOrder, User sender) {
        JsonObject message = message("suborder", sender);
        message.addProperty("suborder_id", subOrder.getId());
        message.addProperty("order_id", record.order.getId());
        message.addProperty("summ", subOrder.getPayment().getAmount());
        message.addProperty("currency", subOrder.getPayment().getCurrency());
        message.add("suborder_status", gson.toJsonTree(subOrder.getStatus()));
        JsonObject data = push(message, sender);
        data.addProperty("sum", subOrder.getPayment().getAmount());
        data.add("order_status", gson.toJsonTree(record.order.getStatus()));
        publish(record, message);
    }

    private static JsonObject message(String type, User sender) {
        JsonObject message = new JsonObject();
        message.addProperty("id", UUID.randomUUID().toString());
        message.addProperty("type", type);
        message.addProperty("sender_id", sender.getId());
        return message;
    }

    /** The push for the other party's device: the message's fields under Push's keys. */
    private static JsonObject push(JsonObject message, User sender) {
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : message.entrySet()) {
            if (!Arrays.asList("id", "summ", "perform_date").contains(entry.getKey())) {
                data.add(entry.getKey(), entry.getValue());
            }
        }
        data.add("message_id", message.get("id"));
        data.addProperty("sender_name", sender.getFullName());
        data.addProperty("sender_photo_url", sender.getPhotoUrl());
        JsonObject gcm = new JsonObject();
        gcm.add("data", data);
        message.add("pn_gcm", gcm);
        return data;
    }

    /** Best effort: with no PubNub stand-in running, the change only shows on the next refresh. */
    private void publish(OrderRecord record, JsonObject message) {
        DialogRecord dialog = dialog(record.masterId, record.clientId);
        if (dialog == null) {
            return;
        }
        // Into the chat on the client's app's keyset, and for the master's pushes on his app's one.
        publish(BuildConfig.PUBNUB_PUBLISH_KEY, BuildConfig.PUBNUB_SUBSCRIBE_KEY, dialog, message);
        publish(BuildConfig.PUBNUB_MASTER_PUBLISH_KEY, BuildConfig.PUBNUB_MASTER_SUBSCRIBE_KEY, dialog, message);
    }

    private void publish(String publishKey, String subscribeKey, DialogRecord dialog, JsonObject message) {
        try {
            URL url = new URL("http://" + BuildConfig.PUBNUB_ORIGIN + "/publish/" + publishKey
                    + "/" + subscribeKey + "/0/" + encode(dialog.dialog.getChannelId())
                    + "/0/" + encode(gson.toJson(message)) + "?uuid=backend");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            connection.getInputStream().close();
        } catch (IOException e) {
            System.out.println("Backend stand-in: publishing to PubNub failed: " + e);
        }
    }

    private static String encode(String text) throws IOException {
        return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
    }

    // Reflection over the app's api classes, which have no setters for most fields

    private static <T> T set(T target, String name, Object value) {
        try {
            field(target.getClass(), name).set(target, value);
            return target;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object source, String name) {
        try {
            return (T) field(source.getClass(), name).get(source);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T source) {
        try {
            T copy = (T) source.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> type = source.getClass(); type != null; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(source));
                    }
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            try {
                Field field = current.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // Look in the superclass
            }
        }
        throw new IllegalArgumentException(type.getSimpleName() + " has no field " + name);
    }
}
