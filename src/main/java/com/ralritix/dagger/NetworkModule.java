/*
 * Configures the HTTP stack for the dependency graph. A disk cache feeds one OkHttpClient, and
 * that client plus a shared Gson converter back two Retrofit instances that differ only in their
 * base URL. The unqualified Retrofit is built on the NAME_BASE_URL string and the
 * SERVICE-qualified one on the SERVICE string. The Fizbii service interface is created from the
 * unqualified Retrofit. The @Named qualifiers are all that separate the two URL strings and the
 * two Retrofit bindings, so dropping one makes the bindings collide.
 */
package com.ralritix.dagger;

import android.app.Application;

import com.ralritix.networking.FizbiiServices;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Network Module
 */
@dagger.Module
public class NetworkModule {

    private static final String NAME_BASE_URL = "NAME_BASE_URL";

    private static final String SERVICE = "SERVICE";

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, that is 10 MiB of disk cache under the app's cache
     * directory.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    @Provides
    @Singleton
    Converter.Factory provideGsonConverterFactory() {
        return GsonConverterFactory.create();
    }

    @Provides
    @Singleton
    Cache provideOkHttpCache(Application application) {
        return new Cache(application.getCacheDir(), CACHE_SIZE);
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(Cache cache) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, with no headers or bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Application interceptors run in the order they are added, so the logger sees each
        // request after BackendUrlInterceptor has handled it; with retries off, a failed
        // connection is reported rather than silently retried.
        return new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(new com.ralritix.networking.BackendUrlInterceptor())
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(Converter.Factory converter, @Named(NAME_BASE_URL) String baseUrl, OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(converter)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    @Provides
    @Named(SERVICE)
    @Singleton
    Retrofit provideSERVICERetrofit(Converter.Factory converter, @Named(SERVICE) String baseUrl, OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(converter)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    @Provides
    @Singleton
    FizbiiServices provideFizbiiService(Retrofit retrofit) {
        // Takes the unqualified Retrofit, so service calls resolve against the NAME_BASE_URL
        // address.
        return retrofit.create(FizbiiServices.class);
    }

    @Provides
    @Named(NAME_BASE_URL)
    String provideBaseUrl() {
        return "https://api.provider.example";
    }

    @Provides
    @Named(SERVICE)
    String provideSERVICEBaseUrl() {
        // Retrofit rejects a base URL whose path does not end in '/', so the trailing slash is
        // required here.
        return "https://api.provider.example/customer/";
    }

}
