package ru.welsavia.aladdin;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.robolectric.Robolectric;

import ru.welsavia.aladdin.ui.main.MainActivity;
import ru.welsavia.aladdin.ui.my_orders.MyOrdersFragment;

/** The orders and dialogs tab of the app's main screen. */
public class MyOrdersScreen {

    private MyOrdersScreen() {
    }

    /** Signs in, opens the app at its main screen and gives the orders and dialogs tab. */
    public static MyOrdersFragment open(StandIns standIns, String phone) {
        standIns.signIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main fragment may be added after setup, so this waits until the container holds it.
        StandIns.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        // Tabs are child fragments of that container fragment; the first MyOrdersFragment among
        // them is returned.
        for (Fragment tab : main.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().getFragments()) {
            if (tab instanceof MyOrdersFragment) {
                return (MyOrdersFragment) tab;
            }
        }
        throw new AssertionError("No orders and dialogs tab");
    }

    public static RecyclerView list(Fragment tab) {
        // getView() is null until the tab's view exists.
        return (RecyclerView) tab.getView().findViewById(R.id.recycler_view);
    }
}
