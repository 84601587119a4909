/*
 * Builds UploadRepository objects for Dagger: get() takes an UploadService from the held provider
 * and passes it to newInstance, which calls the single-argument constructor.
 */
package com.pribelia.lite.repository.handlefile;

import com.pribelia.lite.network.remote.UploadService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class UploadRepository_Factory implements Factory<UploadRepository> {
  private final Provider<UploadService> uploadServiceProvider;

  public UploadRepository_Factory(Provider<UploadService> uploadServiceProvider) {
    this.uploadServiceProvider = uploadServiceProvider;
  }

  @Override
  public UploadRepository get() {
    // Nothing is cached here, so each call creates a separate repository around whatever service
    // the provider yields.
    return newInstance(uploadServiceProvider.get());
  }

  public static UploadRepository_Factory create(Provider<UploadService> uploadServiceProvider) {
    return new UploadRepository_Factory(uploadServiceProvider);
  }

  public static UploadRepository newInstance(UploadService uploadService) {
    return new UploadRepository(uploadService);
  }
}
