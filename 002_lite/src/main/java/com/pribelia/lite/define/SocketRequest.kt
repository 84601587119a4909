/*
 * Names the request strings used on the socket, grouped by feature: groups, messages, one-to-one
 * and group calls, blocking, secret chats, pinned messages, join links, live location and
 * administrators. Every value is distinct within this object, so each string maps to exactly one
 * constant. Adding a value that repeats an existing one would make the two requests impossible to
 * tell apart.
 */
package com.pribelia.lite.define

object SocketRequest {
    /**
     * The first two values are plain event names, not the verb_noun action form used below.
     */
    const val SOCKET_REQUEST_EVENT = "event"
    const val SOCKET_REQUEST_CALL_EVENT = "call_event"
    const val SOCKET_REQUEST_CREATE_GROUP = "create_group"
    const val SOCKET_REQUEST_UPDATE_GROUP = "update_group"
    const val SOCKET_REQUEST_MUTE_GROUP = "mute_group"
    const val SOCKET_REQUEST_UN_MUTE_GROUP = "unmute_group"
    const val SOCKET_REQUEST_PIN_GROUP = "pin_group"
    const val SOCKET_REQUEST_UN_PIN_GROUP = "unpin_group"
    const val SOCKET_REQUEST_LEAVE_GROUP = "leave_group"
    const val SOCKET_REQUEST_DELETE_GROUP = "delete_group"
    const val SOCKET_REQUEST_LIST_GROUP = "list_group"
    const val SOCKET_REQUEST_CHECK_GROUP = "check_group"
    const val SOCKET_REQUEST_REGISTER_TOKEN = "register_profile_token"
    const val SOCKET_REQUEST_UN_REGISTER_TOKEN = "unregister_profile_token"
    const val SOCKET_REQUEST_DELETE_CONVERSATION = "delete_conversation"
    const val SOCKET_REQUEST_CREATE_MESSAGE = "create_message"
    const val SOCKET_REQUEST_UPDATE_MESSAGE = "update_message"
    const val SOCKET_REQUEST_LIST_MESSAGE = "list_message"
    const val SOCKET_REQUEST_DELETE_MESSAGE = "delete_message"
    /**
     * Call constants follow the call's course: create, answer, exchange of ice SDP and candidates,
     * stop, then status.
     */
    const val SOCKET_REQUEST_CREATE_CALL = "create_call"
    const val SOCKET_REQUEST_ANSWER_CALL = "answer_call"
    const val SOCKET_REQUEST_SDP_CALL = "ice_sdp"
    const val SOCKET_REQUEST_CANDIDATE_CALL = "ice_candidate"
    const val SOCKET_REQUEST_STOP_CALL = "stop_call"
    const val SOCKET_REQUEST_CHECK_CALL = "call_status"
    /**
     * Group-call values carry a groupcall suffix; invite_groupcall equals
     * FirebaseDefine.TYPE_INVITE_GROUP_CALL.
     */
    const val SOCKET_REQUEST_CREATE_GROUP_CALL = "create_groupcall"
    const val SOCKET_REQUEST_JOIN_GROUP_CALL = "join_groupcall"
    const val SOCKET_REQUEST_LEAVE_GROUP_CALL = "leave_groupcall"
    const val SOCKET_REQUEST_INVITE_GROUP_CALL = "invite_groupcall"
    const val SOCKET_REQUEST_PING_GROUP_CALL = "ping_groupcall"
    const val SOCKET_REQUEST_GROUP_CALL_STATUS = "groupcall_status"
    const val SOCKET_REQUEST_BLOCK_USER = "block_user"
    const val SOCKET_REQUEST_UNBLOCK_USER = "unblock_user"
    const val SOCKET_REQUEST_BLOCKED_LIST = "blocked_list"

    /**
     * These three values equal FirebaseDefine's TYPE_START_SECRET, TYPE_ACCEPT_SECRET and
     * TYPE_DELETE_SECRET; changing only one side breaks that equality.
     */
    const val SOCKET_REQUEST_START_SECRET_CHAT = "start_secret_chat"
    const val SOCKET_REQUEST_ACCEPT_SECRET_CHAT = "accept_secret_chat"
    const val SOCKET_REQUEST_DELETE_SECRET_CHAT = "delete_secret_chat"

    const val SOCKET_REQUEST_PIN_MESSAGE = "pin_message"
    const val SOCKET_REQUEST_UNPIN_MESSAGE = "unpin_message"
    const val SOCKET_REQUEST_LIST_PIN_MESSAGE = "list_pinned_message"

    /**
     * Join-link constant names omit the REQUEST_ segment, but their values keep the same verb_noun
     * form.
     */
    const val SOCKET_CREATE_LINK_JOIN_GROUP = "create_link"
    const val SOCKET_JOIN_GROUP_WITH_LINK = "join_link"
    const val SOCKET_GET_LIST_LINK_JOIN_GROUP = "list_link"
    const val SOCKET_DISABLE_LINK_JOIN_GROUP = "disable_link"

    const val SOCKET_REQUEST_LIVE_LOCATION = "live_location"
    const val SOCKET_REQUEST__MULTI_LIVE_LOCATION = "multi_live_location"

    const val SOCKET_REQUEST_ADD_ADMINISTRATORS = "add_admin"
    const val SOCKET_REQUEST_DELETE_ADMINISTRATORS = "delete_admin"
    const val SOCKET_REQUEST_MOVE_MEMBER = "move_group"
}
