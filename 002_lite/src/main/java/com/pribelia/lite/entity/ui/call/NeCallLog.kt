/*
 * Holds one call-log entry as mutable fields, each nullable except isMiss, which starts false.
 */
package com.pribelia.lite.entity.ui.call

/** A call of the call log; times in milliseconds. */
class NeCallLog(
    var id: String? = null,
    var groupId: String? = null,
    var mediaType: Int? = null,
    var callerUin: String? = null,
    var calleeUins: List<String>? = null,
    var acceptedUins: List<String>? = null,
    var startedAt: Long? = null,
    var stopAt: Long? = null,
    var acceptedAt: Long? = null,
    var duration: Long? = null,
    var connectedAt: Long? = null,
    var isMiss: Boolean = false,
) {
    /**
     * Alias read on each access, so it follows later changes to callerUin.
     */
    val callerId: String? get() = callerUin
    /**
     * Same for acceptedUins, null while that is null.
     */
    val acceptIds: List<String>? get() = acceptedUins
}
