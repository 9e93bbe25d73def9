/*
 * A map fragment on top of BaseMapMvpFragment that supplies its layout and presenter to the base
 * class and carries its Order in the arguments. Its button goes to the presenter. OrderActivity
 * handles the presenter's choose_location_result transition by reading the order back through
 * getOrder.
 */
package ru.welsavia.aladdin.ui.order.location;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.arellomobile.mvp.presenter.InjectPresenter;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.ui.base.BaseMapMvpFragment;
import ru.welsavia.aladdin.ui.map.base.BaseMapPresenter;
import ru.welsavia.aladdin.ui.map.base.BaseMapView;

/**
 * The client's step before paying for a new order: the map with the phone's location, and one
 * button that chooses it as the place where the master is to come.
 */
public class OrderLocationFragment extends BaseMapMvpFragment {

    private static final String ARG_ORDER = "arg_order";

    /**
     * Filled in by OrderLocationFragment$$PresentersBinder, not by this class.
     */
    @InjectPresenter
    OrderLocationPresenter presenter;

    public static OrderLocationFragment newInstance(Order order) {
        OrderLocationFragment fragment = new OrderLocationFragment();

        Bundle args = new Bundle();
        // Kept in the arguments, so the order is there again after the fragment is re-created.
        args.putSerializable(ARG_ORDER, order);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * OrderActivity calls this on the fragment that is current in its container, casting it, so
     * this screen must still be shown when the location comes back.
     */
    public Order getOrder() {
        return (Order) getArguments().getSerializable(ARG_ORDER);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_order_location;
    }

    @Override
    protected BaseMapPresenter<? extends BaseMapView> getBaseMapPresenter() {
        return presenter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((Toolbar) view.findViewById(R.id.toolbar)).setTitle(R.string.order_location_title);
        view.findViewById(R.id.choose_location_button).setOnClickListener(v -> presenter.chooseLocationButtonClick());
    }
}
