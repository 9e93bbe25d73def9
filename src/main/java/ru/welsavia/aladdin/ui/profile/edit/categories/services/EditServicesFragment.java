/*
 * Shows the services of one category as a selectable list, under a toolbar with back navigation
 * and a save action. The category travels in the fragment arguments and is read back when Moxy
 * asks for the presenter. Each user action (back, save, item click) is forwarded to the presenter,
 * which drives the screen through the EditServicesView methods implemented here.
 */
package ru.welsavia.aladdin.ui.profile.edit.categories.services;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.util.List;
import java.util.Set;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.Service;
import ru.welsavia.aladdin.api.model.ServiceCategory;
import ru.welsavia.aladdin.ui.base.BaseMvpFragment;
import ru.welsavia.aladdin.ui.categories.ChooseServicesAdapter;
import ru.welsavia.aladdin.ui.custom.CommonListItemDecoration;
import ru.welsavia.aladdin.ui.custom.LoadingFrameLayout;
import ru.welsavia.aladdin.util.UiUtils;

public class EditServicesFragment extends BaseMvpFragment implements EditServicesView {

    private static final String ARG_SERVICE_CATEGORY = "arg_service_category";

    /**
     * Left package-private so the presenter binder in this package can assign it.
     */
    @InjectPresenter
    EditServicesPresenter presenter;

    private LoadingFrameLayout loadingFrame;
    private Toolbar toolbar;
    private RecyclerView servicesView;

    private ChooseServicesAdapter adapter;

    /**
     * Create the fragment through this factory: getServiceCategory reads the argument back without
     * a null check, so a fragment built any other way fails there.
     */
    public static EditServicesFragment newInstance(ServiceCategory serviceCategory) {
        EditServicesFragment fragment = new EditServicesFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SERVICE_CATEGORY, serviceCategory);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reached through the presenter binder only when a new presenter is needed, so the category is
     * read once per presenter.
     */
    @ProvidePresenter
    EditServicesPresenter provideEditServicesPresenter() {
        return new EditServicesPresenter(getServiceCategory());
    }

    private ServiceCategory getServiceCategory() {
        return (ServiceCategory) getArguments().getSerializable(ARG_SERVICE_CATEGORY);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_edit_services;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout's root view must be a LoadingFrameLayout, because it is cast directly and
        // later shows and hides progress.
        loadingFrame = (LoadingFrameLayout) view;
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        servicesView = (RecyclerView) view.findViewById(R.id.recycler_view);

        initToolbar(toolbar);
        initViews();
    }

    private void initToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(view -> presenter.onNavigationButtonPressed());
        toolbar.inflateMenu(R.menu.edit_services);
        // Only the save item is consumed; returning false for any other item lets it be handled
        // elsewhere.
        toolbar.setOnMenuItemClickListener(item -> {
            boolean handled = false;
            if (item.getItemId() == R.id.action_save_services_changes) {
                presenter.saveChanges();
                handled = true;
            }
            return handled;
        });
    }

    private void initViews() {
        adapter = new ChooseServicesAdapter(getContext());
        // Each tap toggles the service in the presenter, which sends back the updated chosen set.
        adapter.setItemClickListener((viewHolder, service) -> presenter.serviceItemClick(service));
        servicesView.setLayoutManager(new LinearLayoutManager(getContext()));
        servicesView.addItemDecoration(new CommonListItemDecoration(UiUtils.dpToPx(8), UiUtils.dpToPx(8)));
        servicesView.setAdapter(adapter);
    }

    /**
     * Like the other view methods, this may be called again when the stored view state is replayed
     * onto a recreated view.
     */
    @Override
    public void showTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void showServices(List<Service> services) {
        adapter.setData(services);
    }

    @Override
    public void updateChosenServices(Set<Service> chosenServices) {
        adapter.setChosenServices(chosenServices);
    }

    @Override
    public void setSaveButtonVisibility(boolean visible) {
        // Posted so the menu is already inflated when the item is looked up
        toolbar.post(() -> toolbar.getMenu().findItem(R.id.action_save_services_changes).setVisible(visible));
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
