package com.pribelia.lite.define

/**
 * Whose message a mention is rendered in, which decides the colours of its spans.
 */
enum class MentionType {
    MINE, PARTNER, REPLY, NORMAL, OTHER
}
