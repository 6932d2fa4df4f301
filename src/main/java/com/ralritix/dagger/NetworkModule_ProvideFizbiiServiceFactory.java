/*
 * Supplies FizbiiServices by taking a Retrofit from its provider and handing it to
 * NetworkModule.provideFizbiiService. get() forwards to the static provideInstance, which resolves
 * the dependency, and the proxy method rejects a null result. No instance is kept here, so each
 * get() builds a new service proxy from whatever Retrofit the provider returns at that moment.
 */
package com.ralritix.dagger;

import com.ralritix.networking.FizbiiServices;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideFizbiiServiceFactory implements Factory<FizbiiServices> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideFizbiiServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FizbiiServices get() {
    return provideInstance(module, retrofitProvider);
  }

  public static FizbiiServices provideInstance(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return proxyProvideFizbiiService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideFizbiiServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideFizbiiServiceFactory(module, retrofitProvider);
  }

  public static FizbiiServices proxyProvideFizbiiService(NetworkModule instance, Retrofit retrofit) {
    // checkNotNull throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideFizbiiService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
