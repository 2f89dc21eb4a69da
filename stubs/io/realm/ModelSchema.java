// Part of the in-memory stand-in for Realm Java (io.realm): the real Realm's native core can't be
// loaded on the JVM here. Not a Realm class: it reads a model class's stored fields by reflection.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stored fields of one model class: every instance field of the class and its superclasses
 * below RealmObject that is neither static, transient nor marked @Ignore. A field is found by its
 * Java name and by the stored name @RealmField gives it.
 */
final class ModelSchema {

    private static final Map<Class<?>, ModelSchema> CACHE = new ConcurrentHashMap<>();

    final Class<?> type;
    final List<Field> fields;
    final Map<String, Field> fieldsByName;
    final Field primaryKey;
    private final Constructor<?> constructor;

    private ModelSchema(Class<?> type) {
        this.type = type;
        List<Field> list = new ArrayList<>();
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        Field key = null;
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
                if (key == null && f.isAnnotationPresent(PrimaryKey.class)) {
                    key = f;
                }
            }
        }
        Map<String, Field> byName = new LinkedHashMap<>();
        for (Field f : list) {
            // A field hidden by a subclass field of the same name keeps the subclass one.
            byName.put(f.getName(), f);
        }
        for (Field f : list) {
            // A stored name given with @RealmField finds the field too.
            RealmField stored = f.getAnnotation(RealmField.class);
            if (stored != null) {
                String name = !stored.name().isEmpty() ? stored.name() : stored.value();
                if (!name.isEmpty()) {
                    byName.put(name, f);
                }
            }
        }
        this.fields = Collections.unmodifiableList(list);
        this.fieldsByName = Collections.unmodifiableMap(byName);
        this.primaryKey = key;
        Constructor<?> ctor = null;
        try {
            ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
        } catch (NoSuchMethodException ignored) {
            // Realm requires a no-argument constructor; newInstance reports its absence.
        }
        this.constructor = ctor;
    }

    static ModelSchema of(Class<?> type) {
        ModelSchema schema = CACHE.get(type);
        if (schema == null) {
            schema = new ModelSchema(type);
            CACHE.put(type, schema);
        }
        return schema;
    }

    /**
     * The stored model class of an object: the class itself for plain model objects, the model
     * class a generated proxy extends for proxies.
     */
    static Class<?> modelClass(Object object) {
        Class<?> c = object.getClass();
        if (object instanceof io.realm.internal.RealmObjectProxy && c.getSuperclass() != null
                && c.getSuperclass() != RealmObject.class && c.getSuperclass() != Object.class) {
            return c.getSuperclass();
        }
        return c;
    }

    /** The name a field is stored under: its @RealmField name, else its Java name. */
    static String storedName(Field f) {
        RealmField stored = f.getAnnotation(RealmField.class);
        if (stored != null) {
            String name = !stored.name().isEmpty() ? stored.name() : stored.value();
            if (!name.isEmpty()) {
                return name;
            }
        }
        return f.getName();
    }

    Field field(String name) {
        Field f = fieldsByName.get(name);
        if (f == null) {
            throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + type.getSimpleName());
        }
        return f;
    }

    Object get(Object object, Field f) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    void set(Object object, Field f, Object value) {
        try {
            if (value == null && f.getType().isPrimitive()) {
                throw new IllegalArgumentException("Trying to set non-nullable field '" + f.getName() + "' to null.");
            }
            f.set(object, convert(value, f.getType()));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    Object newInstance() {
        if (constructor == null) {
            throw new IllegalArgumentException("Class " + type.getName() + " must declare a public constructor with no arguments");
        }
        try {
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an object of " + type.getName(), e);
        }
    }

    /**
     * Widens or narrows a number to a field's numeric type, so a query or a table may hand any
     * Number for an int, long, short, byte, float or double field.
     */
    static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number n = (Number) value;
        if (type == int.class || type == Integer.class) return n.intValue();
        if (type == long.class || type == Long.class) return n.longValue();
        if (type == short.class || type == Short.class) return n.shortValue();
        if (type == byte.class || type == Byte.class) return n.byteValue();
        if (type == float.class || type == Float.class) return n.floatValue();
        if (type == double.class || type == Double.class) return n.doubleValue();
        return value;
    }
}
