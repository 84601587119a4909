package com.pribelia.lite.entity.ui.secret

/** A secret-chat partner's public keys (Base64 text). */
data class NePublicKey(
    var pUin: Long? = null,
    var pDeviceId: String? = null,
    var pIdentityKey: String? = null,
    var pBaseKey: String? = null,
    var pOneTimePreKey: String? = null,
)
