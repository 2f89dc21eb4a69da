// Stand-in for io.realm.annotations.RealmClass (Realm Java): the real Realm's native core can't be
// loaded on the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a stored model class; name gives its stored class name when it differs from the Java one.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmClass {
    String value() default "";

    String name() default "";
}
