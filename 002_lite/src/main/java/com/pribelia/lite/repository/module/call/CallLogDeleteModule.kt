/*
 * Deletes chosen call logs on the server and locally, then refreshes the stored log from the
 * server. provideCallLogDeleteModuleStore wraps this in a one-off NetworkBoundRepository. Its
 * remote step is deleteCallLogFromServer, its save step stores at most CALL_LOG_SAVE_DB_LIMIT of
 * the returned calls, and its local step reads through callLogDeleteLocalFlow. The resulting flow
 * runs on the io dispatcher of postExecutionThread.
 */
package com.pribelia.lite.repository.module.call

import com.pribelia.lite.entity.ui.call.NeCallLog
import com.pribelia.lite.hilt.executor.PostExecutionThread
import com.pribelia.lite.local.db.DbManager
import com.pribelia.lite.mapper.CallLog_DB_UI_Mapper
import com.pribelia.lite.mapper.CallLog_Server_DB_Mapper
import com.pribelia.lite.network.model.request.CallLogDeleteRequest
import com.pribelia.lite.network.model.response.CallLogResponse.CallLog
import com.pribelia.lite.network.remote.RestCallLogService
import com.pribelia.lite.repository.base.State
import com.pribelia.lite.repository.base.NetworkBoundRepository
import com.pribelia.lite.util.Constants

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

import retrofit2.Response

object CallLogDeleteModule {
    fun provideCallLogDeleteModuleStore(
        callLogDeleteRequest: CallLogDeleteRequest,
        restCallLogService: RestCallLogService,
        dbManager: DbManager,
        postExecutionThread: PostExecutionThread,
        callLogDbUiMapper: CallLog_DB_UI_Mapper,
        callLogRCDbMapper: CallLog_Server_DB_Mapper
    ): Flow<State<List<NeCallLog>?>> {

        return object : NetworkBoundRepository<List<NeCallLog>, List<CallLog>>() {

            override suspend fun saveRemoteData(response: List<CallLog>) {
                // take(CALL_LOG_SAVE_DB_LIMIT) keeps the whole list when it is shorter and gives an
                // empty list for empty input.
                val responseTakeMax = response.take(Constants.CALL_LOG_SAVE_DB_LIMIT)
                dbManager.saveLocalCallLog(
                    callLogRCDbMapper.mapFromEntityList(responseTakeMax)
                )
            }

            override fun fetchFromLocal(): Flow<List<NeCallLog>> =
                callLogDeleteLocalFlow(callLogDbUiMapper, dbManager)

            override suspend fun fetchFromRemote(): Response<List<CallLog>> =
                deleteCallLogFromServer(restCallLogService, callLogDeleteRequest, dbManager)

        }.asFlow().flowOn(postExecutionThread.io)
    }

    /**
     * Always returns a successful Response. When the delete succeeds it holds the re-fetched call
     * log; when the delete fails it holds an empty list, so saveRemoteData passes an empty list to
     * saveLocalCallLog.
     */
    private suspend fun deleteCallLogFromServer(
        restCallLogService: RestCallLogService,
        callLogDeleteRequest: CallLogDeleteRequest,
        dbManager: DbManager
    ): Response<List<CallLog>> {
        val resultData = mutableListOf<CallLog>()

        // Only the callIds are copied into the request sent to the server, and the same ids drive
        // the local delete.
        val deleteCallLogRequest = CallLogDeleteRequest(callLogDeleteRequest.callIds)
        val deleteCallLogResponse = restCallLogService.deletedCallLogs(request = deleteCallLogRequest)
        if (deleteCallLogResponse.isSuccessful) {
            // The deleted calls leave the local log too, as saving the re-read list only adds.
            dbManager.deleteLocalCallLog(deleteCallLogRequest.callIds)
            // The whole call log is then re-read from the server, not just the calls that were
            // left out of the request.
            val response = restCallLogService.getCallLog().body()
            resultData.addAll(response?.calls!!)
            return Response.success(resultData)
        }

        return Response.success(resultData)
    }
}
