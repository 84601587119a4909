package com.pribelia.lite.hilt.network

import com.pribelia.base.chat.util.isNotNull
import com.pribelia.lite.config.EndPoint
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import java.io.IOException
import javax.inject.Inject
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HostApiInterceptor @Inject constructor(
    private val preferencesHelperImpl: PreferencesHelperImpl
) : Interceptor {

    @Volatile
    private var host: HttpUrl? = null

    fun setHost(url: String) {
        // An unparseable URL leaves host null.
        this.host = url.toHttpUrlOrNull()
    }

    fun switch(request: Request) {
        val url = request.url
        val hostCheck = "${url.scheme}://${url.host}/"
        // The request's port is not compared. A null host prints as "null" and so never matches.
        if (hostCheck != host.toString()) {
            return
        }
        setHost("https://api.chat.example")
    }

    // Points every request at the host and port currently set in EndPoint.URL_API and adds the JSON and token headers.
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // If URL_API does not parse, the request goes out unchanged and gets none of the headers
        // below.
        val apiURL = EndPoint.URL_API.toHttpUrlOrNull()
        val newRequest: Request? = apiURL?.let {
            val newUrl: HttpUrl = chain.request().url.newBuilder()
                .host(it.toUrl().toURI().host)
                .port(it.port)
                .build()
            val builder: Headers.Builder = chain.request().headers.newBuilder()
                .add("Accept", "application/json")
                .add("Content-Type", "application/json")
            // TC-Token is sent only when the stored token passes both checks.
            val token: String? = preferencesHelperImpl.token
            if (token != null) {
                if (token.isNotNull()) {
                    builder.add("TC-Token", token)
                }
            }
            chain.request().newBuilder().headers(builder.build()).url(newUrl).build()
        }
        return chain.proceed(newRequest ?: chain.request())
    }
}
