/*
 * Builds the OkHttp clients and Retrofit instances that the app injects, told apart by qualifier
 * annotations. API and upload calls both go through a Retrofit aimed at EndPoint.URL_API, each
 * over its own client. The API client rewrites host and headers through HostApiInterceptor, while
 * the upload client adds its headers inline and allows far longer timeouts. Logging and Stetho
 * inspection are attached only when isShowLogHTTP() is true. The OkHttp client providers are
 * unscoped, so each injection builds a new client, while the Retrofits and the logging interceptor
 * are singletons.
 */
package com.pribelia.lite.hilt.network

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.pribelia.base.chat.app.isShowLogHTTP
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
import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.internal.platform.Platform
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @ApiOkHttpClient
    @Provides
    fun provideOkHttpClient(loggingInterceptor: LoggingInterceptor, hostApiInterceptor: HostApiInterceptor): OkHttpClient {
        // HostApiInterceptor is added first, so the logging interceptor added below sees the
        // request after its host and headers are rewritten; connect and read each time out after
        // 15 seconds.
        val client = OkHttpClient.Builder()
                .addInterceptor(hostApiInterceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
        clearText(client)

        if (isShowLogHTTP()) {
            client.addInterceptor(loggingInterceptor)
            // Stetho is a network interceptor, so it sees the request as sent on the wire, after
            // every application interceptor has run.
            client.addNetworkInterceptor(StethoInterceptor())
        }
        return client.build()
    }

    @UploadOkHttpClient
    @Provides
    fun provideOkHttpClientUpload(loggingInterceptor: LoggingInterceptor, preferencesHelperImpl: PreferencesHelperImpl): OkHttpClient {
        // Uploads get three-minute timeouts instead of 15 seconds, and this header interceptor
        // runs before logging.
        val client = OkHttpClient.Builder()
                .addInterceptor(object : Interceptor {
                    @Throws(IOException::class)
                    override fun intercept(chain: Interceptor.Chain): Response {

                        // Any exception, including one from the first proceed, is printed. The
                        // same request, with the headers added so far, is then proceeded again, so
                        // a failed send can be attempted twice before the error reaches the caller.
                        val ongoing = chain.request().newBuilder()
                        try {
                            // addHeader appends, so a header already present on the request is
                            // duplicated.
                            ongoing.addHeader("Accept", "application/json")
                            ongoing.addHeader("Content-Type", "application/json")
                            val token = preferencesHelperImpl.token
                            if (token != null) {
                                if (isNotNull(token)) {
                                    ongoing.addHeader("TC-Token", token)
                                }
                            }
                            return chain.proceed(ongoing.build())
                        } catch (e: UnknownHostException) {
                            e.printStackTrace()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }


                        return chain.proceed(ongoing.build())
                    }
                })
                .connectTimeout(3, TimeUnit.MINUTES)
                .readTimeout(3, TimeUnit.MINUTES)
        clearText(client)

        if (isShowLogHTTP()) {
            client.addInterceptor(loggingInterceptor)
            client.addNetworkInterceptor(StethoInterceptor())
        }

        return client.build()
    }

    @SocketOkHttpClient
    @Provides
    fun provideOkHttpSocket(loggingInterceptor: LoggingInterceptor, hostApiInterceptor: HostApiInterceptor): OkHttpClient {
        val client = OkHttpClient.Builder()
                .pingInterval(4, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)

        if (isShowLogHTTP()) {
            // No Stetho network interceptor is added to this client, unlike the API and upload
            // clients.
            client.addInterceptor(loggingInterceptor)
        }
        clearText(client)
        return client.build()
    }

    @TrackingOkHttpClient
    @Provides
    fun provideOkHttpTracking(): OkHttpClient {
        val client = OkHttpClient.Builder()
        // This interceptor proceeds with the request unchanged, so the client behaves as a plain
        // OkHttp client apart from clearText.
        client.addInterceptor { chain -> chain.proceed(chain.request()) }
        clearText(client)
        return client.build()
    }

    @BaseUrl
    @Provides
    fun providesBaseUrl(): String {
        return EndPoint.URL_API
    }

    @SocketUrl
    @Provides
    fun providesSocketUrl(): String {
        return EndPoint.URL_SOCKET
    }

    @Singleton
    @Provides
    fun providesLoggingInterceptor(): LoggingInterceptor {
        // Whether it logs is fixed by isShowLogHTTP() once, when the singleton is first built.
        return LoggingInterceptor.Builder()
            .loggable(isShowLogHTTP())
            .setLevel(Level.BODY)
            .log(Platform.INFO)
            .request("NetAlo_request")
            .response("NetAlo_response")
            .build()
    }

    @Singleton
    @Provides
    @BaseRetrofit
    fun provideBaseRetrofit(@ApiOkHttpClient okHttpClient: OkHttpClient, @BaseUrl baseUrl: String, moShi: Moshi): Retrofit {
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(MoshiConverterFactory.create(moShi).asLenient())
                .build()
    }

    @Singleton
    @Provides
    @UploadFileRetrofit
    fun provideUploadFileRetrofit(@UploadOkHttpClient okHttpClient: OkHttpClient, @BaseUrl baseUrl: String, moShi: Moshi): Retrofit {
        // Uses the same base URL and converter as the base Retrofit; only the client differs,
        // which gives uploads their longer timeouts and inline headers.
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(MoshiConverterFactory.create(moShi).asLenient())
                .build()
    }

}
