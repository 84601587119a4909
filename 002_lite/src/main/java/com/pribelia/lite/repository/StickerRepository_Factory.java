/*
 * Builds StickerRepository instances in two steps. First, six dependencies (DbManager,
 * JsonSerializer, RestStickerService, PostExecutionThread, AuthRepository and the sticker mapper)
 * go through the constructor via newInstance. Then the PreferencesHelperImpl is written into the
 * instance's field by StickerRepository_MembersInjector. Because the field is set only after the
 * constructor returns, code running inside the StickerRepository constructor does not see the
 * injected preferences helper. create and the constructor only store providers, and get resolves
 * them on each call.
 */
package com.pribelia.lite.repository;

import com.pribelia.base.chat.json.JsonSerializer;
import com.pribelia.lite.hilt.executor.PostExecutionThread;
import com.pribelia.lite.local.db.DbManager;
import com.pribelia.lite.local.prefs.PreferencesHelperImpl;
import com.pribelia.lite.mapper.Sticker_StickerResponse_DB_Mapper;
import com.pribelia.lite.network.remote.RestStickerService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class StickerRepository_Factory implements Factory<StickerRepository> {
  private final Provider<DbManager> dbManagerProvider;

  private final Provider<JsonSerializer> jsonSerializerProvider;

  private final Provider<RestStickerService> restStickerServiceProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<Sticker_StickerResponse_DB_Mapper> stickerRCDbMapperProvider;

  /**
   * Unlike the other six, this provider is not passed to newInstance. It feeds only the
   * field-injection step in get.
   */
  private final Provider<PreferencesHelperImpl> preferencesHelperImplProvider;

  public StickerRepository_Factory(Provider<DbManager> dbManagerProvider,
      Provider<JsonSerializer> jsonSerializerProvider,
      Provider<RestStickerService> restStickerServiceProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<Sticker_StickerResponse_DB_Mapper> stickerRCDbMapperProvider,
      Provider<PreferencesHelperImpl> preferencesHelperImplProvider) {
    this.dbManagerProvider = dbManagerProvider;
    this.jsonSerializerProvider = jsonSerializerProvider;
    this.restStickerServiceProvider = restStickerServiceProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.stickerRCDbMapperProvider = stickerRCDbMapperProvider;
    this.preferencesHelperImplProvider = preferencesHelperImplProvider;
  }

  @Override
  public StickerRepository get() {
    // Resolves the six constructor providers in declaration order and constructs the repository
    // before the preferences provider is touched.
    StickerRepository instance = newInstance(dbManagerProvider.get(), jsonSerializerProvider.get(), restStickerServiceProvider.get(), postExecutionThreadProvider.get(), authRepositoryProvider.get(), stickerRCDbMapperProvider.get());
    // Field injection must follow construction because it needs an existing instance. A caller
    // using newInstance directly skips this step and must set preferencesHelperImpl itself.
    StickerRepository_MembersInjector.injectPreferencesHelperImpl(instance, preferencesHelperImplProvider.get());
    return instance;
  }

  public static StickerRepository_Factory create(Provider<DbManager> dbManagerProvider,
      Provider<JsonSerializer> jsonSerializerProvider,
      Provider<RestStickerService> restStickerServiceProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<Sticker_StickerResponse_DB_Mapper> stickerRCDbMapperProvider,
      Provider<PreferencesHelperImpl> preferencesHelperImplProvider) {
    return new StickerRepository_Factory(dbManagerProvider, jsonSerializerProvider, restStickerServiceProvider, postExecutionThreadProvider, authRepositoryProvider, stickerRCDbMapperProvider, preferencesHelperImplProvider);
  }

  /**
   * Builds the repository from ready objects without providers. The result does not yet have its
   * preferences helper injected.
   */
  public static StickerRepository newInstance(DbManager dbManager,
      JsonSerializer jsonSerializer, RestStickerService restStickerService,
      PostExecutionThread postExecutionThread, AuthRepository authRepository,
      Sticker_StickerResponse_DB_Mapper stickerRCDbMapper) {
    return new StickerRepository(dbManager, jsonSerializer, restStickerService, postExecutionThread, authRepository, stickerRCDbMapper);
  }
}
