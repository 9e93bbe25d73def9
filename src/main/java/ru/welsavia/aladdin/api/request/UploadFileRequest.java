/*
 * Request body for uploading a file into a dialog: Gson writes the three strings under the JSON
 * keys dialog_channel, binary and extension, in the form the constructor receives them.
 */
package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

public class UploadFileRequest {

    @SerializedName("dialog_channel")
    private String dialogChannel;

    @SerializedName("binary")
    private String binary;

    @SerializedName("extension")
    private String extension;

    public UploadFileRequest(String dialogChannel, String binary, String extension) {
        this.dialogChannel = dialogChannel;
        this.binary = binary;
        this.extension = extension;
    }
}
