/*
 * Builds one app-wide preferences helper whose storage is encrypted. The provider creates an
 * AES-256-GCM master key, opens an encrypted shared-preferences file with it, and wraps that file
 * together with the injected JSON serializer. The two private helpers are reached only through the
 * provider.
 */
package com.pribelia.lite.hilt.security

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.lite.local.prefs.PreferencesHelperImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class EncryptedDataStoreModule {

    /**
     * Each call opens the same named file. The provider's singleton scope limits this to one call
     * per component.
     */
    private fun providesEncryptedSharedPreference(@ApplicationContext context: Context): SharedPreferences {
        // SIV encrypts key names deterministically, so the same key finds its stored entry again.
        // GCM encrypts the values.
        return EncryptedSharedPreferences.create(
            context,
            "secured_pref_netalo_sdk",
            providesMasterKeyAlias(context),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    private fun providesMasterKeyAlias(@ApplicationContext context: Context): MasterKey {
        // The builder uses the library's default key alias, so it reuses that key on later
        // launches.
        return MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
    }

    /**
     * Provides the preferences helper backed by EncryptedSharedPreferences.
     * @param context application context used to create the encrypted preferences.
     * @param jsonSerializer serializer passed to the preferences helper.
     */
    @Provides
    @Singleton
    fun providePreferencesHelper(
        @ApplicationContext context: Context,
        jsonSerializer: JsonSerializer
    ): PreferencesHelperImpl {
        return PreferencesHelperImpl(providesEncryptedSharedPreference(context), jsonSerializer)
    }

}
