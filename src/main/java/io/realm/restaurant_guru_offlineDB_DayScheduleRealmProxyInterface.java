/*
 * Declares the Realm accessor pairs for a day schedule record: a string id, four numbered
 * start/end integer pairs and a midnightHours integer, each with a matching reader and writer.
 */
package io.realm;

public interface restaurant_guru_offlineDB_DayScheduleRealmProxyInterface {

    public String realmGet$id();
    public void realmSet$id(String value);
    public int realmGet$first_start();
    public void realmSet$first_start(int value);
    public int realmGet$first_end();
    public void realmSet$first_end(int value);
    public int realmGet$second_start();
    public void realmSet$second_start(int value);
    public int realmGet$second_end();
    public void realmSet$second_end(int value);
    public int realmGet$third_start();
    public void realmSet$third_start(int value);
    public int realmGet$third_end();
    public void realmSet$third_end(int value);
    /**
     * The fourth pair is spelled forth in both accessor names, so callers must use that exact
     * spelling.
     */
    public int realmGet$forth_start();
    public void realmSet$forth_start(int value);
    public int realmGet$forth_end();
    public void realmSet$forth_end(int value);
    public int realmGet$midnightHours();
    public void realmSet$midnightHours(int value);
}
