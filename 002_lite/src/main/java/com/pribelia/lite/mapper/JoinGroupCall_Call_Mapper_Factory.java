/*
 * Supplies JoinGroupCall_Call_Mapper objects with no dependencies through a single factory
 * instance that is created lazily on first use.
 */
package com.pribelia.lite.mapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class JoinGroupCall_Call_Mapper_Factory implements Factory<JoinGroupCall_Call_Mapper> {
  @Override
  public JoinGroupCall_Call_Mapper get() {
    return newInstance();
  }

  public static JoinGroupCall_Call_Mapper_Factory create() {
    // Each call returns the one factory from InstanceHolder; class initialization runs once and is
    // thread-safe under the JVM.
    return InstanceHolder.INSTANCE;
  }

  public static JoinGroupCall_Call_Mapper newInstance() {
    // A fresh mapper is made per call, even though create() reuses the factory.
    return new JoinGroupCall_Call_Mapper();
  }

  private static final class InstanceHolder {
    private static final JoinGroupCall_Call_Mapper_Factory INSTANCE = new JoinGroupCall_Call_Mapper_Factory();
  }
}
