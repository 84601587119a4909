/*
 * Provides one Biometric per activity through Hilt. The public provider delegates to private
 * builders, which assemble a BiometricAuth from a new single-thread executor, a new
 * BiometricCipher, the platform BiometricManager for the application context, and the injected
 * dispatcher provider.
 */
package com.pribelia.lite.hilt.security

import android.content.Context
import androidx.biometric.BiometricManager
import com.pribelia.base.chat.coroutine.CoroutineDispatcherProvider
import com.pribelia.base.chat.security.biometric.Biometric
import com.pribelia.base.chat.security.biometric.BiometricAuth
import com.pribelia.base.chat.security.biometric.BiometricCipher
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.scopes.ActivityScoped
import java.util.concurrent.Executor
import java.util.concurrent.Executors

@Module
@InstallIn(ActivityComponent::class)
class BiometricModule {

    /**
     * Injection sites receive the Biometric type, but the object behind it is a BiometricAuth, and
     * activity scope keeps one instance per activity component.
     */
    @Provides
    @ActivityScoped
    internal fun bindsBiometric(
        @ApplicationContext context: Context,
        dispatcherProvider: CoroutineDispatcherProvider
    ): Biometric {
        return providesBiometricAuth(context, dispatcherProvider)
    }

    /**
     * Each call creates a separate single-thread executor, so every scoped BiometricAuth gets its
     * own executor for the prompt.
     */
    private fun providesBiometricPromptExecutor(): Executor = Executors.newSingleThreadExecutor()

    private fun providesBiometricAuth(
        @ApplicationContext context: Context,
        dispatcherProvider: CoroutineDispatcherProvider
    ): BiometricAuth {

        return BiometricAuth(
            executor = providesBiometricPromptExecutor(),
            biometricCipher = BiometricCipher(),
            biometricManager = BiometricManager.from(context),
            coroutineDispatcherProvider = dispatcherProvider
        )
    }
}
