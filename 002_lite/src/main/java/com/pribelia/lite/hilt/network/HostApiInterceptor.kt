package com.pribelia.lite.hilt.network

import com.pribelia.base.chat.util.isNotNull
import com.pribelia.lite.config.EndPoint
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import java.io.IOException
import javax.inject.Inject
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HostApiInterceptor @Inject constructor(private val preferencesHelperImpl: PreferencesHelperImpl): Interceptor {
    /**
     * Volatile so that a host set on one thread is visible to the threads that run requests.
     */
    @Volatile
    private var host: HttpUrl? = null

    fun setHost(url: String) {
        // Stores null when the string does not parse as an HTTP or HTTPS URL.
        host = url.toHttpUrlOrNull()
    }

    fun switch(request: Request) {
        // Builds the request's scheme and host with a trailing slash and compares that string with
        // the stored host's string form; the stored host is replaced only on a match.
        val requestRoot = "${request.url.scheme}://${request.url.host}/"
        if (requestRoot != host.toString())
            return
        setHost("https://dev2.api.chat.example:4443")
    }

    // Redirects every request to the configured API host and adds the JSON and token headers
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var newRequest: Request? = null
        val apiHost = EndPoint.URL_API.toHttpUrlOrNull()
        if (apiHost != null) {
            // Only host and port come from URL_API; the scheme, path and query stay those of the
            // original request, so a request for /messages?page=2 keeps that path and query.
            val newUrl = chain.request().url
                    .newBuilder()
                    .host(apiHost.toUrl().toURI().host)
                    .port(apiHost.port)
                    .build()

            val newHeaders = chain.request().headers.newBuilder()
            // add appends rather than replaces, so a header that the caller already set is sent
            // twice.
            newHeaders.add("Accept", "application/json")
            newHeaders.add("Content-Type", "application/json")
            val token = preferencesHelperImpl.token
            if (token != null) {
                if (isNotNull(token)) {
                    newHeaders.add("TC-Token", token)
                }
            }

            newRequest = chain.request().newBuilder().headers(newHeaders.build()).url(newUrl).build()
        }

        // When URL_API does not parse, the original request goes out untouched, without the added
        // headers.
        if (newRequest == null) {
            newRequest = chain.request()
        }

        return chain.proceed(newRequest)
    }
}
