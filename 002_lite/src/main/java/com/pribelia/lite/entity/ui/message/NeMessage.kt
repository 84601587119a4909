/*
 * Holds one message for the UI in mutable fields, with two secondary constructors that map other
 * parameter names onto the primary one. The first fills updateAt and leaves createAt at 0. The
 * second fills createAt and also pinnedAt, orderId, timeout and isMentionAll, which the first
 * leaves at their defaults. Neither sets serverAttachments or groupCallLastMessage, so both stay
 * null or false until assigned. Because every primary parameter has a default, a caller that
 * passes arguments by position must match one constructor's order exactly.
 */
package com.pribelia.lite.entity.ui.message

import com.pribelia.lite.entity.database.attachment.NeAttachments
import com.pribelia.lite.entity.ui.user.NeUser

/**
 * A message as the UI shows it. [createAt] is the creation time in milliseconds. The secondary
 * constructors take the other names the mappers use for the same fields.
 */
class NeMessage(
    var id: String? = null,
    var groupId: String? = null,
    var type: Int? = null,
    var content: String? = null,
    var attachment: NeAttachments? = null,
    var owner: NeUser? = null,
    var createAt: Long = 0L,
    var updateAt: Long? = null,
    var status: Long? = null,
    var senderName: String? = null,
    var senderAvatar: String? = null,
    var version: String? = null,
    var pinnedAt: String? = null,
    var orderId: Long? = null,
    var messageUpdate: String? = null,
    var isEncrypted: Boolean = false,
    var timeout: Int? = null,
    var isMentionAll: Boolean = false,
    var serverAttachments: NeAttachments? = null,
    var groupCallLastMessage: Boolean = false,
) {
    /**
     * updatedAt has no default and lands in updateAt, and messageVersion goes to version. For
     * example, updatedAt = 5000 gives updateAt 5000 with createAt still 0, and orderId, pinnedAt
     * and timeout stay null.
     */
    constructor(
        id: String?, groupId: String?, type: Int?, content: String?, attachment: NeAttachments?, owner: NeUser?,
        updatedAt: Long, status: Long? = null, senderName: String? = null, senderAvatar: String? = null,
        messageVersion: String? = null, messageUpdate: String? = null, isEncrypted: Boolean = false,
    ) : this(
        id = id, groupId = groupId, type = type, content = content, attachment = attachment, owner = owner,
        updateAt = updatedAt, status = status, senderName = senderName, senderAvatar = senderAvatar,
        version = messageVersion, messageUpdate = messageUpdate, isEncrypted = isEncrypted,
    )

    /**
     * Only messageId has no default. NeMessage(messageId = "7", messageCreate = 1000L) gives id
     * "7", createAt 1000, updateAt null and isMentionAll false. messageEventString is stored in
     * messageUpdate.
     */
    constructor(
        messageId: String?, messageGroupId: String? = null, messageType: Int? = null,
        messageContent: String? = null, messageAttachments: NeAttachments? = null, messageOwner: NeUser? = null,
        messageCreate: Long = 0L, messageStatus: Long? = null, messagePinnedAt: String? = null,
        messageOrderId: Long? = null, messageSenderName: String? = null, messageSenderAvatar: String? = null,
        messageVersion: String? = null, messageEventString: String? = null, isEncrypted: Boolean = false,
        timeout: Int? = null, isMentionAll: Boolean = false,
    ) : this(
        id = messageId, groupId = messageGroupId, type = messageType, content = messageContent,
        attachment = messageAttachments, owner = messageOwner, createAt = messageCreate, status = messageStatus,
        pinnedAt = messagePinnedAt, orderId = messageOrderId, senderName = messageSenderName,
        senderAvatar = messageSenderAvatar, version = messageVersion, messageUpdate = messageEventString,
        isEncrypted = isEncrypted, timeout = timeout, isMentionAll = isMentionAll,
    )
}
