/*
 * Parcelable country record whose derived phone code always carries a leading plus.
 */
package com.pribelia.lite.entity.ui

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class NeCountryData(
    val name: String?,
    val nameCode: String?,
    val phoneCode: String?
) : Parcelable {
    /**
     * Worked once at construction and left out of the parcel: "7" gives "+7", "+7" stays "+7", and
     * a null phoneCode gives null.
     */
    @IgnoredOnParcel
    val getPhoneWithPlus: String? = phoneCode?.let { code ->
        if (code.startsWith("+")) code
        else "+$code"
    }
}
