package com.pribelia.lite.network.model.response

import com.squareup.moshi.Json

/** The current referral campaign: its title, text and link. */
data class CampaignResponse(
    @Json(name = "title") val title: String? = null,
    @Json(name = "content") val content: String? = null,
    @Json(name = "url") val url: String? = null
)
