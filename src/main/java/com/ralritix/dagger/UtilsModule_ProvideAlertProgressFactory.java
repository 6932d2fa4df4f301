/*
 * Supplies AlertProgress. provideInstance fetches a Context from its provider at call time, then
 * the proxy passes it to UtilsModule.provideAlertProgress and rejects a null result. This class
 * keeps nothing between calls, so each get() reads the Context afresh.
 */
package com.ralritix.dagger;

import android.content.Context;

import com.ralritix.utilities.AlertProgress;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_ProvideAlertProgressFactory implements Factory<AlertProgress> {
  private final UtilsModule module;

  private final Provider<Context> mContextProvider;

  public UtilsModule_ProvideAlertProgressFactory(
      UtilsModule module, Provider<Context> mContextProvider) {
    this.module = module;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public AlertProgress get() {
    return provideInstance(module, mContextProvider);
  }

  public static AlertProgress provideInstance(
      UtilsModule module, Provider<Context> mContextProvider) {
    // The Context comes from the provider on every call, not once at construction.
    return proxyProvideAlertProgress(module, mContextProvider.get());
  }

  public static UtilsModule_ProvideAlertProgressFactory create(
      UtilsModule module, Provider<Context> mContextProvider) {
    return new UtilsModule_ProvideAlertProgressFactory(module, mContextProvider);
  }

  public static AlertProgress proxyProvideAlertProgress(UtilsModule instance, Context context) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideAlertProgress(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
