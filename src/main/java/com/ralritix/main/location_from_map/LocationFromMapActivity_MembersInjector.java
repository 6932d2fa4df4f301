/*
 * A Dagger members injector for LocationFromMapActivity. The constructor and create only keep four
 * providers. injectMembers fills the two fragment-injector fields of the DaggerAppCompatActivity
 * base class through that class's injector. It then sets the activity's appTypeface and presenter
 * through the static setters below. Each call to injectMembers takes a fresh value from every
 * provider.
 */
package com.ralritix.main.location_from_map;

import androidx.fragment.app.Fragment;

import com.ralritix.utilities.AppTypeface;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class LocationFromMapActivity_MembersInjector
    implements MembersInjector<LocationFromMapActivity> {
  /**
   * Supplies the injector for support-library fragments, which is stored in the
   * DaggerAppCompatActivity base class.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  /**
   * Supplies the injector for framework fragments, named in full to tell it apart from the
   * imported androidx Fragment.
   */
  private final Provider<DispatchingAndroidInjector<android.app.Fragment>>
      frameworkFragmentInjectorProvider;

  private final Provider<AppTypeface> appTypefaceProvider;

  private final Provider<LocationFromMapContract.LocationFromMapPresenter> presenterProvider;

  public LocationFromMapActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<AppTypeface> appTypefaceProvider,
      Provider<LocationFromMapContract.LocationFromMapPresenter> presenterProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.appTypefaceProvider = appTypefaceProvider;
    this.presenterProvider = presenterProvider;
  }

  /**
   * A static factory that only wraps the providers; nothing is fetched from them until
   * injectMembers is called.
   */
  public static MembersInjector<LocationFromMapActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<AppTypeface> appTypefaceProvider,
      Provider<LocationFromMapContract.LocationFromMapPresenter> presenterProvider) {
    return new LocationFromMapActivity_MembersInjector(
        supportFragmentInjectorProvider,
        frameworkFragmentInjectorProvider,
        appTypefaceProvider,
        presenterProvider);
  }

  @Override
  public void injectMembers(LocationFromMapActivity instance) {
    // The base-class fields are set before the activity's own fields, in the same order as the
    // constructor parameters.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
        instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
        instance, frameworkFragmentInjectorProvider.get());
    injectAppTypeface(instance, appTypefaceProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Public and static, so a single field can be set directly; the value is assigned without any
   * check.
   */
  public static void injectAppTypeface(LocationFromMapActivity instance, AppTypeface appTypeface) {
    instance.appTypeface = appTypeface;
  }

  /**
   * Sets the presenter that the activity uses for location and address lookups; the value is
   * assigned directly.
   */
  public static void injectPresenter(
      LocationFromMapActivity instance,
      LocationFromMapContract.LocationFromMapPresenter presenter) {
    instance.presenter = presenter;
  }
}
