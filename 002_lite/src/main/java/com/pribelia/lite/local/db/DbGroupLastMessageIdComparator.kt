package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.group.DbGroupEntity

import java.util.Comparator

internal class DbGroupLastMessageIdComparator : Comparator<DbGroupEntity> {
    override fun compare(a: DbGroupEntity, b: DbGroupEntity): Int {
        // Arguments are swapped so groups with a larger last message id sort first; the ids are
        // compared as numbers.
        return compareValues(b.groupLastMessageId?.toLongOrNull(), a.groupLastMessageId?.toLongOrNull())
    }
}
