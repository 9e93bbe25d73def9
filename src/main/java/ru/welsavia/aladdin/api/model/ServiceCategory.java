package ru.welsavia.aladdin.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Group of catalogue services; serializable because screens get it through fragment arguments.
 */
public class ServiceCategory implements Serializable {

    private String name;
    /**
     * The server sends the icon's address under the key file_path.
     */
    @SerializedName("file_path")
    private String iconUrl;
    /**
     * Null when the reply has no services key, because Gson does not supply an empty list.
     */
    private List<Service> services;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<Service> getServices() {
        return services;
    }
}
