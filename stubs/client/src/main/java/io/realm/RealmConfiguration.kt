/*
 * Stands in for Realm's io.realm.RealmConfiguration: the Realm engine is native Android code and
 * cannot run here.
 */
package io.realm

/**
 * Names the in-memory store a [Realm] opens; stores live as long as the process, one per name.
 */
class RealmConfiguration private constructor(
    internal val name: String,
    internal val schemaVersion: Long,
    internal val deleteRealmIfMigrationNeeded: Boolean
) {

    /** Builds a configuration; the defaults are "default.realm", schema version 0. */
    class Builder {
        private var name = "default.realm"
        private var schemaVersion = 0L
        private var deleteRealmIfMigrationNeeded = false

        fun name(filename: String) = apply { name = filename }

        fun schemaVersion(schemaVersion: Long) = apply { this.schemaVersion = schemaVersion }

        /** An existing store of another schema version is dropped and opened empty. */
        fun deleteRealmIfMigrationNeeded() = apply { deleteRealmIfMigrationNeeded = true }

        fun build() = RealmConfiguration(name, schemaVersion, deleteRealmIfMigrationNeeded)
    }
}
