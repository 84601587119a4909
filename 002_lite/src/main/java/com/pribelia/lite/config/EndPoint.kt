package com.pribelia.lite.config

import androidx.annotation.Keep

@Keep
object EndPoint {
    var URL_API = "https://dev2.api.chat.example:4443"
    var URL_SOCKET = "https://dev2.conn1.chat.example:4443"
    var URL_TURN = "https://dev2.api.chat.example:4443"
    var URL_CDN = "http://dev2.ss1.chat.example:9000/profiles/"
    var URL_CDN_SDK = ""
    var URL_JITSI_MEET = "https://meet.chat.example:8443/"
    var URL_STICKER_CDN = "https://dev2.ss1.chat.example:4443/sticker-image"
}
