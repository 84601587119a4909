/*
 * Holds two distinct Int codes, 12 and 13, kept from shrinking by @Keep.
 */
package com.pribelia.lite.define

import androidx.annotation.Keep

@Keep
object SdkCodeDefine {
    const val SDK_LOGOUT: Int = 12
    const val SDK_EXIT: Int = 13
}
