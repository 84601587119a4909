/*
 * Registers singleton bindings in the Hilt application component: one dispatcher holder and seven
 * Retrofit service proxies. Five API services are built from the Retrofit tagged BaseRetrofit, and
 * the upload and download services from the one tagged UploadFileRetrofit. Both qualified Retrofit
 * bindings must exist in the same component, or Hilt fails the build. Each proxy is created on
 * first injection and then shared by every consumer.
 */
package com.pribelia.lite.hilt.service

import com.pribelia.lite.hilt.executor.PostExecutionThread
import com.pribelia.lite.hilt.executor.PostExecutionThreadImpl
import com.pribelia.lite.hilt.type.BaseRetrofit
import com.pribelia.lite.hilt.type.UploadFileRetrofit
import com.pribelia.lite.network.remote.DownloadService
import com.pribelia.lite.network.remote.GroupChatService
import com.pribelia.lite.network.remote.RestAuthService
import com.pribelia.lite.network.remote.RestCallLogService
import com.pribelia.lite.network.remote.RestContactService
import com.pribelia.lite.network.remote.RestStickerService
import com.pribelia.lite.network.remote.UploadService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import retrofit2.Retrofit

/**
 * The Retrofit services and the dispatchers of the repositories. Uploads and downloads go to absolute
 * storage URLs, so they use the upload Retrofit, whose client does not rewrite the host to the API's.
 */
@Module
@InstallIn(SingletonComponent::class)
object ServiceModule {

    /**
     * The opt-in covers the experimental coroutine API reached when PostExecutionThreadImpl is
     * constructed here.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    @Singleton
    @Provides
    fun providePostExecutionThread(): PostExecutionThread = PostExecutionThreadImpl()

    @Singleton
    @Provides
    fun provideRestAuthService(@BaseRetrofit retrofit: Retrofit): RestAuthService = retrofit.create(RestAuthService::class.java)

    @Singleton
    @Provides
    fun provideRestContactService(@BaseRetrofit retrofit: Retrofit): RestContactService = retrofit.create(RestContactService::class.java)

    @Singleton
    @Provides
    fun provideRestStickerService(@BaseRetrofit retrofit: Retrofit): RestStickerService = retrofit.create(RestStickerService::class.java)

    @Singleton
    @Provides
    fun provideGroupChatService(@BaseRetrofit retrofit: Retrofit): GroupChatService = retrofit.create(GroupChatService::class.java)

    @Singleton
    @Provides
    fun provideRestCallLogService(@BaseRetrofit retrofit: Retrofit): RestCallLogService = retrofit.create(RestCallLogService::class.java)

    /**
     * Takes the UploadFileRetrofit, as the download service below does, not the BaseRetrofit that
     * the five API services use.
     */
    @Singleton
    @Provides
    fun provideUploadService(@UploadFileRetrofit retrofit: Retrofit): UploadService = retrofit.create(UploadService::class.java)

    @Singleton
    @Provides
    fun provideDownloadService(@UploadFileRetrofit retrofit: Retrofit): DownloadService = retrofit.create(DownloadService::class.java)
}
