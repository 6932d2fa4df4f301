/*
 * Supplies AppTypeface by resolving a Context from its provider and passing it to
 * UtilsModule.provideAppTypeFace. Control runs from get() through provideInstance to the proxy,
 * which rejects a null. No result is cached in this class, so each get() calls the module again.
 */
package com.ralritix.dagger;

import android.content.Context;

import com.ralritix.utilities.AppTypeface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_ProvideAppTypeFaceFactory implements Factory<AppTypeface> {
  private final UtilsModule module;

  private final Provider<Context> mContextProvider;

  public UtilsModule_ProvideAppTypeFaceFactory(
      UtilsModule module, Provider<Context> mContextProvider) {
    this.module = module;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public AppTypeface get() {
    return provideInstance(module, mContextProvider);
  }

  public static AppTypeface provideInstance(
      UtilsModule module, Provider<Context> mContextProvider) {
    // The Context is resolved here, each time a typeface is requested.
    return proxyProvideAppTypeFace(module, mContextProvider.get());
  }

  public static UtilsModule_ProvideAppTypeFaceFactory create(
      UtilsModule module, Provider<Context> mContextProvider) {
    return new UtilsModule_ProvideAppTypeFaceFactory(module, mContextProvider);
  }

  public static AppTypeface proxyProvideAppTypeFace(UtilsModule instance, Context mContext) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideAppTypeFace(mContext),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
