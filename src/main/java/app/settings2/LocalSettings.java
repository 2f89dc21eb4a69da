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
     * Reads through u(), not the field directly.
     */
    public boolean isConnected() {
        return u();
    }

    public boolean isSaved() {
        return Dc();
    }

    public void setConnected(boolean connected) {
        C(connected);
    }

    public void setSaved(boolean saved) {
        Qc(saved);
    }

    /**
     * Count and label have setters only; they are read back through s3() and q4().
     */
    public void setCount(int count) {
        ua(count);
    }

    public void setLabel(String label) {
        nc(label);
    }

    @Override
    public void C(boolean connected) {
        this.connected = connected;
    }

    @Override
    public boolean Dc() {
        return saved;
    }

    @Override
    public void Qc(boolean saved) {
        this.saved = saved;
    }

    @Override
    public void nc(String label) {
        this.label = label;
    }

    @Override
    public String q4() {
        return label;
    }

    @Override
    public int s3() {
        return count;
    }

    @Override
    public void ua(int count) {
        this.count = count;
    }

    @Override
    public boolean u() {
        return connected;
    }
}
