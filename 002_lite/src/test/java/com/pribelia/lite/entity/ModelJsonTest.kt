package com.pribelia.lite.entity

import com.pribelia.base.chat.json.JsonSerializerImpl
import com.pribelia.lite.entity.database.attachment.NeAttachments
import com.pribelia.lite.entity.fcm.FcmNotification
import com.pribelia.lite.entity.socket.Group
import com.pribelia.lite.entity.socket.Message
import com.pribelia.lite.entity.socket.MessageAttachment
import com.pribelia.lite.socket.request.CreateGroupRequest
import com.pribelia.lite.socket.request.RegisterFcmRequest
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The JSON names the socket and REST jobs rest on, read and written as the server uses them. */
class ModelJsonTest {

    private val serializer = JsonSerializerImpl(Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build())

    private val attachments = """{"images":[{"url":"a.jpg","width":10}],"sticker_category_server_id":3}"""

    private val message = """{"message_id":"101","group_id":"45","type":2,"message":"hi",
        "attachments":${JSONObject.quote(attachments)},"sender_uin":"7","sender_name":"Ann","sender_avatar":"a.png",
        "created_at":1700000000123456789,"updated_at":"1700000000123456789","version":3,"status":1,
        "received_uins":["7","8"],"seen_uins":["8"],"deleted_uins":[],"recipient_uins":["8"],"group_type":2,
        "group_name":"Team","pinned_at":5,"order_id":9,"timeout":30,"encrypted":true,"mention_all":true}"""

    @Test
    fun socketMessageAsTheServerSendsItIsReadAndWrittenBackWhole() {
        val read = Message().manualParseMessageFromObjectJson(JSONObject(message), serializer)!!
        assertEquals("101", read.messageId)
        assertEquals(listOf(7L, 8L), read.receivedUins)
        assertEquals("1700000000123456789", read.createdAt)
        assertEquals(attachments, read.attachments)
        assertEquals(true, read.isEncrypted)
        assertEquals(read, serializer.asObject(serializer.asJson(read, Message::class.java), Message::class.java))

        // An attachment sent as an object instead of text is kept as its text.
        val embedded = JSONObject(message).put("attachments", JSONObject(attachments))
        val fromObject = Message().manualParseMessageFromObjectJson(embedded, serializer)!!
        assertEquals(JSONObject(attachments).toString(), fromObject.attachments)

        // The socket and the UI attachment models read the same names.
        val socket = serializer.asObject(read.attachments, MessageAttachment::class.java)!!
        val ui = serializer.asObject(read.attachments, NeAttachments::class.java)!!
        assertEquals("a.jpg", socket.images!![0].url)
        assertEquals("a.jpg", ui.images!![0].url)
        assertEquals(3, ui.stickerCategoryServerId)
    }

    @Test
    fun groupIsReadAndWrittenBackWithEveryField() {
        val json = """{"group_id":45,"avatar_url":"g.png","name":"Team","description":"d","type":2,"owner_uin":7,
            "creator_uin":7,"occupants_uins":[7,8],"created_at":1,"updated_at":2,"last_message_id":"101",
            "blocked_uins":[9],"removed_uins":[10],"muted_uins":[8],"last_active_messages":[{"uin":7,"message_id":"100"}],
            "pinned_uins":[7],"secrets":[{"group_id":45,"uin":7,"device_id":"d","identity_key":"i","base_key":"b","one_time_pre_key":"o"}],
            "last_message":$message,"received_list":[{"uin":8,"message_id":"101","seen_at":"3"}],
            "seen_list":[{"uin":8,"message_id":"100","seen_at":"2"}],"status_list":[{"uin":8,"online_status":1,"last_seen_at":4}],
            "last_messages":[101],"unread_cnt":2,"background":"{}","admin_uins":[7],
            "last_sos_messages":[{"message_id":"99","request_uin":8}],
            "current_groupcall":{"groupcall_id":"g1","message_id":"102","group_id":"45","type":1,"joined_uins":["7"]}}"""
        val group = serializer.asObject(json, Group::class.java)!!
        val written = serializer.asJson(group, Group::class.java)!!
        assertEquals(JSONObject(json).keys().asSequence().toSet(), JSONObject(written).keys().asSequence().toSet())
        assertEquals(group, serializer.asObject(written, Group::class.java))
        assertEquals("101", group.lastMessage?.messageId)
        assertEquals("g1", group.currentGroupCall?.groupCallId)
    }

    @Test
    fun requestsWriteTheNamesTheServerReads() {
        val create = JSONObject(serializer.asJson(
            CreateGroupRequest(groupType = 2, ownerId = 7, groupName = "Team", avatar = "g.png", members = listOf(7L, 8L),
                nameEmployee = "Ann", avatarEmployee = "a.png"), CreateGroupRequest::class.java)!!)
        assertEquals(setOf("type", "owner_uin", "name", "avatar_url", "occupants_uins", "sender_name", "sender_avatar"),
            create.keys().asSequence().toSet())
        assertEquals(8L, create.getJSONArray("occupants_uins").getLong(1))

        val fcm = JSONObject(serializer.asJson(RegisterFcmRequest(userId = 7, tokenId = "t", deviceId = "d"), RegisterFcmRequest::class.java)!!)
        assertEquals("7|t|d", "${fcm.getLong("uin")}|${fcm.getString("token")}|${fcm.getString("device_id")}")

        // The second spelling of the sender id is not written as a second key.
        val notification = JSONObject(serializer.asJson(FcmNotification().apply { mSenderUin = 5 }, FcmNotification::class.java)!!)
        assertEquals(5L, notification.getLong("MSenderUin"))
        assertFalse(notification.has("mSenderUin"))
    }
}
