package com.pribelia.base.chat.json

/**
 * Reads and writes JSON text. Reading answers null for null or unparsable input and never throws.
 */
interface JsonSerializer {

    /** The object of class [clazz] that [json] holds, or null. */
    fun <T> asObject(json: String?, clazz: Class<T>): T?

    /** [value] as JSON: one object of class [clazz], or, when [value] is a collection, an array of them. */
    fun <T> asJson(value: Any?, clazz: Class<T>): String?

    /** The list of [clazz] elements that the JSON array [json] holds, or null. */
    fun <T> asList(json: String?, clazz: Class<T>): List<T>?
}
