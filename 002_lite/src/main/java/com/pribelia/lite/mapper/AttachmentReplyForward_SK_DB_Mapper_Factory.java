/*
 * Wires AttachmentReplyForward_SK_DB_Mapper for Dagger from ten dependencies: eight per-kind
 * attachment SK-to-DB mappers, a JsonSerializer and a DbManager. Providers come in through create
 * or the constructor and are kept unresolved, so nothing is built until get runs. Each get then
 * pulls one object from every Provider and hands them to newInstance, which calls the mapper's
 * constructor. Callers that already hold the dependencies can skip the Providers and call
 * newInstance directly.
 */
package com.pribelia.lite.mapper;

import com.pribelia.base.chat.json.JsonSerializer;
import com.pribelia.lite.local.db.DbManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class AttachmentReplyForward_SK_DB_Mapper_Factory implements Factory<AttachmentReplyForward_SK_DB_Mapper> {
  /**
   * The fields hold providers rather than mappers so the graph can be wired before any of these
   * objects exist; each field is read only inside get.
   */
  private final Provider<AttachmentImage_SK_DB_Mapper> attachmentImageSkDbMapperProvider;

  private final Provider<AttachmentAudio_SK_DB_Mapper> attachmentAudioSkDbMapperProvider;

  private final Provider<AttachmentVideo_SK_DB_Mapper> attachmentVideoSkDbMapperProvider;

  private final Provider<AttachmentCall_SK_DB_Mapper> attachmentCallSkDbMapperProvider;

  private final Provider<AttachmentCallGroup_SK_DB_Mapper> attachmentCallGroupSkDbMapperProvider;

  /**
   * Supplies the AttachmentFile_SK_DB_Mapper that fills the sixth argument slot in get and
   * newInstance.
   */
  private final Provider<AttachmentFile_SK_DB_Mapper> attachmentDocumentMapperProvider;

  private final Provider<AttachmentLocation_SK_DB_Mapper> attachmentlocationSkDbMapperProvider;

  private final Provider<AttachmentLiveLocation_SK_DB_Mapper> attachmentlivelocationSkDbMapperProvider;

  private final Provider<JsonSerializer> jsonSerializerProvider;

  private final Provider<DbManager> dbManagerProvider;

  /**
   * Stores the ten providers as given, with no checks; a null provider goes unnoticed here and
   * only fails with a NullPointerException when get calls it.
   */
  public AttachmentReplyForward_SK_DB_Mapper_Factory(
      Provider<AttachmentImage_SK_DB_Mapper> attachmentImageSkDbMapperProvider,
      Provider<AttachmentAudio_SK_DB_Mapper> attachmentAudioSkDbMapperProvider,
      Provider<AttachmentVideo_SK_DB_Mapper> attachmentVideoSkDbMapperProvider,
      Provider<AttachmentCall_SK_DB_Mapper> attachmentCallSkDbMapperProvider,
      Provider<AttachmentCallGroup_SK_DB_Mapper> attachmentCallGroupSkDbMapperProvider,
      Provider<AttachmentFile_SK_DB_Mapper> attachmentDocumentMapperProvider,
      Provider<AttachmentLocation_SK_DB_Mapper> attachmentlocationSkDbMapperProvider,
      Provider<AttachmentLiveLocation_SK_DB_Mapper> attachmentlivelocationSkDbMapperProvider,
      Provider<JsonSerializer> jsonSerializerProvider, Provider<DbManager> dbManagerProvider) {
    this.attachmentImageSkDbMapperProvider = attachmentImageSkDbMapperProvider;
    this.attachmentAudioSkDbMapperProvider = attachmentAudioSkDbMapperProvider;
    this.attachmentVideoSkDbMapperProvider = attachmentVideoSkDbMapperProvider;
    this.attachmentCallSkDbMapperProvider = attachmentCallSkDbMapperProvider;
    this.attachmentCallGroupSkDbMapperProvider = attachmentCallGroupSkDbMapperProvider;
    this.attachmentDocumentMapperProvider = attachmentDocumentMapperProvider;
    this.attachmentlocationSkDbMapperProvider = attachmentlocationSkDbMapperProvider;
    this.attachmentlivelocationSkDbMapperProvider = attachmentlivelocationSkDbMapperProvider;
    this.jsonSerializerProvider = jsonSerializerProvider;
    this.dbManagerProvider = dbManagerProvider;
  }

  /**
   * Every call asks each of the ten providers again, so whether this mapper shares its
   * dependencies with other objects depends on how those providers are scoped. Java evaluates the
   * arguments left to right, so the image provider is resolved first and the DbManager last; if
   * one throws, the later providers are not called and no mapper is built.
   */
  @Override
  public AttachmentReplyForward_SK_DB_Mapper get() {
    return newInstance(attachmentImageSkDbMapperProvider.get(), attachmentAudioSkDbMapperProvider.get(), attachmentVideoSkDbMapperProvider.get(), attachmentCallSkDbMapperProvider.get(), attachmentCallGroupSkDbMapperProvider.get(), attachmentDocumentMapperProvider.get(), attachmentlocationSkDbMapperProvider.get(), attachmentlivelocationSkDbMapperProvider.get(), jsonSerializerProvider.get(), dbManagerProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; the arguments are forwarded positionally, so
   * their order must match the constructor's exactly.
   */
  public static AttachmentReplyForward_SK_DB_Mapper_Factory create(
      Provider<AttachmentImage_SK_DB_Mapper> attachmentImageSkDbMapperProvider,
      Provider<AttachmentAudio_SK_DB_Mapper> attachmentAudioSkDbMapperProvider,
      Provider<AttachmentVideo_SK_DB_Mapper> attachmentVideoSkDbMapperProvider,
      Provider<AttachmentCall_SK_DB_Mapper> attachmentCallSkDbMapperProvider,
      Provider<AttachmentCallGroup_SK_DB_Mapper> attachmentCallGroupSkDbMapperProvider,
      Provider<AttachmentFile_SK_DB_Mapper> attachmentDocumentMapperProvider,
      Provider<AttachmentLocation_SK_DB_Mapper> attachmentlocationSkDbMapperProvider,
      Provider<AttachmentLiveLocation_SK_DB_Mapper> attachmentlivelocationSkDbMapperProvider,
      Provider<JsonSerializer> jsonSerializerProvider, Provider<DbManager> dbManagerProvider) {
    return new AttachmentReplyForward_SK_DB_Mapper_Factory(attachmentImageSkDbMapperProvider, attachmentAudioSkDbMapperProvider, attachmentVideoSkDbMapperProvider, attachmentCallSkDbMapperProvider, attachmentCallGroupSkDbMapperProvider, attachmentDocumentMapperProvider, attachmentlocationSkDbMapperProvider, attachmentlivelocationSkDbMapperProvider, jsonSerializerProvider, dbManagerProvider);
  }

  /**
   * Builds the mapper straight from resolved objects and passes all ten in order to the mapper's
   * constructor, so this parameter list, that constructor and the argument list in get must stay
   * in the same order.
   */
  public static AttachmentReplyForward_SK_DB_Mapper newInstance(
      AttachmentImage_SK_DB_Mapper attachmentImageSkDbMapper,
      AttachmentAudio_SK_DB_Mapper attachmentAudioSkDbMapper,
      AttachmentVideo_SK_DB_Mapper attachmentVideoSkDbMapper,
      AttachmentCall_SK_DB_Mapper attachmentCallSkDbMapper,
      AttachmentCallGroup_SK_DB_Mapper attachmentCallGroupSkDbMapper,
      AttachmentFile_SK_DB_Mapper attachmentDocumentMapper,
      AttachmentLocation_SK_DB_Mapper attachmentlocationSkDbMapper,
      AttachmentLiveLocation_SK_DB_Mapper attachmentlivelocationSkDbMapper,
      JsonSerializer jsonSerializer, DbManager dbManager) {
    return new AttachmentReplyForward_SK_DB_Mapper(attachmentImageSkDbMapper, attachmentAudioSkDbMapper, attachmentVideoSkDbMapper, attachmentCallSkDbMapper, attachmentCallGroupSkDbMapper, attachmentDocumentMapper, attachmentlocationSkDbMapper, attachmentlivelocationSkDbMapper, jsonSerializer, dbManager);
  }
}
