package app.settings2;

import io.realm.RealmObject;
import io.realm.annotations.RealmField;
import io.realm.app_settings2_LocalSettingsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;


/**
 * The public accessors go through the app_settings2_LocalSettingsRealmProxyInterface methods rather than the fields. A subclass that
 * overrides those methods changes what every caller reads and writes.
 */
public class LocalSettings extends RealmObject implements app_settings2_LocalSettingsRealmProxyInterface {

    // customer_cloud_feature_key.
    @RealmField(name = "featureKey")
    public int count;
    // customer_cloud_feature_value: whether the feature is enabled (isFeatureEnabled).
    @RealmField(name = "enabled")
    public boolean saved;
    // customer_cloud_feature_active: whether the feature is shown (isFeatureVisible).
    public boolean connected;
    public String label;

    public LocalSettings() {
        // Managed proxy subclasses set up their context here.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$connected(), not the field directly.
     */
    public boolean isConnected() {
        return realmGet$connected();
    }

    public boolean isSaved() {
        return realmGet$saved();
    }

    public void setConnected(boolean connected) {
        realmSet$connected(connected);
    }

    public void setSaved(boolean saved) {
        realmSet$saved(saved);
    }

    /**
     * Count and label have setters only; they are read back through realmGet$count() and
     * realmGet$label().
     */
    public void setCount(int count) {
        realmSet$count(count);
    }

    public void setLabel(String label) {
        realmSet$label(label);
    }

    @Override
    public void realmSet$connected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public boolean realmGet$saved() {
        return saved;
    }

    @Override
    public void realmSet$saved(boolean saved) {
        this.saved = saved;
    }

    @Override
    public void realmSet$label(String label) {
        this.label = label;
    }

    @Override
    public String realmGet$label() {
        return label;
    }

    @Override
    public int realmGet$count() {
        return count;
    }

    @Override
    public void realmSet$count(int count) {
        this.count = count;
    }

    @Override
    public boolean realmGet$connected() {
        return connected;
    }
}
