package com.pribelia.lite.define

/**
 * Kind of a local or uploaded media file. The ordinal is stored in the database, so the order is fixed.
 */
enum class MediaType {
    PHOTO, VIDEO, AUDIO, FILE;

    companion object {
        /** The type whose ordinal was stored, FILE when the stored value is unknown. */
        fun getTypeWithOriginal(original: Int): MediaType = entries.getOrElse(original) { FILE }
    }
}
