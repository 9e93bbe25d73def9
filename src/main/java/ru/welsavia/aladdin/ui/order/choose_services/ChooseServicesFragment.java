/*
 * Shows the user's services as a list with selectable rows. Row taps, the close icon and the
 * confirm menu item all go to the presenter. The presenter then pushes back the list, the chosen
 * set and the confirm item's visibility through the view methods.
 */
package ru.welsavia.aladdin.ui.order.choose_services;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.List;
import java.util.Set;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.Service;
import ru.welsavia.aladdin.ui.base.BaseMvpFragment;
import ru.welsavia.aladdin.ui.categories.ChooseServicesAdapter;

public class ChooseServicesFragment extends BaseMvpFragment implements ChooseServicesView {

  /**
   * Set by the generated presenter binder, so it must not be private.
   */
  @InjectPresenter
  ChooseServicesPresenter presenter;

  private Toolbar toolbar;
  private RecyclerView recyclerView;
  private ChooseServicesAdapter adapter;

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_services;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    toolbar = (Toolbar) view.findViewById(R.id.toolbar);
    recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

    // Both init steps use the views found above, so they must run after the lookups.
    initToolbar(toolbar);
    initViews();
  }

  private void initToolbar(Toolbar toolbar) {
    toolbar.setTitle(R.string.choose_services_title);
    toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
    toolbar.setNavigationOnClickListener(view -> presenter.onNavigationButtonPressed());
    toolbar.inflateMenu(R.menu.choose_services);
    // Only the confirm item is handled; other items return false so they fall through to default
    // handling.
    toolbar.setOnMenuItemClickListener(item -> {
      if (item.getItemId() == R.id.action_choose_services) {
        presenter.chooseServices();
        return true;
      } else {
        return false;
      }
    });
  }

  private void initViews() {
    adapter = new ChooseServicesAdapter(getContext());
    // A row tap only reports the item; the selection shown comes back from the presenter through
    // updateChosenServices.
    adapter.setItemClickListener((viewHolder, item) -> presenter.onServiceClick(item));

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(adapter);
    // Adding or removing rows does not change the RecyclerView's own size.
    recyclerView.setHasFixedSize(true);
  }

  @Override
  public void showServices(List<Service> services) {
    // Replaces the adapter's rows; called on first attach and again when the view state is
    // replayed.
    adapter.setData(services);
  }

  @Override
  public void updateChosenServices(Set<Service> chosenServices) {
    adapter.setChosenServices(chosenServices);
  }

  @Override
  public void setChooseServicesButtonVisibility(boolean visible) {
    // The menu may not be ready yet, so the change is posted
    toolbar.post(() -> toolbar.getMenu().findItem(R.id.action_choose_services).setVisible(visible));
  }

}
