/*
 * Push with no fields of its own, whose type is always NEW_DIALOG.
 */
package ru.welsavia.aladdin.push.messages;

import static ru.welsavia.aladdin.push.messages.PushType.NEW_DIALOG;

public class NewDialogPush extends Push {

    public NewDialogPush() {
        super(NEW_DIALOG);
    }
}
