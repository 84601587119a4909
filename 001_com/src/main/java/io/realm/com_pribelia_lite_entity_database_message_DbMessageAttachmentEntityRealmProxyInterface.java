/*
 * Declares accessor pairs for a message attachment. It gathers every kind of payload a message may
 * carry: images, calls, sticker data, audio, video, files, locations, reply and forward targets.
 * It also holds group-change details such as added or removed users, admins, name, avatar,
 * background and delete timer. Most payload fields are nullable single links or lists.
 */
package io.realm;

import com.pribelia.lite.entity.database.message.DbAttachmentCallEntity;
import com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity;
import com.pribelia.lite.entity.database.message.DbAttachmentPinMessage;
import com.pribelia.lite.entity.database.message.DbDocumentEntity;
import com.pribelia.lite.entity.database.message.DbMessageAudioEntity;
import com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity;
import com.pribelia.lite.entity.database.message.DbMessageEntity;
import com.pribelia.lite.entity.database.message.DbMessageImageEntity;
import com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity;
import com.pribelia.lite.entity.database.message.DbMessageLocationEntity;
import com.pribelia.lite.entity.database.message.DbMessageVideoEntity;

public interface com_pribelia_lite_entity_database_message_DbMessageAttachmentEntityRealmProxyInterface {
    public String realmGet$messageId();
    public void realmSet$messageId(String value);
    /**
     * Images are a list, while audio, video and file below are single linked records, so a message
     * can carry several images but only one of each of those.
     */
    public RealmList<DbMessageImageEntity> realmGet$images();
    public void realmSet$images(RealmList<DbMessageImageEntity> value);
    /**
     * call and callGroup link to different record types; a one-to-one call and a group call are
     * stored in separate fields.
     */
    public DbAttachmentCallEntity realmGet$call();
    public void realmSet$call(DbAttachmentCallEntity value);
    public DbAttachmentCallGroupEntity realmGet$callGroup();
    public void realmSet$callGroup(DbAttachmentCallGroupEntity value);
    public String realmGet$stickerUrl();
    public void realmSet$stickerUrl(String value);
    public DbMessageAudioEntity realmGet$audio();
    public void realmSet$audio(DbMessageAudioEntity value);
    public DbMessageVideoEntity realmGet$video();
    public void realmSet$video(DbMessageVideoEntity value);
    public DbDocumentEntity realmGet$file();
    public void realmSet$file(DbDocumentEntity value);
    /**
     * replyMessage and forwardMessage link back to DbMessageEntity, whose messageAttachments links
     * to this type again, so the two types form a cycle of references.
     */
    public DbMessageEntity realmGet$replyMessage();
    public void realmSet$replyMessage(DbMessageEntity value);
    public DbMessageEntity realmGet$forwardMessage();
    public void realmSet$forwardMessage(DbMessageEntity value);
    /**
     * updatedGroupAvatar and updatedGroupName are strings, while updatedGroupBackground below is a
     * linked record.
     */
    public String realmGet$updatedGroupAvatar();
    public void realmSet$updatedGroupAvatar(String value);
    public String realmGet$updatedGroupName();
    public void realmSet$updatedGroupName(String value);
    public DbMessageBackgroundEntity realmGet$updatedGroupBackground();
    public void realmSet$updatedGroupBackground(DbMessageBackgroundEntity value);
    /**
     * addedUins is a list of user id strings, while removedUin is a single string, so one change
     * can add several users but name only one removed user.
     */
    public RealmList<String> realmGet$addedUins();
    public void realmSet$addedUins(RealmList<String> value);
    public String realmGet$removedUin();
    public void realmSet$removedUin(String value);
    /**
     * Boxed list of user id strings alongside the add and remove lists above.
     */
    public RealmList<String> realmGet$pushAllUins();
    public void realmSet$pushAllUins(RealmList<String> value);
    public Integer realmGet$mediaType();
    public void realmSet$mediaType(Integer value);
    /**
     * type here is a String, while mediaType above is a boxed Integer; the two fields use
     * different representations.
     */
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$ownerUin();
    public void realmSet$ownerUin(String value);
    public String realmGet$stickerId();
    public void realmSet$stickerId(String value);
    public DbMessageLocationEntity realmGet$location();
    public void realmSet$location(DbMessageLocationEntity value);
    /**
     * location and liveLocation are separate linked records of different types.
     */
    public DbMessageLiveLocationEntity realmGet$liveLocation();
    public void realmSet$liveLocation(DbMessageLiveLocationEntity value);
    /**
     * attachmentPin_message and unpin_messageAttachment both hold a DbAttachmentPinMessage, one
     * for a pin and one for an unpin.
     */
    public DbAttachmentPinMessage realmGet$attachmentPin_message();
    public void realmSet$attachmentPin_message(DbAttachmentPinMessage value);
    public DbAttachmentPinMessage realmGet$unpin_messageAttachment();
    public void realmSet$unpin_messageAttachment(DbAttachmentPinMessage value);
    /**
     * Boxed Boolean, so this flag has three states: true, false or null.
     */
    public Boolean realmGet$unpin_all_message();
    public void realmSet$unpin_all_message(Boolean value);
    /**
     * Boxed Integer, so null is a distinct value from any timer number.
     */
    public Integer realmGet$updated_message_delete_timer();
    public void realmSet$updated_message_delete_timer(Integer value);
    public RealmList<String> realmGet$addedAdminUins();
    public void realmSet$addedAdminUins(RealmList<String> value);
    /**
     * removedAdminUin holds a list of strings, unlike the single-string removedUin, so several
     * admins can be removed in one record.
     */
    public RealmList<String> realmGet$removedAdminUin();
    public void realmSet$removedAdminUin(RealmList<String> value);
    /**
     * Sticker category id is a boxed Integer and the name a String, with stickerType as a further
     * nullable Integer code.
     */
    public Integer realmGet$stickerCategoryServerId();
    public void realmSet$stickerCategoryServerId(Integer value);
    public String realmGet$stickerCategoryName();
    public void realmSet$stickerCategoryName(String value);
    public Integer realmGet$stickerType();
    public void realmSet$stickerType(Integer value);
}
