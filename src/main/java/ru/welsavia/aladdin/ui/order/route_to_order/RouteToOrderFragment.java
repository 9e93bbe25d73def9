/*
 * Shows a map route from the user's location to an order's client and lets the user search places,
 * pick a travel mode and act on the order. The client arrives in the fragment arguments and
 * reaches RouteToOrderPresenter in onCreate. RouteToOrderPresenter receives toolbar, button and
 * travel-mode clicks and calls back the show and set methods here. AutocompletePlacesPresenter
 * receives the search text and the user's location and returns place lists. A place picked from
 * the list goes to both presenters. Views are looked up in onViewCreated, so the view callbacks
 * depend on that having run first.
 */
package ru.welsavia.aladdin.ui.order.route_to_order;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.User;
import ru.welsavia.aladdin.model.places.Place;
import ru.welsavia.aladdin.model.route.Route;
import ru.welsavia.aladdin.ui.base.BaseMapMvpFragment;
import ru.welsavia.aladdin.ui.custom.CommonListItemDecoration;
import ru.welsavia.aladdin.ui.custom.LayoutSpaceListener;
import ru.welsavia.aladdin.ui.custom.LoadingFrameLayout;
import ru.welsavia.aladdin.ui.custom.SearchEditView;
import ru.welsavia.aladdin.ui.map.base.BaseMapPresenter;
import ru.welsavia.aladdin.ui.map.base.BaseMapView;
import ru.welsavia.aladdin.ui.places.AutocompletePlacesPresenter;
import ru.welsavia.aladdin.ui.places.AutocompletePlacesView;
import ru.welsavia.aladdin.ui.places.PlacesAdapter;
import ru.welsavia.aladdin.util.TextFormatUtils;
import ru.welsavia.aladdin.util.UiUtils;

public class RouteToOrderFragment extends BaseMapMvpFragment implements RouteToOrderView, AutocompletePlacesView {

    /**
     * This is the padding kept around the route when the camera fits it. It is converted to pixels
     * through UiUtils.dpToPx, like the route width below it.
     */
    private static final int MAP_BOUNDS_PADDING_IN_DP = 48;
    private static final int ROUTE_WIDTH_IN_DP = 4;
    /**
     * This is a single static formatter with a 24-hour pattern, so an arrival at 2:05 PM shows as
     * "14:05". The locale is read once, when the class loads.
     */
    private static final DateFormat ARRIVAL_TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * newInstance stores the client under this key, and getClient reads it back.
     */
    private static final String ARG_CLIENT = "client";


    /**
     * The MVP library fills this field through the generated binder, so it must not be made
     * private.
     */
    @InjectPresenter
    RouteToOrderPresenter presenter;

    @InjectPresenter
    AutocompletePlacesPresenter autocompletePlacesPresenter;


    private LoadingFrameLayout loadingFrame;
    private Toolbar toolbar;
    private FloatingActionButton moveToMyLocationButton;
    private TextView addressText;
    private TextView travelTimeText;
    private TextView expectedArrivalTimeText;
    private TextView timeForRoadText;
    private Button goToClientButton;
    private Button startWorkButton;

    private View bottomLayout;
    private View rootView;
    private SearchEditView searchEditView;
    private ImageButton changeTravelModeButton;
    private RecyclerView recyclerView;
    private PopupWindow popupWindow;

    /**
     * This marker is built lazily on the first showRoute and then reused. Only its position
     * changes for each route.
     */
    private MarkerOptions destinationMarker;
    private PlacesAdapter adapter;


    /**
     * The client travels as a Serializable argument, so it survives recreation of the fragment by
     * the system.
     */
    public static RouteToOrderFragment newInstance(User client) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_CLIENT, client);

        RouteToOrderFragment fragment = new RouteToOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_route_to_order;
    }

    private User getClient() {
        // This throws a NullPointerException if the fragment was created without arguments, that
        // is, not through newInstance.
        return (User) getArguments().getSerializable(ARG_CLIENT);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate and relies on the injected presenter already being set by
        // then.
        presenter.setClient(getClient());
    }

    @Override
    protected BaseMapPresenter<? extends BaseMapView> getBaseMapPresenter() {
        // The route presenter also serves as the map presenter for the base map fragment.
        return presenter;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view is kept for the layout change listener added in initViews.
        rootView = view;
        bottomLayout = view.findViewById(R.id.bottom_layout);
        loadingFrame = view.findViewById(R.id.loading_frame);
        toolbar = view.findViewById(R.id.toolbar);
        moveToMyLocationButton = view.findViewById(R.id.move_to_my_location);
        searchEditView = view.findViewById(R.id.search_edit_view);
        recyclerView = view.findViewById(R.id.recycler_view);
        changeTravelModeButton = view.findViewById(R.id.change_travel_mode_button);
        addressText = view.findViewById(R.id.address);
        timeForRoadText = view.findViewById(R.id.time_for_road);
        travelTimeText = view.findViewById(R.id.travel_time);
        expectedArrivalTimeText = view.findViewById(R.id.expected_arrival_time);
        goToClientButton = view.findViewById(R.id.go_to_client_button);
        startWorkButton = view.findViewById(R.id.start_work_button);

        // Both init methods use the view fields assigned above, so they must run after the
        // lookups.
        initToolbar(toolbar);
        initViews();
    }

    private void initToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.route_to_order_title);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        toolbar.inflateMenu(R.menu.cancel_order);

        // Returning true marks the cancel item as handled. Any other item returns false, so it is
        // left for other handling.
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_cancel_order:
                    presenter.onCancelOrderButtonClick();
                    return true;
            }
            return false;
        });

        toolbar.setNavigationOnClickListener(v -> presenter.onNavigationButtonPressed());
    }

    private void initViews() {
        // The address stays hidden until showAddress supplies text and makes it visible.
        addressText.setVisibility(View.GONE);

        moveToMyLocationButton.setOnClickListener(v -> presenter.moveToMyLocationButtonClick());

        changeTravelModeButton.setOnClickListener(v -> presenter.changeTravelModeButtonClick());

        goToClientButton.setOnClickListener(v -> presenter.goToClientButtonClick());

        startWorkButton.setOnClickListener(v -> presenter.startWorkButtonClick());

        adapter = new PlacesAdapter(getContext());
        // A tapped place goes to the autocomplete presenter first and then to the route presenter.
        adapter.setItemClickListener((viewHolder, place) -> {
            autocompletePlacesPresenter.choosePlace(place);
            presenter.choosePlace(place);
        });

        searchEditView.setTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every change sends the whole current text, not just the edited part.
                autocompletePlacesPresenter.searchStringChange(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The decoration is given 8 dp for both of its arguments.
        recyclerView.addItemDecoration(
                new CommonListItemDecoration(UiUtils.dpToPx(8), UiUtils.dpToPx(8)));

        // Only one of the suggestion list and the bottom panel is visible at a time. The
        // listener's onShort shows the list, and its onLong shows the panel.
        rootView.addOnLayoutChangeListener(new LayoutSpaceListener() {

            @Override
            protected void onShort() {
                recyclerView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
            }

            @Override
            protected void onLong() {
                recyclerView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void showMyLocation(LatLng location) {
        // Every shown location is also passed on as the autocomplete target location. This
        // includes the one shown by showRoute.
        super.showMyLocation(location);
        autocompletePlacesPresenter.setTargetLocation(location);
    }

    @Override
    public void showAutocompletePlaces(List<Place> places) {
        adapter.setData(places);
    }

    @Override
    public void resetAutocompleteData() {
        // This empties the search text and the list, then hides the keyboard from the search
        // field.
        searchEditView.setText("");
        adapter.setData(null);
        UiUtils.hideKeyboard(searchEditView);
    }

    @Override
    public void showTravelModePicker(TravelMode travelMode) {
        // The layout is inflated with the fragment view for layout params but is not attached to
        // it, because the popup hosts it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_travel_mode_picker,
                (ViewGroup) getView(), false);

        view.findViewById(R.id.travel_mode_auto_item)
                .setOnClickListener(v -> presenter.changeTravelMode(TravelMode.AUTO));
        view.findViewById(R.id.travel_mode_walk_item)
                .setOnClickListener(v -> presenter.changeTravelMode(TravelMode.WALK));
        view.findViewById(R.id.travel_mode_transport_item)
                .setOnClickListener(v -> presenter.changeTravelMode(TravelMode.TRANSPORT));

        // Only the check mark of the current mode is made visible here. The other marks keep their
        // layout state.
        switch (travelMode) {
            case AUTO:
                view.findViewById(R.id.travel_mode_auto_checked).setVisibility(View.VISIBLE);
                break;
            case WALK:
                view.findViewById(R.id.travel_mode_walk_checked).setVisibility(View.VISIBLE);
                break;
            case TRANSPORT:
                view.findViewById(R.id.travel_mode_transport_checked).setVisibility(View.VISIBLE);
                break;
        }

        // The last argument makes the popup focusable, so it takes input while shown.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        // If the fragment view is gone, the popup is created but never shown.
        if (getView() != null) {
            // For example, a 300 px search field and a 48 px button give an x offset of 252. The y
            // offset stacks the toolbar, the search field and the status bar heights.
            int xOffset = searchEditView.getWidth() - changeTravelModeButton.getWidth();
            int yOffset = (int) (toolbar.getHeight() + searchEditView.getHeight() + getContext().getResources().getDimension(R.dimen.status_bar_height));

            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(view, xOffset, yOffset);
            // Clearing the field on dismiss lets hideTravelModePicker skip a popup that is already
            // closed.
            popupWindow.setOnDismissListener(() -> popupWindow = null);
        }
    }

    @Override
    public void hideTravelModePicker() {
        // Dismissing here also triggers the dismiss listener, which resets popupWindow to null.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void showTravelMode(TravelMode travelMode) {
        switch (travelMode) {
            case AUTO:
                changeTravelModeButton.setImageResource(R.drawable.ic_travel_mode_auto);
                break;
            case WALK:
                changeTravelModeButton.setImageResource(R.drawable.ic_travel_mode_walk);
                break;
            case TRANSPORT:
                changeTravelModeButton.setImageResource(R.drawable.ic_travel_mode_transport);
                break;
        }
    }

    @Override
    public void showRoute(Route route, LatLng myLocation, LatLng destination) {
        // Clearing the map first removes the previous pin and polyline, so my location is drawn
        // again right after.
        clearGoogleMap();
        showMyLocation(myLocation);

        if (destinationMarker == null) {
            destinationMarker = new MarkerOptions()
                    .anchor(0.5f, 0.9f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_destination_pin));
        }
        // The pin is placed at the destination taken from the route object.
        destinationMarker.position(route.getDestination());
        googleMap.addMarker(destinationMarker);

        List<LatLng> points = route.getPoints();

        PolylineOptions po = new PolylineOptions();
        // The bounds cover every point of the polyline. With an empty point list,
        // LatLngBounds.Builder.build throws an IllegalStateException.
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        for (LatLng point : points) {
            boundsBuilder.include(point);
            po.add(point);
        }
        po.color(UiUtils.getColor(getContext(), R.color.route));
        po.width(UiUtils.dpToPx(ROUTE_WIDTH_IN_DP));
        googleMap.addPolyline(po);

        // The camera animates to fit the whole route, with 48 dp of padding converted to pixels.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), UiUtils.dpToPx(MAP_BOUNDS_PADDING_IN_DP)));
    }

    @Override
    public void showProgress() {
        loadingFrame.showLoading();
    }

    @Override
    public void hideProgress() {
        loadingFrame.hideLoading();
    }

    @Override
    public void showAddress(String address) {
        addressText.setText(address);
        addressText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTimeForRoad(long durationInSeconds) {
        // The seconds are formatted as a readable duration and inserted into the string resource.
        timeForRoadText.setText(
                getString(R.string.route_to_order_time_for_road_text,
                        TextFormatUtils.formatDuration(getContext(), durationInSeconds, TimeUnit.SECONDS)));
    }

    @Override
    public void showTravelTime(long durationInSeconds) {
        // This uses the timer-style duration format, unlike the time-for-road text above.
        travelTimeText.setText(
                getString(R.string.route_to_order_travel_time_text,
                        TextFormatUtils.getTimerDuration(durationInSeconds)));
    }

    @Override
    public void showExpectedArrivalTime(Date arrivalTime) {
        // getTime gives epoch milliseconds, which DateFormat.format accepts as a Number. For
        // example, an arrival at 14:05 local time shows as "14:05".
        expectedArrivalTimeText.setText(
                getString(R.string.route_to_order_expected_arrival_time_text,
                        ARRIVAL_TIME_FORMAT.format(arrivalTime.getTime())));
    }

    @Override
    public void setTimeForRoadVisibility(boolean visible) {
        timeForRoadText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTravelTimeVisibility(boolean visible) {
        travelTimeText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setExpectedArrivalTimeVisibility(boolean visible) {
        expectedArrivalTimeText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setGoToClientButtonVisibility(boolean visible) {
        goToClientButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setStartWorkButtonVisibility(boolean visible) {
        startWorkButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCancelOrderButtonVisibility(boolean visible) {
        // The change is posted to the toolbar's message queue, so it runs on the UI thread after
        // pending toolbar work. The lambda captures the visible flag.
        toolbar.post(() -> toolbar.getMenu().findItem(R.id.action_cancel_order).setVisible(visible));
    }

}
