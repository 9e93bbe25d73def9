/*
 * Checks the client's bank card model against the test backend. Cards bound on the backend are
 * loaded by refreshBankCards, published through getBankCardsObservable and drawn by
 * BankCardsAdapter with a type icon per card plus a last add row. Unbinding drops a card from the
 * published list and from the next refresh. A refused bind, or an unbind of an unknown id, leaves
 * the list as it was. Each test signs in, binds cards and only then builds the model.
 */
package ru.welsavia.aladdin.model;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.model.BankCard;
import ru.welsavia.aladdin.api.response.BaseResponse;
import ru.welsavia.aladdin.ui.bankcard.dialog.BankCardsAdapter;
import ru.welsavia.aladdin.ui.suborder.payment.OrderPayments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The client's bank cards: the list the billing service holds, with each card's type icon, binding
 * a new one and unbinding one.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardModelTest {

    @Rule
    public StandIns standIns = new StandIns();

    /**
     * Collects each card's masked number in list order, so a card can be looked up by the number
     * it was bound with; an empty list gives an empty result.
     */
    private static List<String> numbers(List<BankCard> cards) {
        List<String> numbers = new ArrayList<>();
        for (BankCard card : cards) {
            numbers.add(card.getMaskedNumber());
        }
        return numbers;
    }

    @Test
    public void cardsAreListedWithTheirTypeIconsAndUnbound() {
        // The sign-in phone has spaces and a dash while bindCard gets the bare form; the test
        // passes only if both reach the same client.
        standIns.signIn("+7 916 123-45-67");
        int visa = standIns.backend.bindCard("+79161234567", "427655******1234");
        standIns.backend.bindCard("+79161234567", "5469 38** **** 0000");
        standIns.backend.bindCard("+79161234567", "377777******1111");
        standIns.backend.bindCard("+79161234567", "639002******2222");
        standIns.backend.bindCard("+79161234567", "900000******3333");
        BankCardModel model = OrderPayments.bankCards();

        List<BankCard> cards = StandIns.first(model.refreshBankCards()).getBankCards();
        assertEquals(cards, StandIns.first(model.getBankCardsObservable()));
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        BankCardsAdapter adapter = new BankCardsAdapter(context, cards);
        // One icon per bound card in binding order, then the add icon for the extra last row, so
        // six items are expected for five cards.
        int[] icons = {R.drawable.ic_visa, R.drawable.ic_master, R.drawable.ic_amex, R.drawable.ic_maestro,
                R.drawable.ic_credit_card, R.drawable.ic_add};
        assertEquals(icons.length, adapter.getItemCount());
        for (int i = 0; i < icons.length; i++) {
            // A fresh holder is bound at each position, so every row's icon is checked by the
            // resource id its drawable was created from.
            BankCardsAdapter.BankCardViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(holder, i);
            ImageView icon = (ImageView) holder.itemView.findViewById(R.id.icon);
            assertEquals("row " + i, icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        BaseResponse unbound = StandIns.first(model.unbindBankCard(visa));
        assertTrue(unbound.isSuccess());
        assertFalse(numbers(StandIns.first(model.getBankCardsObservable())).contains("427655******1234"));
        assertEquals(4, StandIns.first(model.refreshBankCards()).getBankCards().size());
    }

    @Test
    public void refusedBindingOrUnbindingLeavesTheList() {
        standIns.signIn("+7 916 123-45-67");
        standIns.backend.bindCard("+79161234567", "427655******1234");
        BankCardModel model = OrderPayments.bankCards();
        // Loads the list once so the observable holds one card before the refused calls.
        StandIns.first(model.refreshBankCards());

        BaseResponse bound = StandIns.first(model.bindBankCard("4111111111111111", "IVAN PETROV", 12, 2030, "123"));
        assertFalse(bound.isSuccess());
        BaseResponse unbound = StandIns.first(model.unbindBankCard(999));
        assertFalse(unbound.isSuccess());
        // Still one card: neither failure changed the published list.
        assertEquals(1, StandIns.first(model.getBankCardsObservable()).size());
    }
}
