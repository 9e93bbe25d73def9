/*
 * Tests the history tab of the main screen: the orders list (HistoryOrdersLayout) and the reviews
 * list (HistoryCommentsLayout). parties() signs a master and a client in on the backend.
 * openMainScreen() signs the app in as whichever of them matches APP_TYPE, which makes the other
 * the partner. Views are found with find(), a depth-first search for the first view of a type, and
 * read with texts(), which collects visible text depth-first. Two tests hold the backend's monitor
 * to keep page loads pending while they check the loading state.
 */
package ru.welsavia.aladdin.ui.history;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.Party;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.model.OrderStatus;
import ru.welsavia.aladdin.ui.history.comments.HistoryCommentsLayout;
import ru.welsavia.aladdin.ui.history.orders.HistoryOrdersLayout;
import ru.welsavia.aladdin.ui.main.MainActivity;
import ru.welsavia.aladdin.ui.main.MainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Rule
    public StandIns standIns = new StandIns();

    private Party master;
    private Party client;

    private void parties() {
        // Payments are enabled before any order exists, so the client's accept calls can freeze
        // funds.
        standIns.backend.acceptPayments(true);
        master = Party.signIn(standIns.backend, Party.MASTER, "+79160000001", "Ivan", "Petrov");
        client = Party.signIn(standIns.backend, Party.CLIENT, "+79160000002", "Anna", "Smirnova");
    }

    /** Signs this program's person in and opens the main screen, whose second tab is the history. */
    private MainActivity openMainScreen() {
        standIns.signIn(BuildConfig.APP_TYPE == AppType.MASTER ? master.phone : client.phone);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void historyListsConfirmedOrderAndShowsItsDetails() {
        parties();
        // The order is 1500 RUB. The client accepts a 300 RUB suborder and the master cancels a
        // 200 RUB one, so the expected total is 1500 + 300 = 1800.
        int orderId = master.createOrder(client.user.getId(), 1500, new Date(), master.firstServiceId());
        client.accept(standIns.backend, orderId, 1500);
        master.update(orderId, OrderStatus.IN_PROGRESS);
        client.acceptSuborder(standIns.backend, master.addSuborder(orderId, 300));
        master.cancelSuborder(master.addSuborder(orderId, 200));
        master.update(orderId, OrderStatus.COMPLETED);
        // Both sides rate only after the client sees the order confirmed.
        client.awaitConfirmed(orderId);
        client.rate(orderId, 4, "Good work");
        master.rate(orderId, 5, "Polite client");
        boolean isMaster = BuildConfig.APP_TYPE == AppType.MASTER;
        // The partner is the other party for this build, and the rows and reviews show that
        // person's name.
        Party partner = isMaster ? client : master;

        MainActivity activity = openMainScreen();
        View root = activity.getWindow().getDecorView();
        HistoryOrdersLayout orders = find(root, HistoryOrdersLayout.class);
        StandIns.await(() -> texts(orders).contains("Tap repair"));
        // The row's date and total, with the accepted extra work counted and the cancelled one not.
        assertTrue(texts(orders).contains(partner.user.getFullName()));
        assertTrue(texts(orders).stream().anyMatch(text -> text.endsWith(", 1 800 RUB")));
        // The reviews tab counts and lists what the partner wrote about this person.
        StandIns.await(() -> texts(root).contains("Reviews (1)"));
        // In the MASTER build the review shown is the client's "Good work"; in the client build it
        // is the master's "Polite client".
        assertTrue(texts(find(root, HistoryCommentsLayout.class)).containsAll(listOf(partner.user.getFullName(),
                isMaster ? "Good work" : "Polite client")));

        // Tapping the first row opens that order's details in place of the main screen.
        find(orders, RecyclerView.class).findViewHolderForAdapterPosition(0).itemView.performClick();
        StandIns.await(() -> texts(root).contains("Order #" + orderId));
        assertTrue(texts(root).containsAll(listOf(
                activity.getString(isMaster ? R.string.history_order_user_header_client_text : R.string.history_order_user_header_master_text),
                partner.user.getFullName(), "Good work", "Tap repair",
                "Order: 1 500 RUB", "Extra work: 300 RUB", "Total: 1 800 RUB")));

        // Back on the main screen, the history shows what it had.
        find(find(root, Toolbar.class), ImageButton.class).performClick();
        StandIns.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
        assertTrue(texts(find(root, HistoryOrdersLayout.class)).contains("Tap repair"));
        assertTrue(texts(root).contains("Reviews (1)"));
    }

    @Test
    public void ordersAndReviewsLoadPageByPageWithLoadingFooter() {
        parties();
        int serviceId = master.firstServiceId();
        // The array has 22 slots so that orders 1 to 21 use their own numbers as indexes; slot 0
        // stays unused. Order i is 100·i RUB, so order 1 at 100 RUB is the oldest.
        int[] orderIds = new int[22];
        for (int i = 1; i <= 21; i++) {
            orderIds[i] = Party.confirmedOrder(standIns.backend, master, client, 100 * i, serviceId);
        }
        for (int i = 1; i <= 21; i++) {
            client.awaitConfirmed(orderIds[i]);
            client.rate(orderIds[i], 5, "Review " + i);
            master.rate(orderIds[i], 5, "Review " + i);
        }

        View root = openMainScreen().getWindow().getDecorView();
        RecyclerView orders = find(find(root, HistoryOrdersLayout.class), RecyclerView.class);
        RecyclerView reviews = find(find(root, HistoryCommentsLayout.class), RecyclerView.class);
        // Each list loads 20 items per page, while the tab title already counts all 21 reviews.
        StandIns.await(() -> orders.getAdapter().getItemCount() == 20 && reviews.getAdapter().getItemCount() == 20);
        assertTrue(texts(root).contains("Reviews (21)"));

        for (RecyclerView list : listOf(orders, reviews)) {
            int footer = list == orders ? R.id.history_orders_type_footer_loading_page : R.id.comments_type_footer_loading_page;
            // The backend answers one call at a time: holding it keeps the next page loading.
            synchronized (standIns.backend) {
                list.scrollToPosition(19);
                StandIns.await(() -> list.getAdapter().getItemCount() == 21 && list.getAdapter().getItemViewType(20) == footer);
            }
            StandIns.await(() -> list.getAdapter().getItemCount() == 21 && list.getAdapter().getItemViewType(20) != footer);
            list.scrollToPosition(20);
            StandIns.await(() -> list.findViewHolderForAdapterPosition(20) != null);
            // The last page holds the oldest order and review.
            List<String> lastRow = texts(list.findViewHolderForAdapterPosition(20).itemView);
            // The failure message lists the row's texts. The oldest order shows ", 100 RUB" and
            // the oldest review "Review 1".
            assertTrue(lastRow.toString(), lastRow.stream().anyMatch(text -> text.endsWith(list == orders ? ", 100 RUB" : "Review 1")));
        }
    }

    @Test
    public void newPersonsHistoryLoadsAndIsEmpty() {
        parties();
        standIns.signIn(BuildConfig.APP_TYPE == AppType.MASTER ? master.phone : client.phone);
        View root;
        // The backend answers one call at a time: holding it keeps the first pages loading.
        synchronized (standIns.backend) {
            root = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
            for (View layout : listOf(find(root, HistoryOrdersLayout.class), find(root, HistoryCommentsLayout.class))) {
                assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), visibilities(layout));
            }
        }
        View main = root;
        StandIns.await(() -> texts(main).containsAll(listOf("No orders yet", "No comments yet", "Reviews (0)")));
        // Once the empty pages arrive, each layout switches to its empty text, and the reviews
        // title reads 0.
        for (View layout : listOf(find(root, HistoryOrdersLayout.class), find(root, HistoryCommentsLayout.class))) {
            assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), visibilities(layout));
        }
    }

    /** The visibility of the list, the empty text and the progress. */
    private static List<Integer> visibilities(View layout) {
        // Returns them in a fixed order (list, empty text, progress), so the tests compare against
        // three-element lists.
        return listOf(layout.findViewById(R.id.recycler_view).getVisibility(), layout.findViewById(R.id.empty_layout).getVisibility(),
                layout.findViewById(R.id.progress_bar).getVisibility());
    }

    @SafeVarargs
    private static <T> List<T> listOf(T... items) {
        // Arrays.asList gives a fixed-size list whose equals compares element by element, as the
        // visibility checks need.
        return java.util.Arrays.asList(items);
    }

    /** The texts of the visible text views under this view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not visible is skipped along with its whole subtree, so texts from hidden
        // tabs or empty layouts are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Checks the view itself before its children, depth-first in child order, and returns null
        // when nothing in the tree matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
