/*
 * A Dagger factory that supplies a CompositeDisposable from LocationMapDaggerUtilModule. get,
 * provideInstance and the proxy method all end up calling the module's provideCompositeDisposable.
 * The result is checked so that it is never null.
 */
package com.ralritix.main.location_from_map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.disposables.CompositeDisposable;

public final class LocationMapDaggerUtilModule_ProvideCompositeDisposableFactory
    implements Factory<CompositeDisposable> {
  private final LocationMapDaggerUtilModule module;

  public LocationMapDaggerUtilModule_ProvideCompositeDisposableFactory(
      LocationMapDaggerUtilModule module) {
    this.module = module;
  }

  /**
   * Calls the module on every get, so each call returns whatever the module provides at that
   * moment.
   */
  @Override
  public CompositeDisposable get() {
    return provideInstance(module);
  }

  public static CompositeDisposable provideInstance(LocationMapDaggerUtilModule module) {
    return proxyProvideCompositeDisposable(module);
  }

  public static LocationMapDaggerUtilModule_ProvideCompositeDisposableFactory create(
      LocationMapDaggerUtilModule module) {
    return new LocationMapDaggerUtilModule_ProvideCompositeDisposableFactory(module);
  }

  public static CompositeDisposable proxyProvideCompositeDisposable(
      LocationMapDaggerUtilModule instance) {
    // A null from the module throws NullPointerException with this message instead of being handed
    // on.
    return Preconditions.checkNotNull(
        instance.provideCompositeDisposable(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
