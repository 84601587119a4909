/*
 * Builds a signed session request from the current time in seconds and a random five-digit nonce.
 * These values, with the app id and auth key, form a query-style string, which is signed with
 * HMAC-SHA1 keyed by the auth key. The request carries the same timestamp and nonce that were
 * signed.
 */
package unnamed

import com.pribelia.base.chat.android_utils.ConvertUtils
import com.pribelia.lite.network.model.request.SessionRequest
import java.nio.charset.StandardCharsets
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object AuthUtils {

    fun generateGetAppSessionJson(
            applicationId: Int, authKey: String
    ): SessionRequest {
        val authTimeStamp = (System.currentTimeMillis() / 1000).toInt()
        // The range is inclusive, so the nonce always has five digits.
        val authNonce = (10000..99999).random()

        val content = generateContentString(
                applicationId,
                authKey,
                authNonce,
                authTimeStamp
        )

        // It is computed once over these exact values, so the timestamp and nonce in the request
        // match the signed content.
        val signature = generateSignature(content, authKey)
        return SessionRequest(applicationId, authKey, authTimeStamp, authNonce, signature)
    }

    // HMAC-SHA1 of the content keyed with the auth key, as lowercase hex; empty on failure
    private fun generateSignature(content: String, key: String): String {
        return try {
            val mac = Mac.getInstance("HmacSHA1")
            val signingKey = SecretKeySpec(key.toByteArray(StandardCharsets.UTF_8), mac.algorithm)
            mac.init(signingKey)
            val rawHMac = mac.doFinal(content.toByteArray(StandardCharsets.UTF_8))
            ConvertUtils.bytes2HexString(rawHMac, false)
        } catch (e: Exception) {
            ""
        }
    }

    private fun generateContentString(
            appID: Int,
            authKey: String,
            nonce: Int,
            timestamp: Int
    ): String {
        // The field order is fixed: id 7, nonce 12345 and timestamp 1000 give
        // application_id=7&auth_key=…&nonce=12345&timestamp=1000.
        return "application_id=$appID&auth_key=$authKey&nonce=$nonce&timestamp=$timestamp"
    }

}
