// Stand-in for io.realm.app_settings_CustomerSetupFeatureRealmProxyInterface, the interface Realm's annotation processor
// generates for the model app.settings.CustomerSetupFeature: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface app_settings_CustomerSetupFeatureRealmProxyInterface {
    int realmGet$value();

    void realmSet$setUp(boolean z);

    void realmSet$value(int i);

    boolean realmGet$setUp();
}
