/*
 * Shows the amount to be reserved for a suborder and lets the user choose a bank card to pay with,
 * handing each action to SuborderPaymentPresenter. The suborder travels in the argument Bundle and
 * is passed to the presenter in onCreate. The presenter sends the payment back through
 * showSuborderPayment. The freeze button asks the presenter to load cards, which return through
 * showBankCardsDialog, and the chosen card comes back through onChooseBankCard because this
 * fragment is the dialog's target. Back presses and the toolbar cancel item both go to the
 * presenter, and progress toggles the root LoadingFrameLayout.
 */
package ru.welsavia.aladdin.ui.suborder.payment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.List;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.BankCard;
import ru.welsavia.aladdin.api.model.Payment;
import ru.welsavia.aladdin.api.model.SubOrder;
import ru.welsavia.aladdin.ui.bankcard.dialog.ChooseBankCardDialog;
import ru.welsavia.aladdin.ui.base.BaseMvpFragment;
import ru.welsavia.aladdin.ui.custom.LoadingFrameLayout;
import ru.welsavia.aladdin.util.TextFormatUtils;

public class SuborderPaymentFragment extends BaseMvpFragment implements SuborderPaymentView, ChooseBankCardDialog.OnChooseBankCardListener {

    private static final String ARG_SUBORDER = "arg_suborder";
    private static final String CHOOSE_BANKCARD_DIALOG_TAG = "choose_bankcard_dialog_tag";

    /**
     * Assigned through SuborderPaymentFragment$$PresentersBinder; it is package-private so that
     * binder can write it.
     */
    @InjectPresenter
    SuborderPaymentPresenter presenter;

    private LoadingFrameLayout loadingFrame;
    private Toolbar toolbar;
    private TextView paymentAmount;
    private Button freezeButton;

    public static SuborderPaymentFragment newInstance(SubOrder suborder) {
        SuborderPaymentFragment fragment = new SuborderPaymentFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_SUBORDER, suborder);
        fragment.setArguments(args);

        return fragment;
    }

    public SubOrder getSuborder() {
        return (SubOrder) getArguments().getSerializable(ARG_SUBORDER);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, including recreation, so the presenter always gets the suborder
        // from the arguments. It needs that suborder for the payment display and for its
        // navigation transitions.
        presenter.setSuborder(getSuborder());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_payment_freeze;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The root of fragment_payment_freeze must be a LoadingFrameLayout, or this cast throws
        // ClassCastException.
        loadingFrame = (LoadingFrameLayout) view;
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        paymentAmount = (TextView) view.findViewById(R.id.payment_amount);
        freezeButton = (Button) view.findViewById(R.id.freeze_button);

        initToolbar(toolbar);
        initViews();
    }

    @Override
    public boolean onBackPressed() {
        presenter.onBackButtonPressed();
        // Always returns true so the default back handling never runs; the presenter decides where
        // to navigate.
        return true;
    }

    private void initToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.payment_freeze_title);

        toolbar.inflateMenu(R.menu.cancel_order);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the cancel item is consumed; any other item returns false and falls through
                // to default handling.
                boolean handled = false;
                if (item.getItemId() == R.id.action_cancel_order) {
                    presenter.cancelSuborderButtonClick();
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void initViews() {
        freezeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.freezeButtonClick();
            }
        });
    }

    @Override
    public void showBankCardsDialog(List<BankCard> bankCards) {
        // Dismisses any card dialog already shown under this tag, so repeated freeze clicks leave
        // only one dialog on screen.
        ChooseBankCardDialog dialog = (ChooseBankCardDialog) getFragmentManager().findFragmentByTag(CHOOSE_BANKCARD_DIALOG_TAG);
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = ChooseBankCardDialog.newInstance(bankCards);
        // Targeting this fragment is what lets ChooseBankCardDialog deliver the picked card to
        // onChooseBankCard.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), CHOOSE_BANKCARD_DIALOG_TAG);
    }

    @Override
    public void showSuborderPayment(Payment payment) {
        // Formats the amount with TextFormatUtils and puts the currency from the same Payment into
        // the reservation text.
        paymentAmount.setText(getString(R.string.payment_freeze_reservation_amount_text,
                TextFormatUtils.getHumanPriceFormat(payment.getAmount()),
                payment.getCurrency()
        ));
    }

    @Override
    public void showProgress() {
        loadingFrame.showLoading();
    }

    @Override
    public void hideProgress() {
        loadingFrame.hideLoading();
    }

    @Override
    public void onChooseBankCard(BankCard bankCard) {
        presenter.bankCardChosen(bankCard);
    }
}
