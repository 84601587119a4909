package com.pribelia.lite.entity.ui.secret

/** This device's secret-chat key pairs (Base64 text) and registration id, kept in the preferences. */
class NePrivateKey(
    var pPublic: String? = null,
    var pPrivate: String? = null,
    var pIdentity: String? = null,
    var pOneTimePublic: String? = null,
    var pOneTimePrivate: String? = null,
    var pRegisterId: Int = 0,
)
