package com.pribelia.base.chat.android_utils

import android.util.Base64

/**
 * Base64 without line breaks, as the other chat clients read and write it.
 */
object EncodeUtils {

    /** [bytes] as Base64 text; "" for null. */
    fun base64Encode2String(bytes: ByteArray?): String =
        if (bytes == null) "" else Base64.encodeToString(bytes, Base64.NO_WRAP)

    /** The bytes of the Base64 [text]; empty for null. */
    fun base64Decode(text: String?): ByteArray =
        if (text == null) ByteArray(0) else Base64.decode(text, Base64.NO_WRAP)
}
