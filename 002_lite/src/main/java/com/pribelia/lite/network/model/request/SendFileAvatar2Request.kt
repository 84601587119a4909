package com.pribelia.lite.network.model.request

import com.squareup.moshi.Json

/** The signed form fields the storage server wants with an uploaded file. */
data class SendFileAvatar2Request(
    @Json(name = "content_type") val content_type: String = "",
    @Json(name = "key") val key: String = "",
    @Json(name = "policy") val policy: String = "",
    @Json(name = "x_amz_algorithm") val x_amz_algorithm: String = "",
    @Json(name = "x_amz_credential") val x_amz_credential: String = "",
    @Json(name = "x_amz_date") val x_amz_date: String = "",
    @Json(name = "x_amz_meta_netachat") val x_amz_meta_netachat: String = "",
    @Json(name = "x_amz_signature") val x_amz_signature: String = ""
)
