/*
 * Reply carrying one Dialog from key dialog, plus the inherited error.
 */
package ru.welsavia.aladdin.api.response;

import ru.welsavia.aladdin.api.model.Dialog;

public class DialogResponse extends BaseResponse {

    private Dialog dialog;

    public Dialog getDialog() {
        return dialog;
    }
}
