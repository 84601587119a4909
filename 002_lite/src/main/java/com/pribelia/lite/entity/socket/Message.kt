package com.pribelia.lite.entity.socket

import android.os.Parcelable
import com.pribelia.base.chat.json.JsonSerializer
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * A chat message as the socket server sends it. Ids arrive as text, createdAt is the creation time
 * in nanoseconds as text, and attachments is the JSON text of the attachment (its shape depends on
 * the message type). Every property has a default, so a Message can be built with no arguments.
 */
@Parcelize
data class Message(
    @Json(name = "message_id") var messageId: String? = null,
    @Json(name = "group_id") var groupId: String? = null,
    @Json(name = "type") var type: Int? = null,
    @Json(name = "message") var message: String? = null,
    @Json(name = "attachments") var attachments: String? = null,
    @Json(name = "sender_uin") var senderUin: String? = null,
    @Json(name = "sender_name") var senderName: String? = null,
    @Json(name = "sender_avatar") var senderAvatar: String? = null,
    @Json(name = "created_at") var createdAt: String? = null,
    @Json(name = "updated_at") var updatedAt: String? = null,
    @Json(name = "version") var version: Long? = null,
    @Json(name = "status") var status: Long? = null,
    @Json(name = "received_uins") var receivedUins: List<Long>? = null,
    @Json(name = "seen_uins") var seenUins: List<Long>? = null,
    @Json(name = "deleted_uins") val deletedUins: List<Long>? = null,
    @Json(name = "recipient_uins") var recipientUins: List<Long>? = null,
    @Json(name = "group_type") var groupType: Long? = null,
    @Json(name = "group_name") var groupName: String? = null,
    @Json(name = "pinned_at") var pinnedAt: Long? = null,
    @Json(name = "order_id") var orderId: Long? = null,
    @Json(name = "timeout") var timeOut: Int? = null,
    @Json(name = "encrypted") var encrypted: Boolean? = null,
    @Json(name = "mention_all") var isMentionAll: Boolean = false,
    /** Set only on messages made on this device that the server has not confirmed yet. */
    @Json(name = "is_temp_message") var isTempMessage: Boolean? = null,
) : Parcelable {

    /** True when the server marked the message as end-to-end encrypted. */
    val isEncrypted: Boolean get() = encrypted == true

    /**
     * Reads a message from a server object whose attachments may be an embedded JSON object or
     * array instead of JSON text: these are turned into their text first. Null when it does not parse.
     */
    fun manualParseMessageFromObjectJson(json: JSONObject, jsonSerializer: JsonSerializer): Message? = try {
        val copy = JSONObject(json.toString())
        val attachments = copy.opt("attachments")
        if (attachments is JSONObject || attachments is JSONArray) copy.put("attachments", attachments.toString())
        jsonSerializer.asObject(copy.toString(), Message::class.java)
    } catch (e: Exception) {
        null
    }
}
