package com.pribelia.base.chat.util

import java.text.Normalizer

private val MARKS = "\\p{Mn}+".toRegex()

/** The text without diacritics ("Nguyễn Văn An" becomes "Nguyen Van An", đ/Đ become d/D). */
fun String.unAccentText(): String =
    Normalizer.normalize(this, Normalizer.Form.NFD).replace(MARKS, "").replace('đ', 'd').replace('Đ', 'D')

/** Only the digits 0-9 of the text, in order. */
fun String.getOnlyDigits(): String = filter { it in '0'..'9' }
