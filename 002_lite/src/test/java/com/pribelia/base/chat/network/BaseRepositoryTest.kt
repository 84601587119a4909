/*
 * Checks how BaseRepository's makeNormalApiCall turns a Retrofit call into an ApiResponse. A 2xx
 * response with no body should succeed with null data. An error status should keep its code as
 * errorCode and its body text as message. A thrown exception should give a null errorCode and the
 * exception's message.
 */
package com.pribelia.base.chat.network

import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response

class BaseRepositoryTest {

    private class Repository : BaseRepository() {
        /**
         * runBlocking waits for the suspending helper, so plain JUnit tests that are not
         * coroutines can call it and get a result straight back.
         */
        fun <T> call(call: suspend () -> Response<T>): ApiResponse<T> = runBlocking { makeNormalApiCall(call) }
    }

    private val repository = Repository()

    @Test
    fun twoHundredWithoutBodyIsSuccess() {
        val noBody = repository.call { Response.success<Void>(204, null) }
        assertTrue(noBody is ApiResponseSuccess)
        assertNull(noBody.data)
    }

    @Test
    fun errorStatusAndThrownExceptionAreErrors() {
        val tooMany = repository.call<String> { Response.error(429, "slow down".toResponseBody()) }
        assertTrue(tooMany is ApiResponseError)
        assertEquals(429, tooMany.errorCode)
        assertEquals("slow down", tooMany.message)

        // The lambda throws before any Response exists, so the helper itself must catch the
        // exception rather than let it escape the test.
        val thrown = repository.call<String> { throw IOException("offline") }
        assertTrue(thrown is ApiResponseError)
        assertNull(thrown.errorCode)
        assertEquals("offline", thrown.message)
    }
}
