// Stand-in for io.realm.app_settings2_AppConfigRealmProxyInterface, the interface Realm's annotation processor
// generates for the model app.settings2.AppConfig: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface app_settings2_AppConfigRealmProxyInterface {
    void f1(String databaseName);

    void fd(boolean sendMail);

    void g5(int userLevel);

    void h5(boolean changed);

    void A4(int maxUsers);

    void B2(int sessionCount);

    boolean Cd();

    void D8(boolean activated);

    double D9();

    boolean Dd();

    void E7(String userName);

    boolean Eb();

    boolean Fb();

    void Ga(boolean autoLogin);

    boolean H4();

    String K0();

    void N6(boolean showTips);

    void Q0(String hostName);

    String x1();

    void Q4(boolean readOnly);

    void xa(double scaleFactor);

    void T9(boolean locked);

    void R1(String licenseKey);

    void S0(String machineId);

    String y1();

    String Sb();

    String T2();

    void V4(String customerName);

    void Vb(boolean remote);

    boolean z4();

    int a8();

    void ac(boolean showHelp);

    String b1();

    void d2(boolean autoSave);

    void x7(boolean reportEnabled);

    int app_settings2_AppConfigRealmProxyInterface();

    boolean e9();

    int x2();

    boolean zb();

    void w9(String clientVersion);

    void tb(boolean debugMode);

    void ld(double defaultScale);

    boolean ja();

    boolean z2();

    void l3(boolean printEnabled);

    void i6(int maxDays);

    boolean ob();

    int u9();

    void hb(boolean cacheEnabled);

    void oa(boolean offline);

    int y9();

    void p7(int pollInterval);

    void u5(boolean trialMode);

    boolean sc();

    void m8(int connectionTimeout);

    int j2();

    double mb();

    boolean qc();

    String r8();

    boolean Xa();

    boolean q6();

    boolean p5();

    void da(boolean exclusive);

    boolean l9();
}
