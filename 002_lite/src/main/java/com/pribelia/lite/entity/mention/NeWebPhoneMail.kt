package com.pribelia.lite.entity.mention

/** A link, phone number or e-mail address found in a message text at [position]. */
class NeWebPhoneMail(
    var text: String,
    var position: Int,
)
