/*
 * Each method builds a Moshi adapter for the requested type on every call. Any exception from
 * adapter lookup, parsing or writing becomes a null result.
 */
package com.pribelia.base.chat.json

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * [JsonSerializer] on Moshi.
 */
class JsonSerializerImpl(private val moshi: Moshi) : JsonSerializer {

    override fun <T> asObject(json: String?, clazz: Class<T>): T? = try {
        json?.let { moshi.adapter(clazz).fromJson(it) }
    } catch (e: Exception) {
        null
    }

    override fun <T> asJson(value: Any?, clazz: Class<T>): String? = try {
        // A collection of any kind is written with the adapter for a List of clazz, giving a JSON
        // array of its elements.
        val type = if (value is Collection<*>) Types.newParameterizedType(List::class.java, clazz) else clazz
        moshi.adapter<Any?>(type).toJson(value)
    } catch (e: Exception) {
        null
    }

    override fun <T> asList(json: String?, clazz: Class<T>): List<T>? = try {
        json?.let { moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, clazz)).fromJson(it) }
    } catch (e: Exception) {
        null
    }
}
