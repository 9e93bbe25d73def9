/*
 * Availability state of a master; UNKNOWN has no wire name, and User.getMasterStatus returns it
 * for a null value.
 */
package ru.welsavia.aladdin.api.model;

import com.google.gson.annotations.SerializedName;

public enum MasterStatus {

    @SerializedName("free")
    FREE,
    @SerializedName("busy")
    BUSY,
    @SerializedName("hidden")
    HIDDEN,
    UNKNOWN

}
