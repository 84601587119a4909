/*
 * Turns a stored file path into a full URL on one of the configured CDN bases. Values already
 * under the base are kept as they are, others get the base prefixed with one slash, and null or
 * blank values give null.
 */
package com.pribelia.lite.util

import com.pribelia.lite.config.EndPoint

fun String?.getFileUrl(): String? {
    val url = this
    if (url.isNullOrBlank()) {
        return null
    }
    // The CDN setting may end with "/": it is dropped so that no "//" enters the URL.
    val cdn = EndPoint.URL_CDN.trimEnd('/')
    // A value equal to the base, the base plus "/", or the base plus "/null" names no file, so it
    // gives null rather than a URL.
    if (url == cdn + "/null" || url == cdn + "/" || url == cdn) {
        return null
    }
    return if (url.startsWith(cdn)) {
        url
    } else if (url.startsWith("/")) {
        cdn + url
    } else {
        cdn + "/" + url
    }
}

fun String?.getUrlAvatar(): String? {
    // The SDK CDN is used when it is set; otherwise the general CDN is used.
    val urlEndPoint = (if (EndPoint.URL_CDN_SDK.isNotEmpty()) EndPoint.URL_CDN_SDK else EndPoint.URL_CDN).trimEnd('/')
    val url = this
    if (url.isNullOrBlank()) {
        return null
    }
    if (url == urlEndPoint + "/null" || url == urlEndPoint + "/" || url == urlEndPoint) {
        return null
    }
    return if (url.startsWith(urlEndPoint)) {
        url
    } else if (url.startsWith("/")) {
        urlEndPoint + url
    } else {
        urlEndPoint + "/" + url
    }
}

fun String?.getStickerUrl(): String? {
    val url = this
    if (url.isNullOrBlank()) {
        return null
    }
    val cdn = EndPoint.URL_STICKER_CDN.trimEnd('/')
    if (url == cdn + "/null" || url == cdn + "/" || url == cdn) {
        return null
    }
    return if (url.startsWith(cdn)) {
        url
    } else {
        // All leading slashes are cut, so "a.png" and "//a.png" both become the base plus
        // "/a.png".
        cdn + "/" + url.trimStart('/')
    }
}
