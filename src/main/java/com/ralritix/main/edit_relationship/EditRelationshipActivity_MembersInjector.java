/*
 * A Dagger members injector for EditRelationshipActivity. The constructor and create only store
 * four providers. injectMembers first fills the two fragment-injector fields of the
 * DaggerAppCompatActivity base class through that class's own injector. It then sets appTypeface
 * and mCountryPicker through this class's static setters. Every injection takes a fresh value from
 * each provider.
 */
package com.ralritix.main.edit_relationship;

import androidx.fragment.app.Fragment;

import com.ralritix.countrypic.CountryPicker;
import com.ralritix.utilities.AppTypeface;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class EditRelationshipActivity_MembersInjector
    implements MembersInjector<EditRelationshipActivity> {
  /**
   * Supplies the injector for support-library fragments, which is stored in the
   * DaggerAppCompatActivity base class.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  /**
   * Supplies the injector for framework fragments, named in full to tell it apart from the
   * androidx Fragment that is imported.
   */
  private final Provider<DispatchingAndroidInjector<android.app.Fragment>>
      frameworkFragmentInjectorProvider;

  private final Provider<AppTypeface> appTypefaceProvider;

  private final Provider<CountryPicker> mCountryPickerProvider;

  public EditRelationshipActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<AppTypeface> appTypefaceProvider,
      Provider<CountryPicker> mCountryPickerProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.appTypefaceProvider = appTypefaceProvider;
    this.mCountryPickerProvider = mCountryPickerProvider;
  }

  /**
   * A static factory that only wraps the four providers; nothing is fetched from them until
   * injectMembers runs.
   */
  public static MembersInjector<EditRelationshipActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<AppTypeface> appTypefaceProvider,
      Provider<CountryPicker> mCountryPickerProvider) {
    return new EditRelationshipActivity_MembersInjector(
        supportFragmentInjectorProvider,
        frameworkFragmentInjectorProvider,
        appTypefaceProvider,
        mCountryPickerProvider);
  }

  @Override
  public void injectMembers(EditRelationshipActivity instance) {
    // The base-class fields are filled before the subclass's own fields, in the same order as the
    // constructor parameters.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
        instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
        instance, frameworkFragmentInjectorProvider.get());
    injectAppTypeface(instance, appTypefaceProvider.get());
    injectMCountryPicker(instance, mCountryPickerProvider.get());
  }

  /**
   * Public and static, so a single field can be set without building an injector; the value is
   * assigned without a null check.
   */
  public static void injectAppTypeface(EditRelationshipActivity instance, AppTypeface appTypeface) {
    instance.appTypeface = appTypeface;
  }

  /**
   * Sets the country picker the same way: the value is assigned directly, with no check.
   */
  public static void injectMCountryPicker(
      EditRelationshipActivity instance, CountryPicker mCountryPicker) {
    instance.mCountryPicker = mCountryPicker;
  }
}
