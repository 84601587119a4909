package com.pribelia.base.chat.json

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class JsonSerializerImplTest {

    data class Item(val id: Int, val name: String?)

    private val serializer = JsonSerializerImpl(Moshi.Builder().add(KotlinJsonAdapterFactory()).build())

    @Test
    fun objectAndListRoundTrip() {
        val json = serializer.asJson(Item(1, "a"), Item::class.java)
        assertEquals(Item(1, "a"), serializer.asObject(json, Item::class.java))

        val items = listOf(Item(1, "a"), Item(2, null))
        val array = serializer.asJson(items, Item::class.java)
        assertEquals('[', array?.first())
        assertEquals(items, serializer.asList(array, Item::class.java))
    }

    @Test
    fun badOrNullInputGivesNull() {
        assertNull(serializer.asObject("{\"id\":", Item::class.java))
        assertNull(serializer.asObject("{\"name\":\"no id\"}", Item::class.java))
        assertNull(serializer.asObject(null, Item::class.java))
        assertNull(serializer.asList("{\"id\":1}", Item::class.java))
        assertNull(serializer.asList(null, Item::class.java))
    }
}
