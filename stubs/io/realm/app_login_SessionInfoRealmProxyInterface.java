// Stand-in for io.realm.app_login_SessionInfoRealmProxyInterface, the interface Realm's annotation processor
// generates for the model app.login.SessionInfo: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface app_login_SessionInfoRealmProxyInterface {
    void realmSet$enabled(boolean enabled);

    void realmSet$token(String token);

    void realmSet$count(int count);

    void realmSet$name(String name);

    int realmGet$count();

    String realmGet$token();

    String realmGet$name();

    boolean realmGet$enabled();
}
