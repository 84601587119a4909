/*
 * Renames a contact locally in a Realm write transaction, matching contactId against userId, and
 * reports through a Boolean continuation whether the contact existed. Only localName changes, so
 * every other field of the contact keeps its value.
 */
package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.extension.firstSafe
import io.realm.Realm
import kotlinx.coroutines.CancellableContinuation

internal class UpdateNameForContactTransaction(
    private val userId: Long,
    private val newName: String?,
    private val dbManager: DbManager,
    private val continuation: CancellableContinuation<Boolean>
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val user = realm.where(DbContactEntity::class.java)
            .equalTo("contactId", userId)
            .firstSafe()
        user?.apply {
            // A null newName clears localName. If no contact has this userId, the caller gets
            // false.
            this.localName = newName
            realm.insertOrUpdate(this)
            // True is reported only after insertOrUpdate has run.
            dbManager.returnData(continuation, true)
        } ?: dbManager.returnData(continuation, false)
    }
}
