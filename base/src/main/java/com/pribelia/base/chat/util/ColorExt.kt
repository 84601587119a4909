package com.pribelia.base.chat.util

import android.content.res.Resources
import androidx.core.content.ContextCompat
import com.pribelia.base.chat.android_utils.Utils

/** The colour that this theme colour resource id names; a value that is no resource id is already a colour and is kept. */
fun Int.getThemeColor(): Int = try {
    ContextCompat.getColor(Utils.getApp(), this)
} catch (e: Resources.NotFoundException) {
    this
}
