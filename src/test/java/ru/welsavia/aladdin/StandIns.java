package ru.welsavia.aladdin;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.util.PhoneUtils;
import rx.Observable;
import standin.BackendServer;
import standin.DirectionsServer;
import standin.PubNubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in servers on the ports BuildConfig names, for one test, and lets the test wait
 * for the app's background work as the phone's main thread would run it.
 */
public class StandIns extends ExternalResource {

    public BackendServer backend;
    public PubNubServer pubNub;
    public DirectionsServer directions;
    private HttpServer refusing;

    @Override
    protected void before() throws Throwable {
        // Each server listens on the port of the URL BuildConfig gives the app, so the app's own
        // calls reach it unchanged.
        backend = new BackendServer(URI.create(BuildConfig.API_URL).getPort());
        pubNub = new PubNubServer(URI.create("http://" + BuildConfig.PUBNUB_ORIGIN).getPort());
        directions = new DirectionsServer(URI.create(BuildConfig.DIRECTIONS_URL).getPort());
        backend.start();
        pubNub.start();
        directions.start();
    }

    @Override
    protected void after() {
        // refusing is set only by refuseAll.
        if (refusing != null) {
            refusing.stop(0);
        }
        directions.stop();
        pubNub.stop();
        backend.stop();
    }

    /** The backend from now on answers every call with an API error with this message. */
    public void refuseAll(String message) throws IOException {
        // Stops the backend first to free the port the refusing server binds next.
        backend.stop();
        refusing = HttpServer.create(new InetSocketAddress("localhost", URI.create(BuildConfig.API_URL).getPort()), 0);
        // The message goes into the JSON unescaped, so it must hold no quote or backslash for the
        // answer to stay valid JSON.
        byte[] answer = ("{\"error\":{\"code\":400,\"message\":\"" + message + "\"}}").getBytes(StandardCharsets.UTF_8);
        refusing.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            // The error travels in the JSON body, and the HTTP status stays 200.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        refusing.start();
    }

    public interface Condition {
        boolean holds();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(Condition condition) {
        // Ten seconds of wall-clock time, checked only while the condition is false.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives work on other threads time to progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One more idle after the condition holds runs whatever it posted. This is why await(() ->
        // true) serves to drain the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first item of an observable that delivers on the main thread. */
    public static <T> T first(Observable<T> observable) {
        AtomicReference<Object> result = new AtomicReference<>();
        // Items and errors share one reference and are told apart by instanceof. first() turns an
        // empty observable into an error, which surfaces as an AssertionError.
        observable.first().subscribe(result::set, result::set);
        await(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        @SuppressWarnings("unchecked") T item = (T) result.get();
        return item;
    }

    public static UserModel userModel() {
        return ComponentHolder.getInstance().getUserComponent().getUserModel();
    }

    /** Signs in through the app's own UserModel with the code the backend "sent by SMS". */
    public UserModel signIn(String phone) {
        UserModel userModel = userModel();
        // Has to finish first, because it is what makes the backend issue the code that lastCode
        // reads.
        first(userModel.authByPhone(phone));
        // lastCode is looked up by the number without formatting, while the app gets the phone as
        // typed.
        first(userModel.sendCode(phone, backend.lastCode(PhoneUtils.cleanFormatting(phone))));
        return userModel;
    }
}
