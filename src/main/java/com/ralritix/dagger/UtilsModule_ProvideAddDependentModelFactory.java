/*
 * Supplies AddDependentModel by calling UtilsModule.provideAddDependentModel on the held module,
 * with no other dependency. No instance is stored here, so every get() calls the module method
 * again.
 */
package com.ralritix.dagger;

import com.ralritix.main.add_dependent.AddDependentModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilsModule_ProvideAddDependentModelFactory
    implements Factory<AddDependentModel> {
  private final UtilsModule module;

  public UtilsModule_ProvideAddDependentModelFactory(UtilsModule module) {
    this.module = module;
  }

  @Override
  public AddDependentModel get() {
    return provideInstance(module);
  }

  public static AddDependentModel provideInstance(UtilsModule module) {
    return proxyProvideAddDependentModel(module);
  }

  public static UtilsModule_ProvideAddDependentModelFactory create(UtilsModule module) {
    return new UtilsModule_ProvideAddDependentModelFactory(module);
  }

  public static AddDependentModel proxyProvideAddDependentModel(UtilsModule instance) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideAddDependentModel(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
