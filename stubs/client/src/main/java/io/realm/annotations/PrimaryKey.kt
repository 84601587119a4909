/*
 * Stands in for Realm's io.realm.annotations.PrimaryKey: the Realm engine is native Android code
 * and cannot run here, so the in-memory store of this package reads this mark instead.
 */
package io.realm.annotations

/**
 * Marks the field that keys a model class's table: one row per value, null included.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey
