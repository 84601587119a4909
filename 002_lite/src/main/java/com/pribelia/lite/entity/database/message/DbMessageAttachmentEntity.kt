/*
 * Stores one message's extra content as a Realm object keyed by message id: images, calls,
 * stickers, audio, video, files, locations, pin changes, reply and forward links, and group
 * membership or appearance changes. The constructor fills in the defaults and toString gives a
 * short debug summary.
 */
package com.pribelia.lite.entity.database.message

import androidx.annotation.Keep
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Keep
open class DbMessageAttachmentEntity: RealmObject {
    /**
     * Being the primary key, at most one attachment row can exist per message id.
     */
    @PrimaryKey
    var messageId: String? = null

    /**
     * Declared non-null without an initializer, so the constructor must assign it.
     */
    var images: RealmList<DbMessageImageEntity>
    var call: DbAttachmentCallEntity? = null
    var callGroup: DbAttachmentCallGroupEntity? = null
    var stickerUrl: String? = null
    var audio: DbMessageAudioEntity? = null
    var video: DbMessageVideoEntity? = null
    var file: DbDocumentEntity? = null
    /**
     * Holds a link to another message object, not embedded data.
     */
    var replyMessage: DbMessageEntity? = null
    var forwardMessage: DbMessageEntity? = null
    var updatedGroupAvatar: String? = null
    var updatedGroupName: String? = null
    var updatedGroupBackground: DbMessageBackgroundEntity? = null
    var addedUins: RealmList<String>
    var removedUin: String? = null
    var pushAllUins: RealmList<String>
    var mediaType: Int? = null
    var type: String? = null
    var ownerUin: String? = null
    var stickerId: String? = null
    var location:DbMessageLocationEntity? = null
    var liveLocation:DbMessageLiveLocationEntity? = null
    var attachmentPin_message:DbAttachmentPinMessage?=null
    var unpin_messageAttachment:DbAttachmentPinMessage?=null
    var unpin_all_message:Boolean?=null
    var updated_message_delete_timer:Int?=null
    var addedAdminUins: RealmList<String>
    var removedAdminUin: RealmList<String>
    var stickerCategoryServerId :Int? = null
    var stickerCategoryName :String? = null
    var stickerType :Int? = null


    /**
     * Realm requires a no-argument constructor, and it is the only place where the non-null list
     * fields are given values.
     */
    constructor() : super() {
        images = RealmList()
        addedUins = RealmList()
        pushAllUins = RealmList()
        mediaType = 0
        addedAdminUins = RealmList()
        removedAdminUin = RealmList()
    }

    override fun toString(): String {
        // Images are printed as a count, and several fields, such as locations, admin lists and
        // sticker category, are left out.
        return "DbMessageAttachmentEntity(messageId=$messageId, images=${images.size}, call=$call, callGroup=$callGroup, stickerUrl=$stickerUrl, audio=$audio, video=$video, file=$file," +
                " replyMessage=$replyMessage, forwardMessage=$forwardMessage, updatedGroupAvatar=$updatedGroupAvatar, updatedGroupName=$updatedGroupName, addedUins=$addedUins, removedUin=$removedUin, mediaType=$mediaType, type=$type, ownerUin=$ownerUin, stickerId=$stickerId," +
                " pin_message=$attachmentPin_message, unpin_message=$unpin_messageAttachment, unpin_all_message=$unpin_all_message, updated_message_delete_timer=$updated_message_delete_timer)"
    }
}
