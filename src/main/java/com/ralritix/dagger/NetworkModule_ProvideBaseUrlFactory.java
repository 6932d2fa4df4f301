/*
 * Dagger factory that supplies the String from NetworkModule.provideBaseUrl. get, provideInstance
 * and proxyProvideBaseUrl all end in that one call, which runs again on every request.
 */
package com.ralritix.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the default base URL string; it takes no dependencies.
 */
public final class NetworkModule_ProvideBaseUrlFactory implements Factory<String> {
  private final NetworkModule module;

  public NetworkModule_ProvideBaseUrlFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideInstance(module);
  }

  public static String provideInstance(NetworkModule module) {
    return proxyProvideBaseUrl(module);
  }

  public static NetworkModule_ProvideBaseUrlFactory create(NetworkModule module) {
    return new NetworkModule_ProvideBaseUrlFactory(module);
  }

  /**
   * If provideBaseUrl returns null, checkNotNull throws a NullPointerException with this message
   * instead of injecting null.
   */
  public static String proxyProvideBaseUrl(NetworkModule instance) {
    return Preconditions.checkNotNull(
        instance.provideBaseUrl(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
