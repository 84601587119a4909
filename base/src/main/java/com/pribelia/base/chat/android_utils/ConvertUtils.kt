package com.pribelia.base.chat.android_utils

/**
 * Conversions between bytes and text.
 */
object ConvertUtils {

    /** The bytes as hex digits, two per byte, in upper or lower case. */
    fun bytes2HexString(bytes: ByteArray, isUpperCase: Boolean): String {
        val hex = bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }
        return if (isUpperCase) hex.uppercase() else hex
    }
}
