/*
 * Orders groups newest first by the creation time of each group's last message, which it looks up
 * through the manager; a group whose message isn't found counts as time 0.
 */
package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.group.DbGroupEntity

import java.util.Comparator

internal class DbGroupLastMessageTimeComparator(private val manager: DbManager) :
    Comparator<DbGroupEntity> {
    override fun compare(a: DbGroupEntity, b: DbGroupEntity): Int {
        return compareValues(
            manager.getMessageById(b.groupLastMessageId)?.messageCreatedAt ?: 0L,
            manager.getMessageById(a.groupLastMessageId)?.messageCreatedAt ?: 0L
        )
    }
}
