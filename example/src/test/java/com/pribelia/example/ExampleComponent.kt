/*
 * Declares a singleton Dagger component over the library's data, network, encrypted-storage and
 * service modules. Its factory binds the application Context under the ApplicationContext
 * qualifier, and the three accessors expose the objects the example drives.
 */
package com.pribelia.example

import android.content.Context
import com.pribelia.lite.hilt.data.DataModule
import com.pribelia.lite.hilt.network.NetworkModule
import com.pribelia.lite.hilt.security.EncryptedDataStoreModule
import com.pribelia.lite.hilt.service.ServiceModule
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import com.pribelia.lite.repository.AuthRepository
import com.pribelia.lite.socket.IOSocket
import dagger.BindsInstance
import dagger.Component
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

/**
 * The component a Hilt app would generate from the library's modules, given the application Context.
 */
@Singleton
@Component(modules = [DataModule::class, NetworkModule::class, EncryptedDataStoreModule::class, ServiceModule::class])
interface ExampleComponent {
    fun preferencesHelperImpl(): PreferencesHelperImpl
    fun authRepository(): AuthRepository
    fun ioSocket(): IOSocket

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance @ApplicationContext context: Context): ExampleComponent
    }
}
