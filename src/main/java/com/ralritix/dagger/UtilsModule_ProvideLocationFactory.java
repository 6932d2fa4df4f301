/*
 * Supplies a LocationProvider to the dependency graph by calling UtilsModule.provideLocation. The
 * factory holds the module and two providers, and get() hands them to provideInstance.
 * provideInstance resolves a Context and an RxLocationObserver from those providers and passes
 * both to proxyProvideLocation. Nothing is cached here, so every get() asks the module again.
 */
package com.ralritix.dagger;

import android.content.Context;

import com.ralritix.pojoResponce.RxLocationObserver;
import com.ralritix.utilities.LocationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_ProvideLocationFactory implements Factory<LocationProvider> {
  private final UtilsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RxLocationObserver> rxLocationObserverProvider;

  public UtilsModule_ProvideLocationFactory(
      UtilsModule module,
      Provider<Context> contextProvider,
      Provider<RxLocationObserver> rxLocationObserverProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.rxLocationObserverProvider = rxLocationObserverProvider;
  }

  @Override
  public LocationProvider get() {
    return provideInstance(module, contextProvider, rxLocationObserverProvider);
  }

  public static LocationProvider provideInstance(
      UtilsModule module,
      Provider<Context> contextProvider,
      Provider<RxLocationObserver> rxLocationObserverProvider) {
    // Both providers are resolved on every call. Whether the same Context and observer come back
    // each time depends on how those providers are bound.
    return proxyProvideLocation(module, contextProvider.get(), rxLocationObserverProvider.get());
  }

  public static UtilsModule_ProvideLocationFactory create(
      UtilsModule module,
      Provider<Context> contextProvider,
      Provider<RxLocationObserver> rxLocationObserverProvider) {
    return new UtilsModule_ProvideLocationFactory(module, contextProvider, rxLocationObserverProvider);
  }

  public static LocationProvider proxyProvideLocation(
      UtilsModule instance, Context context, RxLocationObserver rxLocationObserver) {
    // checkNotNull throws with this message if provideLocation returns null, so callers never
    // receive a null LocationProvider.
    return Preconditions.checkNotNull(
        instance.provideLocation(context, rxLocationObserver), "Cannot return null from a non-@Nullable @Provides method");
  }
}
