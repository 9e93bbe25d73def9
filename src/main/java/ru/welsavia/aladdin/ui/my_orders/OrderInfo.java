/*
 * Pairs an order with its optional dialog info as one serializable item. It also supplies a
 * comparator that puts the most recently updated dialog first.
 */
package ru.welsavia.aladdin.ui.my_orders;

import java.io.Serializable;
import java.util.Comparator;

import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.model.dialog.DialogInfo;

public class OrderInfo implements Serializable {

    /**
     * Sorts in descending order of last update, and an item without dialog info counts as 0. For
     * example, 500 against 300 gives -1, so the item at 500 comes first.
     */
    public static final Comparator<OrderInfo> DIALOG_COMPARATOR = (this_, that) -> {
        long lastUpdateThis = 0;
        long lastUpdateThat = 0;

        if (this_.dialogInfo != null) lastUpdateThis = this_.dialogInfo.getLastUpdate();
        if (that.dialogInfo != null)  lastUpdateThat = that.dialogInfo.getLastUpdate();

        if (lastUpdateThis < lastUpdateThat) {
            return 1;
        } else if (lastUpdateThis == lastUpdateThat) {
            return 0;
        } else {
            return -1;
        }
    };


    public final Order order;
    /**
     * May be null; the comparator handles that case.
     */
    public final DialogInfo dialogInfo;

    public OrderInfo(Order order, DialogInfo dialogInfo) {
        this.order = order;
        this.dialogInfo = dialogInfo;
    }

}
