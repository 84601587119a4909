/*
 * Checks the push-payload mapper and the call-push mapper as seen by alice, whose component, app
 * and the bob and alice users come from SocketTestBase. Group "7" (type 2) and group "8" (type 1)
 * are stored with both users, plus bob's contact named "Bob", so titles and sender names come from
 * local data and not from the payload's senderName "B". Each push kind is reduced to its
 * notification type, title and content and collected into labelled rows, with a few extra fields
 * where a kind has them. The rows are compared in one assert, and one socket-message check
 * follows.
 */
package com.pribelia.lite.mapper

import com.pribelia.lite.R
import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.entity.fcm.FcmNotification
import com.pribelia.lite.entity.fcm.FcmPayload
import com.pribelia.lite.entity.fcm.FcmSecretPayload
import com.pribelia.lite.socket.SocketTestBase
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.pribelia.base.chat.android_utils.AppUtils as BaseAppUtils

/** Notifications from push payloads, and calls from call pushes, as Alice receives them. */
@RunWith(RobolectricTestRunner::class)
class FcmMappersTest : SocketTestBase() {

    /**
     * Reads a string resource from the app that SocketTestBase supplies.
     */
    private fun text(id: Int) = app.getString(id)

    @Test
    fun eachPushKindMapsToItsNotification() = runBlocking {
        val db = component.dbManager()
        db.clearDatabase()
        // The contact's registerName "Bob" wins over the payload's senderName "B" in every title
        // and prefix below.
        db.savePartnerInfoListToDb(listOf(DbContactEntity().apply { contactId = bob.id; registerName = "Bob"; isPartner = true }))
        listOf("7" to 2, "8" to 1).forEach { (id, type) ->
            db.saveGroupToDB(DbGroupEntity().apply { groupId = id; groupType = type; groupName = "Team"; groupMember.addAll(listOf(alice.id, bob.id)) })
        }
        val fcm = component.fcmFirebaseMapper()
        fun push(group: String, groupType: String, type: String, message: String? = null, attachments: String? = null) =
            fcm.mapToEntity(FcmPayload(groupId = group, group_Type = groupType, type = type, message = message,
                attachments = attachments, senderUin = "${bob.id}", senderName = "B"))
        fun secret(type: String) = fcm.mapToEntity(FcmSecretPayload(groupId = 8, uin = bob.id, deviceId = "1", identityKey = "k", type = type))
        fun FcmNotification.shown() = listOf(type, title, content)

        val call = Fcm_Firebase_Call_Mapper()
        // call_status 3 with media_type 2 and nobody accepted reads as a missed video call.
        val missed = """{"call_status":3,"media_type":2,"accepted_uins":[]}"""
        // Rows of (kind to what the mapper gives) to what is expected.
        val rows = listOf<Pair<Pair<String, List<Any?>>, List<Any?>>>(
            "group message" to push("7", "GROUP_TYPE_GROUP", "MESSAGE_TYPE_TEXT", "hi").shown()
                to listOf(0, "Team", "Bob: hi"),
            "one-to-one missed call" to push("9", "GROUP_TYPE_PUBLIC", "MESSAGE_TYPE_CALL", attachments = missed)
                .let { it.shown() + it.callSuccess } to listOf(0, "Bob", "${text(R.string.fcm_call_video_miss)} Bob", false),
            "secret first message" to push("8", "GROUP_TYPE_PRIVATE", "MESSAGE_TYPE_FIRST_MESSAGE").shown()
                to listOf(0, "Bob", text(R.string.fcm_secret_first)),
            "secret message" to push("8", "GROUP_TYPE_PRIVATE", "MESSAGE_TYPE_TEXT", "x").shown()
                to listOf(0, "Bob", text(R.string.fcm_sms_encrypted)),
            "group updated" to push("7", "GROUP_TYPE_GROUP", "MESSAGE_TYPE_GROUP_UPDATE").shown()
                to listOf(5, "Team", "Bob: ${text(R.string.fcm_update_group)}"),
            "secret start" to secret("start_secret_chat").let { it.shown() + it.secret?.identity_key }
                to listOf(1, "Bob", text(R.string.fcm_start_secret_chat), "k"),
            "secret accept" to secret("accept_secret_chat").shown() to listOf(2, "Bob", text(R.string.fcm_accept_secret_chat)),
            "secret delete" to secret("delete_secret_chat").shown() to listOf(3, "Bob", text(R.string.fcm_delete_secret_chat)),
            "joined" to fcm.mapToEntityNewUser(FcmPayload(uin = "${bob.id}", groupId = "9")).shown()
                to listOf(4, "Bob", String.format(text(R.string.str_has_joined), BaseAppUtils.getAppName())),
            "call" to call.mapFromEntity(JSONObject("""{"callId":"c1","callerUin":"2","calleeUins":["1"],
                "mediaType":"MEDIA_TYPE_VIDEO","callStatus":"CALL_STATUS_ONGOING"}""")).let {
                // Video maps to media type 2 and CALL_STATUS_ONGOING to call status 1.
                listOf(it.callId, it.callerUin, it.calleeUins, it.mediaType, it.callStatus)
            } to listOf("c1", "2", listOf("1"), 2, 1),
            "group call" to call.mapFromEntity(JSONObject("""{"groupcallId":"g1","senderUin":"2","callerUin":"x",
                "invitedUins":["1"],"mediaType":"MEDIA_TYPE_AUDIO","callStatus":"GROUPCALL_STATUS_ONGOING"}""")).let {
                // For a group call, senderUin "2" becomes the caller instead of callerUin "x",
                // invitedUins become the callees, audio maps to 1 and GROUPCALL_STATUS_ONGOING to
                // 4.
                listOf(it.groupCallId, it.callerUin, it.calleeUins, it.mediaType, it.callStatus)
            } to listOf("g1", "2", listOf("1"), 1, 4),
        )
        // Each row keeps its label beside the actual values, so a failure shows which push kind
        // went wrong.
        assertEquals(rows.map { it.first.first to it.second }, rows.map { it.first })
        // The payload as a socket message: a secret chat's message is encrypted.
        assertEquals(true, fcm.mapToMessage(FcmPayload(group_Type = "GROUP_TYPE_PRIVATE", recipientUins = listOf("1"))).encrypted)
    }
}
