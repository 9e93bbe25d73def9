/*
 * Lists the push kinds with the wire names that Jackson and Gson read and write. UNKNOWN has no
 * annotation, so it matches only its constant name.
 */
package ru.welsavia.aladdin.push.messages;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public enum PushType {
    UNKNOWN,

    @JsonProperty("text")
    @SerializedName("text")
    TEXT,

    @JsonProperty("file")
    @SerializedName("file")
    IMAGE,

    @JsonProperty("order")
    @SerializedName("order")
    ORDER,

    @JsonProperty("suborder")
    @SerializedName("suborder")
    SUBORDER,

    @JsonProperty("new_dialog")
    @SerializedName("new_dialog")
    NEW_DIALOG,

    @JsonProperty("profile_update")
    @SerializedName("profile_update")
    PROFILE_UPDATE
}
