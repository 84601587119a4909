/*
 * Adds offer creation to RtcService and holds one shared implementation: newInstance always
 * replaces it with a fresh OutcomeServiceImpl, while getInstance builds one only if none exists.
 */
package com.pribelia.lite.webRTC.service.outcome

import androidx.annotation.Keep

import com.pribelia.lite.webRTC.service.RtcService

@Keep
interface OutcomeService : RtcService {

    fun createOffer(isRetry: Boolean = false)

    companion object {
        private var INSTANCE: OutcomeService? = null

        fun newInstance(): OutcomeService {
            INSTANCE = OutcomeServiceImpl()
            return INSTANCE!!
        }

        fun getInstance(): OutcomeService {
            return  INSTANCE ?: OutcomeServiceImpl().also { INSTANCE = it }
        }
    }

}
