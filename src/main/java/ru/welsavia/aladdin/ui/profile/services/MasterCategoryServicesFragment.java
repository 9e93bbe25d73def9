/*
 * Screen that shows a list of services for one category, under a toolbar title. newInstance stores
 * the category in the arguments bundle, and the presenter factory reads it back from there.
 * onViewCreated finds the toolbar and list and sets them up. After that the presenter drives the
 * screen through showTitle and showServices, and back-arrow presses are reported to the presenter.
 */
package ru.welsavia.aladdin.ui.profile.services;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.util.List;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.Service;
import ru.welsavia.aladdin.api.model.ServiceCategory;
import ru.welsavia.aladdin.ui.base.BaseMvpFragment;
import ru.welsavia.aladdin.ui.custom.CommonListItemDecoration;
import ru.welsavia.aladdin.util.UiUtils;

public class MasterCategoryServicesFragment extends BaseMvpFragment implements MasterCategoryServicesView {

    @InjectPresenter
    MasterCategoryServicesPresenter presenter;

    private Toolbar toolbar;
    private RecyclerView servicesView;

    private ServicesAdapter adapter;

    private static final String ARG_SERVICE_CATEGORY = "arg_service_category";

    /**
     * Create the fragment through this factory: getServiceCategory reads the category from the
     * arguments, and it would throw if no arguments bundle were set.
     */
    public static MasterCategoryServicesFragment newInstance(ServiceCategory serviceCategory) {
        MasterCategoryServicesFragment fragment = new MasterCategoryServicesFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_SERVICE_CATEGORY, serviceCategory);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Called by the MVP library in place of a no-argument constructor, so the presenter receives
     * the category from the arguments.
     */
    @ProvidePresenter
    MasterCategoryServicesPresenter provideMasterCategoryServicesPresenter() {
        return new MasterCategoryServicesPresenter(getServiceCategory());
    }

    public ServiceCategory getServiceCategory() {
        // The category is held as Serializable in the bundle, so ServiceCategory must implement
        // Serializable.
        return (ServiceCategory) getArguments().getSerializable(ARG_SERVICE_CATEGORY);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_services;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both views are looked up before the init calls, because initViews uses the servicesView
        // field.
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        servicesView = (RecyclerView) view.findViewById(R.id.recycler_view);

        initToolbar(toolbar);
        initViews();
    }

    private void initToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onNavigationButtonPressed();
            }
        });
    }

    private void initViews() {
        // The adapter receives its rows later, when showServices hands it the presenter's list.
        adapter = new ServicesAdapter(getContext());

        servicesView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A value of 8 dp, converted to pixels, is passed as both spacing arguments of the
        // decoration.
        servicesView.addItemDecoration(new CommonListItemDecoration(UiUtils.dpToPx(8), UiUtils.dpToPx(8)));
        servicesView.setAdapter(adapter);
    }

    /**
     * This method and showServices are called through the presenter's view state, which may replay
     * them. They need onViewCreated to have run first, so that toolbar and adapter are set.
     */
    @Override
    public void showTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void showServices(List<Service> categoryServices) {
        adapter.setData(categoryServices);
    }
}
