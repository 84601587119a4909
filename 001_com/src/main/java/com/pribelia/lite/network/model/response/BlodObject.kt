/*
 * Moshi JSON body carrying params and method strings plus an avatar upload request under
 * form_data.
 */
package com.pribelia.lite.network.model.response

import com.pribelia.lite.network.model.request.SendFileAvatar2Request
import com.squareup.moshi.Json

data class BlodObject(
    @Json(name = "params") val params: String,
    @Json(name = "form_data") val form_data: SendFileAvatar2Request,
    @Json(name = "method") val method: String
)
