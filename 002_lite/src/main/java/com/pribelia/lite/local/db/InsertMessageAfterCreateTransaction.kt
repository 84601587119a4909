/*
 * Replaces a temporary message with its created version. The new message is stored, and its
 * group's last-message id is pointed at it. The temporary message is then deleted, along with its
 * media rows for some message types. No coroutine is resumed here.
 */
package com.pribelia.lite.local.db

import com.pribelia.base.chat.logger.Logger
import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.entity.database.media.DbMediaEntity
import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.extension.deleteAll
import com.pribelia.lite.extension.deleteFirst
import com.pribelia.lite.extension.firstSafe

import io.realm.Realm

internal class InsertMessageAfterCreateTransaction(
    private val dbMessageEntity: DbMessageEntity,
    private val dbGroupId: String?,
    private val tempMessageId: String?,
    private val manager: DbManager
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        // insert message into db
        realm.insertOrUpdate(dbMessageEntity)

        // If no group has dbGroupId, the group update and the log are skipped, but the message
        // written above stays stored.
        realm.where(DbGroupEntity::class.java).equalTo("groupId", dbGroupId).firstSafe()
            ?.let { dbGroup ->
                dbGroup.apply {
                    groupLastMessageId = dbMessageEntity.messageId
                }
                realm.insertOrUpdate(dbGroup)
                if (manager.isShowLog) {
                    Logger.e("insertMessageAfterCreate:message=$dbMessageEntity \n group=$dbGroup")
                }
            }

        // Removes the temporary row that the created message replaces; it is looked up by
        // tempMessageId, not by the new id.
        realm.where(DbMessageEntity::class.java).equalTo("messageId", tempMessageId).deleteFirst()
        // media of the temporary message is removed for these message types
        when (dbMessageEntity.messageType) {
            // Media rows are keyed by messId, so they are matched against the temporary id that
            // they were saved under.
            2,
            4,
            12 -> realm.where(DbMediaEntity::class.java)
                .equalTo("messId", tempMessageId).deleteAll()

            else -> {
            }
        }
    }
}
