/*
 * Supplies LocalFile_Local_DB_Mapper instances for Dagger injection: create() hands out one shared
 * factory, while get() delegates to newInstance(), so every call yields a fresh mapper rather than
 * a cached one.
 */
package com.pribelia.lite.mapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LocalFile_Local_DB_Mapper_Factory implements Factory<LocalFile_Local_DB_Mapper> {
  @Override
  public LocalFile_Local_DB_Mapper get() {
    return newInstance();
  }

  public static LocalFile_Local_DB_Mapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LocalFile_Local_DB_Mapper newInstance() {
    return new LocalFile_Local_DB_Mapper();
  }

  // Nested holder class delays building the shared factory until create() first touches it, using
  // JVM class initialization so INSTANCE is created once.
  private static final class InstanceHolder {
    private static final LocalFile_Local_DB_Mapper_Factory INSTANCE = new LocalFile_Local_DB_Mapper_Factory();
  }
}
