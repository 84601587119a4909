package com.pribelia.lite.repository.secretChat.impl

import com.pribelia.lite.local.db.DbManager

/**
 * The database access the Signal store of the secret chats shares, outside the injected graph
 * (the store belongs to the ChatSecretUtils object).
 */
object RealmStatic {

    /** The manager whose Signal records (pre-keys, signed pre-keys, sessions, identities) the store uses. */
    val dbManager by lazy { DbManager() }

    /** Brings the store's view of the database up to date before a session is opened. */
    fun clear() = dbManager.refreshDatabase()
}
