package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.extension.firstSafe

import io.realm.Realm

import kotlinx.coroutines.CancellableContinuation

internal class DeleteContactTransaction(
    private val deletedId: Long,
    private val manager: DbManager,
    private val continuation: CancellableContinuation<Boolean>
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        // Only a contact with a phone is soft-deleted: the row stays, flagged deleted and no
        // longer registered.
        realm.where(DbContactEntity::class.java).equalTo("contactId", deletedId)
            .isNotNull("contactPhone").firstSafe()?.let { contact ->
                contact.apply {
                    deleted = true
                    registered = false
                }
                // Writes the changed flags back before the caller is resumed.
                realm.insertOrUpdate(contact)
                manager.returnData(continuation, true)
            }
    }
}
