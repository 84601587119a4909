/*
 * Declares accessor pairs for a stored chat message. Each message has ids, type, content, one
 * attachment record, receive and seen lists of user ids, owner and sender details, ordering and
 * version numbers, and flags for encryption, mentions and temporary state.
 */
package io.realm;

import com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity;

public interface com_pribelia_lite_entity_database_message_DbMessageEntityRealmProxyInterface {
    public String realmGet$messageId();
    public void realmSet$messageId(String value);
    public String realmGet$messageGroupId();
    public void realmSet$messageGroupId(String value);
    public Integer realmGet$messageType();
    public void realmSet$messageType(Integer value);
    public String realmGet$messageContent();
    public void realmSet$messageContent(String value);
    /**
     * One linked attachment record per message; all payload kinds live inside that single object.
     */
    public DbMessageAttachmentEntity realmGet$messageAttachments();
    public void realmSet$messageAttachments(DbMessageAttachmentEntity value);
    /**
     * Receives and seens are lists of Long user ids, the same id type as messageOwnerId.
     */
    public RealmList<Long> realmGet$messageReceives();
    public void realmSet$messageReceives(RealmList<Long> value);
    public RealmList<Long> realmGet$messageSeens();
    public void realmSet$messageSeens(RealmList<Long> value);
    public Long realmGet$messageOwnerId();
    public void realmSet$messageOwnerId(Long value);
    /**
     * Primitive long, so the creation time is never null, unlike the boxed Long status, order id
     * and version.
     */
    public long realmGet$messageCreatedAt();
    public void realmSet$messageCreatedAt(long value);
    public String realmGet$messageSenderName();
    public void realmSet$messageSenderName(String value);
    public String realmGet$messageSenderAvatar();
    public void realmSet$messageSenderAvatar(String value);
    public Long realmGet$messageStatus();
    public void realmSet$messageStatus(Long value);
    /**
     * Pinned time is a String, unlike the numeric creation time.
     */
    public String realmGet$messagePinnedAt();
    public void realmSet$messagePinnedAt(String value);
    /**
     * Boxed Long, so a message may have no order id set.
     */
    public Long realmGet$messageOrderId();
    public void realmSet$messageOrderId(Long value);
    public Long realmGet$messageVersion();
    public void realmSet$messageVersion(Long value);
    /**
     * isEncrypted, isMentionAll and isTemp are primitive booleans and cannot be null.
     */
    public boolean realmGet$isEncrypted();
    public void realmSet$isEncrypted(boolean value);
    /**
     * Boxed Integer, so a message may have no timeout.
     */
    public Integer realmGet$timeOut();
    public void realmSet$timeOut(Integer value);
    public boolean realmGet$isMentionAll();
    public void realmSet$isMentionAll(boolean value);
    public boolean realmGet$isTemp();
    public void realmSet$isTemp(boolean value);
}
