package com.pribelia.base.chat.util

/**
 * True for null and for an empty text, collection, map or array; any other value is not null.
 */
fun Any?.isNull(): Boolean = when (this) {
    null -> true
    is CharSequence -> isEmpty()
    is Collection<*> -> isEmpty()
    is Map<*, *> -> isEmpty()
    is Array<*> -> isEmpty()
    else -> false
}

/** The opposite of [isNull]. */
fun Any?.isNotNull(): Boolean = !isNull()

/** The opposite of [isNull], as a property. */
@get:JvmName("isNotNullProperty")
val Any?.isNotNull: Boolean
    get() = !isNull()

/** [isNull] of [value]. */
@JvmName("isNullValue")
fun isNull(value: Any?): Boolean = value.isNull()

/** [isNotNull] of [value]. */
@JvmName("isNotNullValue")
fun isNotNull(value: Any?): Boolean = !value.isNull()
