/*
 * Builds Retrofit proxies over one shared OkHttp client with fixed timeouts and an added
 * interceptor: createRetrofitService makes a fresh Gson- and RxJava2-equipped Retrofit per call,
 * while the geolocation service is created once and reused.
 */
package com.ralritix.networking;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {

    private static GeolocationService geolocationService;

    /**
     * Connect and read time out after 30 s, writes after 15 s; with connection retries off, a
     * dropped connection fails the call instead of being retried.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(15L, TimeUnit.SECONDS)
            .connectTimeout(30L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .addInterceptor(new BackendUrlInterceptor())
            .build();

    public static <T> T createRetrofitService(final Class<T> clazz) {
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.backend.example/customer/")
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        T service = retrofit.create(clazz);
        return service;
    }

    public static GeolocationService getGeolocationService() {
        if (geolocationService == null) {
            // No call adapter is added, so its interface may only return Call.
            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl("https://api.ipgeolocation.io")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            geolocationService = retrofit.create(GeolocationService.class);
        }

        return geolocationService;
    }
}
