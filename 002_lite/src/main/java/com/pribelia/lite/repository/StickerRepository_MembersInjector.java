/*
 * Sets the preferencesHelperImpl field of an already constructed StickerRepository. injectMembers
 * takes the value from the stored provider, while the static injectPreferencesHelperImpl takes a
 * given value; StickerRepository_Factory.get calls the static method right after construction.
 */
package com.pribelia.lite.repository;

import com.pribelia.lite.local.prefs.PreferencesHelperImpl;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class StickerRepository_MembersInjector implements MembersInjector<StickerRepository> {
  private final Provider<PreferencesHelperImpl> preferencesHelperImplProvider;

  public StickerRepository_MembersInjector(
      Provider<PreferencesHelperImpl> preferencesHelperImplProvider) {
    this.preferencesHelperImplProvider = preferencesHelperImplProvider;
  }

  public static MembersInjector<StickerRepository> create(
      Provider<PreferencesHelperImpl> preferencesHelperImplProvider) {
    return new StickerRepository_MembersInjector(preferencesHelperImplProvider);
  }

  @Override
  public void injectMembers(StickerRepository instance) {
    injectPreferencesHelperImpl(instance, preferencesHelperImplProvider.get());
  }

  @InjectedFieldSignature("com.pribelia.lite.repository.StickerRepository.preferencesHelperImpl")
  public static void injectPreferencesHelperImpl(StickerRepository instance,
      PreferencesHelperImpl preferencesHelperImpl) {
    // Writes the field directly, which works because StickerRepository is in the same package.
    // Each call replaces any earlier value, so injecting twice keeps only the last helper.
    instance.preferencesHelperImpl = preferencesHelperImpl;
  }
}
