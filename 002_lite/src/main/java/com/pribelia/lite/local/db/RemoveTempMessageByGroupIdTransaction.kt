/*
 * Deletes all temporary messages of one group in a Realm transaction and resumes the caller with
 * true.
 */
package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.extension.deleteAll

import io.realm.Realm

import kotlinx.coroutines.CancellableContinuation

internal class RemoveTempMessageByGroupIdTransaction(
    private val groupId: String?,
    private val manager: DbManager,
    private val continuation: CancellableContinuation<Boolean>
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        realm.apply {
            where(DbMessageEntity::class.java).apply {
                // Both equalTo calls chain onto the same query through apply, so they combine as
                // an AND before deleteAll runs.
                equalTo("messageGroupId", groupId)
                equalTo("isTemp", true)
                deleteAll()
                manager.returnData(continuation, true)
            }
        }
    }
}
