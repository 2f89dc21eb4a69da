// Stand-in for io.realm.app_settings2_LocalSettingsRealmProxyInterface, the interface Realm's annotation processor
// generates for the model app.settings2.LocalSettings: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface app_settings2_LocalSettingsRealmProxyInterface {
    void C(boolean connected);

    boolean Dc();

    void Qc(boolean saved);

    void nc(String label);

    String q4();

    int s3();

    void ua(int count);

    boolean u();
}
