/*
 * Declares accessor pairs for the record of a group call attached to a message. It ties a call id
 * to its message and group ids and to status and media-type codes. It also holds timestamps, key
 * strings and lists of invited, joined and active user ids.
 */
package io.realm;

public interface com_pribelia_lite_entity_database_message_DbAttachmentCallGroupEntityRealmProxyInterface {
    /**
     * attachmentCallGroupId and callGroupId are separate strings, so the attachment record has its
     * own id apart from the call it describes.
     */
    public String realmGet$attachmentCallGroupId();
    public void realmSet$attachmentCallGroupId(String value);
    public String realmGet$callGroupId();
    public void realmSet$callGroupId(String value);
    public String realmGet$messageId();
    public void realmSet$messageId(String value);
    public String realmGet$groupId();
    public void realmSet$groupId(String value);
    /**
     * callStatus and mediaType are boxed Integer codes and may be null.
     */
    public Integer realmGet$callStatus();
    public void realmSet$callStatus(Integer value);
    public Integer realmGet$mediaType();
    public void realmSet$mediaType(Integer value);
    public String realmGet$callerUin();
    public void realmSet$callerUin(String value);
    /**
     * Timestamps are stored as String, so any ordering or time arithmetic must parse them first.
     */
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
    public String realmGet$stoppedAt();
    public void realmSet$stoppedAt(String value);
    public String realmGet$secretId();
    public void realmSet$secretId(String value);
    public String realmGet$privateKey();
    public void realmSet$privateKey(String value);
    public String realmGet$publicKey();
    public void realmSet$publicKey(String value);
    public String realmGet$connectedAt();
    public void realmSet$connectedAt(String value);
    /**
     * User ids here are strings, while the group entity keeps member ids as Long, so comparing the
     * two needs a conversion.
     */
    public RealmList<String> realmGet$invitedUins();
    public void realmSet$invitedUins(RealmList<String> value);
    public RealmList<String> realmGet$joinedUins();
    public void realmSet$joinedUins(RealmList<String> value);
    public RealmList<String> realmGet$activeUins();
    public void realmSet$activeUins(RealmList<String> value);
}
