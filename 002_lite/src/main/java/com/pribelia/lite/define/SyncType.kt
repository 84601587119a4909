package com.pribelia.lite.define

/**
 * Where a group list is read from: the local database, or the server first.
 */
enum class SyncType {
    LIST_SYNC_DB, LIST_SYNC_SERVER
}
