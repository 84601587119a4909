package com.pribelia.base.chat.okhttp

import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient

/** Lets the client speak plain http:// as well as modern and compatible TLS. */
fun OkHttpClient.Builder.clearText(): OkHttpClient.Builder =
    connectionSpecs(listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))

/** [clearText] on [builder]. */
@JvmName("clearTextOf")
fun clearText(builder: OkHttpClient.Builder) {
    builder.clearText()
}
