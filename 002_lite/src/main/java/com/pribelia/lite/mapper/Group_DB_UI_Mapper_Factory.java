/*
 * Builds Group_DB_UI_Mapper objects for Dagger from six providers: User_DB_UI_Mapper,
 * Message_DB_UI_Mapper, CurrentGroupCall_SK_DB_Mapper, DbManager, PreferencesHelperImpl and
 * JsonSerializer. The constructor and create() only store the providers. get() resolves one value
 * from each, left to right, and hands them to newInstance(), which calls the mapper constructor.
 */
package com.pribelia.lite.mapper;

import com.pribelia.base.chat.json.JsonSerializer;
import com.pribelia.lite.local.db.DbManager;
import com.pribelia.lite.local.prefs.PreferencesHelperImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class Group_DB_UI_Mapper_Factory implements Factory<Group_DB_UI_Mapper> {
  private final Provider<User_DB_UI_Mapper> userDbUiMapperProvider;

  private final Provider<Message_DB_UI_Mapper> messageDbUiMapperProvider;

  private final Provider<CurrentGroupCall_SK_DB_Mapper> currentGroupCallSkDbMapperProvider;

  private final Provider<DbManager> dbManagerProvider;

  /**
   * The dependency is declared as the concrete PreferencesHelperImpl type, so injection needs a
   * binding for exactly that class.
   */
  private final Provider<PreferencesHelperImpl> preferencesHelperImplProvider;

  private final Provider<JsonSerializer> jsonSerializerProvider;

  public Group_DB_UI_Mapper_Factory(Provider<User_DB_UI_Mapper> userDbUiMapperProvider,
      Provider<Message_DB_UI_Mapper> messageDbUiMapperProvider,
      Provider<CurrentGroupCall_SK_DB_Mapper> currentGroupCallSkDbMapperProvider,
      Provider<DbManager> dbManagerProvider,
      Provider<PreferencesHelperImpl> preferencesHelperImplProvider,
      Provider<JsonSerializer> jsonSerializerProvider) {
    this.userDbUiMapperProvider = userDbUiMapperProvider;
    this.messageDbUiMapperProvider = messageDbUiMapperProvider;
    this.currentGroupCallSkDbMapperProvider = currentGroupCallSkDbMapperProvider;
    this.dbManagerProvider = dbManagerProvider;
    this.preferencesHelperImplProvider = preferencesHelperImplProvider;
    this.jsonSerializerProvider = jsonSerializerProvider;
  }

  @Override
  public Group_DB_UI_Mapper get() {
    // Resolves all six providers on each call in argument order. An exception from any of them
    // aborts construction before the mapper exists.
    return newInstance(userDbUiMapperProvider.get(), messageDbUiMapperProvider.get(), currentGroupCallSkDbMapperProvider.get(), dbManagerProvider.get(), preferencesHelperImplProvider.get(), jsonSerializerProvider.get());
  }

  /**
   * Returns a new factory per call, wrapping the providers without resolving them.
   */
  public static Group_DB_UI_Mapper_Factory create(
      Provider<User_DB_UI_Mapper> userDbUiMapperProvider,
      Provider<Message_DB_UI_Mapper> messageDbUiMapperProvider,
      Provider<CurrentGroupCall_SK_DB_Mapper> currentGroupCallSkDbMapperProvider,
      Provider<DbManager> dbManagerProvider,
      Provider<PreferencesHelperImpl> preferencesHelperImplProvider,
      Provider<JsonSerializer> jsonSerializerProvider) {
    return new Group_DB_UI_Mapper_Factory(userDbUiMapperProvider, messageDbUiMapperProvider, currentGroupCallSkDbMapperProvider, dbManagerProvider, preferencesHelperImplProvider, jsonSerializerProvider);
  }

  /**
   * Direct construction path for callers that already hold all six dependencies; get() also goes
   * through here.
   */
  public static Group_DB_UI_Mapper newInstance(User_DB_UI_Mapper userDbUiMapper,
      Message_DB_UI_Mapper messageDbUiMapper,
      CurrentGroupCall_SK_DB_Mapper currentGroupCallSkDbMapper, DbManager dbManager,
      PreferencesHelperImpl preferencesHelperImpl, JsonSerializer jsonSerializer) {
    return new Group_DB_UI_Mapper(userDbUiMapper, messageDbUiMapper, currentGroupCallSkDbMapper, dbManager, preferencesHelperImpl, jsonSerializer);
  }
}
