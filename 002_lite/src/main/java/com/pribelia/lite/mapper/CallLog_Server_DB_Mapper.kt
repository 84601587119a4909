/*
 * Turns a server call-log record into a new database call entity. Ids, media type and caller are
 * copied as they are, callee and accepted uin lists are appended when present, and each timestamp
 * goes through DateTimeUtils.getMillisFromNano.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.base.chat.util.DateTimeUtils
import com.pribelia.lite.entity.database.callog.DbCallEntity
import com.pribelia.lite.network.model.response.CallLogResponse
import javax.inject.Inject

class CallLog_Server_DB_Mapper @Inject constructor() :
    EntityMapper<CallLogResponse.CallLog, DbCallEntity> {
    override fun mapFromEntity(entity: CallLogResponse.CallLog): DbCallEntity {
        return DbCallEntity().apply {
            this.callId = entity.callId
            this.groupId = entity.groupId
            this.mediaType = entity.mediaType
            this.callerUin = entity.callerUin
            // A null list from the server adds nothing, so the entity keeps the list it starts
            // with rather than being given null.
            entity.calleeUins?.let { this.calleeUins.addAll(it) }
            entity.acceptedUins?.let { this.acceptedUins.addAll(it) }
            // Each timestamp follows the same rule: a null value stays null, and only a present
            // value is passed to getMillisFromNano.
            this.startedAt = entity.startedAt?.run {
                DateTimeUtils.getMillisFromNano(this)
            }
            this.stoppedAt = entity.stoppedAt?.run {
                DateTimeUtils.getMillisFromNano(this)
            }
            this.acceptedAt = entity.acceptedAt?.run {
                DateTimeUtils.getMillisFromNano(this)
            }
            this.createdAt = entity.createdAt?.run {
                DateTimeUtils.getMillisFromNano(this)
            }
            this.connectedAt = entity.connectedAt?.run {
                DateTimeUtils.getMillisFromNano(this)
            }
        }
    }

    override fun mapToEntity(domain: DbCallEntity): CallLogResponse.CallLog {
        return CallLogResponse.CallLog()
    }


}
