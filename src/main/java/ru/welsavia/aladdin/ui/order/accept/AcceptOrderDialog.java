/*
 * Shows a confirmation dialog for one order and reports the user's choice through a Callbacks
 * listener that the host sets. The order comes from the Order stored in the fragment arguments, so
 * the dialog must be created with newInstance for getOrder to find it. setListener may be called
 * after show, because the buttons read the listener field only when clicked. The dialog closes
 * itself whenever the host pauses.
 */
package ru.welsavia.aladdin.ui.order.accept;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.ui.base.BaseDialogFragment;
import ru.welsavia.aladdin.util.AppUtils;
import ru.welsavia.aladdin.util.TextFormatUtils;

public class AcceptOrderDialog extends BaseDialogFragment {


    /**
     * The pattern gives day of month, full month name and 24-hour time, for example 5 March 14:30
     * in an English locale. The locale is read once, when the class loads.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("d MMMM HH:mm", Locale.getDefault());

    private static final String ARG_ORDER = "arg_order";

    private Callbacks listener;


    public static AcceptOrderDialog newInstance(Order order) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ORDER, order);

        AcceptOrderDialog fragment = new AcceptOrderDialog();
        fragment.setArguments(args);
        return fragment;
    }


    public void setListener(Callbacks listener) {
        this.listener = listener;
    }

    /**
     * Reads the order back from the arguments on every call, so it still works after the fragment
     * is recreated from its arguments.
     */
    public Order getOrder() {
        return (Order) getArguments().getSerializable(ARG_ORDER);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot close the dialog, so only the two buttons or
        // onPause end it.
        setCancelable(false);

        logEvent("Accept order dialog - opened");
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Order order = getOrder();

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_accept_order, null);

        ((TextView) view.findViewById(R.id.master_name)).setText(order.getUser().getFullName());
        ((TextView) view.findViewById(R.id.services_text)).setText(AppUtils.buildServicesText(order.getServices()));
        ((TextView) view.findViewById(R.id.date_text)).setText(DATE_FORMAT.format(order.getPerformDate()));
        ((TextView) view.findViewById(R.id.coast_text)).setText(getString(
                R.string.accept_order_cost,
                TextFormatUtils.getHumanPriceFormat(order.getTotalAmount()),
                order.getPayment().getCurrency()));


        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.accept_order_dialog_title)
                .setView(view)
                .setPositiveButton(R.string.accept_order_button_name, (dialog, which) -> {
                    // With no listener the button still closes the dialog, but it neither logs nor
                    // reports anything.
                    if (listener != null) {
                        logEvent("Accept order dialog - accepted");
                        listener.acceptOrder();
                    }
                })
                .setNegativeButton(R.string.cancel_dialog_button_name, (dialog, which) -> {
                    if (listener != null) {
                        logEvent("Accept order dialog - cancelled");
                        listener.cancelOrder();
                    }
                })
                .create();
    }


    @Override
    public void onPause() {
        // Dismissing with state loss allowed means this does not throw when the host state is
        // already saved. The dialog is not kept across a pause.
        dismissAllowingStateLoss();
        super.onPause();
    }

    public interface Callbacks {
        void acceptOrder();

        void cancelOrder();
    }

}
