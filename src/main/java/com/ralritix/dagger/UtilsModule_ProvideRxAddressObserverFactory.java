/*
 * Supplies an RxAddressObserver by calling UtilsModule.provideRxAddressObserver, which takes no
 * arguments. get(), provideInstance and proxyProvideRxAddressObserver form a straight chain to
 * that call with no caching.
 */
package com.ralritix.dagger;

import com.ralritix.pojoResponce.RxAddressObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilsModule_ProvideRxAddressObserverFactory implements Factory<RxAddressObserver> {
  private final UtilsModule module;

  public UtilsModule_ProvideRxAddressObserverFactory(UtilsModule module) {
    this.module = module;
  }

  @Override
  public RxAddressObserver get() {
    return provideInstance(module);
  }

  public static RxAddressObserver provideInstance(UtilsModule module) {
    return proxyProvideRxAddressObserver(module);
  }

  public static UtilsModule_ProvideRxAddressObserverFactory create(UtilsModule module) {
    return new UtilsModule_ProvideRxAddressObserverFactory(module);
  }

  public static RxAddressObserver proxyProvideRxAddressObserver(UtilsModule instance) {
    // If the module returns null, an exception with this message is thrown rather than the null
    // being passed on.
    return Preconditions.checkNotNull(
        instance.provideRxAddressObserver(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
