/*
 * Marks a stored contact as deleted inside a Realm transaction and resumes a suspended caller
 * through DbManager with whether a contact matched.
 */
package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.extension.firstSafe
import io.realm.Realm
import kotlinx.coroutines.CancellableContinuation

class DeleteContactTransaction(
    private val deletedId: Long,
    private val dbManager: DbManager,
    private val continuation: CancellableContinuation<Boolean>
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        // A contact whose contactPhone is null is treated as not found, and the caller gets false.
        val result = realm.where(DbContactEntity::class.java)
            .equalTo("contactId", deletedId)
            .isNotNull("contactPhone")

        // Only a matching contact is marked deleted and reported back
        result.firstSafe()?.apply {
            // The row is kept and rewritten with these flags rather than removed from the
            // database.
            isDeleted = true
            isPartner = true
            isRegistered = false
            realm.insertOrUpdate(this)
            dbManager.returnData(continuation, true)
        } ?: dbManager.returnData(continuation, false)
    }
}
