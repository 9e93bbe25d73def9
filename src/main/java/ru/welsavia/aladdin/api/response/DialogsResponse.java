/*
 * Reply carrying a list of dialogs read from the JSON key dialogs, plus the shared error.
 */
package ru.welsavia.aladdin.api.response;

import java.util.List;

import ru.welsavia.aladdin.api.model.Dialog;

public class DialogsResponse extends BaseResponse {

    private List<Dialog> dialogs;

    public List<Dialog> getDialogs() {
        return dialogs;
    }
}
