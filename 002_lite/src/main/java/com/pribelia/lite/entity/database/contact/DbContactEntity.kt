/*
 * Realm-stored contact keyed by contactId, holding name variants, phone, email, profile URL,
 * status flags and last-seen time. getName picks one display name from the name fields.
 */
package com.pribelia.lite.entity.database.contact

import androidx.annotation.Keep
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Keep
open class DbContactEntity : RealmObject() {
    @PrimaryKey
    var contactId: Long? = null
    var contactPhone: String? = null
    var registerName: String? = null
    var serverName: String? = null
    var localName: String? = null
    var contactEmail: String? = null
    var contactProfileUrl: String? = null
    /**
     * These three flags are nullable but start as false, while contactStatus below is non-null.
     */
    var isRegistered: Boolean? = false
    var isPartner: Boolean? = false
    var isDeleted: Boolean? = false
    var contactStatus: Boolean = false
    var lastSeenAt: Long? = null

    // First available of server name, local name, registered name, then phone
    val getName: String?
        get() = serverName ?: localName ?: registerName ?: contactPhone

    /**
     * The output leaves out contactProfileUrl and contactStatus.
     */
    override fun toString(): String {
        return "DbContactEntity(contactPhone=$contactPhone, contactId=$contactId, serverName=$serverName, registerName=$registerName, localName=$localName, contactEmail=$contactEmail, isRegistered=$isRegistered, isPartner=$isPartner, isDeleted=$isDeleted, lastSeenAt=$lastSeenAt)"
    }
}
