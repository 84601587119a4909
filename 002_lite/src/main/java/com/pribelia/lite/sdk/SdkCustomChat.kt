/*
 * Carries a custom chat's nullable partner id and a call-hiding flag.
 */
package com.pribelia.lite.sdk

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class SdkCustomChat(
    val partnerId: Long? = 0,
    val hideCall: Boolean = false
)
