/*
 * Lets the user pick services from their proposals and saves the picks into the shared order draft
 * before moving on. The chosen set lives here and is toggled on each tap. Each change is pushed to
 * the view together with the confirm button's visibility.
 */
package ru.welsavia.aladdin.ui.order.choose_services;

import com.arellomobile.mvp.InjectViewState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import ru.welsavia.aladdin.api.model.Proposal;
import ru.welsavia.aladdin.api.model.Service;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.CreateOrderModel;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.ui.navigation.Transition;

@InjectViewState
public class ChooseServicesPresenter extends BaseMvpPresenter<ChooseServicesView> {

  @Inject
  UserModel userModel;

  @Inject
  CreateOrderModel createOrderModel;

  /**
   * Membership relies on Service's equals and hashCode; the same set instance is handed to the
   * view each time.
   */
  private Set<Service> chosenServices = new HashSet<>();

  public ChooseServicesPresenter() {
    // Fields are filled here, so they are ready before onFirstViewAttach runs.
    ComponentHolder.getInstance().getCreateOrderComponent().inject(this);
  }

  @Override
  protected void onFirstViewAttach() {
    super.onFirstViewAttach();

    showServices();
    // Hidden at start because nothing is chosen yet.
    getViewState().setChooseServicesButtonVisibility(false);
  }

  private void showServices() {
    // Keeps proposal order; each proposal contributes one service, duplicates included.
    List<Proposal> proposals = userModel.getUser().getProposals();
    List<Service> services = new ArrayList<>(proposals.size());
    for (Proposal proposal : proposals) {
      services.add(proposal.getService());
    }
    getViewState().showServices(services);
  }

  void onServiceClick(Service service) {
    if (chosenServices.contains(service)) {
      chosenServices.remove(service);
    } else {
      chosenServices.add(service);
    }

    getViewState().updateChosenServices(chosenServices);
    getViewState().setChooseServicesButtonVisibility(!chosenServices.isEmpty());
  }

  void chooseServices() {
    if (!chosenServices.isEmpty()) {
      // Copied into a list in HashSet order, not tap order; e.g. picking A then B may save [B, A].
      createOrderModel.setServices(new ArrayList<>(chosenServices));
      navigator.navigateTo(new Transition("order_services_chosen"));
    }
  }

}
