/*
 * Boots the process: exposes the Application, plants a debug log tree, builds the graph, then
 * injects dialogsModel.
 */
package ru.welsavia.aladdin;

import android.annotation.SuppressLint;
import android.app.Application;

import javax.inject.Inject;

import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.dialog.DialogsModel;

import timber.log.Timber;

public class AladdinApplication extends Application {

    /**
     * Set in onCreate; AppModule provides it as the app's Context.
     */
    @SuppressLint("StaticFieldLeak")
    public static AladdinApplication INSTANCE;

    @Inject
    DialogsModel dialogsModel;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the graph is built, since the Context every module receives is read from this
        // field.
        INSTANCE = this;

        Timber.plant(new Timber.DebugTree());

        ComponentHolder.getInstance().init();
        // Creates the user subcomponent on this first call.
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }
}
