/*
 * Syncs the call log for one user, the relateUid of the given request. fetchFromRemote loads that
 * user's calls from the REST service, saveRemoteData maps response.calls to database rows and
 * saves them, and fetchFromLocal reads that user's stored calls as UI call logs.
 */
package com.pribelia.lite.repository.module.call

import com.pribelia.lite.entity.ui.call.NeCallLog
import com.pribelia.lite.local.db.DbManager
import com.pribelia.lite.mapper.CallLog_DB_UI_Mapper
import com.pribelia.lite.mapper.CallLog_Server_DB_Mapper
import com.pribelia.lite.network.model.request.CallLogItemByUserRequest
import com.pribelia.lite.network.model.response.CallLogResponse
import com.pribelia.lite.network.remote.RestCallLogService
import com.pribelia.lite.repository.base.NetworkBoundRepository

import kotlinx.coroutines.flow.Flow

import retrofit2.Response

class CallLogByUserRepository(
    private val dbManager: DbManager,
    private val callLogRCDbMapper: CallLog_Server_DB_Mapper,
    private val callLogDbUiMapper: CallLog_DB_UI_Mapper,
    private val restCallLogService: RestCallLogService,
    private val callLogItemRequest: CallLogItemByUserRequest
) : NetworkBoundRepository<List<NeCallLog>, CallLogResponse>() {

    override suspend fun saveRemoteData(response: CallLogResponse) {
        dbManager.saveLocalCallLog(callLogRCDbMapper.mapFromEntityList(response.calls))
    }

    override fun fetchFromLocal(): Flow<List<NeCallLog>?> =
        callLogByUserLocalFlow(callLogDbUiMapper, dbManager, callLogItemRequest.relateUid)

    /**
     * Uses the same relateUid as fetchFromLocal, so the remote load and the local read cover the
     * same user; 100 is passed on unchanged.
     */
    override suspend fun fetchFromRemote(): Response<CallLogResponse> =
        restCallLogService.getCallLogByUserId(callLogItemRequest.relateUid, 100)
}
