/*
 * Stands in for Realm's io.realm.RealmQuery and io.realm.RealmResults: the Realm engine is native
 * Android code and cannot run here.
 */
package io.realm

import java.lang.reflect.Field

/**
 * A query on one model class. Each call adds to this query and returns it; whatever the order of
 * the calls, the conditions filter first, then [sort] orders, then [limit] cuts. A field name the
 * class lacks throws IllegalArgumentException. Numbers compare by value whatever their boxed type.
 */
class RealmQuery<E : RealmModel> internal constructor(private val realm: Realm, private val clazz: Class<E>) {
    private val schema = RealmSchema.of(clazz)
    private val conditions = ArrayList<(Any) -> Boolean>()
    private var negateNext = false
    private var order: Comparator<Any>? = null
    private var limit = Int.MAX_VALUE

    private fun where(fieldName: String, test: (Any?) -> Boolean): RealmQuery<E> {
        val field = schema.field(fieldName)
        val negate = negateNext
        negateNext = false
        conditions += { row -> test(field.get(row)) != negate }
        return this
    }

    /** Rows whose field equals [value]; a null value matches null fields. */
    fun equalTo(fieldName: String, value: Any?) = where(fieldName) { same(it, value) }

    /** Rows whose field differs from [value], null fields included. */
    fun notEqualTo(fieldName: String, value: Any?) = where(fieldName) { !same(it, value) }

    /** Rows whose field equals one of [values]; an empty array matches none. */
    fun `in`(fieldName: String, values: Array<out Any?>) = where(fieldName) { field -> values.any { same(field, it) } }

    fun isNotNull(fieldName: String) = where(fieldName) { it != null }

    /** Rows whose field is below [value]; null fields never are. */
    fun lessThan(fieldName: String, value: Long) = where(fieldName) { it != null && compare(it, value) < 0 }

    /** Negates the condition added next. */
    fun not() = apply { negateNext = !negateNext }

    fun sort(fieldName: String, sortOrder: Sort) = sort(arrayOf(fieldName), arrayOf(sortOrder))

    /** Orders by the first field, ties by the next; null sorts before any value in ascending order. */
    fun sort(fieldNames: Array<String>, sortOrders: Array<Sort>): RealmQuery<E> {
        val keys: List<Pair<Field, Sort>> = fieldNames.map(schema::field).zip(sortOrders)
        order = Comparator { a, b ->
            keys.firstNotNullOfOrNull { (field, sort) ->
                compare(field.get(a), field.get(b)).takeIf { it != 0 }?.let { if (sort == Sort.DESCENDING) -it else it }
            } ?: 0
        }
        return this
    }

    fun limit(limit: Long) = apply { this.limit = minOf(limit, Int.MAX_VALUE.toLong()).toInt() }

    /** The stored objects that match, in table order unless sorted. */
    @Suppress("UNCHECKED_CAST")
    fun findAll(): RealmResults<E> {
        val rows = realm.store.rows(clazz).filter { row -> conditions.all { it(row) } }
        return RealmResults(realm, (order?.let(rows::sortedWith) ?: rows).take(limit) as List<E>)
    }

    fun findFirst(): E? = findAll().firstOrNull()

    fun count(): Long = findAll().size.toLong()

    private fun same(a: Any?, b: Any?) = a == b || (a is Number && b is Number && compare(a, b) == 0)

    @Suppress("UNCHECKED_CAST")
    private fun compare(a: Any?, b: Any?): Int =
        if (a is Number && b is Number && a.javaClass != b.javaClass) a.toDouble().compareTo(b.toDouble())
        else compareValues(a as Comparable<Any>?, b as Comparable<Any>?)
}

/**
 * The objects a query found, as they were when it ran.
 */
class RealmResults<E : RealmModel> internal constructor(private val realm: Realm, private val rows: List<E>) :
    AbstractList<E>() {

    override val size: Int
        get() = rows.size

    override fun get(index: Int): E = rows[index]

    /** Removes these rows from their table; true if there were any. */
    fun deleteAllFromRealm(): Boolean {
        rows.forEach { realm.store.remove(it) }
        return rows.isNotEmpty()
    }
}
