/*
 * Asks the user for an order's cost in a dialog that also shows the services and date already
 * stored in the injected CreateOrderModel. The typed number goes to a Callbacks listener set
 * through setListener; the dialog itself does not write it into the model. Once the dialog is
 * shown its confirm button is rebound: an empty field puts an error on the wrapper layout, and any
 * edit clears that error. The dialog also closes itself whenever the fragment pauses.
 */
package ru.welsavia.aladdin.ui.order.create;

import android.app.Dialog;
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
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.inject.Inject;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.CreateOrderModel;
import ru.welsavia.aladdin.ui.base.BaseDialogFragment;
import ru.welsavia.aladdin.util.AppUtils;

public class ChooseCoastDialog extends BaseDialogFragment {

    /**
     * The pattern gives the day number, the full month name and 24-hour time in the device locale
     * read when the class loads, and every instance shares this one formatter.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("d MMMM HH:mm", Locale.getDefault());

    /**
     * Filled by the create-order component in the constructor, so it is set before onCreateDialog
     * reads the services and date.
     */
    @Inject
    CreateOrderModel createOrderModel;

    private EditText editCoast;
    /**
     * Set only through setListener; while it is null, the confirm button does nothing and the
     * dialog stays open.
     */
    private Callbacks listener;

    /**
     * The create-order component must already exist in ComponentHolder, because this no-argument
     * constructor runs both on direct creation and when the system recreates the fragment.
     */
    public ChooseCoastDialog() {
        ComponentHolder.getInstance().getCreateOrderComponent().inject(this);
    }

    public void setListener(Callbacks listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_choose_cost, null);
        TextView servicesText = view.findViewById(R.id.services_text);
        // The services and date are read once, when the dialog is built, so later changes to the
        // model are not shown in an open dialog.
        servicesText.setText(AppUtils.buildServicesText(createOrderModel.getServices()));
        TextView dateText = view.findViewById(R.id.date_text);
        dateText.setText(DATE_FORMAT.format(createOrderModel.getDate()));
        editCoast = view.findViewById(R.id.edit_coast);
        TextInputLayout editCoastWrapper = view.findViewById(R.id.edit_coast_wrapper);
        editCoast.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the text, including a deletion, clears an earlier empty-cost
                // error.
                editCoastWrapper.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Cancel keeps AlertDialog's default behaviour of closing the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setView(view)
                .setPositiveButton(R.string.confirm_dialog_button_name, null)
                .setNegativeButton(R.string.cancel_dialog_button_name, null)
                .create();

        // the click listener is replaced so the dialog stays open when the cost is empty
        alertDialog.setOnShowListener(dialog -> {
            // AlertDialog returns its buttons only after it has been shown, which is why the
            // button is fetched inside the show listener.
            Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(v -> {
                if (listener != null) {
                    if (editCoast.getText().length() > 0) {
                        // Only emptiness is checked: the field takes at most 9 digits
                        // (layout_choose_cost), which parseInt always accepts.
                        listener.onCoastChosen(Integer.parseInt(editCoast.getText().toString()));
                        // The dialog closes only after the listener has received the cost.
                        dismiss();
                    } else {
                        editCoastWrapper.setError(getString(R.string.cost_is_empty_error_text));
                    }
                }
            });
        });

        return alertDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opens the keyboard together with the dialog so the cost can be typed at once; the dialog
        // from onCreateDialog already exists at this point.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onPause() {
        // The dialog closes whenever the fragment pauses, for example when the app goes to the
        // background or the screen rotates, so it is not shown again afterwards.
        // dismissAllowingStateLoss keeps this from throwing if the state has already been saved.
        dismissAllowingStateLoss();
        super.onPause();
    }

    /**
     * Receives the cost from the confirm button as an int; it is called only for a non-empty
     * field.
     */
    public interface Callbacks {

        void onCoastChosen(int coast);
    }
}
