package com.pribelia.base.chat.android_utils

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan

/**
 * Builds a styled text piece by piece; a style applies to the piece appended last.
 */
class SpanUtils {

    private val builder = SpannableStringBuilder()
    private var start = 0

    /** Appends [text] as a new piece. */
    fun append(text: CharSequence): SpanUtils = apply {
        start = builder.length
        builder.append(text)
    }

    /** Makes the last piece bold. */
    fun setBold(): SpanUtils = apply {
        builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** The styled text. */
    fun create(): CharSequence = builder
}
