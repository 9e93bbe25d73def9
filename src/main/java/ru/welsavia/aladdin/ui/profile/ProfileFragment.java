/*
 * Runs the profile screen: it finds its widgets, hands an inflated header and footer to
 * ProfileAdapter so they scroll with the category list, and sends every user action to the
 * presenter. The presenter calls back through the ProfileView methods to fill in the profile data,
 * categories, progress states and the location switch. Turning off the background location switch
 * goes through a confirmation dialog. Its positive button asks the presenter to stop polling, and
 * its negative button sets the switch back on. onViewCreated must look up the swipe layout and the
 * recycler view before initViews, which uses both.
 */
package ru.welsavia.aladdin.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.MasterStatus;
import ru.welsavia.aladdin.api.model.ServiceCategory;
import ru.welsavia.aladdin.model.services.CountableServiceCategory;
import ru.welsavia.aladdin.ui.base.AlertDialogFragment;
import ru.welsavia.aladdin.ui.base.BaseMvpFragment;
import ru.welsavia.aladdin.ui.custom.LoadingFrameLayout;
import ru.welsavia.aladdin.util.UiUtils;

public class ProfileFragment extends BaseMvpFragment implements ProfileView, AlertDialogFragment.OnButtonsClickListener {

    /**
     * Lets showLocationBackgroundOffDialog find a dialog it already showed and dismiss it before
     * showing a new one.
     */
    private static final String LOCATION_OFF_DIALOG_TAG = "location_off_dialog_tag";

    /**
     * Filled by the generated presenter binder; it has to stay package-visible because the binder
     * assigns it directly.
     */
    @InjectPresenter
    ProfilePresenter presenter;

    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ProfileAdapter adapter;
    private RoundedImageView avatar;
    private RatingBar ratingBar;
    private TextView conditionView;
    private TextView experienceView;
    private TextView descriptionText;
    private View profileDescription;
    private ProgressBar categoriesProgress;
    private SwitchCompat locationBackground;
    private TextView supportMail;
    private TextView supportPhone;
    private Button exit;
    private View addNewService;
    private LoadingFrameLayout loadingFrame;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_profile;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingFrame = (LoadingFrameLayout) view.findViewById(R.id.loading_frame);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Must run after the lookups above, because initViews attaches listeners and the adapter
        // to the views they find.
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, because the adapter later wraps this view as its header row;
        // its child widgets are kept in fields so the ProfileView methods can update them.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_profile_header, null);
        avatar = (RoundedImageView) headerView.findViewById(R.id.avatar);
        ratingBar = (RatingBar) headerView.findViewById(R.id.rating_bar);
        conditionView = (TextView) headerView.findViewById(R.id.condition);
        experienceView = (TextView) headerView.findViewById(R.id.experience);
        descriptionText = (TextView) headerView.findViewById(R.id.description);
        profileDescription = headerView.findViewById(R.id.profile_description);
        categoriesProgress = (ProgressBar) headerView.findViewById(R.id.categories_progress);

        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_profile_footer, null);
        locationBackground = (SwitchCompat) footerView.findViewById(R.id.location_background);
        supportMail = (TextView) footerView.findViewById(R.id.support_mail);
        supportPhone = (TextView) footerView.findViewById(R.id.support_phone);
        exit = (Button) footerView.findViewById(R.id.exit_button);
        addNewService = footerView.findViewById(R.id.add_new_service);

        swipeRefreshLayout.setOnRefreshListener(() -> presenter.refresh());

        // The adapter starts with no categories, so only the header and footer are shown until
        // showServiceCategories is called.
        adapter = new ProfileAdapter(getContext(), headerView, footerView);
        adapter.setOnCategoryClickListener(serviceCategory -> presenter.onCategoryItemClick(serviceCategory));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        ((View) locationBackground.getParent()).setOnClickListener(v -> locationBackground.toggle());
        // Fires for user taps and also for setChecked calls from toggleLocationBackground and
        // onNegativeButtonClick, so the presenter hears every change of state, not only taps.
        locationBackground.setOnCheckedChangeListener((buttonView, isChecked) -> presenter.locationBackgroundSwitchChecked(isChecked));
        // The support contact texts are set in code here rather than in the footer layout.
        supportMail.setText("support@mail.example");
        supportMail.setOnClickListener(v -> presenter.supportMailClick());
        supportPhone.setText("8 (800) 000-00-00");
        supportPhone.setOnClickListener(v -> presenter.supportPhoneClick());
        exit.setOnClickListener(view -> presenter.onExitClick());
        addNewService.setOnClickListener(v -> presenter.addNewServiceClick());
        profileDescription.setOnClickListener(v -> presenter.descriptionClick());
    }

    @Override
    public void showTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void showProfileInfo(String photoUrl, float rating, MasterStatus masterStatus, String experience) {
        // The default user picture is shown while the photo loads and if the load fails.
        Glide.with(getContext())
                .load(photoUrl)
                .asBitmap()
                .placeholder(R.drawable.default_userpic)
                .error(R.drawable.default_userpic)
                .into(avatar);
        ratingBar.setRating(rating);
        // masterStatus must not be null, because a switch on a null enum throws
        // NullPointerException.
        switch (masterStatus) {
            case FREE:
                conditionView.setText(R.string.master_status_free_text);
                conditionView.setBackground(UiUtils.getDrawable(getContext(), R.drawable.master_status_free));
                break;
            case BUSY:
                conditionView.setText(R.string.master_status_busy_text);
                conditionView.setBackground(UiUtils.getDrawable(getContext(), R.drawable.master_status_busy));
                break;
            // Any status other than FREE or BUSY clears both the text and the background colour
            // badge.
            default:
                conditionView.setText(null);
                conditionView.setBackground(null);
                break;
        }
        // The experience string is substituted into the formatted resource text.
        experienceView.setText(getString(R.string.profile_experience_text, experience));
    }

    @Override
    public void showDescription(String description) {
        profileDescription.setVisibility(View.VISIBLE);
        descriptionText.setText(description);
    }

    @Override
    public void hideDescription() {
        profileDescription.setVisibility(View.GONE);
    }

    @Override
    public void showServiceCategories(List<CountableServiceCategory> serviceCategories) {
        // Passing a new list replaces every category row and redraws the whole list.
        adapter.setCategories(serviceCategories);
    }

    @Override
    public void showCategoriesProgress() {
        categoriesProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCategoriesProgress() {
        categoriesProgress.setVisibility(View.GONE);
    }

    @Override
    public void toggleLocationBackground(boolean checked) {
        // Setting a new value also triggers the checked-change listener and so calls back into the
        // presenter.
        locationBackground.setChecked(checked);
    }

    @Override
    public void showLocationBackgroundOffDialog() {
        // Dismissing any dialog already showing under this tag keeps more than one from stacking
        // up.
        AlertDialogFragment alertDialogFragment = (AlertDialogFragment) getChildFragmentManager().findFragmentByTag(LOCATION_OFF_DIALOG_TAG);
        if (alertDialogFragment != null) {
            alertDialogFragment.dismiss();
        }
        alertDialogFragment = new AlertDialogFragment.Builder(getContext())
                .setMessage(R.string.location_polling_alert_turn_off_msg)
                .setNegativeButton(R.string.location_polling_alert_turn_off_negative_title)
                .setPositiveButton(R.string.location_polling_alert_turn_off_positive_title)
                .create();
        // Links the dialog to this fragment, which implements its button-click listener.
        alertDialogFragment.setTargetFragment(this);
        // The dialog can only be closed with a button, so one of the two handlers below always
        // decides the switch state.
        alertDialogFragment.setCancelable(false);
        alertDialogFragment.show(getChildFragmentManager(), LOCATION_OFF_DIALOG_TAG);
    }

    @Override
    public void showLogoutProgress() {
        loadingFrame.showLoading();
    }

    @Override
    public void hideLogoutProgress() {
        loadingFrame.hideLoading();
    }

    @Override
    public void setRefreshingProfile(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * Confirms the switch-off by asking the presenter to stop background location polling.
     */
    @Override
    public void onPositiveButtonClick(AlertDialogFragment dialog) {
        presenter.toggleLocationPollingBackground(false);
    }

    @Override
    public void onNegativeButtonClick(AlertDialogFragment dialog) {
        // Turns the switch back on after the user cancels; through the checked-change listener
        // this reports true to the presenter.
        locationBackground.setChecked(true);
    }

    /**
     * This dialog sets no neutral button, so there is nothing to handle.
     */
    @Override
    public void onNeutralButtonClick(AlertDialogFragment dialog) {
        //no-op
    }
}
