package com.pribelia.lite.hilt.network

import com.pribelia.base.chat.network.logging.Level
import com.pribelia.base.chat.network.logging.LoggingInterceptor
import com.pribelia.base.chat.okhttp.clearText
import com.pribelia.base.chat.util.isNotNull
import com.pribelia.lite.config.EndPoint
import com.pribelia.lite.hilt.type.ApiOkHttpClient
import com.pribelia.lite.hilt.type.BaseRetrofit
import com.pribelia.lite.hilt.type.BaseUrl
import com.pribelia.lite.hilt.type.SocketOkHttpClient
import com.pribelia.lite.hilt.type.SocketUrl
import com.pribelia.lite.hilt.type.TrackingOkHttpClient
import com.pribelia.lite.hilt.type.UploadFileRetrofit
import com.pribelia.lite.hilt.type.UploadOkHttpClient
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.internal.platform.Platform
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    @Provides
    @ApiOkHttpClient
    fun provideOkHttpClient(
        loggingInterceptor: LoggingInterceptor,
        hostApiInterceptor: HostApiInterceptor
    ): OkHttpClient {
        val clientBuilder = OkHttpClient.Builder()
            .addInterceptor(hostApiInterceptor)
            .connectTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(15L, TimeUnit.SECONDS)
        clientBuilder.clearText()
        return clientBuilder.build()
    }

    @Provides
    @UploadOkHttpClient
    fun provideOkHttpClientUpload(
        loggingInterceptor: LoggingInterceptor,
        preferencesHelperImpl: PreferencesHelperImpl
    ): OkHttpClient {
        // Upload client: it only adds the token header. The three-minute timeouts allow large
        // transfers.
        val clientBuilder = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val builder = chain.request().newBuilder()
                val token: String? = preferencesHelperImpl.token
                if (token != null && token.isNotNull()) {
                    builder.addHeader("TC-Token", token)
                }
                chain.proceed(builder.build())
            }
            .connectTimeout(3L, TimeUnit.MINUTES)
            .readTimeout(3L, TimeUnit.MINUTES)
        clientBuilder.clearText()
        return clientBuilder.build()
    }

    @Provides
    @SocketOkHttpClient
    fun provideOkHttpSocket(
        loggingInterceptor: LoggingInterceptor,
        hostApiInterceptor: HostApiInterceptor
    ): OkHttpClient {
        // This client has no interceptors, so it gets no host rewrite and no token header. With
        // retry disabled, a failed connection is reported to the caller instead of being retried.
        val clientBuilder = OkHttpClient.Builder()
            .pingInterval(4L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
        clientBuilder.clearText()
        return clientBuilder.build()
    }

    @Provides
    @TrackingOkHttpClient
    fun provideOkHttpTracking(): OkHttpClient {
        val clientBuilder = OkHttpClient.Builder()
        // Pass-through interceptor: the request is sent unmodified.
        clientBuilder.addInterceptor { chain ->
            chain.proceed(chain.request())
        }
        clientBuilder.clearText()
        return clientBuilder.build()
    }

    /**
     * Not scoped, so the value is read from EndPoint whenever a binding is created.
     */
    @BaseUrl
    @Provides
    fun providesBaseUrl(): String = EndPoint.URL_API

    @SocketUrl
    @Provides
    fun providesSocketUrl(): String = EndPoint.URL_SOCKET

    @Singleton
    @Provides
    fun providesLoggingInterceptor(): LoggingInterceptor =
        LoggingInterceptor.Builder()
            .loggable(false)
            .setLevel(Level.BODY)
            .log(Platform.INFO)
            .request("Chat_request")
            .response("Chat_response")
            .build()

    /**
     * As a singleton this fixes baseUrl at first creation. Later URL_API changes reach API calls
     * only through HostApiInterceptor's host and port rewrite.
     */
    @BaseRetrofit
    @Singleton
    @Provides
    fun provideBaseRetrofit(
        @ApiOkHttpClient okHttpClient: OkHttpClient,
        @BaseUrl baseUrl: String,
        moShi: Moshi
    ): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(MoshiConverterFactory.create(moShi).asLenient())
        .build()

    /**
     * This client has no host rewrite, so uploads keep the URL_API value read when this Retrofit
     * was first built.
     */
    @UploadFileRetrofit
    @Singleton
    @Provides
    fun provideUploadFileRetrofit(
        @UploadOkHttpClient okHttpClient: OkHttpClient,
        @BaseUrl baseUrl: String,
        moShi: Moshi
    ): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(MoshiConverterFactory.create(moShi).asLenient())
        .build()
}
