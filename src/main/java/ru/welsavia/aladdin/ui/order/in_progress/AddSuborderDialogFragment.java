/*
 * Asks the user for a suborder price and passes it back to the fragment that opened the dialog.
 * The listener comes from the target fragment in onAttach. The confirm button's handler is
 * installed only once the dialog is shown, so an empty field can show an error and keep the dialog
 * open. A digit string is parsed to an int and passed to the listener, and then the dialog closes.
 * Typing clears any error shown, and the soft keyboard opens with the dialog.
 */
package ru.welsavia.aladdin.ui.order.in_progress;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.ui.base.BaseDialogFragment;

public class AddSuborderDialogFragment extends BaseDialogFragment {
    /**
     * Set from the target fragment in onAttach; null when no target fragment was set.
     */
    private Callbacks listener;
    private EditText editPrice;
    private TextInputLayout editPriceWrapper;

    public interface Callbacks {
        void onPriceForSuborderChosen(int price);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the target fragment to be an OrderInProgressFragment, as
        // showAddSuborderDialog sets it; any other target type throws ClassCastException.
        this.listener = (OrderInProgressFragment) getTargetFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent, so the TextInputLayout itself becomes the dialog's content
        // view.
        editPriceWrapper = (TextInputLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_add_suborder, null);
        editPrice = (EditText) editPriceWrapper.findViewById(R.id.edit_price);
        editPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit removes the empty-price error at once, so the error lasts only until
                // the user types.
                editPriceWrapper.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The positive button gets a null listener here; its real handler is attached in onShow
        // below.
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.add_suborder_dialog_title)
                .setView(editPriceWrapper)
                .setPositiveButton(R.string.confirm_dialog_button_name, null)
                .setNegativeButton(R.string.cancel_dialog_button_name, null)
                .create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                // getButton only returns a button after the dialog is shown. Replacing its click
                // listener stops AlertDialog from closing the dialog automatically on every click.
                final Button okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // For example, an empty field shows the error and the dialog stays
                            // open, while "250" sends 250 to the listener and then dismisses.
                            if (editPrice.getText().length() > 0) {
                                listener.onPriceForSuborderChosen(Integer.parseInt(editPrice.getText().toString()));
                                dismiss();
                            } else {
                                editPriceWrapper.setError(getString(R.string.add_suborder_dialog_price_empty_error_text));
                            }
                        }
                    }
                });
            }
        });
        return alertDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog is available here because onCreateDialog has already run; the keyboard is
        // requested as soon as the dialog window appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

}
