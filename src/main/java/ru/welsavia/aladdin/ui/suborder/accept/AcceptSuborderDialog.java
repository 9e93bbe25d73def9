/*
 * Shows a confirmation dialog that the user cannot cancel, built from a SubOrderInfo passed
 * through the fragment arguments. newInstance stores the info, and onCreateDialog reads it back to
 * fill in the master's name and the formatted payment cost. The two buttons report the user's
 * choice to the Callbacks listener set through setListener. That listener is a plain field that is
 * not kept when the fragment is recreated, so clicks do nothing until it is set again. The dialog
 * also dismisses itself whenever the fragment pauses.
 */
package ru.welsavia.aladdin.ui.suborder.accept;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.model.suborder.SubOrderInfo;
import ru.welsavia.aladdin.ui.base.BaseDialogFragment;
import ru.welsavia.aladdin.util.TextFormatUtils;

public class AcceptSuborderDialog extends BaseDialogFragment {

    private static final String ARG_SUBORDER_INFO = "arg_suborder_info";

    private Callbacks listener;

    /**
     * Keeps the info in the argument Bundle rather than in a field, so getSuborderInfo still finds
     * it after the system recreates the fragment.
     */
    public static AcceptSuborderDialog newInstance(SubOrderInfo suborderInfo) {
        AcceptSuborderDialog dialog = new AcceptSuborderDialog();

        Bundle args = new Bundle();
        args.putSerializable(ARG_SUBORDER_INFO, suborderInfo);
        dialog.setArguments(args);

        return dialog;
    }

    public void setListener(Callbacks listener) {
        this.listener = listener;
    }

    public SubOrderInfo getSuborderInfo() {
        // Throws NullPointerException when the fragment was not built through newInstance, because
        // getArguments then returns null.
        return (SubOrderInfo) getArguments().getSerializable(ARG_SUBORDER_INFO);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Blocks back-press and outside-touch dismissal, so the dialog closes only through one of
        // its two buttons or through onPause.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SubOrderInfo subOrderInfo = getSuborderInfo();

        // Inflated with a null parent because the AlertDialog attaches the view itself through
        // setView.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_accept_suborder, null);
        ((TextView) view.findViewById(R.id.master_name)).setText(subOrderInfo.getOrder().getUser().getFullName());
        ((TextView) view.findViewById(R.id.coast_text)).setText(getString(R.string.accept_suborder_cost,
                TextFormatUtils.getHumanPriceFormat(subOrderInfo.getSubOrder().getPayment().getAmount()),
                subOrderInfo.getSubOrder().getPayment().getCurrency()
        ));

        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.accept_suborder_dialog_title)
                .setView(view)
                .setPositiveButton(R.string.accept_suborder_button_name, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, a click only closes the dialog.
                        if (listener != null) {
                            listener.acceptSuborder();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel_dialog_button_name, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.cancelSuborder();
                        }
                    }
                })
                .create();
    }

    @Override
    public void onPause() {
        // Dismissing before super.onPause means the dialog never outlives a pause. The state-loss
        // variant avoids the exception a normal dismiss throws after onSaveInstanceState.
        dismissAllowingStateLoss();
        super.onPause();
    }

    /**
     * Receives the user's choice: acceptSuborder for the positive button and cancelSuborder for
     * the negative one.
     */
    public interface Callbacks {
        void acceptSuborder();

        void cancelSuborder();
    }
}
