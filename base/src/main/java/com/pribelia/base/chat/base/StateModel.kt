package com.pribelia.base.chat.base

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * An observable current value, starting from [initial].
 */
class StateModel<T>(initial: T) {

    private val state = MutableStateFlow(initial)

    /** The current value and its changes. */
    val value: StateFlow<T> = state.asStateFlow()

    /** Makes [value] the current value. */
    fun update(value: T) {
        state.value = value
    }
}
