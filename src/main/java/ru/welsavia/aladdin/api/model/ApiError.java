package ru.welsavia.aladdin.api.model;

/**
 * Error object of a failed reply; code 201 is an invalid SMS code.
 */
public class ApiError {

    /**
     * Filled by Gson from the reply, and left at zero when the key is missing.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
