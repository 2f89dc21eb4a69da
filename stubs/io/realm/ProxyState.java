// Stand-in for io.realm.ProxyState (Realm Java): the real Realm's native core can't be loaded on
// the JVM here, so this in-memory stand-in is compiled into the app instead.
package io.realm;

import io.realm.internal.Row;

import java.util.List;

/**
 * The realm and row behind one proxy object, and whether the object is still being built (its
 * setters then write defaults only when acceptDefaultValue allows).
 */
public final class ProxyState<E extends RealmModel> {

    private final E model;
    private boolean underConstruction = true;
    private Row row;
    private BaseRealm realm;
    private boolean acceptDefaultValue;
    private List<String> excludeFields;

    public ProxyState() {
        this.model = null;
    }

    public ProxyState(E model) {
        this.model = model;
    }

    public E getModel() {
        return model;
    }

    public BaseRealm getRealm$realm() {
        return realm;
    }

    public void setRealm$realm(BaseRealm realm) {
        this.realm = realm;
    }

    public Row getRow$realm() {
        return row;
    }

    public void setRow$realm(Row row) {
        this.row = row;
    }

    public boolean getAcceptDefaultValue$realm() {
        return acceptDefaultValue;
    }

    public void setAcceptDefaultValue$realm(boolean acceptDefaultValue) {
        this.acceptDefaultValue = acceptDefaultValue;
    }

    public List<String> getExcludeFields$realm() {
        return excludeFields;
    }

    public void setExcludeFields$realm(List<String> excludeFields) {
        this.excludeFields = excludeFields;
    }

    public boolean isUnderConstruction() {
        return underConstruction;
    }

    public void setConstructionFinished() {
        underConstruction = false;
        excludeFields = null;
    }

    public boolean isLoaded() {
        return true;
    }
}
