/*
 * Realm-stored record of one call, keyed by callId, with the caller and callee identifiers, the
 * accepted identifiers, a missed flag and a timestamp for each stage. The class is open for
 * Realm's generated subclass, and @Keep stops shrinking from removing or renaming it.
 */
package com.pribelia.lite.entity.database.callog

import androidx.annotation.Keep
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Keep
open class DbCallEntity : RealmObject() {
    @PrimaryKey
    var callId: Long? = null
    var groupId: Long? = null
    var mediaType: Long? = null
    var callerUin: Long? = null
    /**
     * Both lists start empty rather than null, so entries can be added without a null check.
     */
    var calleeUins = RealmList<Long>()
    var acceptedUins = RealmList<Long>()
    var startedAt: Long? = null
    var stoppedAt: Long? = null
    var acceptedAt: Long? = null
    var createdAt: Long? = null
    var connectedAt: Long? = null
    var isMiss = false
    override fun toString(): String {
        return "DbCallEntity(callId=$callId, groupId=$groupId, mediaType=$mediaType, callerUin=$callerUin, calleeUins=$calleeUins, acceptedUins=$acceptedUins, startedAt=$startedAt, stoppedAt=$stoppedAt, acceptedAt=$acceptedAt, createdAt=$createdAt, connectedAt=$connectedAt, isMiss=$isMiss)"
    }
}
