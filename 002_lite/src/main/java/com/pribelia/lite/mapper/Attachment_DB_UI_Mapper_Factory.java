/*
 * Wires Attachment_DB_UI_Mapper for Dagger from twelve dependencies: ten per-kind attachment
 * DB-to-UI mappers, a ReplyForward_DB_UI_Mapper and a DbManager. Providers come in through create
 * or the constructor and are kept unresolved. Each get pulls one object from every Provider and
 * passes them to newInstance, which calls the mapper's constructor.
 * AttachmentPinMessage_DB_UI_Mapper_Factory implements Factory of the pin-message mapper type, so
 * it can serve as that Provider.
 */
package com.pribelia.lite.mapper;

import com.pribelia.lite.local.db.DbManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class Attachment_DB_UI_Mapper_Factory implements Factory<Attachment_DB_UI_Mapper> {
  /**
   * Each field holds a provider, not a mapper, so resolution waits until get; none of the fields
   * is reassigned after construction.
   */
  private final Provider<AttachmentImage_DB_UI_Mapper> attachImage_DB_UI_MapperProvider;

  private final Provider<AttachmentCall_DB_UI_Mapper> attachCall_DB_UI_MapperProvider;

  private final Provider<AttachmentCallGroup_DB_UI_Mapper> attachCallGroup_DB_UI_MapperProvider;

  private final Provider<AttachmentAudio_DB_UI_Mapper> attachAudio_DB_UI_MapperProvider;

  private final Provider<AttachmentVideo_DB_UI_Mapper> attachVideo_DB_UI_MapperProvider;

  private final Provider<AttachmentFile_DB_UI_Mapper> attachFile_DB_UI_MapperProvider;

  /**
   * Passed seventh, between the file and location mappers, in both get and newInstance.
   */
  private final Provider<ReplyForward_DB_UI_Mapper> replyForwardDbUiMapperProvider;

  private final Provider<AttachmentLocation_DB_UI_Mapper> attachLocation_DB_UI_MapperProvider;

  private final Provider<AttachmentLiveLocation_DB_UI_Mapper> attachLiveLocation_DB_UI_MapperProvider;

  private final Provider<AttachmentBackground_DB_UI_Mapper> attachBackground_DB_UI_MapperProvider;

  /**
   * Provider for the pin-message mapper, passed eleventh, just before DbManager.
   */
  private final Provider<AttachmentPinMessage_DB_UI_Mapper> attachmentAttachmentPinMessageDbUiMapperProvider;

  private final Provider<DbManager> dbManagerProvider;

  /**
   * Stores all twelve providers as given, with no null checks; a null provider fails with a
   * NullPointerException only once get dereferences it.
   */
  public Attachment_DB_UI_Mapper_Factory(
      Provider<AttachmentImage_DB_UI_Mapper> attachImage_DB_UI_MapperProvider,
      Provider<AttachmentCall_DB_UI_Mapper> attachCall_DB_UI_MapperProvider,
      Provider<AttachmentCallGroup_DB_UI_Mapper> attachCallGroup_DB_UI_MapperProvider,
      Provider<AttachmentAudio_DB_UI_Mapper> attachAudio_DB_UI_MapperProvider,
      Provider<AttachmentVideo_DB_UI_Mapper> attachVideo_DB_UI_MapperProvider,
      Provider<AttachmentFile_DB_UI_Mapper> attachFile_DB_UI_MapperProvider,
      Provider<ReplyForward_DB_UI_Mapper> replyForwardDbUiMapperProvider,
      Provider<AttachmentLocation_DB_UI_Mapper> attachLocation_DB_UI_MapperProvider,
      Provider<AttachmentLiveLocation_DB_UI_Mapper> attachLiveLocation_DB_UI_MapperProvider,
      Provider<AttachmentBackground_DB_UI_Mapper> attachBackground_DB_UI_MapperProvider,
      Provider<AttachmentPinMessage_DB_UI_Mapper> attachmentAttachmentPinMessageDbUiMapperProvider,
      Provider<DbManager> dbManagerProvider) {
    this.attachImage_DB_UI_MapperProvider = attachImage_DB_UI_MapperProvider;
    this.attachCall_DB_UI_MapperProvider = attachCall_DB_UI_MapperProvider;
    this.attachCallGroup_DB_UI_MapperProvider = attachCallGroup_DB_UI_MapperProvider;
    this.attachAudio_DB_UI_MapperProvider = attachAudio_DB_UI_MapperProvider;
    this.attachVideo_DB_UI_MapperProvider = attachVideo_DB_UI_MapperProvider;
    this.attachFile_DB_UI_MapperProvider = attachFile_DB_UI_MapperProvider;
    this.replyForwardDbUiMapperProvider = replyForwardDbUiMapperProvider;
    this.attachLocation_DB_UI_MapperProvider = attachLocation_DB_UI_MapperProvider;
    this.attachLiveLocation_DB_UI_MapperProvider = attachLiveLocation_DB_UI_MapperProvider;
    this.attachBackground_DB_UI_MapperProvider = attachBackground_DB_UI_MapperProvider;
    this.attachmentAttachmentPinMessageDbUiMapperProvider = attachmentAttachmentPinMessageDbUiMapperProvider;
    this.dbManagerProvider = dbManagerProvider;
  }

  /**
   * Resolves all twelve providers on every call and builds one new Attachment_DB_UI_Mapper each
   * time; whether its sub-mappers are shared between calls depends on the providers' own scoping.
   * Arguments are evaluated left to right, so the image mapper is obtained first and DbManager
   * last, and an exception from any provider skips the remaining ones and the build.
   */
  @Override
  public Attachment_DB_UI_Mapper get() {
    return newInstance(attachImage_DB_UI_MapperProvider.get(), attachCall_DB_UI_MapperProvider.get(), attachCallGroup_DB_UI_MapperProvider.get(), attachAudio_DB_UI_MapperProvider.get(), attachVideo_DB_UI_MapperProvider.get(), attachFile_DB_UI_MapperProvider.get(), replyForwardDbUiMapperProvider.get(), attachLocation_DB_UI_MapperProvider.get(), attachLiveLocation_DB_UI_MapperProvider.get(), attachBackground_DB_UI_MapperProvider.get(), attachmentAttachmentPinMessageDbUiMapperProvider.get(), dbManagerProvider.get());
  }

  /**
   * Static counterpart to the constructor; it forwards the twelve providers positionally, so its
   * parameter order has to match the constructor's.
   */
  public static Attachment_DB_UI_Mapper_Factory create(
      Provider<AttachmentImage_DB_UI_Mapper> attachImage_DB_UI_MapperProvider,
      Provider<AttachmentCall_DB_UI_Mapper> attachCall_DB_UI_MapperProvider,
      Provider<AttachmentCallGroup_DB_UI_Mapper> attachCallGroup_DB_UI_MapperProvider,
      Provider<AttachmentAudio_DB_UI_Mapper> attachAudio_DB_UI_MapperProvider,
      Provider<AttachmentVideo_DB_UI_Mapper> attachVideo_DB_UI_MapperProvider,
      Provider<AttachmentFile_DB_UI_Mapper> attachFile_DB_UI_MapperProvider,
      Provider<ReplyForward_DB_UI_Mapper> replyForwardDbUiMapperProvider,
      Provider<AttachmentLocation_DB_UI_Mapper> attachLocation_DB_UI_MapperProvider,
      Provider<AttachmentLiveLocation_DB_UI_Mapper> attachLiveLocation_DB_UI_MapperProvider,
      Provider<AttachmentBackground_DB_UI_Mapper> attachBackground_DB_UI_MapperProvider,
      Provider<AttachmentPinMessage_DB_UI_Mapper> attachmentAttachmentPinMessageDbUiMapperProvider,
      Provider<DbManager> dbManagerProvider) {
    return new Attachment_DB_UI_Mapper_Factory(attachImage_DB_UI_MapperProvider, attachCall_DB_UI_MapperProvider, attachCallGroup_DB_UI_MapperProvider, attachAudio_DB_UI_MapperProvider, attachVideo_DB_UI_MapperProvider, attachFile_DB_UI_MapperProvider, replyForwardDbUiMapperProvider, attachLocation_DB_UI_MapperProvider, attachLiveLocation_DB_UI_MapperProvider, attachBackground_DB_UI_MapperProvider, attachmentAttachmentPinMessageDbUiMapperProvider, dbManagerProvider);
  }

  /**
   * Lets callers build the mapper from ready objects without any providers. It passes the twelve
   * values in order to the mapper's constructor, so that constructor's parameter list, this one
   * and the argument list in get must change together.
   */
  public static Attachment_DB_UI_Mapper newInstance(
      AttachmentImage_DB_UI_Mapper attachImage_DB_UI_Mapper,
      AttachmentCall_DB_UI_Mapper attachCall_DB_UI_Mapper,
      AttachmentCallGroup_DB_UI_Mapper attachCallGroup_DB_UI_Mapper,
      AttachmentAudio_DB_UI_Mapper attachAudio_DB_UI_Mapper,
      AttachmentVideo_DB_UI_Mapper attachVideo_DB_UI_Mapper,
      AttachmentFile_DB_UI_Mapper attachFile_DB_UI_Mapper,
      ReplyForward_DB_UI_Mapper replyForwardDbUiMapper,
      AttachmentLocation_DB_UI_Mapper attachLocation_DB_UI_Mapper,
      AttachmentLiveLocation_DB_UI_Mapper attachLiveLocation_DB_UI_Mapper,
      AttachmentBackground_DB_UI_Mapper attachBackground_DB_UI_Mapper,
      AttachmentPinMessage_DB_UI_Mapper attachmentAttachmentPinMessageDbUiMapper,
      DbManager dbManager) {
    return new Attachment_DB_UI_Mapper(attachImage_DB_UI_Mapper, attachCall_DB_UI_Mapper, attachCallGroup_DB_UI_Mapper, attachAudio_DB_UI_Mapper, attachVideo_DB_UI_Mapper, attachFile_DB_UI_Mapper, replyForwardDbUiMapper, attachLocation_DB_UI_Mapper, attachLiveLocation_DB_UI_Mapper, attachBackground_DB_UI_Mapper, attachmentAttachmentPinMessageDbUiMapper, dbManager);
  }
}
