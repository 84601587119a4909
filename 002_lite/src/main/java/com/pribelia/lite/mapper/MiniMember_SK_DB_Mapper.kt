/*
 * Converts group read markers between the database entity and the socket model, with seenAt fixed
 * to "1000" in both directions.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.database.group.DbMiniMemberEntity
import com.pribelia.lite.entity.socket.MiniMember
import javax.inject.Inject

class MiniMember_SK_DB_Mapper @Inject constructor() :
    EntityMapper<DbMiniMemberEntity, MiniMember> {
    /**
     * Must be set before mapToEntity, since it prefixes the key: groupId "g1", uin 5 and messageId
     * "m9" give "g1_5_m9".
     */
    var groupId: String = ""
    override fun mapFromEntity(entity: DbMiniMemberEntity): MiniMember =
        MiniMember().apply {
            uin = entity.uin ?: 0L
            messageId = entity.messageId
            seenAt = "1000"
        }

    override fun mapToEntity(domain: MiniMember): DbMiniMemberEntity =
        DbMiniMemberEntity().apply {
            key = groupId+"_"+domain.uin+"_"+domain.messageId
            uin = domain.uin
            messageId = domain.messageId
            seenAt = "1000"
        }
}
