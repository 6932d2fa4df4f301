/*
 * Fills a BookingStatusActivity's injected fields. injectMembers first hands the Dagger
 * support-activity base its support and framework fragment injectors, then sets the presenter. It
 * takes each value from its provider on every call. The static create builds the injector from
 * three providers, and injectPresenter can set the field on its own.
 */
package com.ralritix.main.booking_status;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class BookingStatusActivity_MembersInjector implements MembersInjector<BookingStatusActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;
  private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider;
  /**
   * Whether activities share one presenter depends on how this provider is scoped, since get() is
   * called afresh per injection.
   */
  private final Provider<BookingStatusPresenter> presenterProvider;

  public BookingStatusActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<BookingStatusPresenter> presenterProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BookingStatusActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<BookingStatusPresenter> presenterProvider) {
    return new BookingStatusActivity_MembersInjector(supportFragmentInjectorProvider, frameworkFragmentInjectorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(BookingStatusActivity instance) {
    // The base-class fragment injectors are set before the presenter, so they are in place by the
    // time injectPresenter runs.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, frameworkFragmentInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(BookingStatusActivity instance,
      BookingStatusPresenter presenter) {
    // Assigns the field directly, so presenter must be visible from this package and cannot be
    // private.
    instance.presenter = presenter;
  }
}
