/*
 * Map view contract: camera moves use SkipStrategy and are not kept for a reattached view, while
 * only the latest my-location marker command is kept and replayed.
 */
package ru.welsavia.aladdin.ui.map.base;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.google.android.gms.maps.model.LatLng;

import ru.welsavia.aladdin.ui.base.BaseMvpView;

public interface BaseMapView extends BaseMvpView {

    @StateStrategyType(SkipStrategy.class)
    void moveToLocation(LatLng myLocation, boolean animate);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showMyLocation(LatLng myLocation);
}
