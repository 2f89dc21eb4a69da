/*
 * Defines a Realm model object whose four persisted fields are stored under different column
 * names. Two sets of accessors share the same fields: number/position/dateTime/title, and
 * objectType/objectCount/syncDateTime/displaySyncDateTime, plus two read-only aliases. Every
 * accessor goes through the realmGet$/realmSet$ methods. A managed Realm proxy subclass overrides
 * those methods to read and write the database, while an unmanaged instance just uses the plain
 * fields. Both constructors inject the Realm object context first when the instance is such a
 * proxy.
 */
package app.util;

import io.realm.app_util_ListItemBaseRealmProxyInterface;
import com.dsi.v2.bll.tickets.DsiDateTime;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.internal.RealmObjectProxy;

public class ListItemBase extends RealmObject implements app_util_ListItemBaseRealmProxyInterface {

    // Stored as the SyncData table's columns (see SyncDataRealmProxy): the sync object type is the
    // key, the item count, the server's sync time and the local time of the last change.
    @PrimaryKey
    @RealmField(name = "objectType")
    public int number;
    /**
     * Shares its storage with setPosition/getPosition and the objectCount accessors.
     */
    @RealmField(name = "objectCount")
    public int position;
    @RealmField(name = "syncDateTime")
    public String dateTime;
    @RealmField(name = "displaySyncDateTime")
    public String title;

    public ListItemBase(int number) {
        // Only a Realm-generated proxy instance is a RealmObjectProxy; a plain `new
        // ListItemBase(...)` skips this and stays unmanaged.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Goes through the setter instead of assigning the field, so a proxy instance records the
        // value through its realmSet$ override.
        setNumber(number);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public int getPosition() {
        return realmGet$position();
    }

    public String getDateTime() {
        return realmGet$dateTime();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setPosition(int position) {
        realmSet$position(position);
    }

    public void setDateTime(String value) {
        realmSet$dateTime(value);
    }

    /**
     * Final because the constructor calls it, so a subclass cannot override a method that runs
     * before the subclass itself is initialised.
     */
    public final void setNumber(int value) {
        realmSet$number(value);
    }

    /**
     * A null dateTime leaves the field null instead of storing an empty string.
     */
    public ListItemBase(int number, DsiDateTime dateTime) {
        this(number);
        if (dateTime != null) {
            setDateTime(dateTime.toIsoString());
        }
    }

    public ListItemBase() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * These overrides are the only direct field access in the class; every public accessor calls
     * them, so a proxy that overrides them sees every read and write.
     */
    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public int realmGet$number() {
        return number;
    }

    @Override
    public void realmSet$dateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public String realmGet$dateTime() {
        return dateTime;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$number(int number) {
        this.number = number;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    // Accessors under the stored column names, as SyncDataRealmProxy and DataAccess use them.

    public int getObjectType() {
        return realmGet$number();
    }

    /**
     * Changing this changes the primary key, so two objects given the same value refer to the same
     * stored row.
     */
    public void setObjectType(int value) {
        realmSet$number(value);
    }

    public int getObjectCount() {
        return realmGet$position();
    }

    public void setObjectCount(int value) {
        realmSet$position(value);
    }

    public String getSyncDateTime() {
        return realmGet$dateTime();
    }

    public void setSyncDateTime(String value) {
        realmSet$dateTime(value);
    }

    public String getDisplaySyncDateTime() {
        return realmGet$title();
    }

    public void setDisplaySyncDateTime(String value) {
        realmSet$title(value);
    }

    /** The server's time of the last sync of this object type. */
    public String getLastSyncDate() {
        return realmGet$dateTime();
    }

    /** The local time the last sync of this object type was stored. */
    public String getLastChangeDate() {
        return realmGet$title();
    }
}
