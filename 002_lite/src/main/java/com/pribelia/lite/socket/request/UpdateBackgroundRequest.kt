package com.pribelia.lite.socket.request

import org.json.JSONObject

/** A new chat background for a group: an image and whether it is shown blurred. */
data class UpdateBackgroundRequest(
    val backgroundUrl: String?,
    val isBlur: Boolean?,
) {
    /** The JSON text the group keeps as its background (the keys NeBackground reads). */
    override fun toString(): String =
        JSONObject().put("background_url", backgroundUrl).put("is_blur", isBlur).toString()
}
