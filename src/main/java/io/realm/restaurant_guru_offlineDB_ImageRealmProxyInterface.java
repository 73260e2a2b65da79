/*
 * Declares the Realm accessor pairs for an offline Image record whose fields are all strings: an
 * id, a uri and url, their original counterparts, and a description.
 */
package io.realm;

public interface restaurant_guru_offlineDB_ImageRealmProxyInterface {

    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$uri();
    public void realmSet$uri(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$originalUri();
    public void realmSet$originalUri(String value);
    public String realmGet$originalUrl();
    public void realmSet$originalUrl(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
}
