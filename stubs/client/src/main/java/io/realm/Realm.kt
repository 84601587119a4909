/*
 * Stands in for Realm's io.realm.Realm: the Realm engine is native Android code and cannot run
 * here. The data live in memory for the life of the process.
 */
package io.realm

import java.io.Closeable
import java.util.IdentityHashMap

/**
 * A thread's handle on the store of the default configuration. [getDefaultInstance] hands every
 * caller on one thread the same instance and counts the opens; [close] gives it up at the last.
 * Queries return the stored objects themselves, so changes to them are changes to the data.
 */
class Realm private constructor(internal val store: RealmStore) : Closeable {

    /** Work done by [executeTransaction]. */
    fun interface Transaction {
        fun execute(realm: Realm)
    }

    private var opened = 0
    private var depth = 0
    private var rollback: (() -> Unit)? = null

    /** True inside [executeTransaction] on this thread. */
    val isInTransaction: Boolean
        get() = depth > 0

    fun <E : RealmModel> where(clazz: Class<E>) = RealmQuery(this, clazz)

    /**
     * Runs [transaction] holding the store's write lock; a transaction started inside another
     * joins it. If the outermost one throws, every change made since it began is undone and the
     * exception goes on to the caller.
     */
    fun executeTransaction(transaction: Transaction) = store.locked {
        if (depth++ == 0) rollback = store.snapshot()
        try {
            transaction.execute(this)
        } catch (e: Throwable) {
            if (depth == 1) rollback?.invoke()
            throw e
        } finally {
            if (--depth == 0) rollback = null
        }
    }

    /** Runs [transaction] at once, on the calling thread, as [executeTransaction] does. */
    fun executeTransactionAsync(transaction: Transaction) = executeTransaction(transaction)

    /** Undoes the changes of the running transaction so far. */
    fun cancelTransaction() {
        rollback?.let {
            it()
            rollback = store.snapshot()
        }
    }

    /**
     * Stores [realmObject] in its class's table under its primary key, replacing every field of a
     * row with that key; model objects it links to are stored the same way in their own tables.
     */
    fun insertOrUpdate(realmObject: RealmModel) {
        store.upsert(realmObject, IdentityHashMap())
    }

    /** Stores each object of [objects] as [insertOrUpdate] does. */
    fun insertOrUpdate(objects: Collection<RealmModel>) {
        val done = IdentityHashMap<RealmModel, RealmModel>()
        objects.forEach { store.upsert(it, done) }
    }

    /** Empties the table of [clazz]. */
    fun delete(clazz: Class<out RealmModel>) = store.clear(clazz)

    /** Empties every table. */
    fun deleteAll() = store.clear(null)

    /** Nothing to catch up with: every thread reads the same data. */
    fun refresh() {}

    /** A deep copy of [realmObject] and the objects it links to, detached from the store. */
    fun <E : RealmModel> copyFromRealm(realmObject: E): E = detach(realmObject, IdentityHashMap())

    @Suppress("UNCHECKED_CAST")
    private fun <E : RealmModel> detach(row: E, done: IdentityHashMap<RealmModel, RealmModel>): E =
        (done[row] ?: RealmSchema.of(row.javaClass).let { schema ->
            schema.create().also {
                done[row] = it
                schema.copy(row, it) { linked -> detach(linked, done) }
            }
        }) as E

    override fun close() {
        if (--opened <= 0 && local.get() === this) local.remove()
    }

    companion object {
        private var configuration = RealmConfiguration.Builder().build()
        private val stores = HashMap<String, RealmStore>()
        private val local = ThreadLocal<Realm>()

        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            synchronized(stores) { this.configuration = configuration }
        }

        /** The calling thread's instance, opened once more. */
        fun getDefaultInstance(): Realm = forThread().apply { opened++ }

        internal fun forThread(): Realm = local.get() ?: Realm(open()).also(local::set)

        private fun open(): RealmStore = synchronized(stores) {
            val config = configuration
            stores[config.name]
                ?.takeUnless { it.version != config.schemaVersion && config.deleteRealmIfMigrationNeeded }
                ?: RealmStore(config.schemaVersion).also { stores[config.name] = it }
        }
    }
}
