// Stand-in for io.realm.internal.OsObjectSchemaInfo (Realm Java): the real Realm's native core
// can't be loaded on the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The schema of one class: its name and its properties in order.
 */
public class OsObjectSchemaInfo {

    private final String className;
    private final List<Property> properties;

    private OsObjectSchemaInfo(String className, List<Property> properties) {
        this.className = className;
        this.properties = Collections.unmodifiableList(properties);
    }

    public String getClassName() {
        return className;
    }

    public List<Property> getProperties() {
        return properties;
    }

    /** The property of a name; an unknown name is an error. */
    public Property getProperty(String propertyName) {
        for (Property p : properties) {
            if (p.getName().equals(propertyName)) {
                return p;
            }
        }
        throw new IllegalStateException("Property '" + propertyName + "' cannot be found in class '" + className + "'.");
    }

    /** The primary key property, or null. */
    public Property getPrimaryKeyProperty() {
        for (Property p : properties) {
            if (p.isPrimaryKey()) {
                return p;
            }
        }
        return null;
    }

    /**
     * Collects the properties of a class schema.
     */
    public static class Builder {
        private final String className;
        private final List<Property> properties;

        public Builder(String className, int persistedPropertyCapacity, int computedPropertyCapacity) {
            this.className = className;
            this.properties = new ArrayList<>(persistedPropertyCapacity + computedPropertyCapacity);
        }

        public Builder addPersistedProperty(String name, RealmFieldType type, boolean isPrimaryKey, boolean isIndexed, boolean isRequired) {
            properties.add(new Property(name, type, isPrimaryKey, isIndexed, isRequired, null));
            return this;
        }

        public Builder addPersistedLinkProperty(String name, RealmFieldType type, String linkedClassName) {
            properties.add(new Property(name, type, false, false, false, linkedClassName));
            return this;
        }

        public OsObjectSchemaInfo build() {
            return new OsObjectSchemaInfo(className, new ArrayList<>(properties));
        }
    }
}
