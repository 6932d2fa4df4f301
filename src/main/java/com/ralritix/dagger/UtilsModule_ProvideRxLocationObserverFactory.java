/*
 * Supplies an RxLocationObserver from UtilsModule.provideRxLocationObserver through the same get,
 * provideInstance and proxy chain, with no caching between calls.
 */
package com.ralritix.dagger;

import com.ralritix.pojoResponce.RxLocationObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilsModule_ProvideRxLocationObserverFactory implements Factory<RxLocationObserver> {
  private final UtilsModule module;

  public UtilsModule_ProvideRxLocationObserverFactory(UtilsModule module) {
    this.module = module;
  }

  @Override
  public RxLocationObserver get() {
    return provideInstance(module);
  }

  public static RxLocationObserver provideInstance(UtilsModule module) {
    return proxyProvideRxLocationObserver(module);
  }

  public static UtilsModule_ProvideRxLocationObserverFactory create(UtilsModule module) {
    return new UtilsModule_ProvideRxLocationObserverFactory(module);
  }

  public static RxLocationObserver proxyProvideRxLocationObserver(UtilsModule instance) {
    // A null from the module is turned into an exception carrying this message, so the dependency
    // is never null.
    return Preconditions.checkNotNull(
        instance.provideRxLocationObserver(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
