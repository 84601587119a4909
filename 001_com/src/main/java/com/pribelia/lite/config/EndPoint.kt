/*
 * Holds server base addresses as mutable singleton properties, which code can read or reassign at
 * runtime.
 */
package com.pribelia.lite.config

import androidx.annotation.Keep

/**
 * Keeps code shrinking from removing or renaming this object and its property names.
 */
@Keep
object EndPoint {
    var URL_API = "https://api.chat.example"
    var URL_SOCKET = "https://conn.chat.example:2082"
    var URL_TURN = "https://api.chat.example"
    var URL_CDN = "https://storage.chat.example/profiles/"
    var URL_CDN_SDK = ""
    var URL_JITSI_MEET = "https://meet.chat.example:2082/"
    var URL_STICKER_CDN = "https://storage.chat.example/sticker-image"
}
