/*
 * Supplies Attachment_SK_DB_Mapper objects to Dagger from thirteen providers: eleven sub-mappers,
 * a JsonSerializer and a DbManager. The constructor and create() only keep those providers, so
 * building the factory resolves nothing. Each get() pulls one value from every provider and passes
 * them, in a fixed position order, to newInstance(). newInstance() calls the mapper's constructor.
 * Callers that already hold the dependencies can call newInstance() directly and skip the
 * providers.
 */
package com.pribelia.lite.mapper;

import com.pribelia.base.chat.json.JsonSerializer;
import com.pribelia.lite.local.db.DbManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() returns a new Attachment_SK_DB_Mapper, because newInstance() always uses new. Whether
 * the thirteen injected objects are shared between those mappers is decided by how each Provider
 * is bound, not by this class.
 */
@DaggerGenerated
public final class Attachment_SK_DB_Mapper_Factory implements Factory<Attachment_SK_DB_Mapper> {
  private final Provider<AttachmentImage_SK_DB_Mapper> attachmentImageSkDbMapperProvider;

  private final Provider<AttachmentAudio_SK_DB_Mapper> attachmentAudioSkDbMapperProvider;

  private final Provider<AttachmentVideo_SK_DB_Mapper> attachmentVideoSkDbMapperProvider;

  private final Provider<AttachmentCall_SK_DB_Mapper> attachmentCallSkDbMapperProvider;

  private final Provider<AttachmentCallGroup_SK_DB_Mapper> attachmentCallGroupSkDbMapperProvider;

  /**
   * Despite the field name, this provider yields AttachmentFile_SK_DB_Mapper. get() and
   * newInstance() pass that value as the sixth constructor argument.
   */
  private final Provider<AttachmentFile_SK_DB_Mapper> attachmentDocumentMapperProvider;

  private final Provider<AttachmentLocation_SK_DB_Mapper> attachmentLocationSkDbMapperProvider;

  private final Provider<AttachmentLiveLocation_SK_DB_Mapper> attachmentLiveLocationSkDbMapperProvider;

  private final Provider<ReplyForward_SK_DB_Mapper> replyForwardSkDbMapperProvider;

  private final Provider<AttachmentBackground_SK_DB_Mapper> attachmentBackgroundSkDbMapperProvider;

  private final Provider<AttachmentPinMessage_SK_DB_Mapper> attachmentAttachmentPinMessageSkDbMapperProvider;

  private final Provider<JsonSerializer> jsonSerializerProvider;

  private final Provider<DbManager> dbManagerProvider;

  /**
   * Only stores the providers and calls no get(), so no dependency is created when the factory is
   * built. A null provider is not rejected here; it fails with a NullPointerException only once
   * get() reaches it.
   */
  public Attachment_SK_DB_Mapper_Factory(
      Provider<AttachmentImage_SK_DB_Mapper> attachmentImageSkDbMapperProvider,
      Provider<AttachmentAudio_SK_DB_Mapper> attachmentAudioSkDbMapperProvider,
      Provider<AttachmentVideo_SK_DB_Mapper> attachmentVideoSkDbMapperProvider,
      Provider<AttachmentCall_SK_DB_Mapper> attachmentCallSkDbMapperProvider,
      Provider<AttachmentCallGroup_SK_DB_Mapper> attachmentCallGroupSkDbMapperProvider,
      Provider<AttachmentFile_SK_DB_Mapper> attachmentDocumentMapperProvider,
      Provider<AttachmentLocation_SK_DB_Mapper> attachmentLocationSkDbMapperProvider,
      Provider<AttachmentLiveLocation_SK_DB_Mapper> attachmentLiveLocationSkDbMapperProvider,
      Provider<ReplyForward_SK_DB_Mapper> replyForwardSkDbMapperProvider,
      Provider<AttachmentBackground_SK_DB_Mapper> attachmentBackgroundSkDbMapperProvider,
      Provider<AttachmentPinMessage_SK_DB_Mapper> attachmentAttachmentPinMessageSkDbMapperProvider,
      Provider<JsonSerializer> jsonSerializerProvider, Provider<DbManager> dbManagerProvider) {
    this.attachmentImageSkDbMapperProvider = attachmentImageSkDbMapperProvider;
    this.attachmentAudioSkDbMapperProvider = attachmentAudioSkDbMapperProvider;
    this.attachmentVideoSkDbMapperProvider = attachmentVideoSkDbMapperProvider;
    this.attachmentCallSkDbMapperProvider = attachmentCallSkDbMapperProvider;
    this.attachmentCallGroupSkDbMapperProvider = attachmentCallGroupSkDbMapperProvider;
    this.attachmentDocumentMapperProvider = attachmentDocumentMapperProvider;
    this.attachmentLocationSkDbMapperProvider = attachmentLocationSkDbMapperProvider;
    this.attachmentLiveLocationSkDbMapperProvider = attachmentLiveLocationSkDbMapperProvider;
    this.replyForwardSkDbMapperProvider = replyForwardSkDbMapperProvider;
    this.attachmentBackgroundSkDbMapperProvider = attachmentBackgroundSkDbMapperProvider;
    this.attachmentAttachmentPinMessageSkDbMapperProvider = attachmentAttachmentPinMessageSkDbMapperProvider;
    this.jsonSerializerProvider = jsonSerializerProvider;
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public Attachment_SK_DB_Mapper get() {
    // Calls every provider exactly once per get(), left to right in argument order, so
    // dependencies are created in the order listed. If any provider throws, the call stops there:
    // later providers are never asked and no mapper is built. All thirteen parameter types differ,
    // so a reordering that does not match newInstance() fails to compile.
    return newInstance(
        attachmentImageSkDbMapperProvider.get(),
        attachmentAudioSkDbMapperProvider.get(),
        attachmentVideoSkDbMapperProvider.get(),
        attachmentCallSkDbMapperProvider.get(),
        attachmentCallGroupSkDbMapperProvider.get(),
        attachmentDocumentMapperProvider.get(),
        attachmentLocationSkDbMapperProvider.get(),
        attachmentLiveLocationSkDbMapperProvider.get(),
        replyForwardSkDbMapperProvider.get(),
        attachmentBackgroundSkDbMapperProvider.get(),
        attachmentAttachmentPinMessageSkDbMapperProvider.get(),
        jsonSerializerProvider.get(),
        dbManagerProvider.get());
  }

  /**
   * Static counterpart of the constructor. Every call returns a separate factory wrapping the
   * given providers, and nothing is resolved until its get() runs.
   */
  public static Attachment_SK_DB_Mapper_Factory create(
      Provider<AttachmentImage_SK_DB_Mapper> attachmentImageSkDbMapperProvider,
      Provider<AttachmentAudio_SK_DB_Mapper> attachmentAudioSkDbMapperProvider,
      Provider<AttachmentVideo_SK_DB_Mapper> attachmentVideoSkDbMapperProvider,
      Provider<AttachmentCall_SK_DB_Mapper> attachmentCallSkDbMapperProvider,
      Provider<AttachmentCallGroup_SK_DB_Mapper> attachmentCallGroupSkDbMapperProvider,
      Provider<AttachmentFile_SK_DB_Mapper> attachmentDocumentMapperProvider,
      Provider<AttachmentLocation_SK_DB_Mapper> attachmentLocationSkDbMapperProvider,
      Provider<AttachmentLiveLocation_SK_DB_Mapper> attachmentLiveLocationSkDbMapperProvider,
      Provider<ReplyForward_SK_DB_Mapper> replyForwardSkDbMapperProvider,
      Provider<AttachmentBackground_SK_DB_Mapper> attachmentBackgroundSkDbMapperProvider,
      Provider<AttachmentPinMessage_SK_DB_Mapper> attachmentAttachmentPinMessageSkDbMapperProvider,
      Provider<JsonSerializer> jsonSerializerProvider, Provider<DbManager> dbManagerProvider) {
    return new Attachment_SK_DB_Mapper_Factory(attachmentImageSkDbMapperProvider, attachmentAudioSkDbMapperProvider, attachmentVideoSkDbMapperProvider, attachmentCallSkDbMapperProvider, attachmentCallGroupSkDbMapperProvider, attachmentDocumentMapperProvider, attachmentLocationSkDbMapperProvider, attachmentLiveLocationSkDbMapperProvider, replyForwardSkDbMapperProvider, attachmentBackgroundSkDbMapperProvider, attachmentAttachmentPinMessageSkDbMapperProvider, jsonSerializerProvider, dbManagerProvider);
  }

  /**
   * Builds the mapper from dependencies that are already resolved. get() routes through here, so
   * the injected path and the direct path share one constructor call.
   */
  public static Attachment_SK_DB_Mapper newInstance(
      AttachmentImage_SK_DB_Mapper attachmentImageSkDbMapper,
      AttachmentAudio_SK_DB_Mapper attachmentAudioSkDbMapper,
      AttachmentVideo_SK_DB_Mapper attachmentVideoSkDbMapper,
      AttachmentCall_SK_DB_Mapper attachmentCallSkDbMapper,
      AttachmentCallGroup_SK_DB_Mapper attachmentCallGroupSkDbMapper,
      AttachmentFile_SK_DB_Mapper attachmentDocumentMapper,
      AttachmentLocation_SK_DB_Mapper attachmentLocationSkDbMapper,
      AttachmentLiveLocation_SK_DB_Mapper attachmentLiveLocationSkDbMapper,
      ReplyForward_SK_DB_Mapper replyForwardSkDbMapper,
      AttachmentBackground_SK_DB_Mapper attachmentBackgroundSkDbMapper,
      AttachmentPinMessage_SK_DB_Mapper attachmentAttachmentPinMessageSkDbMapper,
      JsonSerializer jsonSerializer, DbManager dbManager) {
    // Arguments are passed straight through in the same order as the parameters, so this order
    // must follow the Attachment_SK_DB_Mapper constructor signature.
    return new Attachment_SK_DB_Mapper(attachmentImageSkDbMapper, attachmentAudioSkDbMapper, attachmentVideoSkDbMapper, attachmentCallSkDbMapper, attachmentCallGroupSkDbMapper, attachmentDocumentMapper, attachmentLocationSkDbMapper, attachmentLiveLocationSkDbMapper, replyForwardSkDbMapper, attachmentBackgroundSkDbMapper, attachmentAttachmentPinMessageSkDbMapper, jsonSerializer, dbManager);
  }
}
