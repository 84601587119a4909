/*
 * Deletes a group together with all of its messages and their media rows through the manager. For
 * group type 1 it also removes each message's folder under the secret folder path. The caller is
 * resumed with true whether or not the group existed.
 */
package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.base.chat.android_utils.FileUtils as AndroidFileUtils

import com.pribelia.lite.util.FileUtils
import io.realm.Realm

import kotlinx.coroutines.CancellableContinuation

internal class RemoveGroupAndMessageByGroupIdTransaction(
    private val groupId: String,
    private val manager: DbManager,
    private val continuation: CancellableContinuation<Boolean>
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        realm.where(DbGroupEntity::class.java).equalTo("groupId", groupId).findFirst()?.let {
            val entityToDelete = it
            val messages = manager.getMessageByGroupId(groupId)
            for (message in messages) {
                // A message without an id is skipped, since the id names both its file folder and
                // the rows to remove.
                val messageId = message.messageId ?: continue
                // group type 1 keeps message files in the secret folder
                when (entityToDelete.groupType) {
                    1 -> {
                        AndroidFileUtils.deleteAllInDir(
                            FileUtils.secretFolderPath + "/" + messageId
                        )
                        // The directory's contents are deleted first, then the directory path
                        // itself.
                        AndroidFileUtils.delete(FileUtils.secretFolderPath + "/" + messageId)
                    }

                    else -> {
                    }
                }

                // remove message
                manager.removeMessageByMessageId(messageId)

                // remove media db
                manager.removeMediaByMessageId(messageId)
            }

            // remove group db
            entityToDelete.deleteFromRealm()
        }
        manager.returnData(continuation, true)
    }
}
