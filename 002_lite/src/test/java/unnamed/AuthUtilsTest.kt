/*
 * Checks the session request from AuthUtils.generateGetAppSessionJson by recomputing its HMAC-SHA1
 * signature.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class AuthUtilsTest {

    @Test
    fun appSessionRequestIsSignedWithTheAuthKey() {
        val before = System.currentTimeMillis() / 1000
        val request = AuthUtils.generateGetAppSessionJson(42, "app-key")
        // Seconds are read before and after the call, so the request's timestamp must fall between
        // them.
        val after = System.currentTimeMillis() / 1000

        assertEquals(42, request.applicationId)
        assertEquals("app-key", request.authKey)
        assertTrue(request.timestamp in before..after)
        assertTrue(request.nonce in 10000..99999)
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec("app-key".toByteArray(), "HmacSHA1")) }
        // The signed text lists the four parameters in alphabetical order, joined with "&", and is
        // keyed with the auth key.
        val content = "application_id=42&auth_key=app-key&nonce=${request.nonce}&timestamp=${request.timestamp}"
        // The expected signature is the digest in lowercase hex, two digits per byte.
        val expected = mac.doFinal(content.toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals(expected, request.signature)
    }
}
