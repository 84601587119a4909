/*
 * Numbers notification kinds 0 to 6 as plain Int constants, so any Int passes type checks and each
 * value must stay distinct.
 */
package com.pribelia.lite.define

object NotificationType{
    const val NOTIFICATION_TYPE_MESSAGE = 0
    const val NOTIFICATION_TYPE_START_SECRET = 1
    const val NOTIFICATION_TYPE_ACCEPT_SECRET = 2
    const val NOTIFICATION_TYPE_DELETE_SECRET = 3
    const val NOTIFICATION_TYPE_HAS_JOINED = 4
    const val NOTIFICATION_TYPE_GROUP_UPDATED = 5
    const val NOTIFICATION_TYPE_INVITE_GROUP_CALL = 6
}
