// Stand-in for io.realm.annotations.RealmField (Realm Java): the real Realm's native core can't be
// loaded on the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The stored name of a field when it differs from the Java name; queries use the stored name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RealmField {
    String value() default "";

    String name() default "";
}
