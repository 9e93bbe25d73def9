/*
 * A Moxy presenter for the main screen that receives its two models by injection and, on the first
 * attach of its view, may start location polling.
 */
package ru.welsavia.aladdin.ui.main;

import com.arellomobile.mvp.InjectViewState;

import javax.inject.Inject;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.LocationPollingModel;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;

/**
 * Starts background location polling when the main screen first opens, under the same conditions
 * as after a reboot (BootCompletedReceiver).
 */
@InjectViewState
public class MainPresenter extends BaseMvpPresenter<MainView> {

    @Inject
    UserModel userModel;
    @Inject
    LocationPollingModel locationPollingModel;

    public MainPresenter() {
        // Injection happens in the constructor, so the user component must already exist when the
        // presenter is made, and both fields are set before onFirstViewAttach runs.
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // Only a MASTER build with an activated user whose polling is already on starts polling;
        // in any other case nothing happens.
        if (BuildConfig.APP_TYPE == AppType.MASTER
                && userModel.isActivated()
                && locationPollingModel.isLocationPolling()) {
            locationPollingModel.locationPollingStart();
        }
    }
}
