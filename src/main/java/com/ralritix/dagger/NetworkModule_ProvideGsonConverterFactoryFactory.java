/*
 * Supplies the Gson converter factory by calling NetworkModule.provideGsonConverterFactory on the
 * held module, with no other dependency. Nothing is cached in this class, so each get() yields a
 * fresh converter factory.
 */
package com.ralritix.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Converter;

public final class NetworkModule_ProvideGsonConverterFactoryFactory
    implements Factory<Converter.Factory> {
  private final NetworkModule module;

  public NetworkModule_ProvideGsonConverterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Converter.Factory get() {
    return provideInstance(module);
  }

  public static Converter.Factory provideInstance(NetworkModule module) {
    return proxyProvideGsonConverterFactory(module);
  }

  public static NetworkModule_ProvideGsonConverterFactoryFactory create(NetworkModule module) {
    return new NetworkModule_ProvideGsonConverterFactoryFactory(module);
  }

  public static Converter.Factory proxyProvideGsonConverterFactory(NetworkModule instance) {
    // A null from the module fails fast here with NullPointerException instead of reaching the
    // Retrofit builder.
    return Preconditions.checkNotNull(
        instance.provideGsonConverterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
