/*
 * Flags a stored contact as registered inside a Realm write transaction and reports through a
 * Boolean continuation whether one was found. The contact is matched by its contactPhone field
 * against userName, and execute does the lookup, the update and the result hand-off in one pass.
 */
package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.extension.firstSafe
import io.realm.Realm
import kotlinx.coroutines.CancellableContinuation

internal class UpdateAddedContactTransaction(
    private val userName: String,
    private val dbManager: DbManager,
    private val continuation: CancellableContinuation<Boolean>
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val dbContactEntity = realm.where(DbContactEntity::class.java)
            .equalTo("contactPhone", userName)
            .isNotNull("contactPhone")
            .firstSafe()
        // Only the first contact whose phone equals userName is marked registered; if none
        // matches, the caller gets false.
        dbContactEntity?.apply {
            this.isRegistered = true
            realm.insertOrUpdate(this)
            dbManager.returnData(continuation, true)
        } ?: dbManager.returnData(continuation, false)
    }
}
