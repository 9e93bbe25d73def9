/*
 * Stand-in for Google's Directions service, which can't be had here: a small server on localhost
 * that the real google-maps-services client reaches through GeoApiContext's base URL. It computes
 * a route from the request's origin, destination and mode: a path of evenly spaced points between
 * the two, its great-circle length, and a duration at the mode's usual speed.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.maps.internal.PolylineEncoding;
import com.google.maps.model.LatLng;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DirectionsServer {

    private static final int POINTS = 10;
    private static final double EARTH_RADIUS_METERS = 6371000;

    private final HttpServer server;

    public DirectionsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/maps/api/directions/json", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], URLDecoder.decode(parts.length > 1 ? parts[1] : "", StandardCharsets.UTF_8));
        }
        // Only origin, destination and mode are read; Google's service also honors parameters such
        // as waypoints and rejects requests without a valid key, while this stub ignores them.
        byte[] body = route(parse(query.get("origin")), parse(query.get("destination")), query.get("mode"))
                .toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonObject route(LatLng origin, LatLng destination, String mode) {
        List<LatLng> path = new ArrayList<>();
        for (int i = 0; i <= POINTS; i++) {
            path.add(new LatLng(origin.lat + (destination.lat - origin.lat) * i / POINTS,
                    origin.lng + (destination.lng - origin.lng) * i / POINTS));
        }
        long meters = Math.round(distance(origin, destination));
        long seconds = Math.round(meters / metersPerSecond(mode));

        JsonObject leg = new JsonObject();
        leg.add("distance", value(meters, meters >= 1000 ? String.format("%.1f km", meters / 1000.0) : meters + " m"));
        leg.add("duration", value(seconds, Math.max(1, seconds / 60) + " mins"));
        leg.add("start_location", location(origin));
        leg.add("end_location", location(destination));
        // Each leg gets an empty step list, whereas Google's service fills legs with turn-by-turn
        // steps.
        leg.add("steps", new JsonArray());
        JsonArray legs = new JsonArray();
        legs.add(leg);

        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", PolylineEncoding.encode(path));
        JsonObject route = new JsonObject();
        route.addProperty("summary", "");
        route.add("legs", legs);
        route.add("overview_polyline", polyline);
        JsonArray routes = new JsonArray();
        routes.add(route);

        JsonObject answer = new JsonObject();
        // Status is always OK here, while Google's service answers ZERO_RESULTS or NOT_FOUND when
        // no route exists.
        answer.addProperty("status", "OK");
        answer.add("routes", routes);
        return answer;
    }

    private static double metersPerSecond(String mode) {
        if ("walking".equals(mode)) {
            return 5 / 3.6;
        } else if ("bicycling".equals(mode)) {
            return 15 / 3.6;
        } else if ("transit".equals(mode)) {
            return 25 / 3.6;
        }
        return 40 / 3.6;
    }

    private static double distance(LatLng from, LatLng to) {
        double dLat = Math.toRadians(to.lat - from.lat);
        double dLng = Math.toRadians(to.lng - from.lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(from.lat))
                * Math.cos(Math.toRadians(to.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.sqrt(a));
    }

    /**
     * Only "lat,lng" text is accepted; Google's service also takes addresses and place names.
     */
    private static LatLng parse(String latLng) {
        String[] parts = latLng.split(",");
        return new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
    }

    private static JsonObject value(long value, String text) {
        JsonObject json = new JsonObject();
        json.addProperty("value", value);
        json.addProperty("text", text);
        return json;
    }

    private static JsonObject location(LatLng latLng) {
        JsonObject json = new JsonObject();
        json.addProperty("lat", latLng.lat);
        json.addProperty("lng", latLng.lng);
        return json;
    }
}
