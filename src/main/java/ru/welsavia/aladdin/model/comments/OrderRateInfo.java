package ru.welsavia.aladdin.model.comments;

import java.io.Serializable;
import java.util.Date;

/**
 * An order waiting for its rating and the person to rate. Serializable, since it travels in the
 * rate screen's arguments; OrdersForRatePrefs keeps it as Gson JSON.
 */
public class OrderRateInfo implements Serializable {

    /**
     * Gson reads and writes fields directly. So performDate and userId, which have no getters,
     * still survive a round trip through OrdersForRatePrefs.
     */
    private int orderId;
    private Date performDate;
    private int userId;
    private String userName;
    private String userPhotoUrl;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPerformDate(Date performDate) {
        this.performDate = performDate;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        this.userPhotoUrl = userPhotoUrl;
    }
}
