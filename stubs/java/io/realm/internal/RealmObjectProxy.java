/*
 * Stand-in for io.realm.internal.RealmObjectProxy (Realm Java): the interface of the generated
 * managed proxies. The stand-in store makes no proxies, so the models' instanceof checks are false.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
