/*
 * Two tests of making an order. The first drives the chat. The take-order action lists the
 * master's two services and the second is picked. The date and time pickers are accepted as
 * offered. The cost dialog refuses an empty cost and takes 2500. The order the client then sees
 * must carry that price, the service's name and a perform date inside the minute window around the
 * picks. It also checks that the create-order component outlives a re-creation of the chat and is
 * replaced once the chat is left. The second test calls the presenter directly and reads the time
 * it sends through the navigator relay.
 */
package ru.welsavia.aladdin.ui.chat;

import android.app.Application;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import ru.welsavia.aladdin.Party;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.api.model.OrderStatus;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.dagger.component.CreateOrderComponent;
import ru.welsavia.aladdin.ui.navigation.Transition;
import ru.welsavia.aladdin.ui.order.choose_services.ChooseServicesFragment;
import ru.welsavia.aladdin.ui.order.create.ChooseCoastDialog;
import ru.welsavia.aladdin.ui.order.create.CreateOrderPresenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The master makes the client an order from their chat: its services, then its date, time and
 * cost.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderTest {

    @Rule
    public StandIns standIns = new StandIns();

    private ChatActivity activity;

    /**
     * The fragment now shown in the container; the chat, service list and pickers swap in and out
     * of it.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The pickers are platform dialog fragments, so they are looked up in the platform fragment
     * manager by tag, not in the support one.
     */
    private void pickerOk(String tag) {
        android.app.DialogFragment picker = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        // The already-true wait lets the click's follow-up run before the next picker or dialog is
        // looked up.
        StandIns.await(() -> true);
    }

    @Test
    public void orderIsMadeFromTheChat() throws Exception {
        // The signed-in master is given services 4 and 5; first() blocks until the change is
        // saved, since the service list is built from them.
        StandIns.first(standIns.signIn("+7 916 000-00-01").changeMasterServices(Arrays.asList(4, 5)));
        Party client = Party.signIn(standIns.backend, Party.CLIENT, "+79161234567", "Anna", "Smirnova");
        // Opens the dialog between the client and the signed-in master, whose chat is then
        // launched.
        standIns.backend.openDialog("+79161234567", "+79160000001", 4);
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, ChatActivity.getIntent(app, client.user.getId())).setup();
        activity = controller.get();
        StandIns.await(() -> screen() instanceof ChatFragment);
        // Captured before any step, so its identity can be compared after re-creation and after
        // leaving.
        CreateOrderComponent component = ComponentHolder.getInstance().getCreateOrderComponent();

        ((Toolbar) screen().getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_take_order, 0);
        StandIns.await(() -> screen() instanceof ChooseServicesFragment);
        RecyclerView services = (RecyclerView) screen().getView().findViewById(R.id.recycler_view);
        // One row for each of the two services set above.
        assertEquals(2, services.getChildCount());
        // The second row is selected; its name is later expected as "Pipe replacement" in both the
        // cost dialog and the order.
        services.getChildAt(1).performClick();
        ((Toolbar) screen().getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_choose_services, 0);
        StandIns.await(() -> screen() instanceof ChatFragment);

        // The pickers offer the present day and time; OK takes them.
        long before = System.currentTimeMillis() / 60000 * 60000;
        // before is the start of the current minute; for example, 12:34:56.789 becomes
        // 12:34:00.000.
        pickerOk("date_picker_dialog");
        pickerOk("time_picker_dialog");
        long after = System.currentTimeMillis();
        ChooseCoastDialog coast = (ChooseCoastDialog) activity.getSupportFragmentManager().findFragmentByTag("choose_coast_dialog");
        assertEquals("Pipe replacement", ((TextView) coast.getDialog().findViewById(R.id.services_text)).getText().toString());
        AlertDialog dialog = (AlertDialog) coast.getDialog();
        // Confirming with an empty cost sets an error on the field's wrapper and does not create
        // an order.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Enter the cost", ((TextInputLayout) dialog.findViewById(R.id.edit_coast_wrapper)).getError().toString());
        ((EditText) dialog.findViewById(R.id.edit_coast)).setText("2500");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The order is read as the client sees it, once exactly one order is in CREATED.
        StandIns.await(() -> client.orders(OrderStatus.CREATED).size() == 1);
        Order order = client.orders(OrderStatus.CREATED).get(0);
        assertEquals(2500, order.getTotalAmount());
        assertEquals("Pipe replacement", order.getServices().get(0).getName());
        // The stored date is cut to its minute in the same way, so with picks at 12:34:20 it falls
        // between before (12:34:00) and after.
        long minute = order.getPerformDate().getTime() / 60000 * 60000;
        assertTrue(minute >= before && minute <= after);

        // The order's state is kept while the chat is re-created, and dropped when it is left.
        controller.recreate();
        // A configuration re-creation keeps the very same component instance.
        assertSame(component, ComponentHolder.getInstance().getCreateOrderComponent());
        activity = controller.get();
        // finish() before destroying makes this a departure from the chat rather than a
        // re-creation, and the component is then replaced.
        activity.finish();
        controller.pause().stop().destroy();
        assertNotSame(component, ComponentHolder.getInstance().getCreateOrderComponent());
    }

    @Test
    public void timeOfALaterDayMayStartAtMidnight() {
        standIns.signIn("+7 916 000-00-01");
        List<Transition> transitions = new ArrayList<>();
        // Every transition the navigator emits is collected in order, so the first date choice is
        // at index 0 and the second at index 1.
        ComponentHolder.getInstance().getAppComponent().getNavigator().getRelay().subscribe(transitions::add);
        // Made directly, with no view, so the only output is the transition it sends.
        CreateOrderPresenter presenter = new CreateOrderPresenter();
        Calendar day = Calendar.getInstance();

        presenter.chooseOrderDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        Timepoint today = transitions.get(0).getData();
        Calendar now = Calendar.getInstance();
        assertEquals("order_date_chosen", transitions.get(0).getKey());
        // Times are compared as minutes since midnight; 14:05, for example, is 14*60+5 = 845.
        assertTrue(today.getHour() * 60 + today.getMinute() >= day.get(Calendar.HOUR_OF_DAY) * 60 + day.get(Calendar.MINUTE));
        assertTrue(today.getHour() * 60 + today.getMinute() <= now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE));

        // Moving one day forward gives a later date, for which the whole day is offered.
        day.add(Calendar.DAY_OF_MONTH, 1);
        presenter.chooseOrderDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        Timepoint later = transitions.get(1).getData();
        assertEquals(0, later.getHour());
        assertEquals(0, later.getMinute());
    }
}
