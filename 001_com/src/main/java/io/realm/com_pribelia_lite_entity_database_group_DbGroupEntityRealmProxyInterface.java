/*
 * Declares accessor pairs for a stored chat group. Scalar fields sit beside lists of ids and
 * linked records: the secret, current group call, recent SOS messages and per-member receive and
 * seen markers. Each persisted field has one realmGet$ and one realmSet$ method here.
 */
package io.realm;

import com.pribelia.lite.entity.database.callog.DbCurrentGroupCall;
import com.pribelia.lite.entity.database.group.DbMiniMemberEntity;
import com.pribelia.lite.entity.database.message.DbSosMessageEntity;
import com.pribelia.lite.entity.database.secret.DbSecret;

public interface com_pribelia_lite_entity_database_group_DbGroupEntityRealmProxyInterface {
    public String realmGet$groupId();
    public void realmSet$groupId(String value);
    public String realmGet$groupName();
    public void realmSet$groupName(String value);
    public String realmGet$groupAvatar();
    public void realmSet$groupAvatar(String value);
    public Integer realmGet$groupType();
    public void realmSet$groupType(Integer value);
    public String realmGet$groupLastMessageId();
    public void realmSet$groupLastMessageId(String value);
    /**
     * Pinned messages are kept as a list of message id strings, not as linked message objects.
     */
    public RealmList<String> realmGet$groupListPinMessageId();
    public void realmSet$groupListPinMessageId(RealmList<String> value);
    public Long realmGet$groupOwnerId();
    public void realmSet$groupOwnerId(Long value);
    /**
     * Members are plain Long ids, while groupReceives and groupSeens below hold DbMiniMemberEntity
     * objects, so member lookups and receipt lookups use different shapes.
     */
    public RealmList<Long> realmGet$groupMember();
    public void realmSet$groupMember(RealmList<Long> value);
    public RealmList<DbMiniMemberEntity> realmGet$groupReceives();
    public void realmSet$groupReceives(RealmList<DbMiniMemberEntity> value);
    public RealmList<DbMiniMemberEntity> realmGet$groupSeens();
    public void realmSet$groupSeens(RealmList<DbMiniMemberEntity> value);
    /**
     * Blocked users are stored as Long ids, the same type as groupMember and groupAdministrators.
     */
    public RealmList<Long> realmGet$groupBlocks();
    public void realmSet$groupBlocks(RealmList<Long> value);
    public String realmGet$groupDescription();
    public void realmSet$groupDescription(String value);
    public String realmGet$groupBackground();
    public void realmSet$groupBackground(String value);
    public String realmGet$groupLocalBackground();
    public void realmSet$groupLocalBackground(String value);
    /**
     * isMute and isPin are primitive booleans and cannot be null.
     */
    public boolean realmGet$isMute();
    public void realmSet$isMute(boolean value);
    public boolean realmGet$isPin();
    public void realmSet$isPin(boolean value);
    /**
     * Primitive int, so the unread count always has a value and cannot be null.
     */
    public int realmGet$unreadMessageCount();
    public void realmSet$unreadMessageCount(int value);
    /**
     * Single linked DbSecret record, not a list; a group holds at most one through this field.
     */
    public DbSecret realmGet$dbSecret();
    public void realmSet$dbSecret(DbSecret value);
    /**
     * Boxed Integer, so a missing timeout can be stored as null.
     */
    public Integer realmGet$timeOut();
    public void realmSet$timeOut(Integer value);
    public RealmList<Long> realmGet$groupAdministrators();
    public void realmSet$groupAdministrators(RealmList<Long> value);
    public RealmList<DbSosMessageEntity> realmGet$lastSosMessages();
    public void realmSet$lastSosMessages(RealmList<DbSosMessageEntity> value);
    /**
     * One linked current-call record per group, replaced as a whole through the setter.
     */
    public DbCurrentGroupCall realmGet$dbCurrentGroupCall();
    public void realmSet$dbCurrentGroupCall(DbCurrentGroupCall value);
    /**
     * The stored field is literally named getPartnersName, which is why the accessors read
     * realmGet$getPartnersName.
     */
    public String realmGet$getPartnersName();
    public void realmSet$getPartnersName(String value);
}
