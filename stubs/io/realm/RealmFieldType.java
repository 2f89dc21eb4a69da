// Stand-in for io.realm.RealmFieldType (Realm Java): the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm;

/**
 * Kind of value a stored column holds.
 */
public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING,
    BINARY,
    DATE,
    FLOAT,
    DOUBLE,
    OBJECT,
    LIST,
    INTEGER_LIST,
    BOOLEAN_LIST,
    STRING_LIST,
    BINARY_LIST,
    DATE_LIST,
    FLOAT_LIST,
    DOUBLE_LIST;

    /**
     * The column type for a Java field type, or null when the store cannot hold it.
     */
    public static RealmFieldType forJavaType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class) {
            return INTEGER;
        }
        if (type == boolean.class || type == Boolean.class) {
            return BOOLEAN;
        }
        if (type == String.class) {
            return STRING;
        }
        if (type == byte[].class) {
            return BINARY;
        }
        if (java.util.Date.class.isAssignableFrom(type)) {
            return DATE;
        }
        if (type == float.class || type == Float.class) {
            return FLOAT;
        }
        if (type == double.class || type == Double.class) {
            return DOUBLE;
        }
        if (RealmModel.class.isAssignableFrom(type)) {
            return OBJECT;
        }
        if (RealmList.class.isAssignableFrom(type)) {
            return LIST;
        }
        return null;
    }
}
