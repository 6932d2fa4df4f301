/*
 * Fills six package-visible fields of an existing LocationFromMapPresenter, taking one value from
 * each provider. The static inject methods do single assignments and are also called by
 * LocationFromMapPresenter_Factory. The factory uses them after constructing a presenter, so both
 * paths set the same fields. Direct field writes need the presenter and these fields to share this
 * package.
 */
package com.ralritix.main.location_from_map;

import android.content.Context;

import com.google.gson.Gson;
import com.ralritix.networking.FizbiiServices;
import com.ralritix.utilities.LocationProvider;

import dagger.MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class LocationFromMapPresenter_MembersInjector
    implements MembersInjector<LocationFromMapPresenter> {
  private final Provider<Context> mContextProvider;

  private final Provider<LocationFromMapContract.LocationFromMapView> locationViewProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<FizbiiServices> fizbiiServicesProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<LocationProvider> locationProvider;

  /**
   * Stores the providers without calling them; values are fetched only when injectMembers runs.
   */
  public LocationFromMapPresenter_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<LocationFromMapContract.LocationFromMapView> locationViewProvider,
      Provider<Gson> gsonProvider,
      Provider<FizbiiServices> fizbiiServicesProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<LocationProvider> locationProvider) {
    this.mContextProvider = mContextProvider;
    this.locationViewProvider = locationViewProvider;
    this.gsonProvider = gsonProvider;
    this.fizbiiServicesProvider = fizbiiServicesProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.locationProvider = locationProvider;
  }

  /**
   * Static way to obtain an injector, returned as the MembersInjector interface rather than the
   * concrete class.
   */
  public static MembersInjector<LocationFromMapPresenter> create(
      Provider<Context> mContextProvider,
      Provider<LocationFromMapContract.LocationFromMapView> locationViewProvider,
      Provider<Gson> gsonProvider,
      Provider<FizbiiServices> fizbiiServicesProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<LocationProvider> locationProvider) {
    return new LocationFromMapPresenter_MembersInjector(
        mContextProvider,
        locationViewProvider,
        gsonProvider,
        fizbiiServicesProvider,
        compositeDisposableProvider,
        locationProvider);
  }

  /**
   * Requests a fresh value from every provider on each call and overwrites the six fields in this
   * order, so injecting the same presenter twice replaces each field with whatever the providers
   * return the second time.
   */
  @Override
  public void injectMembers(LocationFromMapPresenter instance) {
    injectMContext(instance, mContextProvider.get());
    injectLocationView(instance, locationViewProvider.get());
    injectGson(instance, gsonProvider.get());
    injectFizbiiServices(instance, fizbiiServicesProvider.get());
    injectCompositeDisposable(instance, compositeDisposableProvider.get());
    injectLocationProvider(instance, locationProvider.get());
  }

  /**
   * Plain assignment with no check, so a null argument is stored as is and replaces any earlier
   * value.
   */
  public static void injectMContext(LocationFromMapPresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectLocationView(
      LocationFromMapPresenter instance, LocationFromMapContract.LocationFromMapView locationView) {
    instance.locationView = locationView;
  }

  public static void injectGson(LocationFromMapPresenter instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectFizbiiServices(
      LocationFromMapPresenter instance, FizbiiServices fizbiiServices) {
    instance.fizbiiServices = fizbiiServices;
  }

  public static void injectCompositeDisposable(
      LocationFromMapPresenter instance, CompositeDisposable compositeDisposable) {
    instance.compositeDisposable = compositeDisposable;
  }

  public static void injectLocationProvider(
      LocationFromMapPresenter instance, LocationProvider locationProvider) {
    instance.locationProvider = locationProvider;
  }
}
