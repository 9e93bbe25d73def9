/*
 * Reply carrying a comment count read from the JSON key count; because the field is an int, it
 * stays 0 when that key is missing.
 */
package ru.welsavia.aladdin.api.response;

import com.google.gson.annotations.SerializedName;

public class CommentsCountResponse extends BaseResponse {

    @SerializedName("count")
    int commentsCount;

    public int getCommentsCount() {
        return commentsCount;
    }
}
