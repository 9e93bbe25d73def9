/*
 * A screen where the user rates a finished order and leaves a comment. The fragment reads an
 * OrderRateInfo from its arguments and hands it to the presenter in onCreate. It finds the rating
 * bar and the comment field, plus the avatar and name views in user builds. Toolbar, menu and back
 * actions go to the presenter. The presenter drives the screen back through OrderRateView calls
 * that show the photo and name, a zero-rating hint, or the loading overlay.
 */
package ru.welsavia.aladdin.ui.order.rate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.model.comments.OrderRateInfo;
import ru.welsavia.aladdin.ui.base.BaseMvpFragment;
import ru.welsavia.aladdin.ui.custom.LoadingFrameLayout;

public class OrderRateFragment extends BaseMvpFragment implements OrderRateView {

    private static final String ARG_ORDER_RATE_INFO = "arg_order_rate_info";

    private LoadingFrameLayout loadingFrame;
    private Toolbar toolbar;

    private RoundedImageView avatar;
    private TextView fullNameText;

    private RatingBar rating;
    private EditText editComment;

    @InjectPresenter
    OrderRatePresenter presenter;

    /**
     * The info is stored as a Serializable argument so it is still in the arguments when Android
     * recreates the fragment.
     */
    public static OrderRateFragment newInstance(OrderRateInfo orderRateInfo) {
        OrderRateFragment fragment = new OrderRateFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ORDER_RATE_INFO, orderRateInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter reads this info in onFirstViewAttach, so it must be set here, before the
        // view is first attached.
        OrderRateInfo orderRateInfo = (OrderRateInfo) getArguments().getSerializable(ARG_ORDER_RATE_INFO);
        presenter.setOrderRateInfo(orderRateInfo);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_order_rate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout's root view must be a LoadingFrameLayout, because showProgress and
        // hideProgress go through it.
        loadingFrame = (LoadingFrameLayout) view;

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        // The avatar and name views are looked up only in USER builds. Elsewhere they stay null,
        // and the presenter calls showMasterPhoto and showMasterName only under the same
        // condition.
        if (BuildConfig.APP_TYPE == AppType.USER) {

            avatar = (RoundedImageView) view.findViewById(R.id.avatar);
            fullNameText = (TextView) view.findViewById(R.id.full_name);
        }

        rating = (RatingBar) view.findViewById(R.id.rating_bar);
        editComment = (EditText) view.findViewById(R.id.comment);

        initToolbar(toolbar);
    }

    private void initToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.order_rate_title);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(v -> presenter.onNavigationButtonPressed());

        toolbar.inflateMenu(R.menu.order_rate);
        toolbar.setOnMenuItemClickListener(item -> {
            boolean result = false;
            // Returns true only for the rate action, so any other menu item is reported as not
            // handled.
            if (item.getItemId() == R.id.action_order_rate) {
                // The rating is passed as the bar's float value. A value of 0 makes the presenter
                // show a hint instead of posting.
                presenter.orderRateClick(rating.getRating(), editComment.getText().toString());
                result = true;
            }
            return result;
        });
    }

    @Override
    public void showMasterPhoto(String photoUrl) {
        // Glide loads the photo as a bitmap and shows default_userpic both while loading and if
        // the load fails.
        Glide.with(getContext()).load(photoUrl).asBitmap().placeholder(R.drawable.default_userpic)
                .error(R.drawable.default_userpic).into(avatar);
    }

    @Override
    public void showMasterName(String masterName) {
        fullNameText.setText(masterName);
    }

    @Override
    public boolean onBackPressed() {
        presenter.onBackButtonPressed();
        // Back is always reported as handled here; the presenter decides where to navigate.
        return true;
    }

    @Override
    public void showZeroRatingHint(String hint) {
        Toast.makeText(getContext(), hint, Toast.LENGTH_SHORT).show();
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
