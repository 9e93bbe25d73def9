/*
 * History screen with a toolbar and a two-tab pager, one tab for orders and one for comments. Its
 * pager adapter builds both page views once and keeps them, linking each to the fragment's MVP
 * delegate under its page index. The comments page reports its count through a listener. The
 * adapter stores that count and calls notifyDataSetChanged, which refreshes the comments tab
 * title; onDestroyView removes that listener.
 */
package ru.welsavia.aladdin.ui.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.ui.base.BaseMvpFragment;
import ru.welsavia.aladdin.ui.history.comments.HistoryCommentsLayout;
import ru.welsavia.aladdin.ui.history.orders.HistoryOrdersLayout;

public class HistoryFragment extends BaseMvpFragment {
    @Inject
    UserModel userModel;

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private HistoryPagerAdapter adapter;

    public HistoryFragment() {
        // Injection runs in the constructor, so the user component must already exist whenever
        // this fragment is instantiated.
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_history;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);

        initToolbar(toolbar);
        // Called after the lookups above because it uses viewPager and tabLayout.
        initViews();
    }

    private void initToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.history_title);
    }

    private void initViews() {
        adapter = new HistoryPagerAdapter();
        viewPager.setAdapter(adapter);
        // Tabs are built from getCount and getPageTitle, which is why a change to the comments
        // count shows up in the tab title.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the comments layout from calling notifyDataSetChanged on this adapter after its
        // view is gone.
        adapter.onDestroy();
    }

    /**
     * Two fixed pages whose views are created once in the constructor and reused every time the
     * pager asks for them.
     */
    class HistoryPagerAdapter extends PagerAdapter {
        private static final int TAB_COUNT = 2;

        private static final int PAGE_ORDERS_INDEX = 0;
        private static final int PAGE_COMMENTS_INDEX = 1;

        private HistoryOrdersLayout historyOrdersLayout;
        private HistoryCommentsLayout historyCommentsLayout;

        /**
         * Shown in the comments tab title; 0 until the comments layout first reports a count.
         */
        private int commentsCount = 0;

        public HistoryPagerAdapter() {
            historyOrdersLayout = new HistoryOrdersLayout(getContext());
            historyOrdersLayout.setParentBaseMvpView(HistoryFragment.this);
            // The page index as text is the key that keeps the two child layouts apart within the
            // fragment's delegate.
            historyOrdersLayout.initParentMvpDelegate(getMvpDelegate(), String.valueOf(PAGE_ORDERS_INDEX));

            historyCommentsLayout = new HistoryCommentsLayout(getContext());
            // The user id must be set before initParentMvpDelegate, since the layout's presenter
            // tag and presenter construction both read it.
            historyCommentsLayout.setUserId(userModel.getUser().getId());
            historyCommentsLayout.setParentBaseMvpView(HistoryFragment.this);
            historyCommentsLayout.setListener(new HistoryCommentsLayout.OnCommentsCountChangeListener() {
                @Override
                public void onCommentsCountChange(int count) {
                    commentsCount = count;
                    notifyDataSetChanged();
                }
            });
            historyCommentsLayout.initParentMvpDelegate(getMvpDelegate(), String.valueOf(PAGE_COMMENTS_INDEX));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;

            switch (position) {
                case PAGE_ORDERS_INDEX:
                    view = historyOrdersLayout;
                    break;
                case PAGE_COMMENTS_INDEX:
                    view = historyCommentsLayout;
                    break;
                default:
                    // Only 0 and 1 are reachable because getCount returns 2.
                    throw new IllegalArgumentException("Page position > 3");
            }

            // The view itself is the page key; isViewFromObject matches it by identity.
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // Only detaches the view; the instance stays in its field and is added again on the
            // next instantiateItem.
            container.removeView((View) view);
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;

            switch (position) {
                case PAGE_ORDERS_INDEX:
                    title = getString(R.string.history_orders_tab_name);
                    break;
                case PAGE_COMMENTS_INDEX:
                    // The stored count is formatted into the title resource.
                    title = getString(R.string.history_comments_tab_name, commentsCount);
                    break;
                default:
                    throw new IllegalArgumentException("Page position > 3");
            }

            return title;
        }

        public void onDestroy() {
            historyCommentsLayout.setListener(null);
        }
    }
}
