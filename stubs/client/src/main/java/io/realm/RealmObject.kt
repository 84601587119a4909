/*
 * Stands in for Realm's io.realm.RealmModel and io.realm.RealmObject: the Realm engine is native
 * Android code and cannot run here.
 */
package io.realm

/**
 * A class whose objects the store keeps, one table per class.
 */
interface RealmModel

/**
 * Base of the model classes. Their non-static fields are the columns; the field marked
 * [io.realm.annotations.PrimaryKey] keys the rows.
 */
abstract class RealmObject : RealmModel {

    /** The Realm instance of the calling thread. */
    val realm: Realm
        get() = Realm.forThread()

    /** Removes this row from its table and from the lists that hold it; single links keep it. */
    fun deleteFromRealm() {
        realm.store.remove(this)
    }
}
