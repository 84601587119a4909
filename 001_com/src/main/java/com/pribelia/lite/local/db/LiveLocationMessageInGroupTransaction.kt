package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.extension.firstSafe
import io.realm.Realm
import kotlinx.coroutines.CancellableContinuation

class LiveLocationMessageInGroupTransaction(
    private val groupId: String?,
    private val dbManager: DbManager,
    private val continuation: CancellableContinuation<DbMessageEntity?>
) : Realm.Transaction {
    /**
     * Returns only the first live location message of the group. With no match, the caller gets
     * null.
     */
    override fun execute(realm: Realm) {
        realm.where(DbMessageEntity::class.java)
            .equalTo("messageGroupId", groupId)
            // 15 is the live location message type
            .equalTo("messageType", 15)
            .firstSafe()?.apply {
                dbManager.returnData(continuation, this)
            } ?: dbManager.returnData(continuation, null)
    }
}
