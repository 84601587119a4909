/*
 * Declares accessor pairs for a sticker package record: id, name, zip, app id, thumbnail, default
 * flag, type and intro link.
 */
package io.realm;

public interface com_pribelia_lite_entity_database_sticker_StickerEntityRealmProxyInterface {
    /**
     * The id is a boxed Integer, unlike the String id of the single-sticker and category records.
     */
    public Integer realmGet$id();
    public void realmSet$id(Integer value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$zip();
    public void realmSet$zip(String value);
    public Integer realmGet$appID();
    public void realmSet$appID(Integer value);
    public String realmGet$thumbnail();
    public void realmSet$thumbnail(String value);
    /**
     * isDefault and stickerType are primitives and always have a value.
     */
    public boolean realmGet$isDefault();
    public void realmSet$isDefault(boolean value);
    public int realmGet$stickerType();
    public void realmSet$stickerType(int value);
    public String realmGet$introUrl();
    public void realmSet$introUrl(String value);
}
