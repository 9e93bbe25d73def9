/*
 * Stand-in for PubNub's hosted network, which can't be had here: a small server on localhost for
 * the calls the app makes through the real PubNub SDK (PNConfiguration's origin points here, not
 * secure). It keeps channels, history, presence and push channel registrations in memory, apart
 * for each keyset (subscribe key), as PubNub does: publish (GET and POST), subscribe (long poll,
 * with presence), history, push channels (add, remove, audit, remove device), heartbeat and leave,
 * and time.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class PubNubServer {

    private static final long LONG_POLL_MILLIS = 10000;
    /** Joins a keyset's subscribe key and a channel or device into one key of the maps below. */
    private static final String KEYSET = "/";

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final List<Event> events = new ArrayList<>();
    private final Map<String, List<Event>> history = new HashMap<>();
    private final Map<String, Set<String>> occupants = new HashMap<>();
    private final Map<String, Set<String>> pushChannels = new HashMap<>();
    private final Map<String, List<JsonObject>> pushes = new HashMap<>();
    private long lastTimetoken;

    private static class Event {
        final String channel;
        final String publisher;
        final JsonElement payload;
        final long timetoken;

        Event(String channel, String publisher, JsonElement payload, long timetoken) {
            this.channel = channel;
            this.publisher = publisher;
            this.payload = payload;
            this.timetoken = timetoken;
        }
    }

    public PubNubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "pubnub-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The push payloads (pn_gcm data) sent to a device through its push channels, taken once. */
    public synchronized List<JsonObject> takePushes(String deviceId) {
        List<JsonObject> taken = pushes.remove(deviceId);
        return taken == null ? new ArrayList<>() : taken;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getRawPath().substring(1).split("/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Object answer;
        try {
            answer = answer(exchange, path, query);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            answer = null;
        }
        byte[] body = (answer == null ? "{\"status\":404,\"error\":true}" : gson.toJson(answer))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * No auth key, signature or Access Manager grant is checked here, so every request is served;
     * PubNub refuses such requests when Access Manager is enabled for the keyset.
     */
    private Object answer(HttpExchange exchange, String[] path, Map<String, String> query)
            throws IOException, InterruptedException {
        String uuid = query.get("uuid");
        if (path[0].equals("time")) {
            return Arrays.asList(nextTimetoken());
        } else if (path[0].equals("publish") && path.length >= 6) {
            String message = path.length > 6 ? decode(path[6])
                    : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            long timetoken = publish(decode(path[2]) + KEYSET + decode(path[4]), uuid,
                    new JsonParser().parse(message), !"0".equals(query.get("store")));
            return Arrays.asList(1, "Sent", String.valueOf(timetoken));
        } else if (path[0].equals("v2") && path[1].equals("subscribe")) {
            return subscribe(channels(decode(path[2]), path[3]), uuid, Long.parseLong(query.getOrDefault("tt", "0")));
        } else if (path[0].equals("v2") && path[1].equals("history")) {
            return history(decode(path[3]) + KEYSET + decode(path[5]), query);
        } else if (path[0].equals("v1") && path[1].equals("push")) {
            return push(decode(path[3]), decode(path[5]), path.length > 6, query);
        } else if (path[0].equals("v2") && path[1].equals("presence") && path.length >= 6) {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("status", 200);
            envelope.addProperty("message", "OK");
            envelope.addProperty("service", "Presence");
            if (path[path.length - 1].equals("leave")) {
                envelope.addProperty("action", "leave");
                leave(channels(decode(path[3]), path[5]), uuid);
            }
            return envelope;
        }
        return null;
    }

    private synchronized long nextTimetoken() {
        lastTimetoken = Math.max(lastTimetoken + 1, System.currentTimeMillis() * 10000);
        return lastTimetoken;
    }

    private synchronized long publish(String channel, String publisher, JsonElement message, boolean store) {
        Event event = new Event(channel, publisher, message, nextTimetoken());
        events.add(event);
        if (store) {
            history.computeIfAbsent(channel, key -> new ArrayList<>()).add(event);
        }
        // Push payloads are queued in memory for takePushes instead of being handed to Firebase
        // Cloud Messaging as PubNub does, and only the data object inside pn_gcm is kept.
        JsonElement gcm = message.isJsonObject() ? message.getAsJsonObject().get("pn_gcm") : null;
        if (gcm != null && gcm.isJsonObject() && gcm.getAsJsonObject().has("data")) {
            for (Map.Entry<String, Set<String>> device : pushChannels.entrySet()) {
                if (device.getValue().contains(channel)) {
                    pushes.computeIfAbsent(device.getKey().substring(device.getKey().indexOf(KEYSET) + 1), key -> new ArrayList<>())
                            .add(gcm.getAsJsonObject().getAsJsonObject("data"));
                }
            }
        }
        notifyAll();
        return event.timetoken;
    }

    private synchronized void presence(String channel, String action, String uuid) {
        Set<String> present = occupants.computeIfAbsent(channel, key -> new LinkedHashSet<>());
        if (action.equals("join") ? present.add(uuid) : present.remove(uuid)) {
            JsonObject payload = new JsonObject();
            payload.addProperty("action", action);
            payload.addProperty("uuid", uuid);
            payload.addProperty("occupancy", present.size());
            payload.addProperty("timestamp", System.currentTimeMillis() / 1000);
            publish(channel + "-pnpres", uuid, payload, false);
        }
    }

    private synchronized void leave(List<String> channels, String uuid) {
        for (String channel : channels) {
            presence(channel, "leave", uuid);
        }
    }

    private synchronized JsonObject subscribe(List<String> channels, String uuid, long timetoken)
            throws InterruptedException {
        List<JsonObject> messages = new ArrayList<>();
        if (timetoken == 0) {
            for (String channel : channels) {
                if (!channel.endsWith("-pnpres")) {
                    presence(channel, "join", uuid);
                }
            }
            timetoken = lastTimetoken;
        } else {
            long deadline = System.currentTimeMillis() + LONG_POLL_MILLIS;
            while (messages.isEmpty() && System.currentTimeMillis() < deadline) {
                for (Event event : events) {
                    if (event.timetoken > timetoken && channels.contains(event.channel)) {
                        messages.add(envelope(event));
                        timetoken = Math.max(timetoken, event.timetoken);
                    }
                }
                if (messages.isEmpty()) {
                    wait(Math.max(1, deadline - System.currentTimeMillis()));
                }
            }
        }
        JsonObject metadata = new JsonObject();
        metadata.addProperty("t", String.valueOf(timetoken));
        metadata.addProperty("r", 1);
        JsonObject answer = new JsonObject();
        answer.add("t", metadata);
        answer.add("m", gson.toJsonTree(messages));
        return answer;
    }

    private JsonObject envelope(Event event) {
        JsonObject published = new JsonObject();
        published.addProperty("t", String.valueOf(event.timetoken));
        published.addProperty("r", 1);
        JsonObject message = new JsonObject();
        message.addProperty("a", "1");
        message.addProperty("f", "0");
        message.addProperty("i", event.publisher);
        message.add("p", published);
        String channel = event.channel.substring(event.channel.indexOf(KEYSET) + 1);
        message.addProperty("c", channel);
        message.addProperty("b", channel);
        message.add("d", event.payload);
        return message;
    }

    /** The newest `count` stored messages older than `start` (when given), oldest first. */
    private synchronized JsonArray history(String channel, Map<String, String> query) {
        // Only start, count and include_token are read here: end and reverse are ignored, and
        // count has no upper bound, unlike PubNub, which returns at most 100 messages a page.
        long start = Long.parseLong(query.getOrDefault("start", String.valueOf(Long.MAX_VALUE)));
        int count = Integer.parseInt(query.getOrDefault("count", "100"));
        boolean withTimetoken = "true".equals(query.get("include_token"));
        List<Event> older = new ArrayList<>();
        for (Event event : history.getOrDefault(channel, new ArrayList<>())) {
            if (event.timetoken < start) {
                older.add(event);
            }
        }
        older = older.subList(Math.max(0, older.size() - count), older.size());
        JsonArray messages = new JsonArray();
        for (Event event : older) {
            if (withTimetoken) {
                JsonObject item = new JsonObject();
                item.add("message", event.payload);
                item.addProperty("timetoken", event.timetoken);
                messages.add(item);
            } else {
                messages.add(event.payload);
            }
        }
        // An empty page still names a time span: zeros would read as "history disabled".
        long first = older.isEmpty() ? lastTimetoken : older.get(0).timetoken;
        long last = older.isEmpty() ? lastTimetoken : older.get(older.size() - 1).timetoken;
        JsonArray answer = new JsonArray();
        answer.add(messages);
        answer.add(first);
        answer.add(last);
        return answer;
    }

    /**
     * Registrations are kept per keyset and device only, ignoring the push type query parameter by
     * which PubNub keeps them apart.
     */
    private synchronized Object push(String keyset, String deviceId, boolean removeDevice, Map<String, String> query) {
        if (removeDevice) {
            pushChannels.remove(keyset + KEYSET + deviceId);
            return Arrays.asList(1, "Removed Device");
        }
        Set<String> channels = pushChannels.computeIfAbsent(keyset + KEYSET + deviceId, key -> new LinkedHashSet<>());
        if (query.containsKey("add") || query.containsKey("remove")) {
            channels.addAll(channels(keyset, query.getOrDefault("add", "")));
            channels.removeAll(channels(keyset, query.getOrDefault("remove", "")));
            return Arrays.asList(1, "Modified Channels");
        }
        List<String> names = new ArrayList<>();
        for (String channel : channels) {
            names.add(channel.substring(keyset.length() + 1));
        }
        return names;
    }

    /** The channels of a comma-separated list, each joined to its keyset. */
    private static List<String> channels(String keyset, String list) {
        List<String> channels = new ArrayList<>();
        for (String channel : decode(list).split(",")) {
            if (!channel.isEmpty()) {
                channels.add(keyset + KEYSET + channel);
            }
        }
        return channels;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                }
            }
        }
        return query;
    }

    private static String decode(String part) {
        return URLDecoder.decode(part.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
