/*
 * Supplies app-wide objects through Hilt: a coroutine dispatcher provider, an event object, a
 * database manager, and a Moshi instance wrapped by a JSON serializer. Each provider is scoped
 * @Singleton, so the component builds each type once and shares it.
 */
package com.pribelia.lite.hilt.data

import com.pribelia.base.chat.coroutine.CoroutineDispatcherProvider
import com.pribelia.base.chat.coroutine.CoroutineDispatcherProviderImpl
import com.pribelia.base.chat.coroutine.NetAloEvent
import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.base.chat.json.JsonSerializerImpl
import com.pribelia.lite.local.db.DbManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.Date
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
@Module
@InstallIn(SingletonComponent::class)
object DataModule {

    @Singleton
    @Provides
    fun providesCoroutineDispatcherProvider(): CoroutineDispatcherProvider {
        return CoroutineDispatcherProviderImpl()
    }

    @Singleton
    @Provides
    fun provideNetAloEvent(): NetAloEvent {
        return NetAloEvent()
    }

    @Singleton
    @Provides
    fun dbManager(): DbManager {
        return DbManager()
    }

    @Singleton
    @Provides
    fun moShi(): Moshi {
        // KotlinJsonAdapterFactory goes last so the Date adapter is consulted first; that adapter
        // reads RFC 3339 strings, maps JSON null to null and reads leniently.
        return Moshi.Builder()
                .addLast(KotlinJsonAdapterFactory())
                .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe().lenient())
                .build()
    }

    @Singleton
    @Provides
    fun providesJsonSerializer(): JsonSerializer {
        // Calls moShi() directly rather than taking the injected instance, so the serializer gets
        // its own Moshi with the same adapters.
        return JsonSerializerImpl(moShi())
    }
}
