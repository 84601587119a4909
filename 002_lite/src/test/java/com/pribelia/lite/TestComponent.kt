/*
 * Declares a plain Dagger component over the library's data, network, encrypted-store and service
 * modules, so tests can obtain real repositories, sockets, mappers and services without a Hilt
 * application. A test first builds it through Factory with a Context, then calls the accessors.
 * From this interface Dagger generates DaggerTestComponent. Bindings scoped @Singleton in those
 * modules are created once per component instance and shared by every accessor call on it.
 */
package com.pribelia.lite

import android.content.Context
import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.lite.hilt.data.DataModule
import com.pribelia.lite.hilt.network.NetworkModule
import com.pribelia.lite.hilt.security.EncryptedDataStoreModule
import com.pribelia.lite.hilt.service.ServiceModule
import com.pribelia.lite.local.db.DbManager
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import com.pribelia.lite.repository.AuthRepository
import com.pribelia.lite.repository.CallingRepository
import com.pribelia.lite.repository.ContactRepository
import com.pribelia.lite.repository.UserRepository
import com.pribelia.lite.repository.GroupRepository
import com.pribelia.lite.repository.StickerRepository
import com.pribelia.lite.repository.handlefile.DownloadRepository
import com.pribelia.lite.hilt.executor.PostExecutionThread
import com.pribelia.lite.mapper.Fcm_Firebase_Mapper
import com.pribelia.lite.mapper.Fcm_Local_Mapper
import com.pribelia.lite.mapper.Group_DB_UI_Mapper
import com.pribelia.lite.mapper.Message_DB_UI_Mapper
import com.pribelia.lite.mapper.User_SK_DB_Mapper
import com.pribelia.lite.socket.IOSocket
import com.pribelia.lite.socket.IOSocketLite
import com.pribelia.lite.mapper.CallLog_Server_DB_Mapper
import com.pribelia.lite.mapper.Contact_LocalContact_DB_Mapper
import com.pribelia.lite.mapper.Contact_RegisterContact_DB_Mapper
import com.pribelia.lite.mapper.Contact_SK_DB_Mapper
import com.pribelia.lite.mapper.Group_SK_DB_Mapper
import com.pribelia.lite.mapper.Message_SK_DB_Mapper
import com.pribelia.lite.mapper.ReplyForward_SK_DB_Mapper
import com.pribelia.lite.mapper.Sticker_StickerResponse_DB_Mapper
import com.pribelia.lite.mapper.User_SK_DB_Status_Mapper
import com.pribelia.lite.mapper.CallLog_DB_UI_Mapper
import com.pribelia.lite.network.remote.RestCallLogService
import com.pribelia.lite.repository.handlefile.UploadRepository
import com.pribelia.lite.repository.module.LocalFileRepository
import dagger.BindsInstance
import dagger.Component
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

/**
 * The graph a Hilt app would generate from the library's modules, with the application Context.
 */
@Singleton
@Component(modules = [DataModule::class, NetworkModule::class, EncryptedDataStoreModule::class, ServiceModule::class])
interface TestComponent {
    fun preferencesHelperImpl(): PreferencesHelperImpl
    fun dbManager(): DbManager
    fun authRepository(): AuthRepository
    fun ioSocket(): IOSocket
    fun ioSocketLite(): IOSocketLite
    fun jsonSerializer(): JsonSerializer
    fun messageSkDbMapper(): Message_SK_DB_Mapper
    fun replyForwardSkDbMapper(): ReplyForward_SK_DB_Mapper
    fun groupSkDbMapper(): Group_SK_DB_Mapper
    fun contactSkDbMapper(): Contact_SK_DB_Mapper
    fun contactRegisterContactDbMapper(): Contact_RegisterContact_DB_Mapper
    fun contactLocalContactDbMapper(): Contact_LocalContact_DB_Mapper
    fun userSkDbStatusMapper(): User_SK_DB_Status_Mapper
    fun callLogServerDbMapper(): CallLog_Server_DB_Mapper
    fun stickerResponseDbMapper(): Sticker_StickerResponse_DB_Mapper
    fun groupRepository(): GroupRepository
    fun groupDbUiMapper(): Group_DB_UI_Mapper
    fun messageDbUiMapper(): Message_DB_UI_Mapper
    fun userSkDbMapper(): User_SK_DB_Mapper
    fun fcmLocalMapper(): Fcm_Local_Mapper
    fun postExecutionThread(): PostExecutionThread
    fun contactRepository(): ContactRepository
    fun userRepository(): UserRepository
    fun callingRepository(): CallingRepository
    fun uploadRepository(): UploadRepository
    fun downloadRepository(): DownloadRepository
    fun localFileRepository(): LocalFileRepository
    fun restCallLogService(): RestCallLogService
    fun callLogDbUiMapper(): CallLog_DB_UI_Mapper
    fun stickerRepository(): StickerRepository
    fun fcmFirebaseMapper(): Fcm_Firebase_Mapper

    /**
     * Because Factory is declared, Dagger builds the component only through
     * DaggerTestComponent.factory().create(context).
     */
    @Component.Factory
    interface Factory {
        fun create(@BindsInstance @ApplicationContext context: Context): TestComponent
    }
}
