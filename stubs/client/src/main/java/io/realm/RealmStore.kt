/*
 * Stands in for the Realm database engine (io.realm), which is native Android code and cannot run
 * here: the tables of the in-memory store and the model classes' columns, read by reflection.
 */
package io.realm

import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * One table per model class, rows keyed by their primary key in insertion order. A reentrant
 * lock guards the tables: transactions hold it throughout, so writers of several threads take
 * turns, and a thread may open nested work inside its own transaction.
 */
internal class RealmStore(val version: Long) {
    private val lock = ReentrantLock()
    private val tables = HashMap<Class<*>, LinkedHashMap<Any?, RealmModel>>()

    fun <T> locked(block: () -> T): T = lock.withLock(block)

    fun rows(type: Class<*>): List<RealmModel> = locked { tables[type]?.values?.toList().orEmpty() }

    /**
     * Copies [obj] into the row of its key (made if missing) and returns that row; linked model
     * objects are stored first-come in [done], so an object met twice is stored once.
     */
    fun upsert(obj: RealmModel, done: IdentityHashMap<RealmModel, RealmModel>): RealmModel = locked {
        done[obj] ?: RealmSchema.of(obj.javaClass).let { schema ->
            val table = tables.getOrPut(obj.javaClass) { LinkedHashMap() }
            val key = schema.key.get(obj)
            val row = table[key] ?: schema.create()
            done[obj] = row
            table[key] = row
            schema.copy(obj, row) { upsert(it, done) }
            row
        }
    }

    /** Removes [row] from its table and, as Realm does, from every stored list that holds it. */
    fun remove(row: RealmModel) = locked {
        val table = tables[row.javaClass]
        val key = RealmSchema.of(row.javaClass).key.get(row)
        if (table?.get(key) === row) {
            table.remove(key)
            for (holder in tables.values.flatMap { it.values }) for (field in RealmSchema.of(holder.javaClass).fields.values)
                (field.get(holder) as? RealmList<*>)?.removeIf { it === row }
        }
    }

    /** Empties the table of [type], or every table when it is null. */
    fun clear(type: Class<*>?) {
        locked { if (type == null) tables.clear() else tables.remove(type) }
    }

    /** Records the tables, every row's fields and every list's items; the result puts them back. */
    @Suppress("UNCHECKED_CAST")
    fun snapshot(): () -> Unit = locked {
        val saved = tables.mapValuesTo(HashMap()) { LinkedHashMap(it.value) }
        val fields = saved.values.flatMap { it.values }.flatMap { row ->
            RealmSchema.of(row.javaClass).fields.values.map { Triple(row, it, it.get(row)) }
        }
        val lists = fields.mapNotNull { (_, _, value) -> (value as? RealmList<Any?>)?.let { it to it.toList() } }
        return@locked {
            locked {
                tables.clear()
                tables.putAll(saved)
                fields.forEach { (row, field, value) -> field.set(row, value) }
                lists.forEach { (list, items) -> list.clear(); list.addAll(items) }
            }
        }
    }
}

/**
 * The columns of a model class: its own and inherited non-static fields below [RealmObject], and
 * the one marked [PrimaryKey].
 */
internal class RealmSchema private constructor(private val type: Class<*>) {
    val fields: Map<String, Field> = generateSequence<Class<*>>(type) { it.superclass }
        .takeWhile { it != RealmObject::class.java && it != Any::class.java }
        .flatMap { it.declaredFields.asSequence() }
        .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
        .onEach { it.isAccessible = true }
        .associateBy { it.name }

    val key: Field = fields.values.single { it.isAnnotationPresent(PrimaryKey::class.java) }

    /** The field [name], or IllegalArgumentException when the class has none. */
    fun field(name: String): Field =
        fields[name] ?: throw IllegalArgumentException("Invalid field name: '$name' in ${type.simpleName}")

    fun create(): RealmModel = type.getDeclaredConstructor().newInstance() as RealmModel

    /**
     * Sets every field of [to] from [from]; a linked model object becomes [link] of it, and a list
     * is refilled in [to]'s own list object so that holders of it see the new items.
     */
    @Suppress("UNCHECKED_CAST")
    fun copy(from: RealmModel, to: RealmModel, link: (RealmModel) -> RealmModel) {
        for (field in fields.values) {
            val value = field.get(from)
            field.set(to, when (value) {
                is RealmModel -> link(value)
                is RealmList<*> -> {
                    val items = value.map { if (it is RealmModel) link(it) else it }
                    ((field.get(to) as RealmList<Any?>?) ?: RealmList()).apply { clear(); addAll(items) }
                }
                else -> value
            })
        }
    }

    companion object {
        private val schemas = ConcurrentHashMap<Class<*>, RealmSchema>()

        fun of(type: Class<*>): RealmSchema = schemas.getOrPut(type) { RealmSchema(type) }
    }
}
