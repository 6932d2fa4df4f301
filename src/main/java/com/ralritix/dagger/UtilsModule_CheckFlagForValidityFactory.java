/*
 * Supplies CheckFlagForValidity by calling the held UtilsModule's checkFlagForValidity method,
 * with no other dependency. This class keeps no instance, so each get() calls the module method
 * again.
 */
package com.ralritix.dagger;

import com.ralritix.pojoResponce.CheckFlagForValidity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilsModule_CheckFlagForValidityFactory
    implements Factory<CheckFlagForValidity> {
  private final UtilsModule module;

  public UtilsModule_CheckFlagForValidityFactory(UtilsModule module) {
    this.module = module;
  }

  @Override
  public CheckFlagForValidity get() {
    return provideInstance(module);
  }

  public static CheckFlagForValidity provideInstance(UtilsModule module) {
    return proxyCheckFlagForValidity(module);
  }

  public static UtilsModule_CheckFlagForValidityFactory create(UtilsModule module) {
    return new UtilsModule_CheckFlagForValidityFactory(module);
  }

  public static CheckFlagForValidity proxyCheckFlagForValidity(UtilsModule instance) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.checkFlagForValidity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
