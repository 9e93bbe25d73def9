/*
 * Common base for API replies: a reply counts as successful exactly when Gson left its error field
 * null.
 */
package ru.welsavia.aladdin.api.response;

import ru.welsavia.aladdin.api.model.ApiError;

public class BaseResponse {

    private ApiError error;

    public ApiError getError() {
        return error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
