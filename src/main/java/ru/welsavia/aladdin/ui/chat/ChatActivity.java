/*
 * Hosts a chat with one partner and the order-creation flow that can start from it, switching
 * fragments and dialogs by transition key. It opens in one of two ways. A Dialog extra goes
 * straight to the chat, and a user id goes first to a preload screen; both set the presenter's
 * client id. Making an order goes through a chain of steps: choose services, then a date picker,
 * then a time picker, then a cost dialog whose result creates the order. Keys this class does not
 * handle go to the parent activity.
 */
package ru.welsavia.aladdin.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.Dialog;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.ui.chat.dialog_preload.DialogPreloadFragment;
import ru.welsavia.aladdin.ui.custom.LoadingFrameLayout;
import ru.welsavia.aladdin.ui.navigation.Transition;
import ru.welsavia.aladdin.ui.order.OrderActivity;
import ru.welsavia.aladdin.ui.order.accept.ActiveOrderActivity;
import ru.welsavia.aladdin.ui.order.choose_services.ChooseServicesFragment;
import ru.welsavia.aladdin.ui.order.create.ChooseCoastDialog;
import ru.welsavia.aladdin.ui.order.create.CreateOrderPresenter;
import ru.welsavia.aladdin.ui.order.create.CreateOrderView;
import ru.welsavia.aladdin.ui.order.route_to_order.RouteToOrderFragment;

public class ChatActivity extends ActiveOrderActivity implements
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener,
        ChooseCoastDialog.Callbacks, CreateOrderView {

    /**
     * start sends a Serializable Dialog, and getIntent sends an int user id. getFirstTransition
     * picks its path by whether the Dialog is present.
     */
    private static final String EXTRA_USER_ID = "extra_user_id";
    private static final String EXTRA_DIALOG = "extra_dialog";

    private static final String TAG_DATE_PICKER_DIALOG = "date_picker_dialog";
    private static final String TAG_TIME_PICKER_DIALOG = "time_picker_dialog";
    private static final String TAG_CHOOSE_COAST_DIALOG = "choose_coast_dialog";

    @InjectPresenter
    CreateOrderPresenter presenter;

    public static void start(Context context, Dialog dialog) {
        Intent starter = new Intent(context, ChatActivity.class);
        starter.putExtra(EXTRA_DIALOG, dialog);
        context.startActivity(starter);
    }

    public static Intent getIntent(Context context, int userId) {
        Intent starter = new Intent(context, ChatActivity.class);
        starter.putExtra(EXTRA_USER_ID, userId);
        // With CLEAR_TOP, an existing ChatActivity in the task is brought forward instead of a
        // second one being stacked on top.
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return starter;
    }

    @Override
    @LayoutRes
    public int getLayoutRes() {
        return R.layout.container_loading_frame;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The loading frame is looked up only here, after super.onPostCreate. showProgress and
        // hideProgress depend on it being set.
        loadingFrameLayout = (LoadingFrameLayout) findViewById(R.id.container);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The create-order component is released only when the activity is really finishing. A
        // configuration change keeps it alive.
        if (isFinishing()) {
            ComponentHolder.getInstance().releaseCreateOrderComponent();
        }
    }

    private Dialog getDialog() {
        // Returns null when there are no extras or no Dialog extra, for example for intents built
        // by getIntent(Context, int).
        return getIntent().getExtras() == null ? null : (Dialog) getIntent().getExtras().getSerializable(EXTRA_DIALOG);
    }

    private int getExtraUserId() {
        // Expects extras to exist. Bundle.getInt returns 0 when the key is missing.
        return getIntent().getExtras().getInt(EXTRA_USER_ID);
    }

    @Override
    protected Transition getFirstTransition() {

        Dialog dialog = getDialog();

        // A Dialog extra takes priority and opens the chat with its partner as the client.
        // Otherwise the user id is passed on to the preload screen.
        if (dialog != null) {
            presenter.setClientId(dialog.getPartner().getId());
            return new Transition("chat", getDialog());
        } else {
            presenter.setClientId(getExtraUserId());
            return new Transition("dialog_preload", getExtraUserId());
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onNavigateTo(Transition nextTransition) {
        // Read once per navigation. It seeds both pickers with the current date and time and sets
        // the date picker's lower limit.
        Calendar now = Calendar.getInstance();

        switch (nextTransition.getKey()) {
            case "dialog_preload":
                showFragment(DialogPreloadFragment.newInstance(nextTransition.getData()), false);
                break;
            case "chat":
                Dialog dialog = nextTransition.getData();
                showFragment(ChatFragment.newInstance(dialog), false);
                break;
            case "show_image_zoom":
                showFragment(ImageZoomFragment.newInstance(nextTransition.getData()), true);
                break;
            case "order":
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                // If the route screen is on top, it is popped off before the order is handled.
                if (fragment instanceof RouteToOrderFragment) {
                    getSupportFragmentManager().popBackStack();
                }

                Order order = nextTransition.getData();
                // Only IN_PROGRESS and COMPLETED orders move to OrderActivity and close this one.
                // Any other status leaves the current screen as it is.
                switch (order.getStatus()) {
                    case IN_PROGRESS:
                    case COMPLETED:
                        OrderActivity.start(this, order);
                        finish();
                        break;
                }
                break;
            case "route_to_order":
                showFragment(RouteToOrderFragment.newInstance(nextTransition.getData()), true);
                break;
            case "take_order":
                showFragment(new ChooseServicesFragment(), true);
                break;
            case "order_services_chosen":
                // Removes the services screen from the back stack, then opens the date picker. The
                // picker goes through the framework fragment manager, not the support one.
                getSupportFragmentManager().popBackStack();
                DatePickerDialog dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                dpd.dismissOnPause(true);
                dpd.setTitle(getString(R.string.choose_order_date_title));
                // setMinDate(now) stops the user from picking a day before today.
                dpd.setMinDate(now);
                dpd.show(getFragmentManager(), TAG_DATE_PICKER_DIALOG);
                break;
            case "order_date_chosen":
                // The time picker starts at the current hour and minute in 24-hour mode.
                TimePickerDialog tpd = TimePickerDialog.newInstance(this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
                tpd.setTitle(getString(R.string.choose_order_time_title));
                tpd.vibrate(true);
                tpd.dismissOnPause(true);
                tpd.enableMinutes(true);
                // The earliest allowed time comes in the transition's data.
                tpd.setMinTime(nextTransition.getData());
                tpd.show(getFragmentManager(), TAG_TIME_PICKER_DIALOG);
                break;
            case "order_time_chosen":
                ChooseCoastDialog cpd = new ChooseCoastDialog();
                cpd.setListener(this);
                // Unlike the two pickers, this dialog is shown through the support fragment
                // manager, with this activity set as its listener.
                cpd.show(getSupportFragmentManager(), TAG_CHOOSE_COAST_DIALOG);
                break;
            default:
                super.onNavigateTo(nextTransition);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based like Calendar.MONTH, which seeded the picker. The value goes
        // to the presenter unchanged.
        presenter.chooseOrderDate(year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        presenter.chooseOrderTime(hourOfDay, minute);
    }

    @Override
    public void onCoastChosen(int coast) {
        // The cost must be stored before createOrderButtonClick runs, so the presenter has it when
        // the order is submitted.
        presenter.chooseCoast(coast);
        presenter.createOrderButtonClick();
    }

    @Override
    public void showProgress() {
        loadingFrameLayout.showLoading();
    }

    @Override
    public void hideProgress() {
        loadingFrameLayout.hideLoading();
    }
}
