package com.pribelia.lite.sdk

import androidx.annotation.Keep

/**
 * What the host app configures: its application id and key, which sign the app session request,
 * and whether the address book is synced.
 */
@Keep
data class SdkConfig(
    val appId: Int = 0,
    val appKey: String = "",
    val isSyncContact: Boolean = true
)
