/*
 * Presenter for the category services screen. It keeps the chosen category and receives UserModel
 * by injection from the user component. On first view attach it sends the category name as the
 * title. It then sends the services from the user's proposals that belong to that category.
 */
package ru.welsavia.aladdin.ui.profile.services;

import com.arellomobile.mvp.InjectViewState;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.welsavia.aladdin.api.model.Proposal;
import ru.welsavia.aladdin.api.model.Service;
import ru.welsavia.aladdin.api.model.ServiceCategory;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;

@InjectViewState
public class MasterCategoryServicesPresenter extends BaseMvpPresenter<MasterCategoryServicesView> {

    @Inject
    UserModel userModel;

    private ServiceCategory serviceCategory;

    public MasterCategoryServicesPresenter(ServiceCategory serviceCategory) {
        this.serviceCategory = serviceCategory;
        // Injection runs in the constructor, so userModel is already set when onFirstViewAttach
        // reads it.
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        getViewState().showTitle(serviceCategory.getName());
        getViewState().showServices(filterCategoryServices());
    }

    /**
     * Keeps the order of the proposals and keeps duplicates. Matching uses contains, so it depends
     * on Service.equals. Example: proposals for services A, B, A with a category holding only A
     * give [A, A]. A user with no matching proposals gives an empty list.
     */
    private List<Service> filterCategoryServices() {
        List<Service> filtered = new ArrayList<>();
        for (Proposal proposal : userModel.getUser().getProposals()) {
            if (serviceCategory.getServices().contains(proposal.getService())) {
                filtered.add(proposal.getService());
            }
        }
        return filtered;
    }
}
