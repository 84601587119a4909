/*
 * Holds the fields of a push message that Moshi parses from JSON, using the key named in each
 * @Json, and passes them between Android components as a Parcelable. Every field is nullable with
 * a null default, so a JSON object with missing keys still parses. Computed properties turn the
 * raw type strings into integer codes and the avatar values into display URLs.
 */
package com.pribelia.lite.entity.fcm

import android.os.Parcelable
import com.pribelia.lite.util.getUrlAvatar
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
class FcmPayload(
    @Json(name = "messageId") val messageId: String? = null,

    @Json(name = "groupId") val groupId: String? = null,

    @Json(name = "groupName") val groupName: String? = null,

    @Json(name = "groupAvatar") val groupAvatar: String? = null,

    @Json(name = "groupType") val group_Type: String? = null,

    @Json(name = "message") val message: String? = null,

    @Json(name = "uin") val uin: String? = null,

    @Json(name = "senderUin") val senderUin: String? = null,

    @Json(name = "senderName") val senderName: String? = null,

    @Json(name = "senderAvatar") val senderAvatar: String? = null,

    @Json(name = "seenUins") val seenUins: List<String>? = null,

    @Json(name = "type") val type: String? = null,

    @Json(name = "attachments") val attachments: String? = null,

    @Json(name = "createdAt") val createdAt: String? = null,

    @Json(name = "recipientUins") val recipientUins: List<String>? = null,

    @Json(name = "version") val messageVersion: Long? = null
) : Parcelable {
    /**
     * Maps the raw group_Type string to 1 for private, 2 for group and 3 for public; null or any
     * other string gives 0, so callers cannot tell an absent type from an unknown one.
     */
    val groupType: Int
        get() {
            return when (group_Type) {
                "GROUP_TYPE_PRIVATE" -> {
                    1
                }

                "GROUP_TYPE_GROUP" -> {
                    2
                }

                "GROUP_TYPE_PUBLIC" -> {
                    3
                }

                else -> {
                    0
                }
            }
        }

    /**
     * Both avatar getters return null when the raw value is null and otherwise pass it through
     * getUrlAvatar, recomputing the result on each read.
     */
    val getDisplayGroupAvatar get() : String? = groupAvatar?.getUrlAvatar()

    val getDisplayMemberAvatar get() : String? = senderAvatar?.getUrlAvatar()

    /**
     * The codes skip 9, 11 and 13, so those values are never returned. A null or unrecognised type
     * gives 0, the same as MESSAGE_TYPE_TEXT, so type = "MESSAGE_TYPE_POLL" reads as text.
     */
    val messageType: Int get() {
        return when (type) {
            "MESSAGE_TYPE_TEXT" -> 0
            "MESSAGE_TYPE_CALL" -> 1
            "MESSAGE_TYPE_IMAGE" -> 2
            "MESSAGE_TYPE_AUDIO" -> 3
            "MESSAGE_TYPE_VIDEO" -> 4
            "MESSAGE_TYPE_FIRST_MESSAGE" -> 5
            "MESSAGE_TYPE_GROUP_UPDATE" -> 6
            "MESSAGE_TYPE_LEAVE_GROUP" -> 7
            "MESSAGE_TYPE_REPLY" -> 8
            "MESSAGE_TYPE_STICKER" -> 10
            "MESSAGE_TYPE_FILE" -> 12
            "MESSAGE_TYPE_LOCATION" -> 14
            "MESSAGE_TYPE_LIVE_LOCATION" -> 15
            "MESSAGE_TYPE_GROUPCALL" -> 16
            else -> 0
        }
    }

    /**
     * Prints the mapped groupType code rather than the raw string, and leaves out uin.
     */
    override fun toString(): String {
        return "FcmPayload(messageId=$messageId, groupId=$groupId, groupName=$groupName, groupAvatar=$groupAvatar, groupType=$groupType, message=$message, senderUin=$senderUin, senderName=$senderName, senderAvatar=$senderAvatar, seenUins=$seenUins, type=$type, attachments=$attachments, createdAt=$createdAt, recipientUins=$recipientUins, messageVersion=$messageVersion)"
    }
}
