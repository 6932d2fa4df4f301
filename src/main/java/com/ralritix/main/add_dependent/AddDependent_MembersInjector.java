/*
 * Fills the injectable fields of an AddDependent activity from six providers held by one injector
 * object, built through the constructor or the static create factory, which do the same thing.
 * Each injectMembers call pulls one value from every provider. It passes the two fragment
 * injectors to DaggerAppCompatActivity_MembersInjector, then assigns the presenter, typeface,
 * progress alert and country picker through the public static inject methods. Those static setters
 * can also be called alone to set a single field without a provider.
 */
package com.ralritix.main.add_dependent;

import androidx.fragment.app.Fragment;

import com.ralritix.countrypic.CountryPicker;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.AppTypeface;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class AddDependent_MembersInjector implements MembersInjector<AddDependent> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>>
      frameworkFragmentInjectorProvider;

  private final Provider<AddDependentPresenter> presenterProvider;

  private final Provider<AppTypeface> apptypeFaceProvider;

  private final Provider<AlertProgress> aProgressProvider;

  private final Provider<CountryPicker> mCountryPickerProvider;

  /**
   * Only stores the providers; no get() is called until injectMembers runs, so building the
   * injector does not create any dependency.
   */
  public AddDependent_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<AddDependentPresenter> presenterProvider,
      Provider<AppTypeface> apptypeFaceProvider,
      Provider<AlertProgress> aProgressProvider,
      Provider<CountryPicker> mCountryPickerProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.presenterProvider = presenterProvider;
    this.apptypeFaceProvider = apptypeFaceProvider;
    this.aProgressProvider = aProgressProvider;
    this.mCountryPickerProvider = mCountryPickerProvider;
  }

  public static MembersInjector<AddDependent> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<AddDependentPresenter> presenterProvider,
      Provider<AppTypeface> apptypeFaceProvider,
      Provider<AlertProgress> aProgressProvider,
      Provider<CountryPicker> mCountryPickerProvider) {
    return new AddDependent_MembersInjector(
        supportFragmentInjectorProvider,
        frameworkFragmentInjectorProvider,
        presenterProvider,
        apptypeFaceProvider,
        aProgressProvider,
        mCountryPickerProvider);
  }

  @Override
  public void injectMembers(AddDependent instance) {
    // The two fragment injectors belong to the DaggerAppCompatActivity base, so they are set
    // through that class's injector rather than by direct field writes here.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
        instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
        instance, frameworkFragmentInjectorProvider.get());
    // A fresh get() is made on each provider per call, so whether two injected activities share an
    // object depends on how that provider was scoped.
    injectPresenter(instance, presenterProvider.get());
    injectApptypeFace(instance, apptypeFaceProvider.get());
    injectAProgress(instance, aProgressProvider.get());
    injectMCountryPicker(instance, mCountryPickerProvider.get());
  }

  /**
   * Writes the field directly with no null check; passing null leaves the field null.
   */
  public static void injectPresenter(AddDependent instance, AddDependentPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectApptypeFace(AddDependent instance, AppTypeface apptypeFace) {
    instance.apptypeFace = apptypeFace;
  }

  public static void injectAProgress(AddDependent instance, AlertProgress aProgress) {
    instance.aProgress = aProgress;
  }

  public static void injectMCountryPicker(AddDependent instance, CountryPicker mCountryPicker) {
    instance.mCountryPicker = mCountryPicker;
  }
}
