/*
 * Builds LocationFromMapPresenter objects for Dagger from eight providers, one per dependency.
 * Construction happens in two stages: the two observer values go to the constructor, and the other
 * six values are then written straight into the new presenter's fields. Those six writes go
 * through the static setters of LocationFromMapPresenter_MembersInjector. None of the providers is
 * asked for a value until get() runs. Each get() asks every provider again, so whether a
 * dependency is shared between presenters depends on how that provider is scoped.
 */
package com.ralritix.main.location_from_map;

import android.content.Context;

import com.google.gson.Gson;
import com.ralritix.networking.FizbiiServices;
import com.ralritix.pojoResponce.RxAddressObserver;
import com.ralritix.pojoResponce.RxLocationObserver;
import com.ralritix.utilities.LocationProvider;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class LocationFromMapPresenter_Factory
    implements Factory<LocationFromMapPresenter> {
  /**
   * Each field holds a provider, not a resolved value, so a dependency is looked up only when a
   * presenter is built.
   */
  private final Provider<RxLocationObserver> rxLocationObserverProvider;

  private final Provider<RxAddressObserver> rxAddressObserverProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<LocationFromMapContract.LocationFromMapView> locationViewProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<FizbiiServices> fizbiiServicesProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<LocationProvider> locationProvider;

  /**
   * Only stores the providers; nothing is resolved here, so a provider that cannot yet supply a
   * value fails later, inside get().
   */
  public LocationFromMapPresenter_Factory(
      Provider<RxLocationObserver> rxLocationObserverProvider,
      Provider<RxAddressObserver> rxAddressObserverProvider,
      Provider<Context> mContextProvider,
      Provider<LocationFromMapContract.LocationFromMapView> locationViewProvider,
      Provider<Gson> gsonProvider,
      Provider<FizbiiServices> fizbiiServicesProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<LocationProvider> locationProvider) {
    this.rxLocationObserverProvider = rxLocationObserverProvider;
    this.rxAddressObserverProvider = rxAddressObserverProvider;
    this.mContextProvider = mContextProvider;
    this.locationViewProvider = locationViewProvider;
    this.gsonProvider = gsonProvider;
    this.fizbiiServicesProvider = fizbiiServicesProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.locationProvider = locationProvider;
  }

  @Override
  public LocationFromMapPresenter get() {
    // Delegates to the static path, so instances built through this factory and through
    // provideInstance are assembled the same way.
    return provideInstance(
        rxLocationObserverProvider,
        rxAddressObserverProvider,
        mContextProvider,
        locationViewProvider,
        gsonProvider,
        fizbiiServicesProvider,
        compositeDisposableProvider,
        locationProvider);
  }

  public static LocationFromMapPresenter provideInstance(
      Provider<RxLocationObserver> rxLocationObserverProvider,
      Provider<RxAddressObserver> rxAddressObserverProvider,
      Provider<Context> mContextProvider,
      Provider<LocationFromMapContract.LocationFromMapView> locationViewProvider,
      Provider<Gson> gsonProvider,
      Provider<FizbiiServices> fizbiiServicesProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<LocationProvider> locationProvider) {
    // The constructor receives only the two observers; the six injected fields below are assigned
    // after it returns, so they are still unset while the constructor runs.
    LocationFromMapPresenter instance =
        new LocationFromMapPresenter(
            rxLocationObserverProvider.get(), rxAddressObserverProvider.get());
    // Field values are requested and assigned in this fixed order, so a provider that throws
    // leaves the fields after it unset on a presenter that is then discarded.
    LocationFromMapPresenter_MembersInjector.injectMContext(instance, mContextProvider.get());
    LocationFromMapPresenter_MembersInjector.injectLocationView(
        instance, locationViewProvider.get());
    LocationFromMapPresenter_MembersInjector.injectGson(instance, gsonProvider.get());
    LocationFromMapPresenter_MembersInjector.injectFizbiiServices(
        instance, fizbiiServicesProvider.get());
    LocationFromMapPresenter_MembersInjector.injectCompositeDisposable(
        instance, compositeDisposableProvider.get());
    LocationFromMapPresenter_MembersInjector.injectLocationProvider(
        instance, locationProvider.get());
    return instance;
  }

  /**
   * Static entry point that wraps the eight providers in a new factory without resolving any of
   * them.
   */
  public static LocationFromMapPresenter_Factory create(
      Provider<RxLocationObserver> rxLocationObserverProvider,
      Provider<RxAddressObserver> rxAddressObserverProvider,
      Provider<Context> mContextProvider,
      Provider<LocationFromMapContract.LocationFromMapView> locationViewProvider,
      Provider<Gson> gsonProvider,
      Provider<FizbiiServices> fizbiiServicesProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<LocationProvider> locationProvider) {
    return new LocationFromMapPresenter_Factory(
        rxLocationObserverProvider,
        rxAddressObserverProvider,
        mContextProvider,
        locationViewProvider,
        gsonProvider,
        fizbiiServicesProvider,
        compositeDisposableProvider,
        locationProvider);
  }

  /**
   * Builds a presenter from the two observers alone; none of the six fields filled by
   * provideInstance is set on the returned object.
   */
  public static LocationFromMapPresenter newLocationFromMapPresenter(
      RxLocationObserver rxLocationObserver, RxAddressObserver rxAddressObserver) {
    return new LocationFromMapPresenter(rxLocationObserver, rxAddressObserver);
  }
}
