/*
 * Robolectric tests drive OrderActivity through the extra-work flow. A master adds a suborder to
 * an order in progress, the client accepts it in a dialog, and on the payment screen the client
 * freezes its price on a card picked from a chooser list. Each test first calls orderInProgress,
 * which signs the client in, binds two cards and opens the order screen. It also sets the master
 * and activity fields that every later helper reads. Each UI step is followed by StandIns.await on
 * the expected fragment or dialog before the next step looks at the screen.
 */
package ru.welsavia.aladdin.ui.suborder.payment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.welsavia.aladdin.Party;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.api.model.OrderStatus;
import ru.welsavia.aladdin.api.model.SubOrder;
import ru.welsavia.aladdin.api.model.SubOrderStatus;
import ru.welsavia.aladdin.ui.bankcard.add.AddBankCardFragment;
import ru.welsavia.aladdin.ui.order.ActiveOrders;
import ru.welsavia.aladdin.ui.order.OrderActivity;
import ru.welsavia.aladdin.ui.order.in_progress.OrderInProgressFragment;
import ru.welsavia.aladdin.ui.suborder.accept.AcceptSuborderDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The client accepts the master's extra work (a suborder) on the order in progress and freezes
 * its payment on one of his bank cards.
 */
@RunWith(RobolectricTestRunner.class)
public class SuborderPaymentTest {

    /**
     * Tags under which the accept dialog and the card chooser are found; if they differ from the
     * tags the app uses, dialog() finds nothing and the waits on it cannot pass.
     */
    private static final String ACCEPT_TAG = "accept_suborder_dialog_tag";
    private static final String CARDS_TAG = "choose_bankcard_dialog_tag";

    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh StandIns; its
     * backend field is what the helpers configure.
     */
    @Rule
    public StandIns standIns = new StandIns();

    /**
     * Both are set by orderInProgress, so that method must run before any other helper in a test.
     */
    private Party master;
    private OrderActivity activity;

    /** The order in progress, on the client's order screen. */
    private Order orderInProgress() throws Exception {
        // The client signs in with the formatted phone, while the backend calls below use the same
        // digits without spaces or dashes.
        int clientId = standIns.signIn("+7 916 123-45-67").getUser().getId();
        master = Party.signIn(standIns.backend, Party.MASTER, "+79160000001", "Ivan", "Petrov");
        standIns.backend.openDialog("+79161234567", "+79160000001", 4);
        // With two bound cards, the chooser lists them at rows 0 and 1, and its add-card entry
        // lands at row 2.
        standIns.backend.bindCard("+79161234567", "427655******1234");
        standIns.backend.bindCard("+79161234567", "546938******0000");
        // Payments start accepted so the main order's freeze succeeds; the refusal test turns this
        // off only after its suborder is accepted.
        standIns.backend.acceptPayments(true);
        Intent intent = OrderPayments.acceptedOrder(standIns, clientId, master, 1500);
        Order order = (Order) intent.getSerializableExtra("extra_order");
        OrderPayments.freeze(intent);
        // The master moves the order to IN_PROGRESS, and the test waits for ActiveOrders to see
        // it, so the activity opens on the in-progress screen.
        master.update(order.getId(), OrderStatus.IN_PROGRESS);
        ActiveOrders.await(order.getId(), OrderStatus.IN_PROGRESS);
        // setup() takes the activity through create, start and resume, so its fragments are
        // attached before the wait below.
        activity = Robolectric.buildActivity(OrderActivity.class,
                OrderActivity.getIntent(RuntimeEnvironment.getApplication(), order.getId())).setup().get();
        StandIns.await(() -> screen() instanceof OrderInProgressFragment);
        return order;
    }

    /**
     * The fragment currently in R.id.container, or null if there is none.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Gives null once the tagged dialog is dismissed, which is how freezeOn detects that the
     * chooser closed.
     */
    private Fragment dialog(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The master adds extra work, the client accepts it in the dialog that comes up. */
    private SuborderPaymentFragment acceptSuborder(Order order, int price) {
        master.addSuborder(order.getId(), price);
        StandIns.await(() -> dialog(ACCEPT_TAG) != null);
        ((AlertDialog) ((DialogFragment) dialog(ACCEPT_TAG)).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await(() -> screen() instanceof SuborderPaymentFragment);
        return (SuborderPaymentFragment) screen();
    }

    /** Freeze, then the card at this row of the card chooser. */
    private void freezeOn(SuborderPaymentFragment payment, int row) {
        // The row is a child index of the list, so it assumes all rows are laid out: 0 and 1 are
        // the bound cards and 2 is the add-card entry.
        payment.getView().findViewById(R.id.freeze_button).performClick();
        StandIns.await(() -> dialog(CARDS_TAG) != null);
        RecyclerView cards = (RecyclerView) dialog(CARDS_TAG).getView();
        cards.getChildAt(row).performClick();
        // Waiting for the chooser to close lets the click be handled before the caller checks what
        // followed.
        StandIns.await(() -> dialog(CARDS_TAG) == null);
    }

    private SubOrder suborder(int index) {
        // Reads the status through the master's side of the backend, from the first order in
        // progress, rather than from the client's screen.
        return master.orders(OrderStatus.IN_PROGRESS).get(0).getSubOrders().get(index);
    }

    @Test
    public void suborderIsAcceptedAndItsPaymentFrozenOnChosenCard() throws Exception {
        Order order = orderInProgress();
        // This test walks the flow by hand instead of using acceptSuborder, so it can check each
        // text on the way.
        master.addSuborder(order.getId(), 700);
        StandIns.await(() -> dialog(ACCEPT_TAG) != null);
        AcceptSuborderDialog dialog = (AcceptSuborderDialog) dialog(ACCEPT_TAG);
        // The master's first and last sign-in names, joined with a space.
        assertEquals("Ivan Petrov", ((TextView) dialog.getDialog().findViewById(R.id.master_name)).getText().toString());
        assertEquals("Cost: 700 RUB", ((TextView) dialog.getDialog().findViewById(R.id.coast_text)).getText().toString());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await(() -> screen() instanceof SuborderPaymentFragment);
        SuborderPaymentFragment payment = (SuborderPaymentFragment) screen();
        assertEquals("700 RUB will be reserved on your card",
                ((TextView) payment.getView().findViewById(R.id.payment_amount)).getText().toString());

        payment.getView().findViewById(R.id.freeze_button).performClick();
        StandIns.await(() -> dialog(CARDS_TAG) != null);
        TextView title = (TextView) ((DialogFragment) dialog(CARDS_TAG)).getDialog().findViewById(android.R.id.title);
        assertEquals("Bank card", title.getText().toString());
        RecyclerView cards = (RecyclerView) dialog(CARDS_TAG).getView();
        // Three rows: the two bound cards and the add-card entry.
        assertEquals(3, cards.getChildCount());
        assertEquals("546938******0000", ((TextView) cards.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertEquals("Add a new card", ((TextView) cards.getChildAt(2).findViewById(R.id.title)).getText().toString());
        // Picking the second card freezes 700 and returns to the in-progress screen, with the
        // suborder ACCEPTED and the accept dialog gone.
        cards.getChildAt(1).performClick();

        StandIns.await(() -> screen() instanceof OrderInProgressFragment);
        assertEquals(SubOrderStatus.ACCEPTED, suborder(0).getStatus());
        assertNull(dialog(ACCEPT_TAG));
    }

    @Test
    public void newCardIsAddedFromTheChooser() throws Exception {
        Order order = orderInProgress();
        SuborderPaymentFragment payment = acceptSuborder(order, 700);
        // Row 2 is the add-card entry, so the chooser closes into AddBankCardFragment instead of a
        // payment.
        freezeOn(payment, 2);
        StandIns.await(() -> screen() instanceof AddBankCardFragment);
        View card = screen().getView();
        ((EditText) card.findViewById(R.id.card_number)).setText("4111111111111111");
        ((EditText) card.findViewById(R.id.card_holder)).setText("IVAN IVANOV");
        ((EditText) card.findViewById(R.id.validity_month)).setText("12");
        ((EditText) card.findViewById(R.id.validity_year)).setText("2030");
        ((EditText) card.findViewById(R.id.cvc)).setText("123");

        // Cleared so that an earlier toast cannot satisfy the wait below.
        ShadowToast.reset();
        card.findViewById(R.id.bind_button).performClick();
        StandIns.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The backend has not been told to accept card binding yet, so the first attempt only
        // shows a toast and the form stays open.
        assertEquals("Card binding is not available", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof AddBankCardFragment);

        // With binding allowed, the same filled form is submitted again, and the app goes back to
        // the payment screen.
        standIns.backend.acceptCardBinding(true);
        card.findViewById(R.id.bind_button).performClick();
        StandIns.await(() -> screen() instanceof SuborderPaymentFragment);
        payment.getView().findViewById(R.id.freeze_button).performClick();
        StandIns.await(() -> dialog(CARDS_TAG) != null);
        RecyclerView cards = (RecyclerView) dialog(CARDS_TAG).getView();
        // Four rows now; the new card sits third, ahead of the add-card entry. It is masked to its
        // first six and last four digits: 4111111111111111 becomes 411111******1111.
        assertEquals(4, cards.getChildCount());
        assertEquals("411111******1111", ((TextView) cards.getChildAt(2).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void refusedPaymentKeepsTheScreenAndBackCancelsTheSuborder() throws Exception {
        Order order = orderInProgress();
        SuborderPaymentFragment payment = acceptSuborder(order, 700);

        // Refused only now, so just the suborder's freeze fails.
        standIns.backend.acceptPayments(false);
        ShadowToast.reset();
        freezeOn(payment, 0);
        StandIns.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The payment was declined", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof SuborderPaymentFragment);
        // A declined freeze leaves the suborder CREATED and keeps the payment screen open.
        assertEquals(SubOrderStatus.CREATED, suborder(0).getStatus());

        // Back on the payment screen asks for confirmation before cancelling the suborder.
        activity.onBackPressed();
        StandIns.await(() -> true);
        AlertDialog caution = (AlertDialog) ((DialogFragment) dialog("cancel_order_dialog_tag")).getDialog();
        assertEquals("If you cancel, the extra work will not be paid or done. Cancel it?",
                ((TextView) caution.findViewById(android.R.id.message)).getText().toString());
        // Confirming cancels the suborder and returns to the in-progress screen.
        caution.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await(() -> screen() instanceof OrderInProgressFragment);
        assertEquals(SubOrderStatus.CANCELED, suborder(0).getStatus());
    }
}
