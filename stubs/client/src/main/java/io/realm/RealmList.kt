/*
 * Stands in for Realm's io.realm.RealmList: the Realm engine is native Android code and cannot run
 * here.
 */
package io.realm

/**
 * A list field of a model: values (Long, String) are kept in their row, model objects are stored
 * in their own tables and linked.
 */
class RealmList<E> : ArrayList<E>()
