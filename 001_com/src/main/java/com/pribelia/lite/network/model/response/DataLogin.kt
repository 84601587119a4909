/*
 * Parcelable Moshi login response holding an optional token, which is null by default.
 */
package com.pribelia.lite.network.model.response

import android.os.Parcelable

import com.squareup.moshi.Json

import kotlinx.parcelize.Parcelize

@Parcelize
data class DataLogin(
    @Json(name = "token") val token: String? = null
) : Parcelable
