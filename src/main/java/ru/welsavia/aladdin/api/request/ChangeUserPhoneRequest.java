/*
 * Body carrying a new phone number under the key phone.
 */
package ru.welsavia.aladdin.api.request;

public class ChangeUserPhoneRequest {

    private String phone;


    public ChangeUserPhoneRequest(String phone) {
        this.phone = phone;
    }
}
