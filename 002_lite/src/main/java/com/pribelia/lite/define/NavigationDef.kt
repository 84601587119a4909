/*
 * Collects the string keys for navigation arguments; lookups match these exact, case-sensitive
 * values.
 */
package com.pribelia.lite.define

import androidx.annotation.Keep

@Keep
object NavigationDef {
    const val ARGUMENT_NEUSER = "neUser"
    const val ARGUMENT_NEGROUP = "neGroup"
    const val ARGUMENT_CALL = "call"
    const val ARGUMENT_NOTIFICATION = "isNotification"

    const val ARGUMENT_SDK = "isSdk"
    const val ARGUMENT_SDK_HIDE_CREATE_GROUP = "isHideCreateGroup"
    const val ARGUMENT_SDK_GROUP_TYPES = "groupTypes"

    const val ARGUMENT_CALL_VIDEO = "isVideoEnable"
    const val ARGUMENT_IS_DEEPLINK = "isDeepLink"
    const val ARGUMENT_ADD_NEW = "isAddNew"
}
