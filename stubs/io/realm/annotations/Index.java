// Stand-in for io.realm.annotations.Index (Realm Java): the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that is searched often (kept for the model sources; the in-memory store needs no index).
 * Kept at run time so the in-memory store can read it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Index {
}
