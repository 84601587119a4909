/*
 * Lists lowercase type strings for message kinds and two data-key names; the three secret-chat
 * strings equal their SocketRequest counterparts.
 */
package com.pribelia.lite.define

object FirebaseDefine {
    const val TYPE_MESSAGE = "message"
    const val TYPE_CALLING = "call"
    const val TYPE_GROUP_CALL = "groupcall"

    const val TYPE_INVITE_GROUP_CALL = "invite_groupcall"

    const val TYPE_START_SECRET = "start_secret_chat"
    const val TYPE_ACCEPT_SECRET = "accept_secret_chat"
    const val TYPE_DELETE_SECRET = "delete_secret_chat"
    const val TYPE_MESSAGE_SECRET = "secret_message"

    const val TYPE_REGISTER = "register"

    /**
     * KEY_DATA and KEY_GET_DATA differ in both text and case, so they are not interchangeable.
     */
    const val KEY_DATA = "KEY_DATA"
    const val KEY_GET_DATA = "Data"
}
