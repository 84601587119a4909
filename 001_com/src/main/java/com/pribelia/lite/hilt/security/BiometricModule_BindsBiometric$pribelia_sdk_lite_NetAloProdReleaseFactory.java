/*
 * Supplies a Biometric to the Dagger graph. get() pulls a Context and a
 * CoroutineDispatcherProvider from their providers on each call and hands them, with the module,
 * to the static binding method. That method runs the module's own binding and rejects a null
 * result. The factory keeps no instance between calls.
 */
package com.pribelia.lite.hilt.security;

import android.content.Context;

import com.pribelia.base.chat.coroutine.CoroutineDispatcherProvider;
import com.pribelia.base.chat.security.biometric.Biometric;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class BiometricModule_BindsBiometric$pribelia_sdk_lite_NetAloProdReleaseFactory implements Factory<Biometric> {
  /**
   * Module whose binding method actually builds the Biometric. Held as an instance because the
   * static helper calls it on that object.
   */
  private final BiometricModule module;

  /**
   * Providers are stored unresolved and only queried inside get(), so building the factory does
   * not force a Context or dispatcher to exist yet.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcherProvider> dispatcherProvider;

  public BiometricModule_BindsBiometric$pribelia_sdk_lite_NetAloProdReleaseFactory(
      BiometricModule module, Provider<Context> contextProvider,
      Provider<CoroutineDispatcherProvider> dispatcherProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public Biometric get() {
    return bindsBiometric$pribelia_sdk_lite_NetAloProdRelease(module, contextProvider.get(), dispatcherProvider.get());
  }

  /**
   * Static entry point for wiring code. It only wraps the three arguments in a new factory.
   */
  public static BiometricModule_BindsBiometric$pribelia_sdk_lite_NetAloProdReleaseFactory create(
      BiometricModule module, Provider<Context> contextProvider,
      Provider<CoroutineDispatcherProvider> dispatcherProvider) {
    return new BiometricModule_BindsBiometric$pribelia_sdk_lite_NetAloProdReleaseFactory(module, contextProvider, dispatcherProvider);
  }

  public static Biometric bindsBiometric$pribelia_sdk_lite_NetAloProdRelease(BiometricModule instance,
      Context context, CoroutineDispatcherProvider dispatcherProvider) {
    // checkNotNullFromProvides throws if the module returns null, so a Biometric consumer never
    // receives null from this binding.
    return Preconditions.checkNotNullFromProvides(instance.bindsBiometric$pribelia_sdk_lite_NetAloProdRelease(context, dispatcherProvider));
  }
}
