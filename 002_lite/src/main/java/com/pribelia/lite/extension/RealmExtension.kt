package com.pribelia.lite.extension

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmQuery

/**
 * Runs the query and returns the objects found in a list of their own, which stays usable after
 * the Realm instance is closed.
 */
fun <T : RealmModel> RealmQuery<T>.allSafe(): MutableList<T> = findAll().toMutableList()

/** [allSafe] called with the query as argument. */
@JvmName("allSafeOf")
fun <T : RealmModel> allSafe(query: RealmQuery<T>): MutableList<T> = query.allSafe()

/** The first object the query finds, or null. */
fun <T : RealmModel> RealmQuery<T>.firstSafe(): T? = findFirst()

/** [firstSafe] called with the query as argument. */
@JvmName("firstSafeOf")
fun <T : RealmModel> firstSafe(query: RealmQuery<T>): T? = query.firstSafe()

/**
 * Deletes every object the query finds, in the thread's running transaction or in one of its
 * own; true if there was any.
 */
fun <T : RealmModel> RealmQuery<T>.deleteAll(): Boolean = inTransaction { findAll().deleteAllFromRealm() }

/** Deletes the first object the query finds, as [deleteAll] does; null if there was none. */
fun <T : RealmObject> RealmQuery<T>.deleteFirst(): Unit? = inTransaction { findFirst()?.deleteFromRealm() }

/** Runs [block] in the thread's running transaction, or in a new one when there is none. */
@Suppress("UNCHECKED_CAST")
private fun <R> inTransaction(block: () -> R): R = Realm.getDefaultInstance().use { realm ->
    if (realm.isInTransaction) return@use block()
    var result: Any? = null
    realm.executeTransaction { result = block() }
    result as R
}
