/*
 * Builds ReplyForwardAttachment_DB_UI_Mapper instances for Dagger from nine providers: eight
 * attachment mappers (image, call, call group, audio, video, file, location, live location) and a
 * DbManager. create or the constructor only wraps the providers. get resolves every provider at
 * call time and hands the results to newInstance, which is the plain constructor call. The factory
 * keeps providers, not objects, so each get call asks all nine providers again. Whether that
 * yields shared or fresh mappers depends on how each provider is scoped, not on this class.
 */
package com.pribelia.lite.mapper;

import com.pribelia.lite.local.db.DbManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class ReplyForwardAttachment_DB_UI_Mapper_Factory implements Factory<ReplyForwardAttachment_DB_UI_Mapper> {
  /**
   * The providers are stored unresolved, so no mapper and no DbManager exists until get runs.
   * Their declaration order matches the argument order used in get and newInstance.
   */
  private final Provider<AttachmentImage_DB_UI_Mapper> attachImage_DB_UI_MapperProvider;

  private final Provider<AttachmentCall_DB_UI_Mapper> attachCall_DB_UI_MapperProvider;

  private final Provider<AttachmentCallGroup_DB_UI_Mapper> attachCallGroup_DB_UI_MapperProvider;

  private final Provider<AttachmentAudio_DB_UI_Mapper> attachAudio_DB_UI_MapperProvider;

  private final Provider<AttachmentVideo_DB_UI_Mapper> attachVideo_DB_UI_MapperProvider;

  private final Provider<AttachmentFile_DB_UI_Mapper> attachFile_DB_UI_MapperProvider;

  private final Provider<AttachmentLocation_DB_UI_Mapper> attachLocation_DB_UI_MapperProvider;

  private final Provider<AttachmentLiveLocation_DB_UI_Mapper> attachLiveLocation_DB_UI_MapperProvider;

  private final Provider<DbManager> dbManagerProvider;

  /**
   * Only stores the providers and calls none of them, so building the factory has no side effects
   * on the mappers or the database manager.
   */
  public ReplyForwardAttachment_DB_UI_Mapper_Factory(
      Provider<AttachmentImage_DB_UI_Mapper> attachImage_DB_UI_MapperProvider,
      Provider<AttachmentCall_DB_UI_Mapper> attachCall_DB_UI_MapperProvider,
      Provider<AttachmentCallGroup_DB_UI_Mapper> attachCallGroup_DB_UI_MapperProvider,
      Provider<AttachmentAudio_DB_UI_Mapper> attachAudio_DB_UI_MapperProvider,
      Provider<AttachmentVideo_DB_UI_Mapper> attachVideo_DB_UI_MapperProvider,
      Provider<AttachmentFile_DB_UI_Mapper> attachFile_DB_UI_MapperProvider,
      Provider<AttachmentLocation_DB_UI_Mapper> attachLocation_DB_UI_MapperProvider,
      Provider<AttachmentLiveLocation_DB_UI_Mapper> attachLiveLocation_DB_UI_MapperProvider,
      Provider<DbManager> dbManagerProvider) {
    this.attachImage_DB_UI_MapperProvider = attachImage_DB_UI_MapperProvider;
    this.attachCall_DB_UI_MapperProvider = attachCall_DB_UI_MapperProvider;
    this.attachCallGroup_DB_UI_MapperProvider = attachCallGroup_DB_UI_MapperProvider;
    this.attachAudio_DB_UI_MapperProvider = attachAudio_DB_UI_MapperProvider;
    this.attachVideo_DB_UI_MapperProvider = attachVideo_DB_UI_MapperProvider;
    this.attachFile_DB_UI_MapperProvider = attachFile_DB_UI_MapperProvider;
    this.attachLocation_DB_UI_MapperProvider = attachLocation_DB_UI_MapperProvider;
    this.attachLiveLocation_DB_UI_MapperProvider = attachLiveLocation_DB_UI_MapperProvider;
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public ReplyForwardAttachment_DB_UI_Mapper get() {
    // All nine providers are resolved left to right: image, call, call group, audio, video, file,
    // location, live location, then DbManager. Construction happens only after that. If any
    // provider throws, no mapper is built and the exception propagates out of get.
    return newInstance(attachImage_DB_UI_MapperProvider.get(), attachCall_DB_UI_MapperProvider.get(), attachCallGroup_DB_UI_MapperProvider.get(), attachAudio_DB_UI_MapperProvider.get(), attachVideo_DB_UI_MapperProvider.get(), attachFile_DB_UI_MapperProvider.get(), attachLocation_DB_UI_MapperProvider.get(), attachLiveLocation_DB_UI_MapperProvider.get(), dbManagerProvider.get());
  }

  /**
   * Static entry point with the same effect as the constructor. It returns a new factory each time
   * it is called and does not cache.
   */
  public static ReplyForwardAttachment_DB_UI_Mapper_Factory create(
      Provider<AttachmentImage_DB_UI_Mapper> attachImage_DB_UI_MapperProvider,
      Provider<AttachmentCall_DB_UI_Mapper> attachCall_DB_UI_MapperProvider,
      Provider<AttachmentCallGroup_DB_UI_Mapper> attachCallGroup_DB_UI_MapperProvider,
      Provider<AttachmentAudio_DB_UI_Mapper> attachAudio_DB_UI_MapperProvider,
      Provider<AttachmentVideo_DB_UI_Mapper> attachVideo_DB_UI_MapperProvider,
      Provider<AttachmentFile_DB_UI_Mapper> attachFile_DB_UI_MapperProvider,
      Provider<AttachmentLocation_DB_UI_Mapper> attachLocation_DB_UI_MapperProvider,
      Provider<AttachmentLiveLocation_DB_UI_Mapper> attachLiveLocation_DB_UI_MapperProvider,
      Provider<DbManager> dbManagerProvider) {
    return new ReplyForwardAttachment_DB_UI_Mapper_Factory(attachImage_DB_UI_MapperProvider, attachCall_DB_UI_MapperProvider, attachCallGroup_DB_UI_MapperProvider, attachAudio_DB_UI_MapperProvider, attachVideo_DB_UI_MapperProvider, attachFile_DB_UI_MapperProvider, attachLocation_DB_UI_MapperProvider, attachLiveLocation_DB_UI_MapperProvider, dbManagerProvider);
  }

  /**
   * Lets a caller that already holds all nine dependencies build the mapper directly, bypassing
   * the providers. Nothing here checks the arguments, so whatever is passed, including null, goes
   * straight to the mapper constructor.
   */
  public static ReplyForwardAttachment_DB_UI_Mapper newInstance(
      AttachmentImage_DB_UI_Mapper attachImage_DB_UI_Mapper,
      AttachmentCall_DB_UI_Mapper attachCall_DB_UI_Mapper,
      AttachmentCallGroup_DB_UI_Mapper attachCallGroup_DB_UI_Mapper,
      AttachmentAudio_DB_UI_Mapper attachAudio_DB_UI_Mapper,
      AttachmentVideo_DB_UI_Mapper attachVideo_DB_UI_Mapper,
      AttachmentFile_DB_UI_Mapper attachFile_DB_UI_Mapper,
      AttachmentLocation_DB_UI_Mapper attachLocation_DB_UI_Mapper,
      AttachmentLiveLocation_DB_UI_Mapper attachLiveLocation_DB_UI_Mapper, DbManager dbManager) {
    return new ReplyForwardAttachment_DB_UI_Mapper(attachImage_DB_UI_Mapper, attachCall_DB_UI_Mapper, attachCallGroup_DB_UI_Mapper, attachAudio_DB_UI_Mapper, attachVideo_DB_UI_Mapper, attachFile_DB_UI_Mapper, attachLocation_DB_UI_Mapper, attachLiveLocation_DB_UI_Mapper, dbManager);
  }
}
