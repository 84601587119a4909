/*
 * Extends RtcService with createAnswer and stores one instance: newInstance always builds and
 * stores a fresh IncomeServiceImpl, while getInstance builds one only when none is stored.
 */
package com.pribelia.lite.webRTC.service.income

import androidx.annotation.Keep
import com.pribelia.lite.webRTC.service.RtcService

@Keep
interface IncomeService : RtcService {
    fun createAnswer()

    companion object {
        private var instance: IncomeService? = null
        fun newInstance(): IncomeService = IncomeServiceImpl().apply {
            instance = this
        }

        fun getInstance(): IncomeService = instance ?: IncomeServiceImpl().apply { instance = this }
    }
}
