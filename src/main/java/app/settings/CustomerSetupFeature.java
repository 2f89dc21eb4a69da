package app.settings;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.app_settings_CustomerSetupFeatureRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;


public class CustomerSetupFeature extends RealmObject implements app_settings_CustomerSetupFeatureRealmProxyInterface {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("IsSetUp")
    @RealmField(name = "isSetUp")
    public boolean setUp;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("Value")
    @PrimaryKey
    public int value;

    /**
     * realm$injectObjectContext runs only when this object is a RealmObjectProxy; plain instances skip it.
     */
    public CustomerSetupFeature() {
        // proxy subclasses run their own setup when constructed
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The public accessors go through realmGet$setUp, realmSet$setUp and realmSet$value, so
     * overriding those also changes what these return.
     */
    public boolean isSetUp() {
        return realmGet$setUp();
    }

    public void setSetUp(boolean setUp) {
        realmSet$setUp(setUp);
    }

    public void setValue(int value) {
        realmSet$value(value);
    }

    @Override
    public int realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$setUp(boolean z) {
        setUp = z;
    }

    @Override
    public void realmSet$value(int i) {
        value = i;
    }

    @Override
    public boolean realmGet$setUp() {
        return setUp;
    }
}
