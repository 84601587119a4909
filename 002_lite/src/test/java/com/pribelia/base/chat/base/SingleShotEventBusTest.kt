package com.pribelia.base.chat.base

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SingleShotEventBusTest {

    @Test
    fun eachValueReachesOneCollectorOnce() = runBlocking {
        val bus = SingleShotEventBus<Int>()
        bus.postEvent(1)
        bus.postEvent(2)

        assertEquals(1, bus.events.first())
        assertEquals(2, bus.events.first())
        assertNull(withTimeoutOrNull(100) { bus.events.first() })
    }
}
