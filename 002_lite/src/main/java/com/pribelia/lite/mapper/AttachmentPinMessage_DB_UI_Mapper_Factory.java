/*
 * Lets the dependency-injection graph obtain AttachmentPinMessage_DB_UI_Mapper, which needs no
 * dependencies; get and newInstance each build a new mapper, while create returns one shared
 * factory that holds no state.
 */
package com.pribelia.lite.mapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class AttachmentPinMessage_DB_UI_Mapper_Factory implements Factory<AttachmentPinMessage_DB_UI_Mapper> {
  @Override
  public AttachmentPinMessage_DB_UI_Mapper get() {
    return newInstance();
  }

  public static AttachmentPinMessage_DB_UI_Mapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AttachmentPinMessage_DB_UI_Mapper newInstance() {
    return new AttachmentPinMessage_DB_UI_Mapper();
  }

  /**
   * Holder class builds the shared factory only on the first call to create.
   */
  private static final class InstanceHolder {
    private static final AttachmentPinMessage_DB_UI_Mapper_Factory INSTANCE = new AttachmentPinMessage_DB_UI_Mapper_Factory();
  }
}
