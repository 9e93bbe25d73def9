/*
 * Order-creation subgraph made from a UserComponent, so it also sees user and app bindings;
 * ChooseServicesPresenter, CreateOrderPresenter and ChooseCoastDialog injected from one instance
 * share its @CreateOrderScope objects.
 */
package ru.welsavia.aladdin.dagger.component;

import dagger.Subcomponent;

import ru.welsavia.aladdin.dagger.CreateOrderScope;
import ru.welsavia.aladdin.dagger.module.CreateOrderModule;
import ru.welsavia.aladdin.ui.order.choose_services.ChooseServicesPresenter;
import ru.welsavia.aladdin.ui.order.create.ChooseCoastDialog;
import ru.welsavia.aladdin.ui.order.create.CreateOrderPresenter;

@CreateOrderScope
@Subcomponent(modules = CreateOrderModule.class)
public interface CreateOrderComponent {

    void inject(ChooseServicesPresenter presenter);

    void inject(CreateOrderPresenter presenter);

    void inject(ChooseCoastDialog dialog);
}
