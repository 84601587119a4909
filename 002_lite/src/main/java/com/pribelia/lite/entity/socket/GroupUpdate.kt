/*
 * Holds one group change as a Kotlin data class whose constructor properties are mapped to
 * snake_case JSON keys by Moshi's @Json names. @Parcelize generates the Parcelable code, so an
 * instance can be written to and read from an Android Parcel.
 */
package com.pribelia.lite.entity.socket

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * Every property defaults to 0 or null, so an instance can be built with no arguments. A null list
 * differs from an empty one. The generated equals and hashCode still compare description, even
 * though toString omits it.
 */
@Parcelize
data class GroupUpdate(
    @Json(name = "group_id") var groupId: Long = 0,
    @Json(name = "name") var name: String? = null,
    @Json(name = "avatar_url") var avatar: String? = null,
    @Json(name = "description") var description: String? = null,
    @Json(name = "owner_uin") var ownerId: Long = 0,
    @Json(name = "pull_all") var pullAll: List<Long>? = null,
    @Json(name = "push_all") var pushAll: List<Long>? = null,
    @Json(name = "blocked_all") var blockedAll: List<Long>? = null,
    @Json(name = "unblocked_all") var unblockedAll: List<Long>? = null,
    @Json(name = "pinned_message") var pinnedMessage: Message? = null,
    @Json(name = "unpinned_message_all") var unPinnedAllMessage: List<Message>? = null,
    @Json(name = "background") var background: String? = null,
    @Json(name = "added_admin_all") var addedAdminAll: List<Long>? = null,
    @Json(name = "deleted_admin_all") var deletedAdminAll: List<Long>? = null,
) : Parcelable {

    // The description is left out of the string form.
    override fun toString(): String =
        "GroupUpdate(groupId=$groupId, name=$name, avatar=$avatar, ownerId=$ownerId, pullAll=$pullAll, " +
            "pushAll=$pushAll, blockedAll=$blockedAll, unblockedAll=$unblockedAll, pinnedMessage=$pinnedMessage, " +
            "unPinnedAllMessage=$unPinnedAllMessage, background=$background, addedAdminAll=$addedAdminAll, " +
            "deletedAdminAll=$deletedAdminAll)"
}
