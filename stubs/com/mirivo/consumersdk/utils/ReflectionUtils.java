// Stand-in for the card tokenizing SDK's reflection helper (com.mirivo.consumersdk.utils): the
// real SDK can't be had here.
package com.mirivo.consumersdk.utils;

import java.lang.reflect.Field;

public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    /**
     * The value of the named field of the object (declared on its class or a superclass), or null
     * when there is no such field.
     */
    public static Object getValueByField(Object target, String fieldName) {
        if (target == null || fieldName == null) {
            return null;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
