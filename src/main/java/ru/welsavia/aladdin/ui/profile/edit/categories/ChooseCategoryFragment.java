/*
 * Displays the list of service categories the user can choose from and forwards taps to
 * ChooseCategoryPresenter. onViewCreated finds the toolbar and the RecyclerView inside the root
 * view, which is itself the loading frame. It then wires the back arrow and item clicks to
 * presenter calls. The presenter drives the screen through the ChooseCategoryView methods:
 * showProgress and hideProgress toggle the loading frame, and showCategories fills the adapter and
 * makes the list visible.
 */
package ru.welsavia.aladdin.ui.profile.edit.categories;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.List;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.model.services.CountableServiceCategory;
import ru.welsavia.aladdin.ui.base.BaseMvpFragment;
import ru.welsavia.aladdin.ui.categories.CategoriesAdapter;
import ru.welsavia.aladdin.ui.custom.CommonListItemDecoration;
import ru.welsavia.aladdin.ui.custom.LoadingFrameLayout;
import ru.welsavia.aladdin.util.UiUtils;

public class ChooseCategoryFragment extends BaseMvpFragment implements ChooseCategoryView {

    /**
     * Assigned by the generated presenter binder, not by this class, which is why the field stays
     * package-private.
     */
    @InjectPresenter ChooseCategoryPresenter presenter;

    private LoadingFrameLayout loadingFrame;

    private Toolbar toolbar;
    private RecyclerView categoriesView;

    private CategoriesAdapter adapter;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_choose_category;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the layout's root element is a LoadingFrameLayout; any other root
        // throws ClassCastException here.
        loadingFrame = (LoadingFrameLayout) view;
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        categoriesView = (RecyclerView) view.findViewById(R.id.categories);
        initToolbar(toolbar);
        // adapter is created only in initViews, so showCategories would fail with a
        // NullPointerException if it ran before this point.
        initViews();
    }

    private void initToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.choose_category_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(view -> presenter.onNavigationButtonPressed());
    }

    private void initViews() {
        adapter = new CategoriesAdapter(getContext());
        // Taps hand only the category to the presenter; the view holder argument is ignored.
        adapter.setItemClickListener((viewHolder, category) -> presenter.categoryItemClick(category));

        categoriesView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Both decoration arguments are 8 dp converted to pixels for the current screen density.
        categoriesView.addItemDecoration(new CommonListItemDecoration(UiUtils.dpToPx(8), UiUtils.dpToPx(8)));
        categoriesView.setAdapter(adapter);
    }

    @Override
    public void showCategories(List<CountableServiceCategory> categories) {
        adapter.setData(categories);
        // Visibility is set on every call, so the list appears as soon as the first data set
        // arrives.
        categoriesView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        loadingFrame.showLoading();
    }

    @Override
    public void hideProgress() {
        loadingFrame.hideLoading();
    }
}
