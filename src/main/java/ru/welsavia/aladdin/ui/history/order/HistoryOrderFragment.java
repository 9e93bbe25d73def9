/*
 * Shows one past order in detail. A caller builds the fragment with newInstance, which stores the
 * Order in the fragment's arguments. Once the view exists, onViewCreated looks up every widget,
 * sets up the toolbar and passes that stored order to bindOrder. bindOrder fills the counterpart
 * block, the optional review, the perform date, the duration, three payment amounts and the
 * service line. What the header says, and whether an avatar is shown, depends on the build's app
 * type.
 */
package ru.welsavia.aladdin.ui.history.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.ui.base.BaseFragment;
import ru.welsavia.aladdin.util.AppUtils;
import ru.welsavia.aladdin.util.TextFormatUtils;

public class HistoryOrderFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the order and onViewCreated reads it back.
     */
    private static final String ARG_HISTORY_ORDER = "arg_history_order";
    private Toolbar toolbar;

    private TextView userHeader;
    private RoundedImageView avatar;
    private TextView clientName;
    private RatingBar clientRating;
    private View commentLayout;
    private TextView commentText;
    private RatingBar commentRating;

    private TextView performDateView;

    private TextView categoryView;
    private TextView durationView;

    private TextView orderAmount;
    private TextView subordersAmount;
    private TextView totalAmount;

    /**
     * Use this factory instead of the constructor. The order goes into the arguments Bundle, which
     * Android keeps and restores together with the fragment when it is re-created.
     */
    public static HistoryOrderFragment newInstance(Order historyOrder) {
        HistoryOrderFragment fragment = new HistoryOrderFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_HISTORY_ORDER, historyOrder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the opening event on every onCreate, so a re-created fragment logs it again.
        logEvent("Order history - opened");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_history_order;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every widget must be looked up before bindOrder runs, because bindOrder writes to each
        // of them.
        toolbar = view.findViewById(R.id.toolbar);

        userHeader = view.findViewById(R.id.user_header);
        avatar = view.findViewById(R.id.avatar);
        clientName = view.findViewById(R.id.client_name);
        clientRating = view.findViewById(R.id.client_rating);
        commentLayout = view.findViewById(R.id.comment_layout);
        commentText = view.findViewById(R.id.comment_text);
        commentRating = view.findViewById(R.id.comment_rating);

        performDateView = view.findViewById(R.id.perform_date);

        categoryView = view.findViewById(R.id.category);
        durationView = view.findViewById(R.id.duration);

        orderAmount = view.findViewById(R.id.order_amount);
        subordersAmount = view.findViewById(R.id.suborders_amount);
        totalAmount = view.findViewById(R.id.total_amount);

        initToolbar(toolbar);

        // Relies on the fragment having been built through newInstance, so that this argument is
        // present.
        bindOrder((Order) getArguments().getSerializable(ARG_HISTORY_ORDER));
    }

    private void bindOrder(Order order) {
        // The title is a formatted string resource that takes the order id as its argument.
        toolbar.setTitle(getString(R.string.history_order_title, order.getId()));

        // The user build labels the counterpart as the master and loads their photo, showing the
        // default picture while it loads or if loading fails. Any other build labels the
        // counterpart as the client and hides the avatar.
        if (BuildConfig.APP_TYPE == AppType.USER) {
            userHeader.setText(R.string.history_order_user_header_master_text);
            Glide.with(getContext())
                    .load(order.getUser().getPhotoUrl())
                    .asBitmap()
                    .placeholder(R.drawable.default_userpic)
                    .error(R.drawable.default_userpic)
                    .into(avatar);
        } else {
            userHeader.setText(R.string.history_order_user_header_client_text);
            avatar.setVisibility(View.GONE);
        }

        // Name and rating come from order.getUser() whatever the build type.
        clientName.setText(order.getUser().getFullName());
        clientRating.setRating(order.getUser().getRating());

        // The review block appears only when the order carries a comment, and its rating and text
        // are set only in that case.
        if (order.getComment() != null) {
            commentLayout.setVisibility(View.VISIBLE);
            commentRating.setRating(order.getComment().getRating());
            commentText.setText(order.getComment().getText());
        } else {
            commentLayout.setVisibility(View.GONE);
        }

        // The date pattern comes from a string resource, so each translation can change it. Month
        // and day names follow the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.history_order_date_format_text), Locale.getDefault());
        performDateView.setText(sdf.format(order.getPerformDate()));

        // The duration is stored in seconds, and TextFormatUtils turns it into readable text.
        durationView.setText(TextFormatUtils.formatDuration(getContext(), order.getDuration(), TimeUnit.SECONDS));

        // All three amounts go through the same price formatting, and all three use the currency
        // of the order's payment, including the sub-orders and total lines.
        orderAmount.setText(getString(
                R.string.history_order_payment_order_format_text,
                TextFormatUtils.getHumanPriceFormat(order.getPayment().getAmount()),
                order.getPayment().getCurrency()));
        subordersAmount.setText(getString(
                R.string.history_order_payment_suborders_format_text,
                TextFormatUtils.getHumanPriceFormat(order.getSubOrdersAmount()),
                order.getPayment().getCurrency()));
        totalAmount.setText(getString(
                R.string.history_order_payment_total_format_text,
                TextFormatUtils.getHumanPriceFormat(order.getTotalAmount()),
                order.getPayment().getCurrency()));

        // The category line is the text AppUtils builds from the order's services.
        categoryView.setText(AppUtils.buildServicesText(order.getServices()));
    }

    private void initToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The back arrow hands navigation to the base fragment's navigator.
        toolbar.setNavigationOnClickListener(view -> navigator.navigationUp());
    }

}
