/*
 * Stands in for Realm's io.realm.Sort: the Realm engine is native Android code and cannot run here.
 */
package io.realm

/**
 * Direction of a query's sort; null values come first in ascending order.
 */
enum class Sort { ASCENDING, DESCENDING }
