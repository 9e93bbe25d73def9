/*
 * Root graph, one per ComponentHolder.init, combining NetworkModule and AppModule; its @Singleton
 * bindings live as long as it does. It exposes a few app-wide objects, injects the places
 * presenter, and spawns user subcomponents.
 */
package ru.welsavia.aladdin.dagger.component;

import com.google.gson.Gson;

import javax.inject.Singleton;

import dagger.Component;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import ru.welsavia.aladdin.analytics.Analytics;
import ru.welsavia.aladdin.dagger.module.AppModule;
import ru.welsavia.aladdin.dagger.module.NetworkModule;
import ru.welsavia.aladdin.dagger.module.UserModule;
import ru.welsavia.aladdin.permission.PermissionsHandler;
import ru.welsavia.aladdin.ui.navigation.Navigator;
import ru.welsavia.aladdin.ui.places.AutocompletePlacesPresenter;

@Singleton
@Component(modules = {NetworkModule.class, AppModule.class})
public interface AppComponent {

    Gson getGson();

    ReactiveLocationProvider getReactiveLocationProvider();

    Navigator getNavigator();

    PermissionsHandler getPermissionsHandler();

    Analytics getAnalytics();

    void inject(AutocompletePlacesPresenter presenter);

    // Each call builds a fresh UserComponent; ComponentHolder caches one until reset.
    UserComponent plus(UserModule userModule);
}
