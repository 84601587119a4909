package com.pribelia.lite.entity.permission

/** The Android permissions the user has already been asked for, kept in the preferences. */
class NePermission(
    var asked: List<String> = emptyList(),
)
