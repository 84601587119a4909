/*
 * Supplies AttachmentPinMessage_SK_DB_Mapper through Dagger's Factory interface; the mapper takes
 * no arguments, so every get builds a fresh one, and create always returns the same single
 * stateless factory.
 */
package com.pribelia.lite.mapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class AttachmentPinMessage_SK_DB_Mapper_Factory implements Factory<AttachmentPinMessage_SK_DB_Mapper> {
  @Override
  public AttachmentPinMessage_SK_DB_Mapper get() {
    return newInstance();
  }

  public static AttachmentPinMessage_SK_DB_Mapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AttachmentPinMessage_SK_DB_Mapper newInstance() {
    return new AttachmentPinMessage_SK_DB_Mapper();
  }

  /**
   * Lazy holder: the single factory instance is created when create first touches this class.
   */
  private static final class InstanceHolder {
    private static final AttachmentPinMessage_SK_DB_Mapper_Factory INSTANCE = new AttachmentPinMessage_SK_DB_Mapper_Factory();
  }
}
