package com.pribelia.base.chat.app

import android.content.pm.ApplicationInfo
import com.pribelia.base.chat.android_utils.Utils

/** Whether HTTP traffic is logged: only in a debuggable build of the app. */
fun isShowLogHTTP(): Boolean =
    (Utils.getApp().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
