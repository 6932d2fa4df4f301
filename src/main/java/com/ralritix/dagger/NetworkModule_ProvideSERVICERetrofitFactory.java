/*
 * Supplies the SERVICE-qualified Retrofit. provideInstance resolves the converter factory, base
 * URL and OkHttpClient from their providers and passes them to
 * NetworkModule.provideSERVICERetrofit. It is assembled exactly like the unqualified Retrofit with
 * the same client and converter types, so the two differ only in the base URL each receives. Each
 * get() creates a new Retrofit.
 */
package com.ralritix.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class NetworkModule_ProvideSERVICERetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Converter.Factory> converterProvider;

  /**
   * In the module, the matching parameter carries the SERVICE qualifier. Handing this constructor
   * the NAME_BASE_URL provider instead would still compile here and would repoint the instance.
   */
  private final Provider<String> baseUrlProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideSERVICERetrofitFactory(
      NetworkModule module,
      Provider<Converter.Factory> converterProvider,
      Provider<String> baseUrlProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.converterProvider = converterProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideInstance(module, converterProvider, baseUrlProvider, okHttpClientProvider);
  }

  public static Retrofit provideInstance(
      NetworkModule module,
      Provider<Converter.Factory> converterProvider,
      Provider<String> baseUrlProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // Arguments are evaluated left to right, so the providers are called in this order: converter,
    // then URL, then client.
    return proxyProvideSERVICERetrofit(
        module, converterProvider.get(), baseUrlProvider.get(), okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideSERVICERetrofitFactory create(
      NetworkModule module,
      Provider<Converter.Factory> converterProvider,
      Provider<String> baseUrlProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideSERVICERetrofitFactory(
        module, converterProvider, baseUrlProvider, okHttpClientProvider);
  }

  public static Retrofit proxyProvideSERVICERetrofit(
      NetworkModule instance,
      Converter.Factory converter,
      String baseUrl,
      OkHttpClient okHttpClient) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideSERVICERetrofit(converter, baseUrl, okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
