package com.pribelia.lite.network.model.request

import com.squareup.moshi.Json

/** Applies the referral code [ref_code] to the account. */
data class ReferralCodeRequest(
    @Json(name = "ref_code") val ref_code: String
)
