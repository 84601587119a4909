/*
 * Sorts groups by isPin in descending order, so pinned groups come before unpinned ones.
 */
package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.group.DbGroupEntity

import java.util.Comparator

internal class DbGroupPinComparator : Comparator<DbGroupEntity> {
    override fun compare(a: DbGroupEntity, b: DbGroupEntity): Int {
        return compareValues(b.isPin, a.isPin)
    }
}
