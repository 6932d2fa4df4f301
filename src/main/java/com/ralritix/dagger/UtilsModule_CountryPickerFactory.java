/*
 * Supplies the CountryPicker by calling UtilsModule.countryPicker on the held module. This class
 * caches nothing, so each get() asks the module for a new picker.
 */
package com.ralritix.dagger;

import com.ralritix.countrypic.CountryPicker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilsModule_CountryPickerFactory implements Factory<CountryPicker> {
  private final UtilsModule module;

  public UtilsModule_CountryPickerFactory(UtilsModule module) {
    this.module = module;
  }

  @Override
  public CountryPicker get() {
    return provideInstance(module);
  }

  public static CountryPicker provideInstance(UtilsModule module) {
    return proxyCountryPicker(module);
  }

  public static UtilsModule_CountryPickerFactory create(UtilsModule module) {
    return new UtilsModule_CountryPickerFactory(module);
  }

  public static CountryPicker proxyCountryPicker(UtilsModule instance) {
    // A null return fails fast with NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.countryPicker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
