package com.pribelia.lite.network.model.request

import com.squareup.moshi.Json

/** Deletes the calls [callIds] from the call log. */
data class CallLogDeleteRequest(
    @Json(name = "call_ids") val callIds: List<Long>?
)
