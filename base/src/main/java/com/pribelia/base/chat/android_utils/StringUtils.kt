package com.pribelia.base.chat.android_utils

import android.content.res.Resources

/**
 * Resource strings and chat text.
 */
object StringUtils {

    private val CONTROL_CHARS = "[\\p{Cntrl}&&[^\n\t]]".toRegex()

    /** The string resource [id], formatted with [formatArgs] when given; the id as text when no such string exists. */
    fun getString(id: Int, vararg formatArgs: Any?): String = try {
        val app = Utils.getApp()
        if (formatArgs.isEmpty()) app.getString(id) else app.getString(id, *formatArgs)
    } catch (e: Resources.NotFoundException) {
        id.toString()
    }

    /**
     * A chat text made ready to send: a text message loses the control characters other than new
     * line and tab, which the other clients cannot show; any other text is kept as it is.
     */
    fun handleSpecialChar(text: String, isTextType: Boolean, isEncrypt: Boolean): String? =
        if (isTextType) text.replace(CONTROL_CHARS, "") else text
}
