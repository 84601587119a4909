/*
 * Declares a read and write accessor pair for each stored field of the contact entity; Realm model
 * classes route field access through these realmGet$ and realmSet$ methods.
 */
package io.realm;

public interface com_pribelia_lite_entity_database_contact_DbContactEntityRealmProxyInterface {
    public Long realmGet$contactId();
    public void realmSet$contactId(Long value);
    public String realmGet$contactPhone();
    public void realmSet$contactPhone(String value);
    public String realmGet$registerName();
    public void realmSet$registerName(String value);
    public String realmGet$serverName();
    public void realmSet$serverName(String value);
    public String realmGet$localName();
    public void realmSet$localName(String value);
    public String realmGet$contactEmail();
    public void realmSet$contactEmail(String value);
    public String realmGet$contactProfileUrl();
    public void realmSet$contactProfileUrl(String value);
    public Boolean realmGet$isRegistered();
    public void realmSet$isRegistered(Boolean value);
    public Boolean realmGet$isPartner();
    public void realmSet$isPartner(Boolean value);
    public Boolean realmGet$isDeleted();
    public void realmSet$isDeleted(Boolean value);
    /**
     * contactStatus is a primitive boolean, so unlike the boxed isRegistered, isPartner and
     * isDeleted flags it can never be null.
     */
    public boolean realmGet$contactStatus();
    public void realmSet$contactStatus(boolean value);
    /**
     * Boxed Long, so a contact may have no last-seen time stored at all.
     */
    public Long realmGet$lastSeenAt();
    public void realmSet$lastSeenAt(Long value);
}
