/*
 * Declares the four accessor pairs that SyncDataRealmProxy implements: int objectType and
 * objectCount, and syncDateTime and displaySyncDateTime strings.
 */
package app.data.realm;

public interface SyncDataAccessors {
    int getObjectType();

    void setObjectType(int value);

    int getObjectCount();

    void setObjectCount(int value);

    String getSyncDateTime();

    void setSyncDateTime(String value);

    String getDisplaySyncDateTime();

    void setDisplaySyncDateTime(String value);
}
