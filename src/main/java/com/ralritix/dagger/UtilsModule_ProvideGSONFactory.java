/*
 * Supplies Gson by calling UtilsModule.provideGSON on the held module. Nothing is cached here, so
 * each get() returns whatever new instance the module creates.
 */
package com.ralritix.dagger;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilsModule_ProvideGSONFactory implements Factory<Gson> {
  private final UtilsModule module;

  public UtilsModule_ProvideGSONFactory(UtilsModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideInstance(module);
  }

  public static Gson provideInstance(UtilsModule module) {
    return proxyProvideGSON(module);
  }

  public static UtilsModule_ProvideGSONFactory create(UtilsModule module) {
    return new UtilsModule_ProvideGSONFactory(module);
  }

  public static Gson proxyProvideGSON(UtilsModule instance) {
    // A null return fails with NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideGSON(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
