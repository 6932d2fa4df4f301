/*
 * Builds AddDependentPresenterImpl instances for the injection graph. Each get call makes a new
 * presenter through its no-argument constructor, then sets its four injected fields from the held
 * providers using the member-injection setters. Because the constructor runs first, sessionManager
 * is ready before any provider is asked, and every injected field is set before the instance is
 * returned. The static create wraps providers in a factory, while newAddDependentPresenterImpl
 * returns a bare instance.
 */
package com.ralritix.main.add_dependent;

import com.ralritix.networking.FizbiiServices;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddDependentPresenterImpl_Factory implements Factory<AddDependentPresenterImpl> {
  /**
   * Providers are read only when get runs, not when the factory is built, so each presenter gets
   * whatever the bindings return at that time.
   */
  private final Provider<FizbiiServices> fizbiiServicesProvider;

  private final Provider<AddDependent> mContextProvider;

  private final Provider<AddDependentView> addDependentViewProvider;

  private final Provider<AddDependentModel> addDependentModelProvider;

  public AddDependentPresenterImpl_Factory(
      Provider<FizbiiServices> fizbiiServicesProvider,
      Provider<AddDependent> mContextProvider,
      Provider<AddDependentView> addDependentViewProvider,
      Provider<AddDependentModel> addDependentModelProvider) {
    this.fizbiiServicesProvider = fizbiiServicesProvider;
    this.mContextProvider = mContextProvider;
    this.addDependentViewProvider = addDependentViewProvider;
    this.addDependentModelProvider = addDependentModelProvider;
  }

  @Override
  public AddDependentPresenterImpl get() {
    // Delegates to the static builder, so code that already holds providers can build a presenter
    // without a factory instance.
    return provideInstance(
        fizbiiServicesProvider, mContextProvider, addDependentViewProvider, addDependentModelProvider);
  }

  public static AddDependentPresenterImpl provideInstance(
      Provider<FizbiiServices> fizbiiServicesProvider,
      Provider<AddDependent> mContextProvider,
      Provider<AddDependentView> addDependentViewProvider,
      Provider<AddDependentModel> addDependentModelProvider) {
    AddDependentPresenterImpl instance = new AddDependentPresenterImpl();
    // Field injection must follow construction; without these calls the presenter's view, service,
    // activity and model stay null.
    AddDependentPresenterImpl_MembersInjector.injectFizbiiServices(
        instance, fizbiiServicesProvider.get());
    AddDependentPresenterImpl_MembersInjector.injectMContext(instance, mContextProvider.get());
    AddDependentPresenterImpl_MembersInjector.injectAddDependentView(
        instance, addDependentViewProvider.get());
    AddDependentPresenterImpl_MembersInjector.injectAddDependentModel(
        instance, addDependentModelProvider.get());
    return instance;
  }

  public static AddDependentPresenterImpl_Factory create(
      Provider<FizbiiServices> fizbiiServicesProvider,
      Provider<AddDependent> mContextProvider,
      Provider<AddDependentView> addDependentViewProvider,
      Provider<AddDependentModel> addDependentModelProvider) {
    return new AddDependentPresenterImpl_Factory(
        fizbiiServicesProvider,
        mContextProvider,
        addDependentViewProvider,
        addDependentModelProvider);
  }

  /**
   * Only the constructor-set sessionManager is ready on this instance; its injected fields stay
   * null.
   */
  public static AddDependentPresenterImpl newAddDependentPresenterImpl() {
    return new AddDependentPresenterImpl();
  }
}
