package com.pribelia.lite.entity.ui.user

/**
 * A user or contact as the UI shows it; also the logged-in user kept in the preferences. The
 * secondary constructors take the other names the mappers use for the same fields.
 */
data class NeUser(
    var id: Long? = null,
    var username: String? = null,
    var avatar: String? = null,
    var phone: String? = null,
    var email: String? = null,
    var lastSeenAt: Long? = null,
    var isOnline: Boolean? = null,
    var colorInGroup: Int? = null,
    var isRegistered: Boolean? = null,
    var isBlocked: Boolean = false,
    var status: Boolean? = null,
    var token: String? = null,
    var isAdmin: Boolean? = null,
    var replyForwardOwnerName: String? = null,
    var replyForwardOwnerAvatar: String? = null,
) {
    constructor(
        id: Long?, username: String?, avatar: String?, phone: String?, email: String?,
        lastSeen: Long?, isOnline: Boolean?, colorInGroup: Int? = null, registered: Boolean?,
    ) : this(
        id = id, username = username, avatar = avatar, phone = phone, email = email, lastSeenAt = lastSeen,
        isOnline = isOnline, colorInGroup = colorInGroup, isRegistered = registered,
    )

    constructor(
        displayName: String?, id: Long? = null, uin: Long? = null, avatar: String? = null,
        phone: String? = null, status: Boolean? = null, isRegistered: Boolean? = null,
        isBlocked: Boolean = false, lastSeenAt: Long? = null,
    ) : this(
        id = id ?: uin, username = displayName, avatar = avatar, phone = phone, status = status,
        isRegistered = isRegistered, isBlocked = isBlocked, lastSeenAt = lastSeenAt,
    )

    constructor(uin: Long?, name: String?, avatar: String? = null, phoneNumber: String? = null, colorId: Int? = null) :
        this(id = uin, username = name, avatar = avatar, phone = phoneNumber, colorInGroup = colorId)

    /** The name to show: the user name, else the reply/forward owner's name, else the phone; null if none. */
    val getDisplayNameNull: String? get() = username?.takeIf { it.isNotBlank() } ?: replyForwardOwnerName ?: phone

    /** The name to show, empty if there is none. */
    val getDisplayName: String get() = getDisplayNameNull ?: ""

    /** The avatar to show: the user's own, else the reply/forward owner's. */
    val getDisplayAvatar: String? get() = avatar ?: replyForwardOwnerAvatar

    val getPhone: String? get() = phone
}
