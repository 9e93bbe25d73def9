/*
 * Tests that UpdateRouteModel recovers from a failed route build. A master saves a location
 * through the local backend, and the client's model polls that place and asks the Directions
 * server for a route. The Directions server is stopped during the first poll and then restarted. A
 * controllable Clock lets the test step through the 30-second polling until a route appears whose
 * origin is the master's saved place.
 */
package ru.welsavia.aladdin.model.route;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.URI;

import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.Party;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.model.Location;
import ru.welsavia.aladdin.api.request.SaveLocationRequest;
import ru.welsavia.aladdin.dagger.module.AppModule;
import ru.welsavia.aladdin.dagger.module.AppModule_ProvideGeoApiContextFactory;
import ru.welsavia.aladdin.dagger.module.AppModule_ProvideRouteModelFactory;
import ru.welsavia.aladdin.ui.auth.Clock;
import rx.plugins.RxJavaHooks;
import standin.DirectionsServer;

import static org.junit.Assert.assertEquals;

/** The route to a person who moves: his place polled from the backend, the route from Directions. */
@RunWith(RobolectricTestRunner.class)
public class UpdateRouteModelTest {

    @Rule
    public StandIns standIns = new StandIns();

    @After
    public void realTime() {
        // Resets every RxJava hook the test left installed, so that later tests run with the
        // default schedulers.
        RxJavaHooks.reset();
    }

    @Test
    public void aRouteThatFailsIsBuiltAtTheNextPoll() throws IOException {
        Clock clock = Clock.install();
        Party master = Party.signIn(standIns.backend, Party.MASTER, "+79160000001", "Ivan", "Petrov");
        Party client = Party.signIn(standIns.backend, Party.CLIENT, "+79160000002", "Anna", "Smirnova");
        master.api.saveUserLocation(new SaveLocationRequest(new Location(55.70, 37.50))).toBlocking().first();
        AppModule module = new AppModule();
        UpdateRouteModel model = new UpdateRouteModel(client.api,
                AppModule_ProvideRouteModelFactory.create(module, AppModule_ProvideGeoApiContextFactory.create(module)).get());
        model.init(master.user.getId(), new LatLng(55.76, 37.64));

        standIns.directions.stop();
        model.startRefreshingRoute();
        // The place is polled again in 30 seconds, and so is the failed route.
        StandIns.await(() -> clock.timers() == 2);
        standIns.directions = new DirectionsServer(URI.create(BuildConfig.DIRECTIONS_URL).getPort());
        standIns.directions.start();

        // Each pass moves the clock one poll interval forward and lets the looper run, until the
        // relay holds a route.
        StandIns.await(() -> {
            clock.advance(30);
            return model.getRouteRelay().getValue() != null;
        });
        model.stopRefreshingRoute();
        assertEquals(new LatLng(55.70, 37.50), model.getRouteRelay().getValue().getOrigin());
    }
}
