/*
 * Declares accessor pairs for a pinned-message attachment: the message id, its content and a
 * nullable Integer type.
 */
package io.realm;

public interface com_pribelia_lite_entity_database_message_DbAttachmentPinMessageRealmProxyInterface {
    public String realmGet$messageId();
    public void realmSet$messageId(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public Integer realmGet$type();
    public void realmSet$type(Integer value);
}
