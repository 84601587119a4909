package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Several live-location updates sent at once. */
data class UpdateMultiLiveLocationRequest(
    @Json(name = "locations") val list: List<UpdateLiveLocationRequest>,
)
