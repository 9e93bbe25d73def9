package ru.welsavia.aladdin.dagger;

import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.dagger.component.AppComponent;
import ru.welsavia.aladdin.dagger.component.CreateOrderComponent;
import ru.welsavia.aladdin.dagger.component.DaggerAppComponent;
import ru.welsavia.aladdin.dagger.component.UserComponent;
import ru.welsavia.aladdin.dagger.module.AppModule;
import ru.welsavia.aladdin.dagger.module.CreateOrderModule;
import ru.welsavia.aladdin.dagger.module.NetworkModule;
import ru.welsavia.aladdin.dagger.module.UserModule;

/**
 * Keeps the app component and the current user's and order creation's subcomponents. A
 * subcomponent is made on first use and lives until it is reset or released.
 */
public class ComponentHolder {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final ComponentHolder INSTANCE = new ComponentHolder();

    private AppComponent appComponent;
    private UserComponent userComponent;
    private CreateOrderComponent createOrderComponent;

    public static ComponentHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Called from the Application's onCreate, before anything asks for a component.
     */
    public void init() {
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule())
                .networkModule(new NetworkModule(BuildConfig.API_URL))
                .build();
        // Drops the subcomponents of any earlier app component so that they are rebuilt from the
        // new one.
        userComponent = null;
        createOrderComponent = null;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public UserComponent getUserComponent() {
        // Built lazily. If called before init, appComponent is still null and this throws
        // NullPointerException.
        if (userComponent == null) {
            userComponent = appComponent.plus(new UserModule());
        }
        return userComponent;
    }

    /**
     * Drops the user's subcomponent (and the order creation's one made from it) on logout.
     */
    public void resetUserComponent() {
        // The order creation component is cleared too because it was built from the old user
        // component. The next getUserComponent starts a fresh user scope.
        createOrderComponent = null;
        userComponent = null;
    }

    public CreateOrderComponent getCreateOrderComponent() {
        if (createOrderComponent == null) {
            // Built from the current user component, which is created first if needed.
            createOrderComponent = getUserComponent().plus(new CreateOrderModule());
        }
        return createOrderComponent;
    }

    public void releaseCreateOrderComponent() {
        // The user component stays, and the next getCreateOrderComponent starts a new order
        // creation scope.
        createOrderComponent = null;
    }
}
