package com.pribelia.lite.entity.ui.message

/** A row of a message list: a message, or a date separator at [createAt] (milliseconds). */
class NeSubMessage(val neMessage: NeMessage?, val createAt: Long?)
