/*
 * A service a master can provide, with its name and two icon URLs: one read from file_path and one
 * from pin_file_path.
 */
package ru.welsavia.aladdin.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Service implements Serializable {

    private int id;
    private String name;
    @SerializedName("file_path")
    private String iconUrl;
    @SerializedName("pin_file_path")
    private String pinIconUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPinIconUrl() {
        return pinIconUrl;
    }

    /**
     * Hashes on id only, which matches equals; for example, id 5 gives 31*17+5 = 532.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + id;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if ((obj != null) && (obj instanceof Service)) {
            Service other = (Service) obj;
            if (this.id == other.id) {
                result = true;
            }
        }
        return result;
    }
}
