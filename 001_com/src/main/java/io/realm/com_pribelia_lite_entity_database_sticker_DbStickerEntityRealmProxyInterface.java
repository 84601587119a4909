/*
 * Declares accessor pairs for a single sticker record: String id and name, file path, owning
 * category id, sent time and type.
 */
package io.realm;

public interface com_pribelia_lite_entity_database_sticker_DbStickerEntityRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$filePath();
    public void realmSet$filePath(String value);
    public String realmGet$categoryId();
    public void realmSet$categoryId(String value);
    /**
     * Boxed Long, so a sticker that was never sent can store null.
     */
    public Long realmGet$sentTime();
    public void realmSet$sentTime(Long value);
    public int realmGet$stickerType();
    public void realmSet$stickerType(int value);
}
