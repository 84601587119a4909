/*
 * Holds one group chat record whose property names map to JSON keys through Moshi's @Json
 * annotations, and which can be passed between Android components as a Parcelable. Its toString is
 * overridden, while the data class still generates equals, hashCode and copy from all 27
 * constructor properties.
 */
package com.pribelia.lite.entity.socket

import android.os.Parcelable
import com.pribelia.lite.entity.database.attachment.CallGroupAttachment
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes and reads every primary constructor property, so each nested type, such as
 * Message, Secret, SosMessage and CallGroupAttachment, must itself be parcelable. Because every
 * property is a var and feeds hashCode, changing a Group while it sits in a hash-based set or map
 * leaves it under the wrong bucket.
 */
@Parcelize
data class Group(
    @Json(name = "group_id")
    var groupId: Long = 0L,
    @Json(name = "avatar_url")
    var avatar: String? = null,
    @Json(name = "name")
    var name: String? = null,
    @Json(name = "description")
    var description: String? = null,
    @Json(name = "type")
    var groupType: Int = 0,
    @Json(name = "owner_uin")
    var ownerUin: Long = 0L,
    @Json(name = "creator_uin")
    var creatorUin: Long = 0L,
    @Json(name = "occupants_uins")
    var occupantUins: List<Long>? = null,
    @Json(name = "created_at")
    var createdAt: Long = 0L,
    @Json(name = "updated_at")
    var updatedAt: Long = 0L,
    @Json(name = "last_message_id")
    var lastMessageId: String? = null,

    @Json(name = "blocked_uins")
    var blockedUins: List<Long>? = null,
    @Json(name = "removed_uins")
    var removedUins: List<Long>? = null,
    @Json(name = "muted_uins")
    var mutedUins: List<Long>? = null,

    @Json(name = "last_active_messages")
    var lastActiveMessages: List<LastActiveMessage>? = null,
    @Json(name = "pinned_uins")
    var pinnedUins: List<Long?>? = null,
    @Json(name = "secrets")
    var secrets: List<Secret>? = null,

    @Json(name = "last_message")
    var lastMessage: Message? = null,
    @Json(name = "received_list")
    var receivedList: List<MiniMember>? = null,
    @Json(name = "seen_list")
    var seenList: List<MiniMember>? = null,
    @Json(name = "status_list")
    var statusList: List<StatusMember>? = null,
    @Json(name = "last_messages")
    var lastMessages: List<Long>? = null,
    @Json(name = "unread_cnt")
    var unreadMessage: Int = 0,
    @Json(name = "background")
    var background: String? = null,
    @Json(name = "admin_uins")
    var administratorUins: List<Long>? = null,
    @Json(name = "last_sos_messages")
    var lastSosMessages: List<SosMessage>? = null,
    @Json(name = "current_groupcall")
    var currentGroupCall: CallGroupAttachment? = null,
) : Parcelable {
    // Leaves out creatorUin, unreadMessage and currentGroupCall
    override fun toString(): String {
        // This replaces the generated toString and prints 24 fields in its own order, not the
        // constructor's, with description near the end. Each list prints through its elements' own
        // toString, so a group with many occupants or nested messages gives a long string.
        return "Group(groupId=$groupId, name=$name, avatar=$avatar, groupType=$groupType, ownerUin=$ownerUin, " +
            "occupantUins=$occupantUins, createdAt=$createdAt, updatedAt=$updatedAt, lastMessageId=$lastMessageId, " +
            "lastMessage=$lastMessage, blockedUins=$blockedUins, removedUins=$removedUins, mutedUins=$mutedUins, " +
            "pinnedUins=$pinnedUins, lastActiveMessages=$lastActiveMessages, receivedList=$receivedList, " +
            "seenList=$seenList, statusList=$statusList, lastMessages=$lastMessages, secrets=$secrets, " +
            "description=$description, administratorUins=$administratorUins, background=$background, " +
            "lastSosMessages=$lastSosMessages)"
    }
}
