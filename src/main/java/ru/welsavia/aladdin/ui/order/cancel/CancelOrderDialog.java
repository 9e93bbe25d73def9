/*
 * Builds a confirmation dialog asking whether to cancel an order, which the user cannot dismiss by
 * back press or outside tap. newInstance stores the message in the arguments and onCreateDialog
 * reads it back. A confirm tap is forwarded to the listener given through setListener.
 */
package ru.welsavia.aladdin.ui.order.cancel;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.ui.base.BaseDialogFragment;

public class CancelOrderDialog extends BaseDialogFragment {

  private static final String ARG_MESSAGE = "arg_message";
  private OnCancelOrderListener listener;

  public static CancelOrderDialog newInstance(String message) {
    CancelOrderDialog cancelOrderDialog = new CancelOrderDialog();

    Bundle args = new Bundle();
    args.putString(ARG_MESSAGE, message);
    cancelOrderDialog.setArguments(args);

    return cancelOrderDialog;
  }

  public void setListener(OnCancelOrderListener listener) {
    this.listener = listener;
  }

  private String getMessage() {
    // Falls back to the default question text when no message or a null message was stored, e.g.
    // after newInstance(null).
    return getArguments().getString(ARG_MESSAGE, getString(R.string.cancel_order_question_text));
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Back presses and outside taps do not close it; only the two buttons do.
    setCancelable(false);
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new AlertDialog.Builder(getContext())
        .setTitle(R.string.cancel_order_dialog_title)
        .setMessage(getMessage())
        .setPositiveButton(R.string.cancel_order_button_name, (dialog, which) -> {
          // With no listener set, confirming just closes the dialog.
          if (listener != null) {
            listener.onCancelOrder();
          }
        })
        .setNegativeButton(R.string.cancel_dialog_button_name, null)
        .create();
  }

  @Override
  public void onPause() {
    // Dismissed on every pause, allowing state loss, so it is never restored when the screen comes
    // back.
    dismissAllowingStateLoss();
    super.onPause();
  }

  public interface OnCancelOrderListener {
    void onCancelOrder();
  }

}
