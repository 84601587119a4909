package com.pribelia.lite.entity.database.group

import androidx.annotation.Keep
import com.pribelia.lite.entity.database.callog.DbCurrentGroupCall
import com.pribelia.lite.entity.database.message.DbSosMessageEntity
import com.pribelia.lite.entity.database.secret.DbSecret
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A group (chat) row, keyed by its id. Members, blocks and administrators are user ids; receives
 * and seens are the members' last received and seen messages.
 */
@Keep
open class DbGroupEntity : RealmObject() {
    @PrimaryKey
    var groupId: String? = null
    var groupName: String? = null
    var groupAvatar: String? = null
    var groupType: Int? = null
    var groupLastMessageId: String? = null
    var groupListPinMessageId: RealmList<String> = RealmList()
    var groupOwnerId: Long? = null
    var groupMember: RealmList<Long> = RealmList()
    var groupReceives: RealmList<DbMiniMemberEntity> = RealmList()
    var groupSeens: RealmList<DbMiniMemberEntity> = RealmList()
    var groupBlocks: RealmList<Long> = RealmList()
    var groupDescription: String? = null
    var groupBackground: String? = null
    var groupLocalBackground: String? = null
    var isMute: Boolean = false
    var isPin: Boolean = false
    var unreadMessageCount: Int = 0
    var dbSecret: DbSecret? = null
    var timeOut: Int? = null
    var groupAdministrators: RealmList<Long> = RealmList()
    var lastSosMessages: RealmList<DbSosMessageEntity> = RealmList()
    var dbCurrentGroupCall: DbCurrentGroupCall? = null

    /**
     * The partners' names joined, stored with the group; the "get" is part of the field's name.
     */
    var getPartnersName: String? = null

    /**
     * Groups of type 2 and 4 show their own name, the others their partners' names; "" if unset.
     */
    val getDisplayName: String
        get() = (if (groupType == 2 || groupType == 4) groupName else getPartnersName) ?: ""

    val getDisplayAvatar: String?
        get() = groupAvatar
}
