/*
 * Declares accessor pairs for a sticker category record: ids, name, images, an update time, its
 * list of stickers, a default flag, and position and type numbers.
 */
package io.realm;

import com.pribelia.lite.entity.database.sticker.DbStickerEntity;

public interface com_pribelia_lite_entity_database_sticker_DbEmotionEntityRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$thumbnail();
    public void realmSet$thumbnail(String value);
    public String realmGet$imageUrl();
    public void realmSet$imageUrl(String value);
    /**
     * updatedAt is a primitive int here, unlike the long creation time on messages.
     */
    public int realmGet$updatedAt();
    public void realmSet$updatedAt(int value);
    /**
     * The category owns its stickers as a list of linked DbStickerEntity records.
     */
    public RealmList<DbStickerEntity> realmGet$stickers();
    public void realmSet$stickers(RealmList<DbStickerEntity> value);
    public boolean realmGet$isDefault();
    public void realmSet$isDefault(boolean value);
    /**
     * localPosition and serverId are boxed Integer and may be null, while stickerType is a
     * primitive int.
     */
    public Integer realmGet$localPosition();
    public void realmSet$localPosition(Integer value);
    public Integer realmGet$serverId();
    public void realmSet$serverId(Integer value);
    public int realmGet$stickerType();
    public void realmSet$stickerType(int value);
}
