package com.pribelia.base.chat.type

/**
 * Status codes of the OTP and registration answers, as [value] in their `code` field.
 */
enum class OtpStatusCode(val value: Int) {
    /** The phone belongs to an existing account: the answer carries its login token. */
    OLD_USER(1)
}
