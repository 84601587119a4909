package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.extension.firstSafe
import io.realm.Realm
import kotlinx.coroutines.CancellableContinuation

internal class UpdateGroupListMessagePinTransaction(
    private val groupId: String,
    private val listMessageId: List<String>,
    private val dbManager: DbManager,
    private val continuation: CancellableContinuation<DbGroupEntity?>
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        realm.where(DbGroupEntity::class.java)
            .equalTo("groupId", groupId)
            .firstSafe()
            ?.apply {
                // Clearing first makes this a full replacement in the given order, and an empty
                // list removes every pin. If no group matches, the caller gets null.
                this.groupListPinMessageId.clear()
                this.groupListPinMessageId.addAll(listMessageId)
                realm.insertOrUpdate(this)
                dbManager.returnData(continuation, this)
            } ?: dbManager.returnData(continuation, null)
    }
}
