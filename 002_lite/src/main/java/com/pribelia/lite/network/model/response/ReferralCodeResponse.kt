package com.pribelia.lite.network.model.response

import com.squareup.moshi.Json

/** The user's referral code and whether a code was applied to the account. */
data class ReferralCodeResponse(
    @Json(name = "ref_code") val refCode: String? = null,
    @Json(name = "applied") val applied: Boolean? = null
)
