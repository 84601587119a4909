/*
 * Supplies Group_SK_DB_Mapper objects to Dagger from three providers: MiniMember_SK_DB_Mapper,
 * CurrentGroupCall_SK_DB_Mapper and DbManager. The providers are stored at construction and
 * resolved only in get(). get() passes one value from each to newInstance() and returns a new
 * mapper every time.
 */
package com.pribelia.lite.mapper;

import com.pribelia.lite.local.db.DbManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class Group_SK_DB_Mapper_Factory implements Factory<Group_SK_DB_Mapper> {
  private final Provider<MiniMember_SK_DB_Mapper> miniMemberSkDbMapperProvider;

  /**
   * Group_DB_UI_Mapper_Factory takes a provider of the same type. Whether both mappers receive one
   * shared instance depends on that binding.
   */
  private final Provider<CurrentGroupCall_SK_DB_Mapper> currentGroupCallSkDbMapperProvider;

  private final Provider<DbManager> dbManagerProvider;

  /**
   * Stores the providers only; no dependency is created until get() runs.
   */
  public Group_SK_DB_Mapper_Factory(
      Provider<MiniMember_SK_DB_Mapper> miniMemberSkDbMapperProvider,
      Provider<CurrentGroupCall_SK_DB_Mapper> currentGroupCallSkDbMapperProvider,
      Provider<DbManager> dbManagerProvider) {
    this.miniMemberSkDbMapperProvider = miniMemberSkDbMapperProvider;
    this.currentGroupCallSkDbMapperProvider = currentGroupCallSkDbMapperProvider;
    this.dbManagerProvider = dbManagerProvider;
  }

  @Override
  public Group_SK_DB_Mapper get() {
    // Resolves the three providers left to right on each call, then builds a new mapper from them.
    return newInstance(miniMemberSkDbMapperProvider.get(), currentGroupCallSkDbMapperProvider.get(), dbManagerProvider.get());
  }

  public static Group_SK_DB_Mapper_Factory create(
      Provider<MiniMember_SK_DB_Mapper> miniMemberSkDbMapperProvider,
      Provider<CurrentGroupCall_SK_DB_Mapper> currentGroupCallSkDbMapperProvider,
      Provider<DbManager> dbManagerProvider) {
    return new Group_SK_DB_Mapper_Factory(miniMemberSkDbMapperProvider, currentGroupCallSkDbMapperProvider, dbManagerProvider);
  }

  /**
   * Builds the mapper directly from resolved dependencies, in the same order as its constructor.
   */
  public static Group_SK_DB_Mapper newInstance(MiniMember_SK_DB_Mapper miniMemberSkDbMapper,
      CurrentGroupCall_SK_DB_Mapper currentGroupCallSkDbMapper, DbManager dbManager) {
    return new Group_SK_DB_Mapper(miniMemberSkDbMapper, currentGroupCallSkDbMapper, dbManager);
  }
}
