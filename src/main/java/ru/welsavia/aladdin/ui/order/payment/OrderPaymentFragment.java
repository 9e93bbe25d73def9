/*
 * Shows the order's payment amount and sends a click on the freeze button to
 * OrderPaymentPresenter. The presenter loads the client's cards and calls back showBankCardsDialog
 * to open the card chooser. The card picked there returns through onChooseBankCard and goes to the
 * presenter, which starts the freeze. The order travels in the fragment arguments and is handed to
 * the presenter in onCreate, while progress and the amount are drawn on the views found in
 * onViewCreated.
 */
package ru.welsavia.aladdin.ui.order.payment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.List;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.BankCard;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.api.model.Payment;
import ru.welsavia.aladdin.ui.bankcard.dialog.ChooseBankCardDialog;
import ru.welsavia.aladdin.ui.base.BaseMvpFragment;
import ru.welsavia.aladdin.ui.custom.LoadingFrameLayout;
import ru.welsavia.aladdin.ui.suborder.payment.SuborderPaymentView;
import ru.welsavia.aladdin.util.TextFormatUtils;

/**
 * The payment step of the client's new order: shows its cost and freezes it on the card chosen in
 * the card chooser.
 */
public class OrderPaymentFragment extends BaseMvpFragment implements SuborderPaymentView, ChooseBankCardDialog.OnChooseBankCardListener {

    private static final String ARG_ORDER = "arg_order";
    /**
     * One tag names the chooser dialog in the fragment manager, so showBankCardsDialog can find
     * and dismiss an earlier one before showing a new one.
     */
    private static final String CHOOSE_BANKCARD_DIALOG_TAG = "choose_bankcard_dialog_tag";

    @InjectPresenter
    OrderPaymentPresenter presenter;

    private LoadingFrameLayout loadingFrame;
    private TextView paymentAmount;

    /**
     * The order goes into the arguments as a Serializable, so it is restored with the fragment
     * after recreation and read back in onCreate.
     */
    public static OrderPaymentFragment newInstance(Order order) {
        OrderPaymentFragment fragment = new OrderPaymentFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_ORDER, order);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, including after recreation, so the presenter always gets the
        // order from the arguments; the presenter needs it before it first shows the payment.
        presenter.setOrder((Order) getArguments().getSerializable(ARG_ORDER));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_payment_freeze;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout's root must be a LoadingFrameLayout or this cast fails; it is the frame that
        // showProgress and hideProgress toggle.
        loadingFrame = (LoadingFrameLayout) view;
        paymentAmount = (TextView) view.findViewById(R.id.payment_amount);
        ((Toolbar) view.findViewById(R.id.toolbar)).setTitle(R.string.payment_freeze_title);
        // The click only reaches the presenter; the cards are loaded there and come back as a call
        // to showBankCardsDialog.
        view.findViewById(R.id.freeze_button).setOnClickListener(v -> presenter.freezeButtonClick());
    }

    @Override
    public void showBankCardsDialog(List<BankCard> bankCards) {
        // An earlier chooser still shown under the same tag is dismissed first, so a repeated load
        // leaves one dialog holding the latest cards.
        ChooseBankCardDialog dialog = (ChooseBankCardDialog) getFragmentManager().findFragmentByTag(CHOOSE_BANKCARD_DIALOG_TAG);
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = ChooseBankCardDialog.newInstance(bankCards);
        // The target link lets the dialog reach this fragment, which implements its
        // OnChooseBankCardListener, so the chosen card arrives in onChooseBankCard.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), CHOOSE_BANKCARD_DIALOG_TAG);
    }

    @Override
    public void showSuborderPayment(Payment payment) {
        // The amount is formatted by TextFormatUtils and the currency is passed as it stands into
        // the string resource's placeholders.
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
