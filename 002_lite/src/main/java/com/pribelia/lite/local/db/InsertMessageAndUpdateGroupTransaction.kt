/*
 * Stores a message and points its group's last-message id at it in one Realm transaction. It then
 * resumes the caller with whether that group was found.
 */
package com.pribelia.lite.local.db

import com.pribelia.base.chat.logger.Logger
import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.extension.firstSafe

import io.realm.Realm

import kotlinx.coroutines.CancellableContinuation

internal class InsertMessageAndUpdateGroupTransaction(
    private val dbMessageEntity: DbMessageEntity,
    private val dbGroupId: String?,
    private val manager: DbManager,
    private val continuation: CancellableContinuation<Boolean>
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        // The message is written before the group lookup, so a false result does not mean the
        // message was discarded.
        realm.insertOrUpdate(dbMessageEntity)

        realm.where(DbGroupEntity::class.java).equalTo("groupId", dbGroupId).firstSafe()
            ?.let { dbGroup ->
                dbGroup.apply {
                    groupLastMessageId = dbMessageEntity.messageId
                }
                realm.insertOrUpdate(dbGroup)
                // Unlike the other inserts, this is logged without checking isShowLog.
                Logger.e("insertMessageAndUpdateGroup:message=$dbMessageEntity \n group=$dbGroup")
                manager.returnData(continuation, true)
            } ?: manager.returnData(continuation, false)
    }
}
