// Stand-in for io.realm.app_settings2_LocalSettingsRealmProxyInterface, the interface Realm's annotation processor
// generates for the model app.settings2.LocalSettings: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface app_settings2_LocalSettingsRealmProxyInterface {
    void realmSet$connected(boolean connected);

    boolean realmGet$saved();

    void realmSet$saved(boolean saved);

    void realmSet$label(String label);

    String realmGet$label();

    int realmGet$count();

    void realmSet$count(int count);

    boolean realmGet$connected();
}
