/*
 * Defines the base chat message and turns incoming JSON trees into typed messages. parse reads the
 * "type" field first, picks the matching subclass, and lets one shared Jackson mapper fill that
 * subclass's fields. Anything that fails to map, or has a type with no case, becomes an
 * UnknownMessage holding the raw JSON. Each parsed message then gets its timeToken and a time in
 * milliseconds derived from it. Locally built messages instead get a random UUID id, the current
 * time and Status.NO until callers change the status.
 */
package ru.welsavia.aladdin.model.dialog.chat.message;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

import ru.welsavia.aladdin.model.dialog.chat.message.push.android.PubNubGcmWrapper;
import ru.welsavia.aladdin.model.dialog.chat.message.push.ios.PubNubApnsWrapper;

import timber.log.Timber;

public abstract class Message {

    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS Z";
    /**
     * Divisor that turns a time token into milliseconds, as applied in parse.
     */
    private static final int MILLISECONDS_TIME_TOKEN_DIV = 10000;
    private static final ObjectMapper OBJ_MAPPER = new ObjectMapper();

    static {
        // Private fields are read and written directly without getters, unknown JSON keys are
        // ignored, and key case does not matter, so extra or differently cased keys do not fail
        // parsing.
        OBJ_MAPPER.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        OBJ_MAPPER.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        OBJ_MAPPER.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
        // Dates such as OrderMessage.performDate are read with this pattern in the device's
        // default locale.
        OBJ_MAPPER.setDateFormat(new SimpleDateFormat(Message.DATE_FORMAT, Locale.getDefault()));
    }

    private String id;

    /**
     * Creation time in milliseconds for locally built messages; parse overwrites it from the time
     * token.
     */
    @JsonIgnore
    private long time = System.currentTimeMillis();

    /**
     * Stays 0 for locally built messages, because only parse sets it.
     */
    @JsonIgnore
    private long timeToken = 0L;

    @JsonProperty("sender_id")
    private int senderId;

    private Type type;

    @JsonProperty("pn_apns")
    private PubNubApnsWrapper pubNubApnsWrapper;

    @JsonProperty("pn_gcm")
    private PubNubGcmWrapper pubNubGcmWrapper;

    /**
     * Local delivery state, kept out of JSON and starting at NO.
     */
    @JsonIgnore
    private Status status = Status.NO;

    @JsonIgnore
    private String iosAlert;

    public enum Status {
        NO,
        SENDING,
        NOT_SENT,
        DELIVERED,
        VIEWED
    }

    public enum Type {
        UNKNOWN,
        @JsonProperty("text")
        @SerializedName("text")
        TEXT,
        @JsonProperty("file")
        @SerializedName("file")
        FILE,
        @JsonProperty("order")
        @SerializedName("order")
        ORDER,
        @JsonProperty("suborder")
        @SerializedName("suborder")
        SUBORDER,
        @JsonProperty("seen")
        @SerializedName("seen")
        SEEN;

        @JsonValue
        @Override
        public String toString() {
            return super.toString().toLowerCase();
        }
    }

    /**
     * No-arg constructor for deserialization; id, type and senderId stay unset until the mapper
     * fills them.
     */
    public Message() {}

    public Message(Type type, int senderId) {
        // Each locally built message gets a fresh random id.
        this.id = UUID.randomUUID().toString();
        this.senderId = senderId;
        this.type = type;
    }

    public static Message parse(JsonNode entry, long timeToken) {
        Message message = null;

        try {
            // A "type" value that matches no constant makes the mapper throw, and the catch below
            // turns that into an UnknownMessage.
            Type type = OBJ_MAPPER.treeToValue(entry.get("type"), Type.class);
            if (type != null) {
                // UNKNOWN has no case here, so it also ends up as an UnknownMessage.
                switch (type) {
                    case TEXT:
                        message = OBJ_MAPPER.treeToValue(entry, TextMessage.class);
                        break;
                    case ORDER:
                        message = OBJ_MAPPER.treeToValue(entry, OrderMessage.class);
                        break;
                    case SUBORDER:
                        message = OBJ_MAPPER.treeToValue(entry, SubOrderMessage.class);
                        break;
                    case FILE:
                        message = OBJ_MAPPER.treeToValue(entry, ImageMessage.class);
                        break;
                    case SEEN:
                        message = OBJ_MAPPER.treeToValue(entry, SeenMessage.class);
                        break;
                }
            }
        } catch (Throwable e) {
            // Throwable is caught, so any mapping failure is only logged at debug level and the
            // fallback below takes over.
            Timber.d("Parse message error: %s", e.getMessage());
        }

        if (message == null) {
            // The whole raw entry is kept as text, with sender id 0.
            message = new UnknownMessage(entry.toString());
        }

        // Integer division drops the last four digits, for example 15000000000000000 / 10000 =
        // 1500000000000 ms.
        message.time = timeToken / MILLISECONDS_TIME_TOKEN_DIV;
        message.timeToken = timeToken;

        return message;
    }

    public Type getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public int getSenderId() {
        return senderId;
    }

    public long getTime() {
        return time;
    }

    public long getTimeToken() {
        return timeToken;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * SEEN and UNKNOWN messages count as service messages, not user content.
     */
    public boolean isService() {
        return type == Type.SEEN || type == Type.UNKNOWN;
    }

    public void setPubNubGcmWrapper(PubNubGcmWrapper pubNubGcmWrapper) {
        this.pubNubGcmWrapper = pubNubGcmWrapper;
    }

    public void setPubNubApnsWrapper(PubNubApnsWrapper pubNubApnsWrapper) {
        this.pubNubApnsWrapper = pubNubApnsWrapper;
    }

    @Override
    public String toString() {
        return type + "\n" + id + "\n" + senderId;
    }

    public String getIosAlert() {
        return iosAlert;
    }

    public void setIosAlert(String iosAlert) {
        this.iosAlert = iosAlert;
    }
}
