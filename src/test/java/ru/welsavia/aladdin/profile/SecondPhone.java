package ru.welsavia.aladdin.profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.api.model.Service;
import ru.welsavia.aladdin.api.model.ServiceCategory;
import ru.welsavia.aladdin.api.request.AuthCodeRequest;
import ru.welsavia.aladdin.api.request.AuthPhoneRequest;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import standin.BackendServer;

/**
 * The same person signed in on a second phone: ServerApi with that phone's own session, for
 * changes the app under test learns of only from the backend.
 */
final class SecondPhone {

    private SecondPhone() {
    }

    /** Signs in with this phone (as the app sends it: "+" and digits) and the code the backend logged. */
    static ServerApi signIn(BackendServer backend, String phone) {
        // The backend issues a code only after this request, so lastCode can be read only on the
        // next line.
        api(null).sendAuthPhone(new AuthPhoneRequest(phone)).toBlocking().first();
        // Each call builds a fresh ServerApi; the token is attached only once this response has
        // supplied it.
        String token = api(null).sendAuthCode(new AuthCodeRequest(phone, backend.lastCode(phone)))
                .toBlocking().first().getAccessToken();
        return api(token);
    }

    /** Ids of the catalogue's services with these names. */
    static List<Integer> serviceIds(String... names) {
        List<Integer> ids = new ArrayList<>();
        // Only the first emission is read. Names missing from the catalogue add nothing, and ids
        // follow catalogue order rather than the order of names.
        for (ServiceCategory category : api(null).services().toBlocking().first().getServiceCategories()) {
            for (Service service : category.getServices()) {
                if (Arrays.asList(names).contains(service.getName())) {
                    ids.add(service.getId());
                }
            }
        }
        return ids;
    }

    private static ServerApi api(String token) {
        OkHttpClient.Builder http = new OkHttpClient.Builder();
        // A null token sends no Authorization header, as the sign-in and catalogue calls need.
        if (token != null) {
            http.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("Authorization", "Bearer " + token).build()));
        }
        return new Retrofit.Builder()
                .baseUrl(BuildConfig.API_URL)
                .client(http.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(ComponentHolder.getInstance().getAppComponent().getGson()))
                .build()
                .create(ServerApi.class);
    }
}
