package app.util;

import io.realm.app_util_ListItemBaseRealmProxyInterface;
import com.dsi.v2.bll.tickets.DsiDateTime;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model whose getters and setters go through the overridden interface methods rather than
 * the fields, so a subclass overriding those methods controls the storage.
 */
public class ListItemBase extends RealmObject implements app_util_ListItemBaseRealmProxyInterface {

    // Stored as the SyncData table's columns (see SyncDataRealmProxy): the sync object type is the
    // key, the item count, the server's sync time and the local time of the last change.
    @PrimaryKey
    @RealmField(name = "objectType")
    public int number;
    @RealmField(name = "objectCount")
    public int position;
    @RealmField(name = "syncDateTime")
    public String dateTime;
    @RealmField(name = "displaySyncDateTime")
    public String title;

    public ListItemBase(int number) {
        // True only for Realm's generated proxy subclasses, which need their object context
        // injected before any setter runs.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setNumber(number);
    }

    public String getTitle() {
        return C5();
    }

    public int getPosition() {
        return q3();
    }

    public String getDateTime() {
        return V2();
    }

    public void setTitle(String title) {
        d7(title);
    }

    public void setPosition(int position) {
        Lb(position);
    }

    public void setDateTime(String value) {
        Pa(value);
    }

    /**
     * Final because a constructor calls it, and an override would run before the subclass is
     * initialised.
     */
    public final void setNumber(int value) {
        f3(value);
    }

    public ListItemBase(int number, DsiDateTime dateTime) {
        this(number);
        if (dateTime != null) {
            setDateTime(dateTime.toIsoString());
        }
    }

    /**
     * Realm requires a public no-argument constructor for model classes.
     */
    public ListItemBase() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String C5() {
        return title;
    }

    @Override
    public void Lb(int position) {
        this.position = position;
    }

    @Override
    public int Nc() {
        return number;
    }

    @Override
    public void Pa(String dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public String V2() {
        return dateTime;
    }

    @Override
    public void d7(String title) {
        this.title = title;
    }

    @Override
    public void f3(int number) {
        this.number = number;
    }

    @Override
    public int q3() {
        return position;
    }

    // Accessors under the stored column names, as SyncDataRealmProxy and DataAccess use them.

    public int getObjectType() {
        return Nc();
    }

    public void setObjectType(int value) {
        f3(value);
    }

    public int getObjectCount() {
        return q3();
    }

    public void setObjectCount(int value) {
        Lb(value);
    }

    public String getSyncDateTime() {
        return V2();
    }

    public void setSyncDateTime(String value) {
        Pa(value);
    }

    public String getDisplaySyncDateTime() {
        return C5();
    }

    public void setDisplaySyncDateTime(String value) {
        d7(value);
    }

    /** The server's time of the last sync of this object type. */
    public String getLastSyncDate() {
        return V2();
    }

    /** The local time the last sync of this object type was stored. */
    public String getLastChangeDate() {
        return C5();
    }
}
