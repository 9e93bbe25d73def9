package ru.welsavia.aladdin.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

import javax.inject.Inject;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.dialog.DialogsModel;
import ru.welsavia.aladdin.ui.base.BaseMvpFragment;
import ru.welsavia.aladdin.ui.history.HistoryFragment;
import ru.welsavia.aladdin.ui.my_orders.MyOrdersFragment;
import ru.welsavia.aladdin.ui.profile.ProfileFragment;
import ru.welsavia.aladdin.util.UiUtils;

import rx.Subscription;

import timber.log.Timber;

public class MainFragment extends BaseMvpFragment implements MainView {

    private static final int TAB_COUNT = 3;
    private static final int FRAGMENT_ORDERS_INDEX = 0;
    private static final int FRAGMENT_HISTORY_INDEX = 1;
    private static final int FRAGMENT_PROFILE_INDEX = 2;

    private ViewPager viewPager;
    private AHBottomNavigation bottomNavigation;

    @Inject
    DialogsModel dialogsModel;

    @InjectPresenter
    MainPresenter presenter;

    private Subscription dialogsModelSubscription;

    public MainFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_main;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        bottomNavigation = (AHBottomNavigation) view.findViewById(R.id.bottom_bar);

        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();

        dialogsModelSubscription = dialogsModel.getUnreadDialogsCountObservable()
                .subscribe(count -> {
                    if (count > 0) {
                        bottomNavigation.setNotification(String.valueOf(count), FRAGMENT_ORDERS_INDEX);
                    } else {
                        bottomNavigation.setNotification("", FRAGMENT_ORDERS_INDEX);
                    }
                }, throwable -> {
                    Timber.e("UnreadDialogsCount error %s", throwable);
                });
    }

    @Override
    public void onStop() {
        dialogsModelSubscription.unsubscribe();
        super.onStop();
    }

    private void initViews() {
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabScreensAdapter(getChildFragmentManager()));
        viewPager.setCurrentItem(FRAGMENT_ORDERS_INDEX, false);

        AHBottomNavigationItem item1 = new AHBottomNavigationItem(R.string.main_bottom_bar_orders_title, R.drawable.ic_services, R.color.window_background);
        AHBottomNavigationItem item2 = new AHBottomNavigationItem(R.string.main_bottom_bar_history_title, R.drawable.ic_access_time_black_24dp, R.color.window_background);
        AHBottomNavigationItem item3 = new AHBottomNavigationItem(R.string.main_bottom_bar_profile_title, R.drawable.ic_account_circle_black_24dp, R.color.window_background);

        bottomNavigation.setTitleTextSize(
                getResources().getDimension(R.dimen.main_bottom_navigation_text_size_active),
                getResources().getDimension(R.dimen.main_bottom_navigation_text_size_inactive)
        );
        bottomNavigation.addItem(item1);
        bottomNavigation.addItem(item2);
        bottomNavigation.addItem(item3);
        bottomNavigation.setBehaviorTranslationEnabled(true);

        bottomNavigation.setAccentColor(UiUtils.getColor(getContext(), R.color.navigation_tab_selected));
        bottomNavigation.setInactiveColor(UiUtils.getColor(getContext(), R.color.navigation_tab));

        bottomNavigation.setColored(false);
        bottomNavigation.setUseElevation(false);

        bottomNavigation.setCurrentItem(FRAGMENT_ORDERS_INDEX);
        bottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {
            viewPager.setCurrentItem(position, false);
            return true;
        });
    }

    private class TabScreensAdapter extends FragmentPagerAdapter {

        public TabScreensAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseMvpFragment fragment;
            switch (position) {
                case FRAGMENT_ORDERS_INDEX:
                    fragment = new MyOrdersFragment();
                    break;
                case FRAGMENT_HISTORY_INDEX:
                    fragment = new HistoryFragment();
                    break;
                case FRAGMENT_PROFILE_INDEX:
                    fragment = new ProfileFragment();
                    break;
                default:
                    throw new IllegalArgumentException("Page position > 4");
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }
    }
}
