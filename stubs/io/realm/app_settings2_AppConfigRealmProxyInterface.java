// Stand-in for io.realm.app_settings2_AppConfigRealmProxyInterface, the interface Realm's annotation processor
// generates for the model app.settings2.AppConfig: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface app_settings2_AppConfigRealmProxyInterface {
    void realmSet$databaseName(String databaseName);

    void fd(boolean sendMail);

    void realmSet$userLevel(int userLevel);

    void realmSet$changed(boolean changed);

    void realmSet$maxUsers(int maxUsers);

    void realmSet$sessionCount(int sessionCount);

    boolean realmGet$remote();

    void realmSet$activated(boolean activated);

    double realmGet$scaleFactor();

    boolean realmGet$locked();

    void realmSet$userName(String userName);

    boolean realmGet$changed();

    boolean realmGet$activated();

    void realmSet$autoLogin(boolean autoLogin);

    boolean H4();

    String K0();

    void N6(boolean showTips);

    void realmSet$hostName(String hostName);

    String realmGet$hostName();

    void Q4(boolean readOnly);

    void realmSet$scaleFactor(double scaleFactor);

    void realmSet$locked(boolean locked);

    void R1(String licenseKey);

    void realmSet$machineId(String machineId);

    String realmGet$machineId();

    String realmGet$customerName();

    String T2();

    void realmSet$customerName(String customerName);

    void realmSet$remote(boolean remote);

    boolean z4();

    int realmGet$maxDays();

    void ac(boolean showHelp);

    String realmGet$databaseName();

    void d2(boolean autoSave);

    void x7(boolean reportEnabled);

    int realmGet$sessionCount();

    boolean e9();

    int realmGet$userLevel();

    boolean zb();

    void w9(String clientVersion);

    void realmSet$debugMode(boolean debugMode);

    void realmSet$defaultScale(double defaultScale);

    boolean ja();

    boolean z2();

    void l3(boolean printEnabled);

    void realmSet$maxDays(int maxDays);

    boolean ob();

    int realmGet$maxUsers();

    void hb(boolean cacheEnabled);

    void oa(boolean offline);

    int y9();

    void p7(int pollInterval);

    void u5(boolean trialMode);

    boolean sc();

    void realmSet$connectionTimeout(int connectionTimeout);

    int realmGet$connectionTimeout();

    double realmGet$defaultScale();

    boolean qc();

    String realmGet$userName();

    boolean realmGet$debugMode();

    boolean q6();

    boolean realmGet$autoLogin();

    void da(boolean exclusive);

    boolean l9();
}
