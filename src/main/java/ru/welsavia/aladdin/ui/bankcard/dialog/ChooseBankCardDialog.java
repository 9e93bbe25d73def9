/*
 * A dialog that lists the bank cards passed to newInstance and either returns the chosen card to
 * its target fragment or navigates to adding a new card. newInstance stores the list in the
 * arguments bundle, and onCreateView reads it back to build a BankCardsAdapter. The click handlers
 * forward to the listener taken in onAttach, and either choice dismisses the dialog.
 */
package ru.welsavia.aladdin.ui.bankcard.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.List;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.BankCard;
import ru.welsavia.aladdin.ui.base.BaseDialogFragment;
import ru.welsavia.aladdin.ui.navigation.Transition;

public class ChooseBankCardDialog extends BaseDialogFragment {

    private static final String ARG_BANKCARDS = "arg_bankcards";

    private RecyclerView recyclerView;
    private BankCardsAdapter adapter;

    private OnChooseBankCardListener listener;

    public static ChooseBankCardDialog newInstance(List<BankCard> bankCards) {
        ChooseBankCardDialog fragment = new ChooseBankCardDialog();

        Bundle args = new Bundle();
        // The cast requires the passed List implementation to be Serializable, such as ArrayList;
        // otherwise a ClassCastException is thrown here.
        args.putSerializable(ARG_BANKCARDS, (Serializable) bankCards);
        fragment.setArguments(args);

        return fragment;
    }

    public ChooseBankCardDialog() {
        setStyle(STYLE_NORMAL, R.style.DialogWithTitle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The target fragment is cast without a check, so the caller sets a target fragment
        // implementing OnChooseBankCardListener before showing the dialog; with none set the
        // listener is null.
        listener = (OnChooseBankCardListener) getTargetFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout's root is the RecyclerView itself, so the inflated view is cast and returned
        // directly as the dialog content.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_choose_bankcard, container, false);
        getDialog().setTitle(R.string.choose_bankcard_title);
        initViews();

        return recyclerView;
    }

    private void initViews() {
        adapter = new BankCardsAdapter(getContext(), getBankCards());
        adapter.setOnItemClickListener(new BankCardsAdapter.OnItemClickListener() {
            @Override
            public void onBankCardClick(BankCard bankCard) {
                // The card is reported first and then the dialog closes; the add-card branch
                // instead navigates by a named transition through the inherited navigator.
                listener.onChooseBankCard(bankCard);
                dismiss();
            }

            @Override
            public void onAddBankCardClick() {
                navigator.navigateTo(new Transition("bind_new_bankcard"));
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private List<BankCard> getBankCards() {
        // Unchecked cast of what newInstance stored; the dialog has to be created through
        // newInstance or getArguments() is null here.
        return (List<BankCard>) getArguments().getSerializable(ARG_BANKCARDS);
    }

    public interface OnChooseBankCardListener {
        void onChooseBankCard(BankCard bankCard);
    }
}
