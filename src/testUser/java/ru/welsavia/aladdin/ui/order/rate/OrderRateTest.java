/*
 * Robolectric tests of rating a master after a completed order. The first test carries an order
 * through acceptance, location and the price freeze, and moves it to in progress and then
 * completed from the master's side. The order screen must switch to OrderRateFragment, refuse to
 * submit without a rating, and after a rating move to the completed screen with the comment posted
 * and nothing pending. The second test works on CommentsModel and OrderRatePresenter alone, saving
 * and removing pending ratings and checking which one comes up next and what OrdersForRatePrefs
 * keeps on the phone.
 */
package ru.welsavia.aladdin.ui.order.rate;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ru.welsavia.aladdin.Party;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.model.Comment;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.api.model.OrderStatus;
import ru.welsavia.aladdin.model.comments.CommentsModel;
import ru.welsavia.aladdin.model.comments.OrderRateInfo;
import ru.welsavia.aladdin.storage.OrdersForRatePrefs;
import ru.welsavia.aladdin.ui.order.ActiveOrders;
import ru.welsavia.aladdin.ui.order.OrderActivity;
import ru.welsavia.aladdin.ui.order.completed.OrderCompletedFragment;
import ru.welsavia.aladdin.ui.order.in_progress.OrderInProgressFragment;
import ru.welsavia.aladdin.ui.suborder.payment.OrderPayments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Once the completed order is paid, the app asks the client to rate the master.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRateTest {

    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void paidOrderIsRatedAfterTheZeroRatingHint() throws Exception {
        int clientId = standIns.signIn("+7 916 123-45-67").getUser().getId();
        Party master = Party.signIn(standIns.backend, Party.MASTER, "+79160000001", "Ivan", "Petrov");
        standIns.backend.openDialog("+79161234567", "+79160000001", 4);
        standIns.backend.bindCard("+79161234567", "427655******1234");
        standIns.backend.acceptPayments(true);
        Intent intent = OrderPayments.acceptedOrder(standIns, clientId, master, 1500);
        // The accepted order travels in the order screen's intent under "extra_order".
        Order order = (Order) intent.getSerializableExtra("extra_order");
        OrderPayments.freeze(intent);
        // The app has to know the order is in progress before its screen opens, so the screen
        // comes up on OrderInProgressFragment.
        master.update(order.getId(), OrderStatus.IN_PROGRESS);
        ActiveOrders.await(order.getId(), OrderStatus.IN_PROGRESS);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class,
                OrderActivity.getIntent(RuntimeEnvironment.getApplication(), order.getId())).setup().get();
        StandIns.await(() -> screen(activity) instanceof OrderInProgressFragment);

        // Completing the order charges its frozen price.
        master.update(order.getId(), OrderStatus.COMPLETED);
        StandIns.await(() -> screen(activity) instanceof OrderRateFragment);
        OrderRateFragment rate = (OrderRateFragment) screen(activity);
        assertEquals("Ivan Petrov", ((TextView) rate.getView().findViewById(R.id.full_name)).getText().toString());
        Toolbar toolbar = (Toolbar) rate.getView().findViewById(R.id.toolbar);

        // Submitting without a rating shows "Choose a rating" and keeps the rate screen.
        toolbar.getMenu().performIdentifierAction(R.id.action_order_rate, 0);
        assertEquals("Choose a rating", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(activity) instanceof OrderRateFragment);

        ((RatingBar) rate.getView().findViewById(R.id.rating_bar)).setRating(4);
        ((EditText) rate.getView().findViewById(R.id.comment)).setText("Quick and tidy");
        // With a rating of 4 and a comment, submitting leads to the completed screen.
        toolbar.getMenu().performIdentifierAction(R.id.action_order_rate, 0);
        StandIns.await(() -> screen(activity) instanceof OrderCompletedFragment);

        // The posted comments are read through the rate presenter's model, by the master's user
        // id: a single comment with the rating and text entered.
        CommentsModel comments = rate.presenter.commentsModel;
        List<Comment> posted = StandIns.first(comments.loadFirstPage(master.user.getId())).getComments();
        assertEquals(1, posted.size());
        assertEquals(4, posted.get(0).getRating(), 0);
        assertEquals("Quick and tidy", posted.get(0).getText());
        // After rating, no order is left waiting for a rating.
        assertNull(comments.getOrderForRateObservable().toBlocking().first());
    }

    private static Fragment screen(OrderActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static OrderRateInfo info(int orderId, String userName) {
        OrderRateInfo info = new OrderRateInfo();
        info.setOrderId(orderId);
        info.setUserName(userName);
        info.setUserPhotoUrl("http://localhost/" + orderId + ".jpg");
        return info;
    }

    @Test
    public void pendingRatingsAreKeptUntilRatedOrLeft() {
        standIns.signIn("+7 916 123-45-67");
        OrderRatePresenter presenter = new OrderRatePresenter();
        CommentsModel comments = presenter.commentsModel;
        // Orders 1 and 2 are saved in that order; the one asked for next is 2, the most recent.
        comments.saveOrderForRate(info(1, "Ivan Petrov"));
        comments.saveOrderForRate(info(2, "Oleg Sidorov"));
        assertEquals(2, comments.getOrderForRateObservable().toBlocking().first().getOrderId());

        // Another pending order going away leaves the one asked for.
        comments.removeOrderForRate(1);
        assertEquals(2, comments.getOrderForRateObservable().toBlocking().first().getOrderId());
        comments.saveOrderForRate(info(3, "Petr Ivanov"));

        // Leaving the rate screen drops its order; the next one kept on the phone comes up.
        presenter.setOrderRateInfo(info(3, "Petr Ivanov"));
        presenter.onBackButtonPressed();
        OrderRateInfo next = comments.getOrderForRateObservable().toBlocking().first();
        assertEquals(2, next.getOrderId());
        assertEquals("Oleg Sidorov", next.getUserName());
        assertEquals("http://localhost/2.jpg", next.getUserPhotoUrl());
        // A fresh OrdersForRatePrefs reads the same next order, so the pending list is stored on
        // the phone, not only in the model.
        OrdersForRatePrefs prefs = new OrdersForRatePrefs(RuntimeEnvironment.getApplication(), new Gson());
        assertEquals(2, prefs.getNextOrderForRate().getOrderId());

        // Order 1 was removed earlier, so leaving order 2 through the navigation button leaves
        // nothing pending.
        presenter.setOrderRateInfo(next);
        presenter.onNavigationButtonPressed();
        assertNull(prefs.getNextOrderForRate());
    }
}
