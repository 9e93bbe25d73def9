package ru.welsavia.aladdin.dagger.module;

import com.google.gson.Gson;

import javax.inject.Singleton;

import dagger.Provides;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.storage.Prefs;

/**
 * The backend client. Every call carries the session's access token, read from Prefs at the time
 * of the call, so a sign-in or logout takes effect on the next request.
 */
@dagger.Module
public class NetworkModule {

    private static final String HEADER_AUTHORIZATION = "Authorization";
    /**
     * The trailing space separates scheme and token: "Bearer " + "abc" gives "Bearer abc".
     */
    private static final String TOKEN_TYPE = "Bearer ";

    private final String apiUrl;

    public NetworkModule(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    @Provides
    @Singleton
    Gson provideGson() {
        return new Gson();
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(Prefs prefs) {
        return new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // Read again on every request. A null here would throw at isEmpty, so Prefs
                    // has to give an empty string when signed out.
                    String accessToken = prefs.getAccessToken();
                    // Signed out: the token is empty and no header is sent.
                    if (!accessToken.isEmpty()) {
                        // header() replaces any Authorization header the caller set rather than
                        // adding a second one.
                        request = request.newBuilder()
                                .header(HEADER_AUTHORIZATION, TOKEN_TYPE + accessToken)
                                .build();
                    }
                    return chain.proceed(request);
                })
                .build();
    }

    @Provides
    @Singleton
    ServerApi provideApi(Gson gson, OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(apiUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(ServerApi.class);
    }
}
