/*
 * Sets the four injected fields of an existing AddDependentPresenterImpl. This is done either
 * through injectMembers, which pulls each value from its provider, or through static setters that
 * take values already in hand. The setters write the presenter's fields directly, so those fields
 * must stay non-private and this class must stay in the same package. Fields are set in the order
 * service, activity, view, model.
 */
package com.ralritix.main.add_dependent;

import com.ralritix.networking.FizbiiServices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddDependentPresenterImpl_MembersInjector
    implements MembersInjector<AddDependentPresenterImpl> {
  private final Provider<FizbiiServices> fizbiiServicesProvider;

  private final Provider<AddDependent> mContextProvider;

  private final Provider<AddDependentView> addDependentViewProvider;

  private final Provider<AddDependentModel> addDependentModelProvider;

  public AddDependentPresenterImpl_MembersInjector(
      Provider<FizbiiServices> fizbiiServicesProvider,
      Provider<AddDependent> mContextProvider,
      Provider<AddDependentView> addDependentViewProvider,
      Provider<AddDependentModel> addDependentModelProvider) {
    this.fizbiiServicesProvider = fizbiiServicesProvider;
    this.mContextProvider = mContextProvider;
    this.addDependentViewProvider = addDependentViewProvider;
    this.addDependentModelProvider = addDependentModelProvider;
  }

  public static MembersInjector<AddDependentPresenterImpl> create(
      Provider<FizbiiServices> fizbiiServicesProvider,
      Provider<AddDependent> mContextProvider,
      Provider<AddDependentView> addDependentViewProvider,
      Provider<AddDependentModel> addDependentModelProvider) {
    return new AddDependentPresenterImpl_MembersInjector(
        fizbiiServicesProvider,
        mContextProvider,
        addDependentViewProvider,
        addDependentModelProvider);
  }

  @Override
  public void injectMembers(AddDependentPresenterImpl instance) {
    // Each provider is read once per call, so injecting again can supply new objects where a
    // binding is not scoped.
    injectFizbiiServices(instance, fizbiiServicesProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectAddDependentView(instance, addDependentViewProvider.get());
    injectAddDependentModel(instance, addDependentModelProvider.get());
  }

  /**
   * The factory calls these static setters right after constructing a presenter.
   */
  public static void injectFizbiiServices(
      AddDependentPresenterImpl instance, FizbiiServices fizbiiServices) {
    instance.fizbiiServices = fizbiiServices;
  }

  public static void injectMContext(AddDependentPresenterImpl instance, AddDependent mContext) {
    instance.mContext = mContext;
  }

  public static void injectAddDependentView(
      AddDependentPresenterImpl instance, AddDependentView addDependentView) {
    instance.addDependentView = addDependentView;
  }

  public static void injectAddDependentModel(
      AddDependentPresenterImpl instance, AddDependentModel addDependentModel) {
    instance.addDependentModel = addDependentModel;
  }
}
