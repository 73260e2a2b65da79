/*
 * Stand-in for io.realm.annotations.PrimaryKey (Realm Java): the field whose value identifies an
 * object, so that copyToRealmOrUpdate and insertOrUpdate replace the stored one. Kept at run time
 * because the stand-in store reads it by reflection.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
