/*
 * Writes a synced message into Realm and resumes the caller with true in every branch, even when
 * nothing was written. Only encrypted messages of type 0 or 8 can be skipped.
 */
package com.pribelia.lite.local.db

import com.pribelia.base.chat.util.isNull
import com.pribelia.lite.entity.database.message.DbMessageEntity

import io.realm.Realm

import kotlinx.coroutines.CancellableContinuation

internal class SyncMessageTransaction(
    private val dbMessageEntity: DbMessageEntity,
    private val manager: DbManager,
    private val continuation: CancellableContinuation<Boolean>
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        if (dbMessageEntity.isEncrypted) {
            // encrypted messages of type 0 or 8 are stored only when their content is not marked null
            if (dbMessageEntity.messageType == 0 || dbMessageEntity.messageType == 8) {
                // A null content also passes, because the safe call yields null and null != true
                // holds.
                if (dbMessageEntity.messageContent?.isNull() != true) {
                    realm.insertOrUpdate(dbMessageEntity)
                }
            } else {
                realm.insertOrUpdate(dbMessageEntity)
            }
        } else {
            realm.insertOrUpdate(dbMessageEntity)
        }
        manager.returnData(continuation, true)
    }
}
