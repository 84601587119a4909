/*
 * Supplies InviteGroupCall_Call_Mapper objects, which take no dependencies, through one shared
 * factory held by a lazily initialized holder class.
 */
package com.pribelia.lite.mapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class InviteGroupCall_Call_Mapper_Factory implements Factory<InviteGroupCall_Call_Mapper> {
  @Override
  public InviteGroupCall_Call_Mapper get() {
    return newInstance();
  }

  public static InviteGroupCall_Call_Mapper_Factory create() {
    // Always returns the same factory. The JVM initializes InstanceHolder once, on first access,
    // and does so in a thread-safe way.
    return InstanceHolder.INSTANCE;
  }

  public static InviteGroupCall_Call_Mapper newInstance() {
    // Makes a new mapper on every call, so the factory is shared but the mappers are not.
    return new InviteGroupCall_Call_Mapper();
  }

  private static final class InstanceHolder {
    private static final InviteGroupCall_Call_Mapper_Factory INSTANCE = new InviteGroupCall_Call_Mapper_Factory();
  }
}
