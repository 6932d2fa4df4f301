/*
 * Supplies the OkHttpClient by fetching a Cache from its provider and passing it to
 * NetworkModule.provideOkHttpClient, which adds the interceptors and timeouts. Control runs from
 * get() to provideInstance to the proxy method, which throws NullPointerException if the module
 * returns null.
 */
package com.ralritix.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Cache> cacheProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      NetworkModule module, Provider<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, cacheProvider);
  }

  public static OkHttpClient provideInstance(
      NetworkModule module, Provider<Cache> cacheProvider) {
    // The cache is resolved first, so a failure to create it surfaces before any client is built.
    return proxyProvideOkHttpClient(module, cacheProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      NetworkModule module, Provider<Cache> cacheProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(module, cacheProvider);
  }

  public static OkHttpClient proxyProvideOkHttpClient(NetworkModule instance, Cache cache) {
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient(cache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
