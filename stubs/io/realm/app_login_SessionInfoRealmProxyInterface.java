// Stand-in for io.realm.app_login_SessionInfoRealmProxyInterface, the interface Realm's annotation processor
// generates for the model app.login.SessionInfo: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface app_login_SessionInfoRealmProxyInterface {
    void X2(boolean enabled);

    void v2(String token);

    void f6(int count);

    void jc(String name);

    int X3();

    String F6();

    String Pb();

    boolean jd();
}
