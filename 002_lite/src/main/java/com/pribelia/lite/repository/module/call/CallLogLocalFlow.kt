package com.pribelia.lite.repository.module.call

import com.pribelia.lite.entity.ui.call.NeCallLog
import com.pribelia.lite.local.db.DbManager
import com.pribelia.lite.mapper.CallLog_DB_UI_Mapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits the stored call logs that [relateUid] took part in, as caller or callee, newest first, as
 * UI call logs.
 */
fun callLogByUserLocalFlow(mapper: CallLog_DB_UI_Mapper, dbManager: DbManager, relateUid: Long): Flow<List<NeCallLog>?> = flow {
    emit(mapper.mapFromEntityList(dbManager.getLocalCallLog().filter { it.callerUin == relateUid || relateUid in it.calleeUins }))
}

/** Emits every stored call log, newest first, as UI call logs. */
fun callLogDeleteLocalFlow(mapper: CallLog_DB_UI_Mapper, dbManager: DbManager): Flow<List<NeCallLog>> = flow {
    emit(mapper.mapFromEntityList(dbManager.getLocalCallLog()))
}
