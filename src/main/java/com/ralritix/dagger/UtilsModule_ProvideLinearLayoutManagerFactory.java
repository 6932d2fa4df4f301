/*
 * Supplies LinearLayoutManager by fetching a Context from its provider and passing it to
 * UtilsModule.provideLinearLayoutManager. The module method is unscoped and this class keeps no
 * instance, so each get() produces a separate layout manager, one for each RecyclerView that needs
 * one.
 */
package com.ralritix.dagger;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_ProvideLinearLayoutManagerFactory
    implements Factory<LinearLayoutManager> {
  private final UtilsModule module;

  private final Provider<Context> mContextProvider;

  public UtilsModule_ProvideLinearLayoutManagerFactory(
      UtilsModule module, Provider<Context> mContextProvider) {
    this.module = module;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public LinearLayoutManager get() {
    return provideInstance(module, mContextProvider);
  }

  public static LinearLayoutManager provideInstance(
      UtilsModule module, Provider<Context> mContextProvider) {
    // The Context is read on every call, so each manager is built with the Context bound at that
    // moment.
    return proxyProvideLinearLayoutManager(module, mContextProvider.get());
  }

  public static UtilsModule_ProvideLinearLayoutManagerFactory create(
      UtilsModule module, Provider<Context> mContextProvider) {
    return new UtilsModule_ProvideLinearLayoutManagerFactory(module, mContextProvider);
  }

  public static LinearLayoutManager proxyProvideLinearLayoutManager(
      UtilsModule instance, Context mContext) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideLinearLayoutManager(mContext),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
