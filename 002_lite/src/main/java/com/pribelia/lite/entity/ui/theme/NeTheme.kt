package com.pribelia.lite.entity.ui.theme

/** The app theme the user chose, kept in the preferences. */
class NeTheme(
    var name: String? = null,
    var color: String? = null,
)
