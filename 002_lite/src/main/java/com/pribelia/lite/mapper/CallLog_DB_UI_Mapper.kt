package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.database.callog.DbCallEntity
import com.pribelia.lite.entity.ui.call.NeCallLog
import javax.inject.Inject

class CallLog_DB_UI_Mapper @Inject constructor() :
    EntityMapper<DbCallEntity, NeCallLog> {
    /**
     * Numeric ids and uins become strings for the UI model. A null mediaType stays null, and
     * timestamps pass through with no unit conversion. The duration runs from the connection to
     * the stop, and is null for a call that never connected or has not stopped.
     */
    override fun mapFromEntity(entity: DbCallEntity): NeCallLog {
        return NeCallLog(
            id = entity.callId.toString(),
            groupId = entity.groupId.toString(),
            mediaType = entity.mediaType?.toInt(),
            callerUin = entity.callerUin.toString(),
            calleeUins = entity.calleeUins.map { it.toString() },
            acceptedUins = entity.acceptedUins.map { it.toString() },
            acceptedAt = entity.acceptedAt,
            stopAt = entity.stoppedAt,
            startedAt = entity.startedAt,
            duration = entity.connectedAt?.let { connected -> entity.stoppedAt?.minus(connected) },
            connectedAt = entity.connectedAt,
            isMiss = entity.isMiss
        )
    }

    override fun mapToEntity(domain: NeCallLog): DbCallEntity {
        return DbCallEntity()
    }


}
