/*
 * Shows how long a finished order took. newInstance stores the Order as a serializable argument,
 * and onViewCreated reads it back through getOrder. It then starts the spinner's rotation, sets up
 * the toolbar's back navigation and writes the order's duration into the timer text. The fragment
 * must be built through newInstance, because getOrder expects the arguments bundle that
 * newInstance creates.
 */
package ru.welsavia.aladdin.ui.order.completed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.ui.base.BaseFragment;

public class OrderCompletedFragment extends BaseFragment {

    /**
     * Key under which newInstance stores the Order in the arguments bundle, which getOrder reads
     * back.
     */
    private static final String ARG_ORDER = "arg_order";

    private Toolbar toolbar;
    private TextView timer;
    private ImageView spinner;

    public static OrderCompletedFragment newInstance(Order order) {
        OrderCompletedFragment fragment = new OrderCompletedFragment();
        Bundle args = new Bundle();
        // A serializable argument is kept with the fragment's arguments, so it is still there when
        // the fragment is recreated.
        args.putSerializable(ARG_ORDER, order);
        fragment.setArguments(args);
        return fragment;
    }

    private Order getOrder() {
        return (Order) getArguments().getSerializable(ARG_ORDER);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_order_completed;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = view.findViewById(R.id.toolbar);
        timer = view.findViewById(R.id.timer);
        spinner = view.findViewById(R.id.spinner);

        initView();
        initToolbar(toolbar);
        // The duration is read as seconds: formatElapsedTime turns 125 into "02:05" and 3725 into
        // "1:02:05".
        showOrderDuration(getOrder().getDuration());
    }

    private void initView() {
        // The rotate_right animation is loaded for the current context and attached to the spinner
        // image.
        spinner.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_right));
    }

    private void initToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.order_in_progress_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The back arrow hands navigation to the navigator inherited from BaseFragment and does
        // not close the fragment itself.
        toolbar.setNavigationOnClickListener(v -> navigator.navigationUp());
    }

    private void showOrderDuration(int duration) {
        timer.setText(DateUtils.formatElapsedTime(duration));
    }
}
