/*
 * Keeps orders waiting for a rating as Gson JSON in their own preferences file, one entry per
 * order keyed by its id in decimal. Saving the same id again replaces the entry,
 * removeOrderForRate drops it, getNextOrderForRate reads one back, and clear empties the file.
 */
package ru.welsavia.aladdin.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Map;

import ru.welsavia.aladdin.model.comments.OrderRateInfo;

public class OrdersForRatePrefs {

    private static final String PREFS_ORDERS_FOR_RATE = "orders_for_rates";

    private final SharedPreferences orderForRatePrefs;
    private final Gson gson;

    public OrdersForRatePrefs(Context context, Gson gson) {
        this.gson = gson;
        orderForRatePrefs = context.getSharedPreferences(PREFS_ORDERS_FOR_RATE, Context.MODE_PRIVATE);
    }

    public void saveOrderForRate(OrderRateInfo orderRateInfo) {
        orderForRatePrefs.edit()
                .putString(String.valueOf(orderRateInfo.getOrderId()), gson.toJson(orderRateInfo))
                .apply();
    }

    public void removeOrderForRate(int orderId) {
        orderForRatePrefs.edit()
                .remove(String.valueOf(orderId))
                .apply();
    }

    public OrderRateInfo getNextOrderForRate() {
        Map<String, ?> prefsMap = orderForRatePrefs.getAll();
        // An empty file means no order is waiting, so the caller gets null.
        if (prefsMap.isEmpty()) {
            return null;
        }
        // Takes whichever entry the map's iterator yields first, and getAll promises no order, so
        // "next" is neither the oldest nor the lowest id. The String cast holds because this class
        // only ever stores strings.
        String jsonString = (String) orderForRatePrefs.getAll().entrySet().iterator().next().getValue();
        if (jsonString != null) {
            return gson.fromJson(jsonString, OrderRateInfo.class);
        }
        return null;
    }

    public void clear() {
        orderForRatePrefs.edit().clear().apply();
    }
}
