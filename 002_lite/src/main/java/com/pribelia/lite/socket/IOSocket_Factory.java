/*
 * Builds IOSocket objects for Dagger from six providers: a socket URL string, an OkHttpClient, a
 * JsonSerializer, a PreferencesHelperImpl, a NetAloEvent and an AttachmentCall_SK_DB_Mapper. get()
 * resolves all six in constructor order and passes them through newInstance, and create() is the
 * static way to build the factory. Changing the IOSocket constructor means updating the fields,
 * both static methods and get() together, because the argument order is repeated in each.
 */
package com.pribelia.lite.socket;

import com.pribelia.base.chat.coroutine.NetAloEvent;
import com.pribelia.base.chat.json.JsonSerializer;
import com.pribelia.lite.local.prefs.PreferencesHelperImpl;
import com.pribelia.lite.mapper.AttachmentCall_SK_DB_Mapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@DaggerGenerated
public final class IOSocket_Factory implements Factory<IOSocket> {
  /**
   * The URL is requested by its plain String type, so the graph decides which string is bound
   * here; this factory adds no check or default.
   */
  private final Provider<String> socketUrlProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<JsonSerializer> jsonSerializerProvider;

  private final Provider<PreferencesHelperImpl> preferencesHelperImplProvider;

  private final Provider<NetAloEvent> netAloEventSdkProvider;

  private final Provider<AttachmentCall_SK_DB_Mapper> attachmentCallSkDbMapperProvider;

  public IOSocket_Factory(Provider<String> socketUrlProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<JsonSerializer> jsonSerializerProvider,
      Provider<PreferencesHelperImpl> preferencesHelperImplProvider,
      Provider<NetAloEvent> netAloEventSdkProvider,
      Provider<AttachmentCall_SK_DB_Mapper> attachmentCallSkDbMapperProvider) {
    this.socketUrlProvider = socketUrlProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonSerializerProvider = jsonSerializerProvider;
    this.preferencesHelperImplProvider = preferencesHelperImplProvider;
    this.netAloEventSdkProvider = netAloEventSdkProvider;
    this.attachmentCallSkDbMapperProvider = attachmentCallSkDbMapperProvider;
  }

  @Override
  public IOSocket get() {
    // Each call resolves every provider again and builds a new IOSocket, so two calls give two
    // socket objects unless the graph scopes this binding; no state is shared between calls inside
    // this class.
    return newInstance(socketUrlProvider.get(), okHttpClientProvider.get(),
        jsonSerializerProvider.get(), preferencesHelperImplProvider.get(),
        netAloEventSdkProvider.get(), attachmentCallSkDbMapperProvider.get());
  }

  public static IOSocket_Factory create(Provider<String> socketUrlProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<JsonSerializer> jsonSerializerProvider,
      Provider<PreferencesHelperImpl> preferencesHelperImplProvider,
      Provider<NetAloEvent> netAloEventSdkProvider,
      Provider<AttachmentCall_SK_DB_Mapper> attachmentCallSkDbMapperProvider) {
    return new IOSocket_Factory(socketUrlProvider, okHttpClientProvider, jsonSerializerProvider, preferencesHelperImplProvider, netAloEventSdkProvider, attachmentCallSkDbMapperProvider);
  }

  public static IOSocket newInstance(String socketUrl, OkHttpClient okHttpClient,
      JsonSerializer jsonSerializer, PreferencesHelperImpl preferencesHelperImpl,
      NetAloEvent netAloEventSdk, AttachmentCall_SK_DB_Mapper attachmentCallSkDbMapper) {
    // Arguments are forwarded exactly as given, with no null checks, so any validation of the URL
    // or the collaborators happens inside the IOSocket constructor.
    return new IOSocket(socketUrl, okHttpClient, jsonSerializer, preferencesHelperImpl, netAloEventSdk, attachmentCallSkDbMapper);
  }
}
