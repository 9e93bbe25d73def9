/*
 * Wraps the URL of a file attached to a dialog, read from the JSON key file_path.
 */
package ru.welsavia.aladdin.api.model;

import com.google.gson.annotations.SerializedName;

public class DialogFile {

    @SerializedName("file_path")
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
