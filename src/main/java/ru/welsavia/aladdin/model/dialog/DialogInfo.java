/*
 * Holds a dialog with its last-update time and an unread flag; the dialog is fixed at
 * construction, while the other two fields start at 0 and false and change only through setters.
 */
package ru.welsavia.aladdin.model.dialog;

import java.io.Serializable;

import ru.welsavia.aladdin.api.model.Dialog;

public class DialogInfo implements Serializable {

    private final Dialog dialog;
    private long lastUpdate;
    private boolean hasUnreadMessages;

    public DialogInfo(Dialog dialog) {
        this.dialog = dialog;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public boolean hasUnreadMessages() {
        return hasUnreadMessages;
    }

    public void setHasUnreadMessages(boolean hasUnreadMessages) {
        this.hasUnreadMessages = hasUnreadMessages;
    }

    public Dialog getDialog() {
        return dialog;
    }
}
