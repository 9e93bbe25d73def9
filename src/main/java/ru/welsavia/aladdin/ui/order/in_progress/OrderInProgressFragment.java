/*
 * Shows an order in progress: an elapsed-time timer, a spinning image, and buttons to add a
 * suborder or complete the order. The order reaches the fragment through its arguments, set in
 * newInstance, and is handed to the presenter in onCreate. Clicks and the back arrow are forwarded
 * to the presenter, which calls back through OrderInProgressView to update the timer, open the
 * price dialog and toggle the loading overlay. A price chosen in the dialog comes back through
 * AddSuborderDialogFragment.Callbacks and is relayed to the presenter.
 */
package ru.welsavia.aladdin.ui.order.in_progress;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.arellomobile.mvp.presenter.InjectPresenter;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.ui.base.BaseMvpFragment;
import ru.welsavia.aladdin.ui.custom.LoadingFrameLayout;
import ru.welsavia.aladdin.util.TextFormatUtils;

public class OrderInProgressFragment extends BaseMvpFragment implements OrderInProgressView, AddSuborderDialogFragment.Callbacks {
    private static final String ARG_ORDER = "arg_order";
    private static final String TAG_ADD_SUBORDER_DIALOG = "add_suborder_dialog";

    @InjectPresenter
    OrderInProgressPresenter presenter;

    private Toolbar toolbar;
    private LoadingFrameLayout loadingFrame;
    private TextView timer;
    private Button addSuborderButton;
    private Button completeButton;
    private ImageView spinner;


    /**
     * The order is stored in the argument bundle with putSerializable, so Order must be
     * Serializable.
     */
    public static OrderInProgressFragment newInstance(Order order) {
        OrderInProgressFragment fragment = new OrderInProgressFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ORDER, order);
        fragment.setArguments(args);
        return fragment;
    }

    private Order getOrder() {
        // Assumes the fragment was built by newInstance; otherwise getArguments returns null and
        // this throws.
        return (Order) getArguments().getSerializable(ARG_ORDER);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter field is already in use here, after super.onCreate, and the presenter
        // needs the order before the view attaches and starts the timer.
        presenter.setOrder(getOrder());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_order_in_progress;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout's root view must be a LoadingFrameLayout, because progress is shown and
        // hidden through it.
        loadingFrame = (LoadingFrameLayout) view;
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        spinner = (ImageView) view.findViewById(R.id.spinner);
        timer = (TextView) view.findViewById(R.id.timer);
        addSuborderButton = (Button) view.findViewById(R.id.add_suborder);
        completeButton = (Button) view.findViewById(R.id.complete);

        initToolbar(toolbar);
        initViews();
    }


    private void initToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.order_in_progress_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onNavigationButtonPressed();
            }
        });
    }

    private void initViews(){
        // The rotate_right animation is attached to the spinner image.
        spinner.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_right));

        addSuborderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addSuborderButtonClick();
            }
        });
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.completeButtonClick();
            }
        });
    }

    @Override
    public void showTimer(long duration) {
        // duration is in seconds, because the presenter converts from milliseconds before calling.
        timer.setText(TextFormatUtils.getTimerDuration(duration));
    }

    @Override
    public void showAddSuborderDialog() {
        // When the fragment is not resumed the request is silently dropped, which avoids
        // committing a fragment transaction after the state is saved.
        if (isResumed()) {
            AddSuborderDialogFragment dialog = new AddSuborderDialogFragment();
            // The target fragment lets the dialog's onAttach find this fragment as its callback
            // listener.
            dialog.setTargetFragment(this, 0);
            dialog.show(getFragmentManager(), TAG_ADD_SUBORDER_DIALOG);
        }
    }

    @Override
    public void onPriceForSuborderChosen(int price){
        // Relays the chosen price to the presenter, which sends the add-suborder request.
        presenter.priceForSuborderChosen(price);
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
