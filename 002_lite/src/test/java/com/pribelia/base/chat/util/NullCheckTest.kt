package com.pribelia.base.chat.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class NullCheckTest {

    @Test
    fun nullEmptyTextAndEmptyListCountAsNullInEveryForm() {
        for (value in listOf<Any?>(null, "", emptyList<Int>())) {
            assertTrue(isNull(value) && value.isNull())
            assertFalse(isNotNull(value) || value.isNotNull() || value.isNotNull)
        }
        for (value in listOf<Any>("a", listOf(1), 0)) {
            assertTrue(isNotNull(value) && value.isNotNull() && value.isNotNull)
            assertFalse(isNull(value) || value.isNull())
        }
    }
}
