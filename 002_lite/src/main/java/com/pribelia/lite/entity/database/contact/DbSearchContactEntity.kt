/*
 * Realm-stored search entry for one member, keyed by memberId, with a time value and the member's
 * profile fields.
 */
package com.pribelia.lite.entity.database.contact

import androidx.annotation.Keep
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Keep
open class DbSearchContactEntity : RealmObject() {
    @PrimaryKey
    var memberId: Long? = null
    var time: Long? = null
    var memberAvatar: String? = null
    var memberUserName: String? = null
    var memberPhone: String? = null
    var memberEmail: String? = null
    /**
     * Falls back to memberPhone when memberUserName is null, and is null when both are.
     */
    val getUserName: String?
        get() = memberUserName ?: memberPhone

    /**
     * The output leaves out phone and email.
     */
    override fun toString(): String {
        return "DbSearchContactEntity(memberId=$memberId, time=$time, avatar:$memberAvatar, name:$memberUserName)"
    }
}
