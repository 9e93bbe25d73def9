/*
 * Reply to a file upload of the kind UploadFileRequest sends, returning a DialogFile read from the
 * JSON key dialog_file.
 */
package ru.welsavia.aladdin.api.response;

import com.google.gson.annotations.SerializedName;

import ru.welsavia.aladdin.api.model.DialogFile;

public class UploadFileResponse extends BaseResponse {

    @SerializedName("dialog_file")
    private DialogFile dialogFile;

    public DialogFile getDialogFile() {
        return dialogFile;
    }
}
