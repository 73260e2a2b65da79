/*
 * Stand-in for io.realm.exceptions.RealmException (Realm Java): a failure of the database itself,
 * here reading or writing the file.
 */
package io.realm.exceptions;

public class RealmException extends RuntimeException {

    public RealmException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}
