/*
 * Stores one media item of a message as a Realm object, found by its mediaUid primary key; every
 * field is nullable and starts as null, so an instance can be made empty and filled one field at a
 * time.
 */
package com.pribelia.lite.entity.database.media

import androidx.annotation.Keep
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Keep
open class DbMediaEntity : RealmObject() {

    /* media uid*/
    @PrimaryKey
    var mediaUid: String? = null
    var groupId: Long? = null
    var messId: String? = null
    var senderId: Long? = null
    var mediaAttachment: String? = null
    var mediaType: Int? = null
    var attachments: String? = null
    var msgCreateAt: Long? = null
    var total: Int? = null
    var index: Int? = null
    var version: Int? = null
    override fun toString(): String {
        return "DbMediaEntity(groupId=$groupId, messId=$messId, senderId=$senderId, mediaUid=$mediaUid, mediaAttachment=$mediaAttachment, mediaType=$mediaType, attachments=$attachments, msgCreateAt=$msgCreateAt, total=$total, index=$index, version=$version)"
    }


}
