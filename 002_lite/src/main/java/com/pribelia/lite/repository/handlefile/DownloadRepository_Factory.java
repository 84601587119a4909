/*
 * Builds DownloadRepository objects for Dagger from two providers. On each get() it pulls a
 * DownloadService and a PostExecutionThread and passes them to newInstance, which calls the
 * constructor. create() is the static way to build the factory, and newInstance() lets code that
 * already holds both dependencies skip the providers.
 */
package com.pribelia.lite.repository.handlefile;

import com.pribelia.lite.hilt.executor.PostExecutionThread;
import com.pribelia.lite.network.remote.DownloadService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class DownloadRepository_Factory implements Factory<DownloadRepository> {
  private final Provider<DownloadService> downloadServiceProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public DownloadRepository_Factory(Provider<DownloadService> downloadServiceProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.downloadServiceProvider = downloadServiceProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public DownloadRepository get() {
    // The service is resolved before the thread, matching the constructor's argument order, and
    // nothing is cached, so every call returns a new repository even when the providers hand back
    // shared dependencies.
    return newInstance(downloadServiceProvider.get(), postExecutionThreadProvider.get());
  }

  public static DownloadRepository_Factory create(
      Provider<DownloadService> downloadServiceProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new DownloadRepository_Factory(downloadServiceProvider, postExecutionThreadProvider);
  }

  public static DownloadRepository newInstance(DownloadService downloadService,
      PostExecutionThread postExecutionThread) {
    return new DownloadRepository(downloadService, postExecutionThread);
  }
}
